/*
 * Zero-argument callable bound to a ChatViewModel. Mode 0 calls applyOption(false,
 * ChatOption.NONE, null), and any other mode calls reset(). Both branches return the same b0_2.a
 * value.
 */
package app.chat2;

import c8.a_2;

import n7.b0_2;

public final class ResetAction implements a_2 {
    public final int mode;
    public final ChatViewModel viewModel;

    public ResetAction(ChatViewModel viewModel, int mode) {
        this.mode = mode;
        this.viewModel = viewModel;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                this.viewModel.applyOption(false, ChatOption.NONE, null);
                break;
            default:
                this.viewModel.reset();
                break;
        }
        return b0_2.a;
    }
}
