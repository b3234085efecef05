/*
 * Resumes repository.setLastServerUrl: invokeSuspend saves the value into result, sets the top bit
 * of label, and calls setLastServerUrl(null, this), returning that call's result unchanged.
 */
package app.flow;

public final class StoreNullContinuationD extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final SettingsRepository repository;

   public StoreNullContinuationD(SettingsRepository repository, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      this.label |= Integer.MIN_VALUE;
      return this.repository.setLastServerUrl(null, this);
   }
}
