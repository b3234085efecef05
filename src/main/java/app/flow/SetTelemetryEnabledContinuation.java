/*
 * Paused state of SettingsRepository.setTelemetryEnabled. The repository is kept in L$0, and
 * invokeSuspend saves its argument in result, then calls setTelemetryEnabled with false and
 * itself.
 */
package app.flow;

public final class SetTelemetryEnabledContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final app.flow.SettingsRepository L$0;

    public int label;

    public java.lang.Object result;

    public SetTelemetryEnabledContinuation(app.flow.SettingsRepository settingsRepository, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.L$0 = settingsRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // The OR keeps every low bit and sets the top one, so label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.setTelemetryEnabled(false, this);
    }
}
