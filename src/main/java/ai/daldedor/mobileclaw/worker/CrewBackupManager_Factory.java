/*
 * Assembles a CrewBackupManager from six dependencies. create() stores one supplier per
 * dependency. Each get() then pulls a value from all six, casts each to its expected type and
 * hands them to newInstance(), which calls the constructor directly. The factory keeps no other
 * state and caches nothing, so repeated get() calls yield distinct managers.
 */
package ai.daldedor.mobileclaw.worker;

import android.content.Context;

import i7.d_2;

public final class CrewBackupManager_Factory implements d_2 {
    private final d_2 contextProvider;
    private final d_2 specialistManagerProvider;
    private final d_2 memoryManagerProvider;
    private final d_2 flowMemoryManagerProvider;
    private final d_2 mcpServerManagerProvider;
    private final d_2 fleetManagerProvider;

    private CrewBackupManager_Factory(d_2 contextProvider, d_2 specialistManagerProvider, d_2 memoryManagerProvider, d_2 flowMemoryManagerProvider, d_2 mcpServerManagerProvider, d_2 fleetManagerProvider) {
        this.contextProvider = contextProvider;
        this.specialistManagerProvider = specialistManagerProvider;
        this.memoryManagerProvider = memoryManagerProvider;
        this.flowMemoryManagerProvider = flowMemoryManagerProvider;
        this.mcpServerManagerProvider = mcpServerManagerProvider;
        this.fleetManagerProvider = fleetManagerProvider;
    }

    @Override
    public CrewBackupManager get() {
        // Suppliers are read in constructor-parameter order. If any returns an object of the wrong
        // type, the cast throws ClassCastException before a manager is built.
        return newInstance((Context) this.contextProvider.get(), (SpecialistAgentManager) this.specialistManagerProvider.get(), (ScopedMemoryManager) this.memoryManagerProvider.get(), (FlowMemoryManager) this.flowMemoryManagerProvider.get(), (McpServerManager) this.mcpServerManagerProvider.get(), (TailscaleFleetManager) this.fleetManagerProvider.get());
    }

    public static CrewBackupManager_Factory create(d_2 contextProvider, d_2 specialistManagerProvider, d_2 memoryManagerProvider, d_2 flowMemoryManagerProvider, d_2 mcpServerManagerProvider, d_2 fleetManagerProvider) {
        return new CrewBackupManager_Factory(contextProvider, specialistManagerProvider, memoryManagerProvider, flowMemoryManagerProvider, mcpServerManagerProvider, fleetManagerProvider);
    }

    /**
     * Static, so callers already holding the six dependencies can build a manager without going
     * through the suppliers.
     */
    public static CrewBackupManager newInstance(Context context, SpecialistAgentManager specialistAgentManager, ScopedMemoryManager scopedMemoryManager, FlowMemoryManager flowMemoryManager, McpServerManager mcpServerManager, TailscaleFleetManager tailscaleFleetManager) {
        return new CrewBackupManager(context, specialistAgentManager, scopedMemoryManager, flowMemoryManager, mcpServerManager, tailscaleFleetManager);
    }
}
