/*
 * Continuation for IndexedDispatchFlow.collect; invokeSuspend keeps the value, marks label with
 * Integer.MIN_VALUE, and calls collect again with null and this object.
 */
package app.flow;

import app.agent.IndexedDispatchFlow;

public final class CollectContinuationD extends t7.c_2 {
   public int label;
   public Object result;
   public final IndexedDispatchFlow flow;

   public CollectContinuationD(IndexedDispatchFlow flow, r7.c_2 completion) {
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
