/*
 * Supplies a fresh SpecialistAgentManager whenever get() runs, built from the Context its single
 * supplier returns at that moment. The private constructor leaves create() as the only way to
 * obtain the factory.
 */
package ai.daldedor.mobileclaw.worker;

import android.content.Context;

import i7.d_2;

public final class SpecialistAgentManager_Factory implements d_2 {
    private final d_2 contextProvider;

    private SpecialistAgentManager_Factory(d_2 contextProvider) {
        this.contextProvider = contextProvider;
    }

    public static SpecialistAgentManager_Factory create(d_2 contextProvider) {
        return new SpecialistAgentManager_Factory(contextProvider);
    }

    public static SpecialistAgentManager newInstance(Context context) {
        return new SpecialistAgentManager(context);
    }

    @Override
    public SpecialistAgentManager get() {
        return newInstance((Context) this.contextProvider.get());
    }
}
