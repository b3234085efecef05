/*
 * Carries the suspended state of AssistantViewModel.loadProviderTokens, whose fields keep its
 * loop's collections, iterator, current provider and text across suspensions. On resume,
 * invokeSuspend saves the result and sets label's sign bit to mark a resumption rather than a
 * fresh call. It then re-enters the function with itself.
 */
package app.ui;

import java.util.Collection;
import java.util.Iterator;

import app.agent.AiProvider;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation2 extends ContinuationImpl {
    public Collection collected;
    public Iterator iterator;
    public AiProvider provider;
    public String text;
    public Collection pending;
    public Object result;
    public int label;
    public final AssistantViewModel viewModel;

    public SuspendContinuation2(AssistantViewModel assistantViewModel, ContinuationImpl continuation) {
        super(continuation);
        this.viewModel = assistantViewModel;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return AssistantViewModel.loadProviderTokens(this.viewModel, this);
    }
}
