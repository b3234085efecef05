/*
 * Paused state of SettingsRepository.setUserId. L$0 keeps the repository, and invokeSuspend
 * records its argument in result before calling setUserId with null and itself.
 */
package app.flow;

public final class SetUserIdContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final app.flow.SettingsRepository L$0;

    public int label;

    public java.lang.Object result;

    public SetUserIdContinuation(app.flow.SettingsRepository settingsRepository, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.L$0 = settingsRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE leaves the lower 31 bits alone, so label 3 becomes
        // 0x80000003.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.setUserId(null, this);
    }
}
