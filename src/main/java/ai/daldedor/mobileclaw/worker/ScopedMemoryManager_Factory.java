/*
 * Builds ScopedMemoryManager objects: get() asks the stored context supplier for a value, casts it
 * to Context and passes it to newInstance(), producing a new, uncached manager on each call.
 */
package ai.daldedor.mobileclaw.worker;

import android.content.Context;

import i7.d_2;

public final class ScopedMemoryManager_Factory implements d_2 {
    private final d_2 contextProvider;

    private ScopedMemoryManager_Factory(d_2 contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static ScopedMemoryManager_Factory create(d_2 contextProvider) {
        return new ScopedMemoryManager_Factory(contextProvider);
    }

    public static ScopedMemoryManager newInstance(Context context) {
        return new ScopedMemoryManager(context);
    }

    @Override
    public ScopedMemoryManager get() {
        return newInstance((Context) this.contextProvider.get());
    }
}
