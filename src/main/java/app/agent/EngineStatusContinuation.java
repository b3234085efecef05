/*
 * Resumes LocalModelRepository.searchHuggingFace after a suspension: it records the incoming
 * value, marks itself as a resume and calls the method again.
 */
package app.agent;

import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for LocalModelRepository.searchHuggingFace; wraps a value returned without suspending.
 */
public final class EngineStatusContinuation extends ContinuationImpl {
    /**
     * Owner whose suspending method this continuation resumes.
     */
    public final LocalModelRepository owner;
    /**
     * State-machine label; the sign bit marks a resumed call.
     */
    public int stateFlags;
    /**
     * Result passed in when the coroutine resumes.
     */
    public Object resultValue;

    public EngineStatusContinuation(LocalModelRepository owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    /**
     * Records the resume value and re-enters the owner's suspending method, wrapping a direct return.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.resultValue = result;
        // The sign bit lets searchHuggingFace recognise this object as a resume and reuse its
        // state.
        this.stateFlags |= Integer.MIN_VALUE;
        Object o = owner.searchHuggingFace(null, this);
        // The suspended marker passes through untouched so the caller suspends too; any other
        // result is a direct return and is boxed as a kotlin.Result before being handed back.
        if (o == CoroutineSingletons.COROUTINE_SUSPENDED) {
            return o;
        }
        return LocalModelRepository.boxResult(o);
    }
}
