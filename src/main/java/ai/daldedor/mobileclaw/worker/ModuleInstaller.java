/*
 * Dispatches a one-argument callback by a fixed selector. Most branches apply a manager's JSON
 * configuration to the argument, one installs JSON content negotiation for the worker HTTP server,
 * and one reads a folder id.
 */
package ai.daldedor.mobileclaw.worker;

import json.serializers.h_2;

import c8.k_2;

import io.ktor.server.plugins.contentnegotiation.ContentNegotiationConfig;

public final class ModuleInstaller implements k_2 {
    public final int selector;

    public ModuleInstaller(int i) {
        this.selector = i;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.selector) {
            case 0:
                return WorkerHttpServer$start$instance$1.installJsonContentNegotiation((ContentNegotiationConfig) obj);
            case 1:
                return CrewBackupManager.configureJson((h_2) obj);
            case 2:
                return FlowMemoryManager.configureJson((h_2) obj);
            case 3:
                return McpServerManager.configureJson((h_2) obj);
            case 4:
                return QrPairingHelper.configureJson((h_2) obj);
            case 5:
                return ScopedMemoryManager.configureJson((h_2) obj);
            // Unlike the other branches, this one expects a MemoryVaultFolder, and passing
            // anything else throws ClassCastException.
            case 6:
                return ScopedMemoryManager.folderIdOf((MemoryVaultFolder) obj);
            case 7:
                return SpecialistAgentManager.createJsonConfig((h_2) obj);
            case 8:
                return TailscaleFleetManager.configureJson((h_2) obj);
            case 9:
                return TaskHarnessManager.configureJson((h_2) obj);
            // Selectors outside 0 to 9 all reach WorkerHttpServer's JSON setup.
            default:
                return WorkerHttpServer.configureJson((h_2) obj);
        }
    }
}
