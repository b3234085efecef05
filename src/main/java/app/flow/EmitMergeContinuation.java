/*
 * Saved frame for a suspended MergedEmitter.emit call; resuming stores the result, flags state and
 * reenters emit with this frame.
 */
package app.flow;

import coroutines.Continuation;
import continuations.ContinuationImpl;

public final class EmitMergeContinuation extends ContinuationImpl {
   public final MergedEmitter emitter;

   /**
    * Resume point read by emit; only its sign bit changes here.
    */
   public int state;

   public Object result;

   public EmitMergeContinuation(final MergedEmitter emitter, final Continuation $completion) {
      super($completion);
      this.emitter = emitter;
   }

   @Override
   public final Object invokeSuspend(final Object $result) {
      this.result = $result;
      // sign bit marks the call as a resumption
      this.state |= -2147483648;
      return this.emitter.emit(null, this);
   }
}
