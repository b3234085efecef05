/*
 * Frame for a paused SettingsRepository.setCacheSize. L$0 keeps the repository, and invokeSuspend
 * stores its argument in result before calling setCacheSize with 0 and itself.
 */
package app.flow;

public final class SetCacheSizeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final app.flow.SettingsRepository L$0;

    public int label;

    public java.lang.Object result;

    public SetCacheSizeContinuation(app.flow.SettingsRepository settingsRepository, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.L$0 = settingsRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // The OR keeps the low bits intact, so label 1 becomes 0x80000001.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.setCacheSize(0, this);
    }
}
