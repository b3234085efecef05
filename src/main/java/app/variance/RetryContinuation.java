/*
 * Suspension state for a retrying fetch that keeps the last result, a descriptor and a label, and
 * resumes by passing itself to Icons.retryFetch.
 */
package app.variance;

import app.coroutine.Continuation;
import app.coroutine.impl.ContinuationImpl;
import app.icons.Icons;
import app.reflect.TypeDescriptor;

public final class RetryContinuation extends ContinuationImpl {

    public TypeDescriptor descriptor;
    public Object result;
    public int label;

    public RetryContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // Sets only the sign bit of label and keeps the lower bits; for example, label 1 becomes
        // Integer.MIN_VALUE + 1.
        label |= Integer.MIN_VALUE;
        return Icons.retryFetch(null, null, this);
    }
}
