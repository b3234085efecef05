/*
 * Resumes collector.emit; the OR keeps label's lower bits, so 0 becomes 0x80000000, and emit(null,
 * this) then runs with this object.
 */
package app.flow;

import app.agent.SettingKeyMapper;

public final class EmitContinuationF extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final SettingKeyMapper collector;

   public EmitContinuationF(SettingKeyMapper collector, kotlin.coroutines.Continuation completion) {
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
