/*
 * Resumes collector.emit; repeated resumes leave label's top bit set, since ORing it again changes
 * nothing, while result always holds the latest value.
 */
package app.flow;

import app.agent.SettingKeyMapper;

public final class EmitContinuationD extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final SettingKeyMapper collector;

   public EmitContinuationD(SettingKeyMapper collector, kotlin.coroutines.Continuation completion) {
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
