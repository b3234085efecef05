package ai.daldedor.mobileclaw.worker

import kotlinx.serialization.Serializable

/** Bundled crew state (specialists + memory vaults + playbooks + MCP + fleet). */
@Serializable
data class CrewBackupBundle(
    val schemaVersion: Int = 1,
    val exportedAt: Long = System.currentTimeMillis(),
    val specialists: List<SpecialistAgent>,
    val memoryVaults: List<MemoryVaultFolder>,
    val playbooks: List<FlowPlaybook>,
    val mcpServers: List<McpServerConfig>,
    val fleetNodes: List<FleetNode>,
)
