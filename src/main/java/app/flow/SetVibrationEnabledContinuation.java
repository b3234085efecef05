/*
 * Suspension state for SettingsRepository.setVibrationEnabled. The repository stays in L$0, and
 * invokeSuspend stores its argument in result, then calls setVibrationEnabled with false and this
 * frame.
 */
package app.flow;

public final class SetVibrationEnabledContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final app.flow.SettingsRepository L$0;

    public int label;

    public java.lang.Object result;

    public SetVibrationEnabledContinuation(app.flow.SettingsRepository settingsRepository, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.L$0 = settingsRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // Setting bit 31 leaves the lower bits as they were, so label 1 turns into 0x80000001
        // rather than being reset.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.setVibrationEnabled(false, this);
    }
}
