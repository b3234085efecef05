/*
 * Resumes collector.emit; label 0 becomes 0x80000000 after the OR, then emit runs with null and
 * this object, and its result is returned.
 */
package app.flow;

import app.agent.SettingKeyMapper;

public final class EmitContinuationJ extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final SettingKeyMapper collector;

   public EmitContinuationJ(SettingKeyMapper collector, kotlin.coroutines.Continuation completion) {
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
