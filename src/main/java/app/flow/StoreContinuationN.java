/*
 * Resumes repository.logEvent: saves the value in result, sets label's top bit, and calls logEvent
 * with two null arguments and this object.
 */
package app.flow;

public final class StoreContinuationN extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final SettingsRepository repository;

   public StoreContinuationN(SettingsRepository repository, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      this.label |= Integer.MIN_VALUE;
      return this.repository.logEvent(null, null, this);
   }
}
