/*
 * Forwards its two stored long values to ChatMessageUiKt.RangeLabel, ignoring the incoming flags
 * and passing r1.d_2.V(1); the constructor's third int argument is not stored.
 */
package app.chat2;

public final class RangeLambda implements c8.n_2 {
    public final long uiState;
    public final long writeBits;

    public RangeLambda(long first, long second, int i) {
        this.uiState = first;
        this.writeBits = second;
    }

    @Override
    public final Object invoke(Object composerObj, Object flags) {
        r1.o_2 composer = (r1.o_2) composerObj;
        ((Integer) flags).intValue();
        int changedFlags = r1.d_2.V(1);
        ChatMessageUiKt.RangeLabel(this.uiState, this.writeBits, composer, changedFlags);
        return kotlin.Unit.INSTANCE;
    }
}
