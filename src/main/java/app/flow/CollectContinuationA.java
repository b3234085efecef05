/*
 * Resumes flow.collect: the incoming value goes to result, label gains its top bit, and collect is
 * called again with null and this object as its continuation.
 */
package app.flow;

import app.agent.IndexedDispatchFlow;

public final class CollectContinuationA extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final IndexedDispatchFlow flow;

   public CollectContinuationA(IndexedDispatchFlow flow, kotlin.coroutines.Continuation completion) {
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
