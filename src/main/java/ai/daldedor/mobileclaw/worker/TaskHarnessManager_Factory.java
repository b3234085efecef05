/*
 * Produces TaskHarnessManager instances: get() pulls a value from the stored context supplier,
 * casts it to Context and delegates to the static newInstance(), which callers with a Context in
 * hand can use directly.
 */
package ai.daldedor.mobileclaw.worker;

import android.content.Context;

import i7.d_2;

public final class TaskHarnessManager_Factory implements d_2 {
    private final d_2 contextProvider;

    private TaskHarnessManager_Factory(d_2 contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static TaskHarnessManager_Factory create(d_2 contextProvider) {
        return new TaskHarnessManager_Factory(contextProvider);
    }

    public static TaskHarnessManager newInstance(Context context) {
        return new TaskHarnessManager(context);
    }

    @Override
    public TaskHarnessManager get() {
        return newInstance((Context) this.contextProvider.get());
    }
}
