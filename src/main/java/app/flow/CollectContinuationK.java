/*
 * Continuation for IndexedDispatchFlow.collect; on resume the value is stored, label gains the
 * Integer.MIN_VALUE bit, and collect(null, this) runs.
 */
package app.flow;

import app.agent.IndexedDispatchFlow;

public final class CollectContinuationK extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final IndexedDispatchFlow flow;

   public CollectContinuationK(IndexedDispatchFlow flow, kotlin.coroutines.Continuation completion) {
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
