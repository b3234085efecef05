/*
 * Wraps one deferred action that either removes an entry from an mc.p_2 registry or starts a
 * VaultSuspendAction on an AssistantViewModel's scope. The first constructor always sets kind 3,
 * which falls to the default branch; the second takes kind from the caller. target holds whichever
 * object the chosen branch casts it back to.
 */
package app.ui;

public final class LaunchAction implements kotlin.jvm.functions.Function0 {
    public final java.lang.Object target;
    public final int index;

    public LaunchAction(mc.p_2 registry, int p, mc.b_2 token) {
        super();
        this.kind = 3;
        this.target = registry;
        this.index = p;
    }

    public final int kind;

    /**
     * Only kinds 0, 1 and 2 are valid here; any other kind reaches the default branch, whose
     * mc.p_2 cast throws ClassCastException on a view model.
     */
    public LaunchAction(app.ui.AssistantViewModel viewModel, int p, int kind) {
        super();
        this.kind = kind;
        this.target = viewModel;
        this.index = p;
    }

    @java.lang.Override()
    public final java.lang.Object invoke() {
        switch (kind) {
            default: {
                mc.p_2 registry = ((mc.p_2) (target));
                int p = index;
                // Throws NullPointerException if registry.p is null, before the lock is taken.
                registry.p.getClass();
                // Forget the pending request for this index.
                synchronized (registry) {
                    // The removal runs under the registry's own monitor, so it is ordered against
                    // other code synchronized on the same object.
                    registry.D.remove(p);
                }
                return kotlin.Unit.INSTANCE;
            }
            case 2: {
                app.ui.AssistantViewModel viewModel = ((app.ui.AssistantViewModel) (target));
                int p = index;
                fb.f0_2.A(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), null, null, new app.ui.VaultSuspendAction(viewModel, p, null, 2), 3);
                return kotlin.Unit.INSTANCE;
            }
            case 1: {
                app.ui.AssistantViewModel viewModel = ((app.ui.AssistantViewModel) (target));
                int p = index;
                fb.f0_2.A(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), null, null, new app.ui.VaultSuspendAction(viewModel, p, null, 1), 3);
                return kotlin.Unit.INSTANCE;
            }
            case 0: {
                app.ui.AssistantViewModel viewModel = ((app.ui.AssistantViewModel) (target));
                int p = index;
                // Kind 0 maps to selector 3, kind 1 to 1 and kind 2 to 2, so kind and selector
                // match except for 0.
                fb.f0_2.A(androidx.lifecycle.ViewModelKt.getViewModelScope(viewModel), null, null, new app.ui.VaultSuspendAction(viewModel, p, null, 3), 3);
                return kotlin.Unit.INSTANCE;
            }
        }
    }
}
