/*
 * Resumes flow.collect for IndexedDispatchFlow; each resume overwrites result with the new value
 * and sets label's top bit before collect(null, this) runs again.
 */
package app.flow;

import app.agent.IndexedDispatchFlow;

public final class CollectContinuationC extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final IndexedDispatchFlow flow;

   public CollectContinuationC(IndexedDispatchFlow flow, kotlin.coroutines.Continuation completion) {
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
