/*
 * Zero-argument callable that reports through a Function1 callback driven by a MutableState holder. Mode 0 reads
 * the holder's value as a ChatOption and passes it on. Any other mode passes null and then sets
 * the holder to Boolean.FALSE.
 */
package app.chat2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import kotlin.Unit;

import androidx.compose.runtime.MutableState;

public final class FlagResetAction implements Function0<kotlin.Unit> {

    public final int mode;
    public final Function1 callback;

    public final MutableState flag;

    public FlagResetAction(Function1 callback, MutableState flag, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.flag = flag;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.mode) {
            case 0:
                // In mode 0 the holder's value must be a ChatOption or null, or this cast throws
                // ClassCastException.
                ChatOption option = (ChatOption) this.flag.getValue();
                this.callback.invoke(option);
                break;
            default:
                // The callback receives null before the holder is cleared, so while it runs the
                // holder still has its old value.
                this.callback.invoke(null);
                Boolean value = Boolean.FALSE;
                this.flag.setValue(value);
                break;
        }
        return Unit.INSTANCE;
    }
}
