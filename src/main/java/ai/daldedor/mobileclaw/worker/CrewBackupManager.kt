/*
 * Writes the crew's specialists, memory vaults, playbooks, MCP servers and fleet nodes to a
 * user-chosen URI as one JSON bundle, and reads such a bundle back. Export takes a snapshot of
 * each manager's current state. Import first restores memory, then adds specialists, playbooks,
 * servers and nodes, skipping any whose key already exists. Both methods run on the IO dispatcher
 * and return a Result, so I/O and decode errors come back as failures instead of being thrown.
 */
package ai.daldedor.mobileclaw.worker

import android.content.Context
import android.net.Uri
import dagger.hilt.android.qualifiers.ApplicationContext
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json

@Singleton
class CrewBackupManager @Inject constructor(
    @ApplicationContext private val context: Context,
    private val specialistManager: SpecialistAgentManager,
    private val memoryManager: ScopedMemoryManager,
    private val flowMemoryManager: FlowMemoryManager,
    private val mcpServerManager: McpServerManager,
    private val fleetManager: TailscaleFleetManager,
) {
    /**
     * Reads each manager's current value once, so the file reflects that single moment; the
     * summary text omits the MCP server count.
     */
    suspend fun exportToUri(uri: Uri): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            val bundle = CrewBackupBundle(
                specialists = specialistManager.agents.value,
                memoryVaults = memoryManager.exportAll(),
                playbooks = flowMemoryManager.playbooks.value,
                mcpServers = mcpServerManager.servers.value,
                fleetNodes = fleetManager.nodes.value,
            )
            val payload = json.encodeToString(bundle)
            // A null stream from the resolver becomes a failure via error(), which runCatching
            // wraps in the Result.
            context.contentResolver.openOutputStream(uri)?.use { stream ->
                stream.write(payload.toByteArray())
            } ?: error("Could not open destination file")
            "Exported ${bundle.specialists.size} bots, ${bundle.memoryVaults.size} memory vaults, ${bundle.playbooks.size} playbooks, ${bundle.fleetNodes.size} fleet nodes."
        }
    }

    suspend fun importFromUri(uri: Uri): Result<String> = withContext(Dispatchers.IO) {
        runCatching {
            val payload = context.contentResolver.openInputStream(uri)?.use { stream ->
                stream.bufferedReader().readText()
            } ?: error("Could not read backup file")
            // Unknown keys are ignored, so a bundle with extra fields still decodes; missing
            // required fields fail the whole import before anything is written.
            val bundle = json.decodeFromString<CrewBackupBundle>(payload)

            // Memory vaults are restored before any agent, and nothing is rolled back if a later
            // step throws.
            memoryManager.importAll(bundle.memoryVaults)

            bundle.specialists.forEach { agent ->
                if (agent.isChiefOfStaff) {
                    specialistManager.updateAgentRouting(
                        agentId = agent.id,
                        providerId = agent.providerId,
                        modelId = agent.modelId,
                        thinkingEnabled = agent.thinkingEnabled,
                        escalationEnabled = agent.escalationEnabled,
                        escalationProviderId = agent.escalationProviderId,
                        escalationModelId = agent.escalationModelId,
                    )
                    specialistManager.updateAgentMemoryFolders(agent.id, agent.allowedMemoryFolders)
                } else if (specialistManager.getAgentById(agent.id) == null) {
                    specialistManager.hireSpecialist(
                        name = agent.name,
                        roleTitle = agent.roleTitle,
                        specialty = agent.specialty,
                        systemPrompt = agent.systemPrompt,
                        allowedTools = agent.allowedTools,
                        emoji = agent.emoji,
                        thinkingEnabled = agent.thinkingEnabled,
                        providerId = agent.providerId,
                        modelId = agent.modelId,
                        escalationEnabled = agent.escalationEnabled,
                        escalationProviderId = agent.escalationProviderId,
                        escalationModelId = agent.escalationModelId,
                        allowedMemoryFolders = agent.allowedMemoryFolders,
                        preferredId = agent.id,
                    )
                }
            }

            bundle.playbooks.forEach { playbook ->
                if (flowMemoryManager.playbooks.value.none { it.name == playbook.name }) {
                    flowMemoryManager.savePlaybook(
                        displayName = playbook.name,
                        agentName = playbook.agentName,
                        anchorDescription = playbook.promptPattern,
                        steps = playbook.steps,
                        baselineScreenshot = playbook.baselineScreenshotPath,
                    )
                }
            }

            bundle.mcpServers.forEach { server ->
                if (mcpServerManager.servers.value.none { it.url == server.url }) {
                    mcpServerManager.addServer(
                        name = server.name,
                        url = server.url,
                        bearerToken = server.bearerToken,
                    )
                }
            }

            bundle.fleetNodes.forEach { node ->
                if (fleetManager.nodes.value.none { it.baseUrl == node.baseUrl }) {
                    fleetManager.addNode(
                        name = node.name,
                        role = node.role,
                        baseUrl = node.baseUrl,
                        bearerToken = node.bearerToken,
                    )
                }
            }

            "Restored ${bundle.specialists.size} bots, ${bundle.memoryVaults.size} memory vaults, ${bundle.playbooks.size} playbooks, ${bundle.fleetNodes.size} fleet nodes."
        }
    }

    companion object {
        /**
         * One shared instance is used for both directions; encodeDefaults writes fields left at
         * their default values, so exported files list every field.
         */
        private val json = Json {
            prettyPrint = true
            ignoreUnknownKeys = true
            encodeDefaults = true
        }
    }
}
