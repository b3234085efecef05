/*
 * Resume handle for SettingKeyMapper.emit: on resume it stores the delivered value, flags label
 * and calls emit again with a null value.
 */
package app.agent;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SinkEmitContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final SettingKeyMapper this$0;

    public SinkEmitContinuation(SettingKeyMapper settingKeyMapper, Continuation continuation) {
        super(continuation);
        this.this$0 = settingKeyMapper;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit is the resume marker; without it the re-entered emit would see the call as
        // a new one.
        this.label |= Integer.MIN_VALUE;
        return this.this$0.emit(null, this);
    }
}
