/*
 * Continuation for IndexedDispatchFlow.collect; resuming saves the value, sets label's sign bit
 * and returns the result of collect(null, this).
 */
package app.flow;

import app.agent.IndexedDispatchFlow;

public final class CollectContinuationG extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final IndexedDispatchFlow flow;

   public CollectContinuationG(IndexedDispatchFlow flow, kotlin.coroutines.Continuation completion) {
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
