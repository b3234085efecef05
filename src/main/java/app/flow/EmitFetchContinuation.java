/*
 * Saved frame for a suspended SettingKeyMapper.emit call; resuming stores the result, flags state
 * and reenters emit with this frame.
 */
package app.flow;

import app.agent.SettingKeyMapper;
import coroutines.Continuation;
import continuations.ContinuationImpl;

public final class EmitFetchContinuation extends ContinuationImpl {
   public final SettingKeyMapper emitter;

   /**
    * Resume point read by emit; only its sign bit is set here.
    */
   public int state;

   public Object result;

   public EmitFetchContinuation(final SettingKeyMapper emitter, final Continuation $completion) {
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
