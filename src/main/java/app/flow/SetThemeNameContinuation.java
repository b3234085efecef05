/*
 * Resumes SettingsRepository.setThemeName. The repository stays in L$0, result takes the value
 * handed to invokeSuspend, and setThemeName is called again with this object as its continuation.
 */
package app.flow;

public final class SetThemeNameContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final app.flow.SettingsRepository L$0;

    public int label;

    public java.lang.Object result;

    public SetThemeNameContinuation(app.flow.SettingsRepository settingsRepository, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.L$0 = settingsRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // The low bits of label survive the OR, so label 2 reads 0x80000002 afterwards; only the
        // top bit changes.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.setThemeName(null, this);
    }
}
