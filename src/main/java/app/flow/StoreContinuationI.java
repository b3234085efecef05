/*
 * Resumes repository.setDeviceId: stores the value in result, sets label's top bit, and returns
 * what setDeviceId(null, this) returns.
 */
package app.flow;

public final class StoreContinuationI extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final SettingsRepository repository;

   public StoreContinuationI(SettingsRepository repository, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      this.label |= Integer.MIN_VALUE;
      return this.repository.setDeviceId(null, this);
   }
}
