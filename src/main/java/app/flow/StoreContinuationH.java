/*
 * Resumes repository.setRefreshToken: result takes the value, label gets its top bit, and
 * setRefreshToken is called again with null and this object.
 */
package app.flow;

public final class StoreContinuationH extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final SettingsRepository repository;

   public StoreContinuationH(SettingsRepository repository, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      this.label |= Integer.MIN_VALUE;
      return this.repository.setRefreshToken(null, this);
   }
}
