package ai.daldedor.mobileclaw.services

import ai.daldedor.mobileclaw.agent.AgentService
import android.app.Application
import app.agent.AgentOrchestrator
import app.agent.AgentServiceEntryPoint
import dagger.hilt.internal.GeneratedComponent
import dagger.hilt.internal.GeneratedComponentManager

/** Test application standing in for the Hilt root (not written yet): its component injects AgentService. */
class ServicesTestApp : Application(), GeneratedComponentManager<Any> {
    lateinit var orchestrator: AgentOrchestrator

    override fun generatedComponent(): Any = object : GeneratedComponent, AgentServiceEntryPoint {
        override fun injectAgentService(agentService: AgentService) {
            agentService.agentRuntime = orchestrator
        }
    }
}
