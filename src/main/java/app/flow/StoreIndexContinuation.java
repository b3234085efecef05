/*
 * Resumes repository.setBatchSize: invokeSuspend saves the value in result, sets label's top bit,
 * and calls setBatchSize again with 0 and this object, returning what it returns.
 */
package app.flow;

public final class StoreIndexContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public int label;
   public Object result;
   public final SettingsRepository repository;

   public StoreIndexContinuation(SettingsRepository repository, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.repository = repository;
   }

   @Override
   public final Object invokeSuspend(Object value) {
      this.result = value;
      // Example: label 1 becomes 0x80000001.
      this.label |= Integer.MIN_VALUE;
      return this.repository.setBatchSize(0, this);
   }
}
