/*
 * Saved frame for a suspended setDarkMode call; resuming stores the result, flags state and
 * reenters it with false and this frame.
 */
package app.flow;

import continuations.ContinuationImpl;

public final class SaveFlagContinuation extends ContinuationImpl {
   public final SettingsRepository controller;

   public int state;

   /**
    * Assigned before reentry, so the resumed value is in place first.
    */
   public Object result;

   public SaveFlagContinuation(final SettingsRepository controller, final ContinuationImpl $completion) {
      super($completion);
      this.controller = controller;
   }

   @Override
   public final Object invokeSuspend(final Object $result) {
      this.result = $result;
      // sign bit marks the call as a resumption
      this.state |= -2147483648;
      return this.controller.setDarkMode(false, this);
   }
}
