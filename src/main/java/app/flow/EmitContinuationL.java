/*
 * Resumes collector.emit. Example: label 1 becomes 0x80000001 after the OR, then emit is called
 * again with null and this object.
 */
package app.flow;

import app.agent.SettingKeyMapper;

public final class EmitContinuationL extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final SettingKeyMapper collector;

   public EmitContinuationL(SettingKeyMapper collector, kotlin.coroutines.Continuation completion) {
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
