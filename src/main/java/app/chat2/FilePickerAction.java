package app.chat2;

public final class FilePickerAction implements c8.a_2 {
    public final int getCrashErrors;
    public final x.i cachedTimeoutFlow;
    public final r1.t0_2 writeBits;

    public FilePickerAction(x.i launcher, r1.t0_2 visibleState, int caseIndex) {
        this.getCrashErrors = caseIndex;
        this.cachedTimeoutFlow = launcher;
        this.writeBits = visibleState;
    }

    @Override
    public final Object invoke() {
        // Both branches set writeBits to false before calling cachedTimeoutFlow.a, so the flag is
        // cleared even when that call throws.
        switch (this.getCrashErrors) {
            case 0:
                this.writeBits.setValue(Boolean.FALSE);
                this.cachedTimeoutFlow.a("image/*");
                break;
            default:
                this.writeBits.setValue(Boolean.FALSE);
                this.cachedTimeoutFlow.a("*/*");
                break;
        }
        return n7.b0_2.a;
    }
}
