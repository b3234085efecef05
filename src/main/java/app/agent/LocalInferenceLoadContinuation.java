/*
 * Stores the suspended state of ChatEngine.prepareEngine, including the profile, engine and model
 * path, so loading can continue after a suspension; each resume re-enters prepareEngine with this
 * object.
 */
package app.agent;

import ai.daldedor.mobileclaw.worker.WorkerProfile;

import com.google.ai.edge.litertlm.Engine;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

/**
 * Continuation for ChatEngine.prepareEngine, holding its locals across suspension points.
 */
public final class LocalInferenceLoadContinuation extends ContinuationImpl {
    /**
     * Owner whose suspending method this continuation resumes.
     */
    public final ChatEngine owner;
    // Locals saved across suspension points.
    public WorkerProfile profile;
    public boolean loadedFlag;
    public Engine engine;
    /**
     * Result passed in when the coroutine resumes.
     */
    public Object resultValue;
    public WorkerProfile.Companion profileCompanion;
    /**
     * State-machine label; the sign bit marks a resumed call.
     */
    public int stateFlags;
    public String modelPath;

    public LocalInferenceLoadContinuation(ChatEngine owner, ContinuationImpl continuation) {
        super(continuation);
        this.owner = owner;
    }

    /**
     * Resumes the generated state machine and forwards the result into the owning coroutine body.
     */
    @Override
    public final Object invokeSuspend(Object result) {
        this.resultValue = result;
        // The sign bit marks this as a resume, so prepareEngine reuses this object and its saved
        // fields rather than starting from its first step.
        this.stateFlags |= Integer.MIN_VALUE;
        // Whatever prepareEngine returns, either a result or the suspended marker, goes straight
        // back to the coroutine machinery.
        return owner.prepareEngine(null, null, null, this);
    }
}
