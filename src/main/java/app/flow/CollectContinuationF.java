/*
 * Resumes flow.collect. Example: a label of 2 becomes 0x80000002 after the OR, then collect(null,
 * this) is called and its return value is passed back.
 */
package app.flow;

import app.agent.IndexedDispatchFlow;

public final class CollectContinuationF extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final IndexedDispatchFlow flow;

   public CollectContinuationF(IndexedDispatchFlow flow, kotlin.coroutines.Continuation completion) {
      super(completion);
      this.flow = flow;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      this.label |= Integer.MIN_VALUE;
      return this.flow.collect(null, this);
   }
}
