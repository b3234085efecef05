/*
 * Resumes repository.setSessionKey; result and label are set before setSessionKey(null, this)
 * runs, and its return value is passed straight back.
 */
package app.flow;

public final class StoreContinuationJ extends t7.c_2 {
   public int label;
   public Object result;
   public final SettingsRepository repository;

   public StoreContinuationJ(SettingsRepository repository, t7.c_2 completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      this.label |= Integer.MIN_VALUE;
      return this.repository.setSessionKey(null, this);
   }
}
