/*
 * Resumes collector.emit. Example: label 5 becomes 0x80000005, keeping its low bits, before emit
 * is called again with null and this object.
 */
package app.flow;

import app.agent.SettingKeyMapper;

public final class EmitContinuationH extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final SettingKeyMapper collector;

   public EmitContinuationH(SettingKeyMapper collector, kotlin.coroutines.Continuation completion) {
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
