/*
 * Holds the paused state of SettingsRepository.setSyncMode. L$0 keeps the repository, and
 * invokeSuspend stores the incoming value in result before calling setSyncMode again with this
 * frame.
 */
package app.flow;

public final class SetSyncModeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final app.flow.SettingsRepository L$0;

    public int label;

    public java.lang.Object result;

    public SetSyncModeContinuation(app.flow.SettingsRepository settingsRepository, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.L$0 = settingsRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // The OR sets only the sign bit and keeps the low 31 bits, so label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.setSyncMode(null, this);
    }
}
