/*
 * Produces a FlowMemoryManager per get() call from the Context its one stored supplier returns.
 * Nothing is cached, so two get() calls yield two separate managers, each wrapping whatever
 * Context the supplier gives at that moment.
 */
package ai.daldedor.mobileclaw.worker;

import android.content.Context;

import i7.d_2;

public final class FlowMemoryManager_Factory implements d_2 {
    private final d_2 contextProvider;

    private FlowMemoryManager_Factory(d_2 contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static FlowMemoryManager_Factory create(d_2 contextProvider) {
        return new FlowMemoryManager_Factory(contextProvider);
    }

    public static FlowMemoryManager newInstance(Context context) {
        return new FlowMemoryManager(context);
    }

    @Override
    public FlowMemoryManager get() {
        return newInstance((Context) this.contextProvider.get());
    }
}
