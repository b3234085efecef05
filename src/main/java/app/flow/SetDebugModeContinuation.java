/*
 * Resumes SettingsRepository.setDebugMode. The repository is kept in L$0, and invokeSuspend
 * records the resumed value in result, then calls setDebugMode with false and this frame.
 */
package app.flow;

public final class SetDebugModeContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final app.flow.SettingsRepository L$0;

    public int label;

    public java.lang.Object result;

    public SetDebugModeContinuation(app.flow.SettingsRepository settingsRepository, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.L$0 = settingsRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // Only the sign bit is added, so label 4 reads 0x80000004 afterwards and a second OR
        // changes nothing.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.setDebugMode(false, this);
    }
}
