/*
 * Resumes repository.setUserName: saves the value in result, sets label's top bit, and calls
 * setUserName again with null and this object.
 */
package app.flow;

public final class StoreContinuationB extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final SettingsRepository repository;

   public StoreContinuationB(SettingsRepository repository, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      this.label |= Integer.MIN_VALUE;
      return this.repository.setUserName(null, this);
   }
}
