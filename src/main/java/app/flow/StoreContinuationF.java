/*
 * Resumes repository.setUserEmail; result and label are updated before setUserEmail(null, this) is
 * called, because the call receives this object.
 */
package app.flow;

public final class StoreContinuationF extends t7.c_2 {
   public int label;
   public Object result;
   public final SettingsRepository repository;

   public StoreContinuationF(SettingsRepository repository, t7.c_2 completion) {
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
