/*
 * Forwards two strings and two longs to ChatMessageUiKt.StatsRow in the constructor's argument
 * order: str first, str2 second, then first and second. The stored changed value is ORed with 1
 * before r1.d_2.V, so that bit is always set whatever was passed in.
 */
package app.chat2;

public final class StatsLambda implements c8.n_2 {
    public final int getMarginADAPT;
    public final long uiState;
    public final String writeBits;
    public final String label;
    public final long otherValue;

    public StatsLambda(String str, String str2, long first, long second, int changed) {
        this.label = str;
        this.writeBits = str2;
        this.uiState = first;
        this.otherValue = second;
        this.getMarginADAPT = changed;
    }

    @Override
    public final Object invoke(Object composerObj, Object flags) {
        r1.o_2 composer = (r1.o_2) composerObj;
        ((Integer) flags).intValue();
        ChatMessageUiKt.StatsRow(this.label, this.writeBits, this.uiState, this.otherValue, composer, r1.d_2.V(this.getMarginADAPT | 1));
        return kotlin.Unit.INSTANCE;
    }
}
