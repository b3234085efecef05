/*
 * Carries the suspended state of ChatViewModel.processTurn across resumptions. reasoning, text,
 * callId, the raw assistant turn and the round and step counters hold its working values while it
 * waits. Each resume stores the incoming value in result and calls processTurn again with this
 * object and a null first argument.
 */
package app.chat2;

import ai.daldedor.mobileclaw.data.model.AgentEvent;

public final class RawTurnContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public String reasoning;
    public String text;
    public String callId;
    public int state;
    public final ChatViewModel owner;
    public AgentEvent.RawAssistantTurn turn;
    public int round;
    public int step;
    public Object result;

    public RawTurnContinuation(ChatViewModel chatViewModel, kotlin.coroutines.Continuation continuation) {
        super(continuation);
        this.owner = chatViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags the call as resumed so the suspend function continues from its saved state.
        this.state |= Integer.MIN_VALUE;
        return ChatViewModel.processTurn(this.owner, null, this);
    }
}
