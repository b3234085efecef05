/*
 * Starts a new chat on an engine that is already loaded: the old conversation is closed, the
 * profile applied, a new conversation created with the given system prompt and thinking setting,
 * and the owner's thinking flag, active profile id and turn count updated to match. All of this
 * runs in one pass with no suspension point, and the engine itself is reused rather than reloaded.
 */
package app.agent;

import ai.daldedor.mobileclaw.worker.WorkerProfile;

import android.util.Log;

import com.google.ai.edge.litertlm.Conversation;
import com.google.ai.edge.litertlm.Engine;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Closes the current conversation and opens a fresh one on the already loaded engine.
 */
public final class ResetConversationJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChatEngine owner;
    public final WorkerProfile profile;
    public final Engine engine;
    public final String systemPrompt;
    public final boolean thinking;

    public ResetConversationJob(ChatEngine owner, WorkerProfile profile, Engine engine, String systemPrompt, boolean thinking, Continuation continuation) {
        super(2, continuation);
        this.owner = owner;
        this.profile = profile;
        this.engine = engine;
        this.systemPrompt = systemPrompt;
        this.thinking = thinking;
    }

    @Override
    public final Continuation create(Object scope, Continuation continuation) {
        // Each run gets a fresh copy bound to the new continuation; the scope argument is not
        // used.
        return new ResetConversationJob(owner, profile, engine, systemPrompt, thinking, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ResetConversationJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        ChatEngine owner = this.owner;
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        kotlin.ResultKt.throwOnFailure(result);
        try {
            // A failure while closing is only logged, so the reset still goes on to replace the
            // conversation.
            Conversation conversation = owner.conversation;
            if (conversation != null) {
                conversation.close();
            }
        } catch (Exception e) {
            Log.w("LocalInference", "Error closing old conversation: " + e.getMessage());
        }
        ChatEngine.Companion companion = ChatEngine.Companion;
        owner.applyProfile(this.profile);
        ChatEngine chatEngine = this.owner;
        chatEngine.conversation = ChatEngine.createConversation(chatEngine, this.engine, this.systemPrompt, this.thinking);
        ChatEngine chatEngine2 = this.owner;
        chatEngine2.thinkingEnabled = this.thinking;
        chatEngine2.activeProfileId = this.profile.getId();
        // Turn counting restarts from zero for the new conversation.
        this.owner.turnCount = 0;
        // The result is the boxed return value of Log.i, not a status of the reset.
        return new Integer(Log.i("LocalInference", "Conversation reset (Engine kept warm on " + this.owner.backendName + ", thinking=" + this.thinking + ")"));
    }
}
