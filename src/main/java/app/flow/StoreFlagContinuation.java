/*
 * Resumes repository.setOnboardingCompleted: the value is stored in result, label's sign bit is
 * set, then the setter is called again with false and this object.
 */
package app.flow;

public final class StoreFlagContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public boolean savedFlag;
   public int label;
   public Object result;
   public final SettingsRepository repository;

   public StoreFlagContinuation(SettingsRepository repository, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      this.label |= Integer.MIN_VALUE;
      return this.repository.setOnboardingCompleted(false, this);
   }
}
