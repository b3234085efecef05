/*
 * The Hilt entry point installed in the service component and tied to AgentService: the component
 * that implements it injects the service's fields.
 */
package app.agent;

import ai.daldedor.mobileclaw.agent.AgentService;

import dagger.hilt.InstallIn;
import dagger.hilt.android.components.ServiceComponent;
import dagger.hilt.codegen.OriginatingElement;
import dagger.hilt.internal.GeneratedEntryPoint;

@InstallIn({ServiceComponent.class})
@OriginatingElement(topLevelClass = AgentService.class)
@GeneratedEntryPoint
public interface AgentServiceEntryPoint {
    void injectAgentService(AgentService agentService);
}
