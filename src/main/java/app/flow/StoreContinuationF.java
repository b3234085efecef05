/*
 * Resumes repository.setUserEmail; result and label are updated before setUserEmail(null, this) is
 * called, because the call receives this object.
 */
package app.flow;

public final class StoreContinuationF extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final SettingsRepository repository;

   public StoreContinuationF(SettingsRepository repository, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      this.label |= Integer.MIN_VALUE;
      return this.repository.setUserEmail(null, this);
   }
}
