/*
 * Resumes repository.setApiHost: stores the value in result, sets label's top bit, then returns
 * whatever setApiHost(null, this) returns.
 */
package app.flow;

public final class StoreContinuationA extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final SettingsRepository repository;

   public StoreContinuationA(SettingsRepository repository, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      this.label |= Integer.MIN_VALUE;
      return this.repository.setApiHost(null, this);
   }
}
