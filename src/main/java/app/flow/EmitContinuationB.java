/*
 * Resumption state for SettingKeyMapper.emit; the OR on label keeps its lower bits, so label 3
 * becomes 0x80000003 before emit is called again.
 */
package app.flow;

import app.agent.SettingKeyMapper;

public final class EmitContinuationB extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;
    public final SettingKeyMapper collector;

    public EmitContinuationB(SettingKeyMapper collector, kotlin.coroutines.Continuation completion) {
        super(completion);
        this.collector = collector;
    }

    @Override
    public final Object invokeSuspend(Object value) {
        this.result = value;
        this.label |= Integer.MIN_VALUE;
        return this.collector.emit(null, this);
    }
}
