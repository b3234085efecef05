/*
 * Builds a WorkerHttpServer from five dependencies: a Context, an AgentOrchestrator, a
 * SettingsRepository, a ChatEngine and a SpecialistAgentManager. create() stores one supplier for
 * each. Every get() reads all five, casts them and constructs a new server through newInstance(),
 * so no instance is cached.
 */
package ai.daldedor.mobileclaw.worker;

import android.content.Context;

import app.agent.AgentOrchestrator;
import app.agent.ChatEngine;

import app.flow.SettingsRepository;

import i7.d_2;

public final class WorkerHttpServer_Factory implements d_2 {
    private final d_2 contextProvider;
    /**
     * Supplies the AgentOrchestrator passed to the server, since get() casts its value to that
     * type.
     */
    private final d_2 agentRuntimeProvider;
    /**
     * Its value is cast to SettingsRepository in get().
     */
    private final d_2 userPreferencesProvider;
    /**
     * Its value is cast to ChatEngine in get().
     */
    private final d_2 localInferenceEngineProvider;
    private final d_2 specialistAgentManagerProvider;

    private WorkerHttpServer_Factory(d_2 contextProvider, d_2 agentRuntimeProvider, d_2 userPreferencesProvider, d_2 localInferenceEngineProvider, d_2 specialistAgentManagerProvider) {
        this.contextProvider = contextProvider;
        this.agentRuntimeProvider = agentRuntimeProvider;
        this.userPreferencesProvider = userPreferencesProvider;
        this.localInferenceEngineProvider = localInferenceEngineProvider;
        this.specialistAgentManagerProvider = specialistAgentManagerProvider;
    }

    public static WorkerHttpServer_Factory create(d_2 contextProvider, d_2 agentRuntimeProvider, d_2 userPreferencesProvider, d_2 localInferenceEngineProvider, d_2 specialistAgentManagerProvider) {
        return new WorkerHttpServer_Factory(contextProvider, agentRuntimeProvider, userPreferencesProvider, localInferenceEngineProvider, specialistAgentManagerProvider);
    }

    public static WorkerHttpServer newInstance(Context context, AgentOrchestrator agentOrchestrator, SettingsRepository settingsRepository, ChatEngine chatEngine, SpecialistAgentManager specialistAgentManager) {
        return new WorkerHttpServer(context, agentOrchestrator, settingsRepository, chatEngine, specialistAgentManager);
    }

    @Override
    public WorkerHttpServer get() {
        // Suppliers are read in parameter order, context first and specialist manager last, and
        // any wrong type fails at its cast.
        return newInstance((Context) this.contextProvider.get(), (AgentOrchestrator) this.agentRuntimeProvider.get(), (SettingsRepository) this.userPreferencesProvider.get(), (ChatEngine) this.localInferenceEngineProvider.get(), (SpecialistAgentManager) this.specialistAgentManagerProvider.get());
    }
}
