/*
 * Zero-argument callable bound to a ChatViewModel. Mode 0 calls applyOption(false,
 * ChatOption.NONE, null), and any other mode calls reset(). Both branches return the same Unit.INSTANCE
 * value.
 */
package app.chat2;

import kotlin.jvm.functions.Function0;

import kotlin.Unit;

public final class ResetAction implements Function0<kotlin.Unit> {
    public final int mode;
    public final ChatViewModel viewModel;

    public ResetAction(ChatViewModel viewModel, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final kotlin.Unit invoke() {
        switch (this.mode) {
            case 0:
                this.viewModel.applyOption(false, ChatOption.NONE, null);
                break;
            default:
                this.viewModel.reset();
                break;
        }
        return Unit.INSTANCE;
    }
}
