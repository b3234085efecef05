/*
 * Frame that resumes SettingsRepository.setNamedValue. It holds the repository in L$0, records the
 * resumed value in result, and calls setNamedValue again with both value arguments null and
 * itself.
 */
package app.flow;

public final class SetNamedValueContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final app.flow.SettingsRepository L$0;

    public int label;

    public java.lang.Object result;

    public SetNamedValueContinuation(app.flow.SettingsRepository settingsRepository, kotlin.coroutines.jvm.internal.ContinuationImpl continuation) {
        super(continuation);
        this.L$0 = settingsRepository;
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final java.lang.Object invokeSuspend(java.lang.Object obj) {
        this.result = obj;
        // The sign bit is added without touching the rest, so label 3 becomes 0x80000003.
        this.label |= Integer.MIN_VALUE;
        return this.L$0.setNamedValue(null, null, this);
    }
}
