/*
 * Supplies one of two values on demand for a ChatEngine, chosen by variant: a preferences file, or
 * the Boolean outcome of a BlockingCheckTask.
 */
package app.agent;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;

public final class BackendPreferenceProvider implements Function0 {
    public final int variant;
    public final ChatEngine owner;

    public BackendPreferenceProvider(ChatEngine chatEngine, int i) {
        this.variant = i;
        this.owner = chatEngine;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                // Mode 0 is Context.MODE_PRIVATE, so the file is private to the app.
                return this.owner.context.getSharedPreferences("local_inference_backend", 0);
            default:
                BlockingCheckTask task = new BlockingCheckTask(this.owner, null, 0);
                // The task runs through runBlocking with an empty coroutine context; a non-Boolean
                // result throws ClassCastException.
                Boolean bool;
                try {
                    bool = (Boolean) kotlinx.coroutines.BuildersKt.runBlocking(EmptyCoroutineContext.INSTANCE, task);
                } catch (InterruptedException e) {
                    throw new IllegalStateException(e);
                }
                return bool;
        }
    }
}
