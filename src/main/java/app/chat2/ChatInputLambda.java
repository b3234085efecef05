/*
 * Captures the eleven arguments of ChatScreen.CameraInput and passes them again, in the same
 * order, each time it is invoked. It ignores the incoming flags and always passes androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1); the
 * trailing int of the constructor is not stored.
 */
package app.chat2;

public final class ChatInputLambda implements kotlin.jvm.functions.Function2 {
    public final kotlin.jvm.functions.Function1 cachedTimeoutFlow;
    public final kotlin.jvm.functions.Function0 getCacheDir;
    public final boolean getCrashErrors;
    public final kotlin.jvm.functions.Function2 getMarginADAPT;
    public final kotlin.jvm.functions.Function1 setDebug;
    public final String uiState;
    /**
     * Fields are matched to CameraInput by position, not by name: value holds the constructor's
     * first boolean and getCrashErrors the second, and they are passed in that order, so swapping
     * either assignment swaps the two flags.
     */
    public final boolean value;
    public final kotlin.jvm.functions.Function0 writeBits;
    public final kotlin.jvm.functions.Function0 secondAction;
    public final kotlin.jvm.functions.Function0 thirdAction;
    public final androidx.compose.ui.Modifier modifier;

    public ChatInputLambda(String str, kotlin.jvm.functions.Function1 function1, kotlin.jvm.functions.Function0 clickAction, boolean first, boolean second, kotlin.jvm.functions.Function0 clickAction2, kotlin.jvm.functions.Function2 function2, kotlin.jvm.functions.Function0 clickAction3, kotlin.jvm.functions.Function0 clickAction4, kotlin.jvm.functions.Function1 function12, androidx.compose.ui.Modifier modifier, int i) {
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
        androidx.compose.runtime.Composer composer = (androidx.compose.runtime.Composer) composerObj;
        ((Integer) flags).intValue();
        int changedFlags = androidx.compose.runtime.RecomposeScopeImplKt.updateChangedFlags(1);
        // The argument order matches the constructor exactly, so a parameter added to one must go
        // into the same position in the other.
        ChatScreen.CameraInput(this.uiState, this.cachedTimeoutFlow, this.writeBits, this.value, this.getCrashErrors, this.secondAction, this.getMarginADAPT, this.thirdAction, this.getCacheDir, this.setDebug, this.modifier, composer, changedFlags, 0);
        return kotlin.Unit.INSTANCE;
    }
}
