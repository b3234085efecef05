/*
 * Wraps a channel in a three-argument callback whose behaviour depends on variant. Variant 0
 * reports a retry as an AgentEvent.Error on the channel. Any other variant builds an hb.b_2 around
 * the third argument.
 */
package app.agent;

import ai.daldedor.mobileclaw.data.model.AgentEvent;
import kotlin.Unit;
import kotlin.jvm.functions.Function3;

public final class RetryLogger implements Function3 {
    public final int variant;
    public final hb.n_2 channel;

    public RetryLogger(hb.n_2 sendChannel, int i) {
        this.variant = i;
        this.channel = sendChannel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3) {
        switch (this.variant) {
            case 0:
                int intValue = (Integer) obj;
                int intValue2 = (Integer) obj2;
                // delay arrives in milliseconds, shown in seconds
                long seconds = (Long) obj3 / 1000;
                // Example: attempt 2, error 503 and a delay of 4500 ms give 4 seconds by integer
                // division. The builder then reads "Retrying (attempt 2) after error 503 — waiting
                // ", and a3.e0_2.m adds 4 and the suffix.
                AgentEvent.Error error = new AgentEvent.Error(a3.e0_2.m(seconds, "s...",
                        new StringBuilder("Retrying (attempt ").append(intValue).append(") after error ")
                        .append(intValue2).append(" \u2014 waiting ")));
                // The outcome of the send is ignored, and this variant always returns Unit.
                this.channel.trySend_JP2dKIU(error);
                return Unit.INSTANCE;
            default:
                // The other variants require a null first argument and throw ClassCastException
                // otherwise.
                if (obj != null) {
                    throw new ClassCastException();
                }
                return new hb.b_2(obj3, this.channel, false, 1);
        }
    }
}
