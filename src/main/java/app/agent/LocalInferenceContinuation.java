/*
 * Stores the suspended state of ChatEngine.infer so the call can pick up where it stopped; each
 * resume records the incoming value, flags the label and re-enters infer with this object.
 */
package app.agent;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for ChatEngine.infer, holding its locals across suspension points.
 */
public final class LocalInferenceContinuation extends ContinuationImpl {
    /**
     * Owner whose suspending method this continuation resumes.
     */
    public final ChatEngine owner;
    // Locals saved across suspension points.
    public boolean firstFlag;
    public int firstState;
    public int secondState;
    public boolean secondFlag;
    public String sessionId;
    public int thirdState;
    public boolean thirdFlag;
    public Object engineResult;
    public Boolean thinkingFlag;
    public String modelName;
    /**
     * Result passed in when the coroutine resumes.
     */
    public Object resultValue;
    /**
     * State-machine label; the sign bit marks a resumed call.
     */
    public int stateBits;

    public LocalInferenceContinuation(ChatEngine owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    /**
     * Resumes the generated state machine and forwards the result into the owning coroutine body.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.resultValue = result;
        // The sign bit tells infer this object is a resume rather than a new call, so infer clears
        // it, reuses this object and reads its saved fields instead of allocating another
        // continuation.
        this.stateBits |= Integer.MIN_VALUE;
        return owner.infer(null, null, null, this);
    }
}
