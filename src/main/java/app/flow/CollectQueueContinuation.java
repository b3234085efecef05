/*
 * Saved frame for a suspended IndexedDispatchFlow.collect call; resuming stores the result, flags
 * state and reenters collect with this frame.
 */
package app.flow;

import app.agent.IndexedDispatchFlow;
import coroutines.Continuation;
import continuations.ContinuationImpl;

public final class CollectQueueContinuation extends ContinuationImpl {
   public final IndexedDispatchFlow flow;

   /**
    * Resume point read by collect; only its sign bit is set here.
    */
   public int state;

   public Object result;

   public CollectQueueContinuation(final IndexedDispatchFlow flow, final Continuation $completion) {
      super($completion);
      this.flow = flow;
   }

   @Override
   public final Object invokeSuspend(final Object $result) {
      this.result = $result;
      // sign bit marks the call as a resumption
      this.state |= -2147483648;
      return this.flow.collect(null, this);
   }
}
