/*
 * Resumes repository.setLocale: stores the value in result, sets label's top bit, and returns the
 * result of setLocale(null, this).
 */
package app.flow;

public final class StoreContinuationK extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final SettingsRepository repository;

   public StoreContinuationK(SettingsRepository repository, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      this.label |= Integer.MIN_VALUE;
      return this.repository.setLocale(null, this);
   }
}
