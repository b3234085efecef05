/*
 * Maps a numeric action code to one operation on the view model: codes 3 to 5 and the default call
 * taskHarnessManager directly, while codes 0 to 2 build suspend work and pass it with the view
 * model's scope to fb.f0_2.A.
 */
package app.ui;

public final class AgentActions implements kotlin.jvm.functions.Function0 {
    public final app.ui.AssistantViewModel viewModel;

    public AgentActions(app.ui.AssistantViewModel viewModel, int type) {
        super();
        this.type = type;
        this.viewModel = viewModel;
    }

    @java.lang.Override()
    public final java.lang.Object invoke() {
        // Although listed first, the default branch only catches codes outside 0 to 5, such as 6
        // or -1, which resolve the human takeover with false, the opposite of code 5.
        switch (type) {
            default:
                this.viewModel.taskHarnessManager.resolveHumanTakeover(false);
                return kotlin.Unit.INSTANCE;
            case 5:
                this.viewModel.taskHarnessManager.resolveHumanTakeover(true);
                return kotlin.Unit.INSTANCE;
            case 4:
                this.viewModel.taskHarnessManager.clearCheckpoint();
                return kotlin.Unit.INSTANCE;
            case 3:
                this.viewModel.taskHarnessManager.clearReports();
                return kotlin.Unit.INSTANCE;
            case 2:
                // Code 2 uses DispatchingSuspendLambda with selector 10 rather than a
                // VaultSuspendAction.
                fb.f0_2.A(androidx.lifecycle.ViewModelKt.getViewModelScope(this.viewModel), null, null, new app.agent.DispatchingSuspendLambda(this.viewModel, null, 10), 3);
                return kotlin.Unit.INSTANCE;
            case 1:
                // Codes 1 and 0 build the same VaultSuspendAction with last argument 0 and differ
                // only in the second argument, 2 here versus 1 below.
                fb.f0_2.A(androidx.lifecycle.ViewModelKt.getViewModelScope(this.viewModel), null, null, new app.ui.VaultSuspendAction(this.viewModel, 2, null, 0), 3);
                return kotlin.Unit.INSTANCE;
            case 0:
                fb.f0_2.A(androidx.lifecycle.ViewModelKt.getViewModelScope(this.viewModel), null, null, new app.ui.VaultSuspendAction(this.viewModel, 1, null, 0), 3);
                return kotlin.Unit.INSTANCE;
        }
    }

    public final int type;
}
