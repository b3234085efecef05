/*
 * Resumes repository.setTags: stores the value in result, sets label's top bit, and returns what
 * setTags(null, this) returns.
 */
package app.flow;

public final class StoreContinuationO extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final SettingsRepository repository;

   public StoreContinuationO(SettingsRepository repository, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      this.label |= Integer.MIN_VALUE;
      return this.repository.setTags(null, this);
   }
}
