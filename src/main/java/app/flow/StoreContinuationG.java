/*
 * Resumes repository.setAccessToken: stores the incoming value in result, sets label's top bit,
 * then returns what setAccessToken(null, this) returns.
 */
package app.flow;

public final class StoreContinuationG extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final SettingsRepository repository;

   public StoreContinuationG(SettingsRepository repository, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      this.label |= Integer.MIN_VALUE;
      return this.repository.setAccessToken(null, this);
   }
}
