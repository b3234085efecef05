/*
 * Resumes SettingsRepository.setMaxRetries. L$0 holds the repository, and invokeSuspend stores the
 * resumed value in result, then calls setMaxRetries with 0 and this frame.
 */
package app.flow;

public final class SetMaxRetriesContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final app.flow.SettingsRepository L$0;

    public int label;

    public java.lang.Object result;

    public SetMaxRetriesContinuation(app.flow.SettingsRepository settingsRepository, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.L$0 = settingsRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // Setting the sign bit leaves the lower bits unchanged, so label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.setMaxRetries(0, this);
    }
}
