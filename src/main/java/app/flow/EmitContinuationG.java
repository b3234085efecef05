/*
 * Continuation for SettingKeyMapper.emit; on resume the value is kept in result, label is ORed
 * with Integer.MIN_VALUE, and emit(null, this) is called.
 */
package app.flow;

import app.agent.SettingKeyMapper;

public final class EmitContinuationG extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final SettingKeyMapper collector;

   public EmitContinuationG(SettingKeyMapper collector, kotlin.coroutines.Continuation completion) {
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
