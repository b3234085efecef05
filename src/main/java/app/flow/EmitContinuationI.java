/*
 * Continuation for SettingKeyMapper.emit; resuming records the value in result, ORs the top bit
 * into label and returns what emit(null, this) gives.
 */
package app.flow;

import app.agent.SettingKeyMapper;

public final class EmitContinuationI extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final SettingKeyMapper collector;

   public EmitContinuationI(SettingKeyMapper collector, kotlin.coroutines.Continuation completion) {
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
