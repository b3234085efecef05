/*
 * Resumes flow.collect; a second resume overwrites result and leaves label's top bit set, then
 * collect(null, this) is called again.
 */
package app.flow;

import app.agent.IndexedDispatchFlow;

public final class CollectContinuationJ extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final IndexedDispatchFlow flow;

   public CollectContinuationJ(IndexedDispatchFlow flow, kotlin.coroutines.Continuation completion) {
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
