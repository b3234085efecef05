/*
 * Resumes repository.setAccessToken: stores the incoming value in result, sets label's top bit,
 * then returns what setAccessToken(null, this) returns.
 */
package app.flow;

public final class StoreContinuationG extends t7.c_2 {
   public int label;
   public Object result;
   public final SettingsRepository repository;

   public StoreContinuationG(SettingsRepository repository, t7.c_2 completion) {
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
