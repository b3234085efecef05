/*
 * Continuation for SettingKeyMapper.emit; resuming stores the value in result, ORs the top bit
 * into label and calls emit(null, this), returning its result.
 */
package app.flow;

import app.agent.SettingKeyMapper;

public final class EmitContinuationC extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final SettingKeyMapper collector;

   public EmitContinuationC(SettingKeyMapper collector, kotlin.coroutines.Continuation completion) {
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
