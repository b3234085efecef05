/*
 * Carries the suspended state of ChatViewModel.load between resumptions: the text field, the state
 * bits and the last result live here. Each resume calls load again with this object, passing null
 * as the first argument.
 */
package app.chat2;

public final class LoadContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String text;
    public int state;
    public final ChatViewModel owner;
    public Object result;

    public LoadContinuation(ChatViewModel chatViewModel, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.owner = chatViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as resumed so the suspend function continues from its saved state.
        this.state |= Integer.MIN_VALUE;
        return ChatViewModel.load(this.owner, null, this);
    }
}
