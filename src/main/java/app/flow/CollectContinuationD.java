/*
 * Continuation for IndexedDispatchFlow.collect; invokeSuspend keeps the value, marks label with
 * Integer.MIN_VALUE, and calls collect again with null and this object.
 */
package app.flow;

import app.agent.IndexedDispatchFlow;

public final class CollectContinuationD extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final IndexedDispatchFlow flow;

   public CollectContinuationD(IndexedDispatchFlow flow, kotlin.coroutines.Continuation completion) {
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
