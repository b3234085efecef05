/*
 * Captures the eleven arguments of ChatScreen.CameraInput and passes them again, in the same
 * order, each time it is invoked. It ignores the incoming flags and always passes r1.d_2.V(1); the
 * trailing int of the constructor is not stored.
 */
package app.chat2;

public final class ChatInputLambda implements c8.n_2 {
    public final c8.k_2 cachedTimeoutFlow;
    public final c8.a_2 getCacheDir;
    public final boolean getCrashErrors;
    public final c8.n_2 getMarginADAPT;
    public final c8.k_2 setDebug;
    public final String uiState;
    /**
     * Fields are matched to CameraInput by position, not by name: value holds the constructor's
     * first boolean and getCrashErrors the second, and they are passed in that order, so swapping
     * either assignment swaps the two flags.
     */
    public final boolean value;
    public final c8.a_2 writeBits;
    public final c8.a_2 secondAction;
    public final c8.a_2 thirdAction;
    public final d2.q_2 modifier;

    public ChatInputLambda(String str, c8.k_2 function1, c8.a_2 clickAction, boolean first, boolean second, c8.a_2 clickAction2, c8.n_2 function2, c8.a_2 clickAction3, c8.a_2 clickAction4, c8.k_2 function12, d2.q_2 modifier, int i) {
        this.uiState = str;
        this.cachedTimeoutFlow = function1;
        this.writeBits = clickAction;
        this.value = first;
        this.getCrashErrors = second;
        this.secondAction = clickAction2;
        this.getMarginADAPT = function2;
        this.thirdAction = clickAction3;
        this.getCacheDir = clickAction4;
        this.setDebug = function12;
        this.modifier = modifier;
    }

    @Override
    public final Object invoke(Object composerObj, Object flags) {
        r1.o_2 composer = (r1.o_2) composerObj;
        ((Integer) flags).intValue();
        int changedFlags = r1.d_2.V(1);
        // The argument order matches the constructor exactly, so a parameter added to one must go
        // into the same position in the other.
        ChatScreen.CameraInput(this.uiState, this.cachedTimeoutFlow, this.writeBits, this.value, this.getCrashErrors, this.secondAction, this.getMarginADAPT, this.thirdAction, this.getCacheDir, this.setDebug, this.modifier, composer, changedFlags);
        return n7.b0_2.a;
    }
}
