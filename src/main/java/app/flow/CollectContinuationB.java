/*
 * Same pattern for IndexedDispatchFlow.collect: result and label are both written before the call,
 * because the call is handed this object and can read them.
 */
package app.flow;

import app.agent.IndexedDispatchFlow;

public final class CollectContinuationB extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final IndexedDispatchFlow flow;

   public CollectContinuationB(IndexedDispatchFlow flow, kotlin.coroutines.Continuation completion) {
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
