/*
 * Carries the state of a suspended AssistantViewModel.deleteModel call; each resumption re-enters
 * deleteModel with this object and a null second argument.
 */
package app.ui;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public java.lang.String errorMessage;
    public java.lang.Object result;
    public int stateBits;
    public final app.ui.AssistantViewModel viewModel;

    public SuspendContinuation(app.ui.AssistantViewModel viewModel, ContinuationImpl $completion) {
        super($completion);
        this.viewModel = viewModel;
    }

    @java.lang.Override()
    public final java.lang.Object invokeSuspend(java.lang.Object $result) {
        this.result = $result;
        // OR with Integer.MIN_VALUE sets only the sign bit, so stateBits turns negative while its
        // lower 31 bits keep their earlier value.
        this.stateBits |= java.lang.Integer.MIN_VALUE;
        return app.ui.AssistantViewModel.deleteModel(this.viewModel, null, this);
    }
}
