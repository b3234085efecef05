/*
 * Resumes SettingsRepository.saveTrimmedList. The repository is held in L$0, and invokeSuspend
 * stores its argument in result, then calls saveTrimmedList with null and this frame.
 */
package app.flow;

public final class SaveTrimmedListContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final app.flow.SettingsRepository L$0;

    public int label;

    public java.lang.Object result;

    public SaveTrimmedListContinuation(app.flow.SettingsRepository settingsRepository, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.L$0 = settingsRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // The OR adds the sign bit without clearing anything, so label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.saveTrimmedList(null, this);
    }
}
