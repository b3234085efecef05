/*
 * Resumes collector.emit on a SettingKeyMapper: invokeSuspend records the value, ORs
 * Integer.MIN_VALUE into label, and calls emit with null and itself, returning what emit returns.
 */
package app.flow;

import app.agent.SettingKeyMapper;

public final class EmitContinuationA extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public int label;
    public Object result;
    public final SettingKeyMapper collector;

    public EmitContinuationA(SettingKeyMapper collector, kotlin.coroutines.Continuation completion) {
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
