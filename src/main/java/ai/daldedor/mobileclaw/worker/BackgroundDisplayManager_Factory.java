/*
 * Builds a new BackgroundDisplayManager on every get() call, taking the Context from the single
 * field supplied at creation; create() is the only way to obtain a factory because the constructor
 * is private.
 */
package ai.daldedor.mobileclaw.worker;

import android.content.Context;

import i7.d_2;

public final class BackgroundDisplayManager_Factory implements d_2 {
    private final d_2 contextProvider;

    private BackgroundDisplayManager_Factory(d_2 contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static BackgroundDisplayManager_Factory create(d_2 contextProvider) {
        return new BackgroundDisplayManager_Factory(contextProvider);
    }

    public static BackgroundDisplayManager newInstance(Context context) {
        return new BackgroundDisplayManager(context);
    }

    @Override
    public BackgroundDisplayManager get() {
        return newInstance((Context) this.contextProvider.get());
    }
}
