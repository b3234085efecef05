/*
 * Resumes repository.setSessionKey; result and label are set before setSessionKey(null, this)
 * runs, and its return value is passed straight back.
 */
package app.flow;

public final class StoreContinuationJ extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final SettingsRepository repository;

   public StoreContinuationJ(SettingsRepository repository, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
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
