/*
 * Continuation frame for SkillInstaller.scan. On resume it re-enters scan with this frame and,
 * unless scan suspends again, wraps the returned value in n7.o_2.
 */
package scan;

import n7.o_2;

public final class ScanContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public final SkillInstaller installer;
    public int label;
    public Object result;

    public ScanContinuation(SkillInstaller installer, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
        super(completion);
        this.installer = installer;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // sign bit marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        Object value = this.installer.scan(null, this);
        // The suspension marker must go back unwrapped, or the caller would mistake it for a
        // finished result.
        if (value == s7.a_2.COROUTINE_SUSPENDED) {
            return value;
        }
        return new o_2(value);
    }
}
