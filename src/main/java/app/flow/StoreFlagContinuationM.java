/*
 * Resumes repository.setNotificationsEnabled: result takes the value, label gets its sign bit, and
 * the setter is called again with false and this object.
 */
package app.flow;

public final class StoreFlagContinuationM extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final SettingsRepository repository;

   public StoreFlagContinuationM(SettingsRepository repository, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      this.label |= Integer.MIN_VALUE;
      return this.repository.setNotificationsEnabled(false, this);
   }
}
