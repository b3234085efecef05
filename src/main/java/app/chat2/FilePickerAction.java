package app.chat2;

public final class FilePickerAction implements kotlin.jvm.functions.Function0<kotlin.Unit> {
    public final int getCrashErrors;
    public final androidx.activity.result.ActivityResultLauncher<String> cachedTimeoutFlow;
    public final androidx.compose.runtime.MutableState<Object> writeBits;

    public FilePickerAction(androidx.activity.result.ActivityResultLauncher<String> launcher, androidx.compose.runtime.MutableState<Object> visibleState, int caseIndex) {
        this.getCrashErrors = caseIndex;
        this.cachedTimeoutFlow = launcher;
        this.writeBits = visibleState;
    }

    @Override
    public final kotlin.Unit invoke() {
        // Both branches set writeBits to false before calling cachedTimeoutFlow.launch, so the flag is
        // cleared even when that call throws.
        switch (this.getCrashErrors) {
            case 0:
                this.writeBits.setValue(Boolean.FALSE);
                this.cachedTimeoutFlow.launch("image/*");
                break;
            default:
                this.writeBits.setValue(Boolean.FALSE);
                this.cachedTimeoutFlow.launch("*/*");
                break;
        }
        return kotlin.Unit.INSTANCE;
    }
}
