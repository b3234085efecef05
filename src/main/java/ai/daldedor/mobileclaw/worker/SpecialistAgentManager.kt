/*
 * Keeps the device's roster of specialist agents in memory as a StateFlow list and mirrors every
 * change to a JSON file in the app's private files directory. Construction loads that file, makes
 * sure a chief-of-staff entry exists, and writes the file only if it was absent. Mutating methods
 * are synchronized, replace the whole list with a new one instead of editing it in place, and then
 * call saveToDisk, so observers of agents always receive a complete snapshot. A separate
 * active-agent id selects the entry that activeAgent returns. buildEffectiveSystemPrompt turns
 * that agent, plus the roster when it is the chief, into prompt text.
 */
package ai.daldedor.mobileclaw.worker

import android.content.Context
import android.util.Log
import dagger.hilt.android.qualifiers.ApplicationContext
import java.io.File
import java.util.UUID
import javax.inject.Inject
import javax.inject.Singleton
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.serialization.builtins.ListSerializer
import kotlinx.serialization.json.Json

/**
 * Singleton scope gives every caller the same list and the same writer for the storage file.
 */
@Singleton
class SpecialistAgentManager @Inject constructor(
    @ApplicationContext private val context: Context,
) {
    companion object {
        private const val TAG = "SpecialistManager"
        const val CHIEF_OF_STAFF_ID = "chief_of_staff"

        /**
         * ignoreUnknownKeys lets a file with fields that SpecialistAgent does not declare still
         * decode. encodeDefaults makes saved records include fields left at their default values.
         */
        private val json = Json {
            ignoreUnknownKeys = true
            isLenient = true
            encodeDefaults = true
        }

        /**
         * These are templates only; one enters the roster just through hirePreset, which copies it
         * with a fresh createdAt.
         */
        val STARTER_PRESETS = listOf(
            SpecialistAgent(
                id = "ui_tester",
                name = "Pixel QA",
                roleTitle = "UI & App Tester",
                emoji = "📱",
                specialty = "Walks through Android apps and websites, taps flows, captures screenshots, and reports UI bugs.",
                systemPrompt = "You are Pixel QA, a dedicated UI and app testing specialist on this Android device. Navigate apps or websites step-by-step using the ui, app, web, and screen tools, capture screenshots of key states, and return a concise pass/fail report with any UI issues found.",
                allowedTools = listOf("ui", "screen", "app", "web", "http", "files"),
                thinkingEnabled = false,
                providerId = "local-gemma",
                escalationEnabled = false,
            ),
            SpecialistAgent(
                id = "relay_ops",
                name = "Relay Ops",
                roleTitle = "File & Notification Relay",
                emoji = "📡",
                specialty = "Collects screenshots, logs, files, and phone notifications and forwards alerts to Telegram or your VPS.",
                systemPrompt = "You are Relay Ops, a dedicated file, log, and notification relay specialist. Monitor notifications, gather requested files or screenshots, and forward concise summaries or webhooks via http/telegram/channel tools.",
                allowedTools = listOf("notifications", "files", "http", "clipboard", "telegram", "channel", "system"),
                thinkingEnabled = false,
                providerId = "local-gemma",
                escalationEnabled = false,
            ),
            SpecialistAgent(
                id = "web_scout",
                name = "Web Scout",
                roleTitle = "Research & Monitoring Specialist",
                emoji = "🔎",
                specialty = "Checks websites, APIs, prices, and competitor pages, returning structured bullet findings.",
                systemPrompt = "You are Web Scout, a focused web research and monitoring specialist. Fetch web pages or API endpoints using web and http tools, extract exact facts, and report concisely.",
                allowedTools = listOf("web", "http", "files", "memory"),
                thinkingEnabled = false,
                providerId = "local-gemma",
                escalationEnabled = false,
            ),
        )
    }

    /**
     * Holds the whole roster as one JSON array, rewritten in full on every save.
     */
    private val storageFile = File(context.filesDir, "specialists.json")

    private val _agents = MutableStateFlow<List<SpecialistAgent>>(emptyList())
    val agents: StateFlow<List<SpecialistAgent>> = _agents.asStateFlow()

    /**
     * Starts on the chief's id before anything is loaded; activeAgent falls back to a chief when
     * this id matches no entry.
     */
    private val _activeAgentId = MutableStateFlow(CHIEF_OF_STAFF_ID)
    val activeAgentId: StateFlow<String> = _activeAgentId.asStateFlow()

    private fun defaultChiefOfStaff(): SpecialistAgent = SpecialistAgent(
        id = CHIEF_OF_STAFF_ID,
        name = "Chief of Staff",
        roleTitle = "Lead Coordinator",
        emoji = "🧠",
        specialty = "Plans, coordinates your phone, hires specialized sub-agents for recurring domains, and verifies their work.",
        systemPrompt = "You are the Chief of Staff AI running on this device. You plan, coordinate, verify results, and delegate specialized work to your crew of specialist agents via the `agent` tool so context stays clean and fast.",
        allowedTools = emptyList(),
        thinkingEnabled = false,
        isChiefOfStaff = true,
        providerId = null,
        modelId = null,
        escalationEnabled = false,
    )

    /**
     * Property initializers and init blocks run in declaration order, so storageFile and _agents
     * above are already set when loadFromDisk reads and writes them.
     */
    init {
        loadFromDisk()
    }

    private fun loadFromDisk() {
        val loaded = if (storageFile.exists()) {
            runCatching {
                json.decodeFromString(
                    ListSerializer(SpecialistAgent.serializer()),
                    storageFile.readText(),
                )
            }.getOrElse {
                Log.w(TAG, "Failed to read specialists.json, resetting defaults: ${it.message}")
                emptyList()
            }
        } else {
            emptyList()
        }
        // The chief of staff must always be present.
        val withChief = if (loaded.none { it.isChiefOfStaff }) {
            loaded + defaultChiefOfStaff()
        } else {
            loaded
        }
        _agents.value = withChief
        // Only a missing file triggers this first save; an existing file that failed to decode is
        // not rewritten here.
        if (!storageFile.exists()) {
            saveToDisk()
        }
    }

    /**
     * Write errors are logged and swallowed, so the in-memory list keeps the change and memory and
     * disk can differ until a later save succeeds.
     */
    private fun saveToDisk() {
        runCatching {
            storageFile.writeText(
                json.encodeToString(
                    ListSerializer(SpecialistAgent.serializer()),
                    _agents.value,
                ),
            )
        }.onFailure {
            Log.e(TAG, "Failed to persist specialists.json: ${it.message}")
        }
    }

    /**
     * The default argument is evaluated per call, so it uses whichever agent is active at that
     * moment. Output order is the agent's own prompt, a newline, the crew section for a chief
     * only, then the base prompt after a blank line.
     */
    fun buildEffectiveSystemPrompt(baseSystemPrompt: String, agent: SpecialistAgent = activeAgent): String {
        return buildString {
            append(agent.systemPrompt)
            append('\n')
            if (agent.isChiefOfStaff) {
                // Every chief-flagged entry is left out, so the chief never lists itself as crew.
                val team = _agents.value.filter { !it.isChiefOfStaff }
                append("\n=== YOUR SPECIALIST CREW ===\n")
                if (team.isEmpty()) {
                    append(
                        "No specialists hired yet. When the user gives you a recurring or specialized domain task (e.g., UI testing, file relay, SEO, gaming/Blender coordination, finance), use the `agent` tool with action='hire' to create a focused specialist with only the tools it needs, then dispatch the task with action='dispatch'.\n",
                    )
                } else {
                    team.forEach { spec ->
                        val toolsDesc = if (spec.allowedTools.isEmpty()) "all tools" else spec.allowedTools.joinToString(", ")
                        // listOfNotNull drops a null modelId. For example, provider null and model
                        // "m1" give "default/m1", while provider "local-gemma" with no model gives
                        // "local-gemma".
                        val route = listOfNotNull(spec.providerId ?: "default", spec.modelId).joinToString("/")
                        append(
                            "- [${spec.id}] ${spec.emoji} ${spec.name} (${spec.roleTitle}) [$route]: ${spec.specialty} | tools: $toolsDesc\n",
                        )
                    }
                    append(
                        "Dispatch matching tasks to the right specialist using `agent(action='dispatch', agent_id='...', task='...')`, or hire a new specialist with `agent(action='hire', ...)` when a new domain appears.\n",
                    )
                }
            }
            // A blank base prompt is skipped entirely, so no trailing blank line is added.
            if (baseSystemPrompt.isNotBlank()) {
                append('\n')
                append(baseSystemPrompt)
            }
        }
    }

    /**
     * Refuses only the chief's fixed id. It removes every entry with that id and moves the active
     * selection back to the chief if the fired agent was active. It saves and returns true only
     * when the list actually shrank.
     */
    @Synchronized
    fun fireSpecialist(agentId: String): Boolean {
        if (agentId == CHIEF_OF_STAFF_ID) return false
        val before = _agents.value.size
        _agents.value = _agents.value.filter { it.id != agentId }
        if (_activeAgentId.value == agentId) {
            _activeAgentId.value = CHIEF_OF_STAFF_ID
        }
        val removed = _agents.value.size < before
        if (removed) saveToDisk()
        return removed
    }

    /**
     * Falls back from the active id to any chief-flagged entry, then to a fresh default chief that
     * is not stored, so this never returns null.
     */
    val activeAgent: SpecialistAgent
        get() = _agents.value.find { it.id == _activeAgentId.value }
            ?: _agents.value.find { it.isChiefOfStaff }
            ?: defaultChiefOfStaff()

    /**
     * Matches either the id or the display name, ignoring case, and returns the first match in
     * list order.
     */
    fun getAgentById(id: String): SpecialistAgent? =
        _agents.value.find { it.id.equals(id, ignoreCase = true) || it.name.equals(id, ignoreCase = true) }

    /**
     * Repeat calls return the already-hired entry without saving; an unknown preset id returns
     * null.
     */
    @Synchronized
    fun hirePreset(presetId: String): SpecialistAgent? {
        val preset = STARTER_PRESETS.find { it.id == presetId } ?: return null
        val existing = _agents.value.find { it.id == preset.id }
        if (existing != null) return existing
        val newAgent = preset.copy(createdAt = System.currentTimeMillis())
        _agents.value = _agents.value + newAgent
        saveToDisk()
        return newAgent
    }

    @Synchronized
    fun hireSpecialist(
        name: String,
        roleTitle: String,
        specialty: String,
        systemPrompt: String,
        allowedTools: List<String>,
        emoji: String = "🤖",
        thinkingEnabled: Boolean = false,
        providerId: String? = "local-gemma",
        modelId: String? = null,
        escalationEnabled: Boolean = false,
        escalationProviderId: String? = null,
        escalationModelId: String? = null,
        allowedMemoryFolders: List<String> = listOf("shared"),
        preferredId: String? = null,
    ): SpecialistAgent {
        // A non-blank preferredId is used verbatim. Otherwise the name is slugged: "Web Scout 2!"
        // lowercases to "web scout 2!", each run of other characters becomes "_" giving
        // "web_scout_2_", and trimming gives "web_scout_2". A name with no ASCII letters or digits
        // ends up blank and gets "bot_" plus six UUID characters.
        val safeId = preferredId?.takeIf { it.isNotBlank() } ?: name.lowercase()
            .replace(Regex("[^a-z0-9]+"), "_")
            .trim('_')
            .ifBlank { "bot_${UUID.randomUUID().toString().take(6)}" }
        // A clash with an existing id appends "_" and the first four characters of a random UUID.
        val finalId = if (_agents.value.any { it.id == safeId }) {
            "${safeId}_${UUID.randomUUID().toString().take(4)}"
        } else {
            safeId
        }
        // Inputs are normalized: text is trimmed, blank provider and model ids become null, tools
        // are trimmed and de-duplicated, and memory folders are also lowercased.
        val newAgent = SpecialistAgent(
            id = finalId,
            name = name.trim(),
            roleTitle = roleTitle.trim(),
            emoji = emoji.ifBlank { "🤖" },
            specialty = specialty.trim(),
            systemPrompt = systemPrompt.trim(),
            allowedTools = allowedTools.map { it.trim() }.filter { it.isNotBlank() }.distinct(),
            thinkingEnabled = thinkingEnabled,
            isChiefOfStaff = false,
            providerId = providerId?.takeIf { it.isNotBlank() },
            modelId = modelId?.takeIf { it.isNotBlank() },
            escalationEnabled = escalationEnabled,
            escalationProviderId = escalationProviderId?.takeIf { it.isNotBlank() },
            escalationModelId = escalationModelId?.takeIf { it.isNotBlank() },
            allowedMemoryFolders = allowedMemoryFolders.map { it.trim().lowercase() }.filter { it.isNotBlank() }.distinct(),
            createdAt = System.currentTimeMillis(),
        )
        _agents.value = _agents.value + newAgent
        saveToDisk()
        Log.i(TAG, "Hired specialist '${newAgent.name}' (${newAgent.id}) provider=${newAgent.providerId} model=${newAgent.modelId}")
        return newAgent
    }

    /**
     * An unknown id leaves every entry unchanged, but the file is still rewritten.
     */
    @Synchronized
    fun recordTaskCompleted(agentId: String) {
        _agents.value = _agents.value.map {
            if (it.id == agentId) {
                it.copy(tasksCompleted = it.tasksCompleted + 1, lastUsedAt = System.currentTimeMillis())
            } else {
                it
            }
        }
        saveToDisk()
    }

    /**
     * An unknown id is ignored. The selection is not persisted, so after a restart activeAgentId
     * starts again at the chief.
     */
    fun setActiveAgent(agentId: String) {
        if (_agents.value.any { it.id == agentId }) {
            _activeAgentId.value = agentId
        }
    }

    /**
     * Like the other per-agent setters, an unknown id changes nothing yet still saves.
     */
    @Synchronized
    fun setSpecialistEscalation(agentId: String, enabled: Boolean) {
        _agents.value = _agents.value.map { spec ->
            if (spec.id == agentId) spec.copy(escalationEnabled = enabled) else spec
        }
        saveToDisk()
    }

    @Synchronized
    fun setSpecialistThinking(agentId: String, enabled: Boolean) {
        _agents.value = _agents.value.map { spec ->
            if (spec.id == agentId) spec.copy(thinkingEnabled = enabled) else spec
        }
        saveToDisk()
    }

    /**
     * Uses the same cleanup as hireSpecialist; an empty result is stored as is.
     */
    @Synchronized
    fun updateAgentMemoryFolders(agentId: String, folders: List<String>) {
        val cleaned = folders.map { it.trim().lowercase() }.filter { it.isNotBlank() }.distinct()
        _agents.value = _agents.value.map { spec ->
            if (spec.id == agentId) spec.copy(allowedMemoryFolders = cleaned) else spec
        }
        saveToDisk()
    }

    /**
     * Replaces every routing field together. A null or blank id clears the stored value instead of
     * keeping the old one.
     */
    @Synchronized
    fun updateAgentRouting(
        agentId: String,
        providerId: String?,
        modelId: String?,
        thinkingEnabled: Boolean,
        escalationEnabled: Boolean,
        escalationProviderId: String?,
        escalationModelId: String?,
    ) {
        _agents.value = _agents.value.map { spec ->
            if (spec.id == agentId) {
                spec.copy(
                    thinkingEnabled = thinkingEnabled,
                    providerId = providerId?.takeIf { it.isNotBlank() },
                    modelId = modelId?.takeIf { it.isNotBlank() },
                    escalationEnabled = escalationEnabled,
                    escalationProviderId = escalationProviderId?.takeIf { it.isNotBlank() },
                    escalationModelId = escalationModelId?.takeIf { it.isNotBlank() },
                )
            } else {
                spec
            }
        }
        saveToDisk()
    }
}
