/*
 * Continuation for IndexedDispatchFlow.collect; invokeSuspend saves the value, marks label with
 * its top bit, and calls collect again with null and itself.
 */
package app.flow;

import app.agent.IndexedDispatchFlow;

public final class CollectContinuationI extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final IndexedDispatchFlow flow;

   public CollectContinuationI(IndexedDispatchFlow flow, kotlin.coroutines.Continuation completion) {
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
