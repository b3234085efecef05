/*
 * Resumes flow.collect; the fields are written before the call because collect receives this
 * object, and its return value is handed back unchanged.
 */
package app.flow;

import app.agent.IndexedDispatchFlow;

public final class CollectContinuationL extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final IndexedDispatchFlow flow;

   public CollectContinuationL(IndexedDispatchFlow flow, kotlin.coroutines.Continuation completion) {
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
