/*
 * Resumes flow.collect; both fields are written first because collect is passed this object, and
 * collect's return value is then handed back unchanged.
 */
package app.flow;

import app.agent.IndexedDispatchFlow;

public final class CollectContinuationH extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final IndexedDispatchFlow flow;

   public CollectContinuationH(IndexedDispatchFlow flow, kotlin.coroutines.Continuation completion) {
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
