/*
 * Resumes repository.setAnalyticsEnabled: result takes the value, label gets its sign bit, and the
 * setter is called again with false and this object.
 */
package app.flow;

public final class StoreFlagContinuationE extends t7.c_2 {
   public int label;
   public Object result;
   public final SettingsRepository repository;

   public StoreFlagContinuationE(SettingsRepository repository, t7.c_2 completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      this.label |= Integer.MIN_VALUE;
      return this.repository.setAnalyticsEnabled(false, this);
   }
}
