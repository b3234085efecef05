/*
 * Continuation for SettingKeyMapper.emit; each resume records the value in result, ORs
 * Integer.MIN_VALUE into label and calls emit again with null and itself.
 */
package app.flow;

import app.agent.SettingKeyMapper;

public final class EmitContinuationE extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final SettingKeyMapper collector;

   public EmitContinuationE(SettingKeyMapper collector, kotlin.coroutines.Continuation completion) {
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
