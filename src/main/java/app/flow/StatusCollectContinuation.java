/*
 * Resumes StatusFlow.collect: the value goes to result, label gets its top bit, and collect is
 * called again with null and this object.
 */
package app.flow;

public final class StatusCollectContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final StatusFlow flow;

   public StatusCollectContinuation(StatusFlow flow, kotlin.coroutines.Continuation completion) {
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
