/*
 * Exposes specialist sub-agent management as one tool the chat agent can call, describing its
 * arguments as a JSON Schema object and carrying out one action per call. resolve reads the action
 * string, lowercases it and routes to a branch. The list, hire and fire branches work against
 * SpecialistAgentManager directly. The dispatch/run branch builds a one-message ClaudeRequest and
 * sends it through ClaudeApiClient on the IO dispatcher, using the chosen specialist's provider
 * and model or else the SettingsRepository flows, read with first() at call time. Missing
 * parameters and dispatch failures come back as ErrorResult rather than as thrown exceptions.
 */
package app.crew.agent

import ai.daldedor.mobileclaw.data.model.ClaudeContent
import ai.daldedor.mobileclaw.data.model.ClaudeMessage
import ai.daldedor.mobileclaw.data.model.ClaudeRequest
import ai.daldedor.mobileclaw.data.model.ContentBlock
import ai.daldedor.mobileclaw.worker.SpecialistAgentManager
import app.agent.AiProvider
import app.agent.ClaudeApiClient
import app.flow.SettingsRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

/**
 * Tool that lets the agent manage My Local Crew specialist agents via tool calls
 * during normal chat conversations.
 *
 * Supported actions: list, hire, dispatch (or run), fire.
 *
 * Dispatched tasks run on Dispatchers.IO.
 */
class AgentTool(
    private val client: ClaudeApiClient,
    private val config: SettingsRepository,
    private val manager: SpecialistAgentManager,
) : ParameterSpec {

    override val name = "agent"

    override val description =
        "Manage and delegate to your team of specialist sub-agents in My Local Crew. " +
        "Use action='list' to see hired specialists, 'hire' to create a new specialized agent " +
        "for a recurring domain, 'dispatch' (or 'run') to send a task to a specific specialist by agent_id " +
        "(running on that specialist's configured local or cloud model), or 'fire' to remove one."

    /**
     * JSON Schema for the call arguments. Only action is required, so each branch of resolve
     * checks the fields it needs and returns ErrorResult when one is absent. The enum lists run
     * beside dispatch because both reach the same branch.
     */
    override val parameters: JsonObject = buildJsonObject {
        put("type", "object")
        put("required", buildJsonArray {
            add("action")
        })
        putJsonObject("properties") {
            putJsonObject("action") {
                put("type", "string")
                put("enum", buildJsonArray {
                    add("list"); add("hire"); add("dispatch"); add("run"); add("fire")
                })
                put("description", "Action: list, hire, dispatch (or run), or fire.")
            }
            putJsonObject("agent_id") {
                put("type", "string")
                put("description", "Specialist ID or name for dispatch/fire.")
            }
            putJsonObject("task") {
                put("type", "string")
                put("description", "Task prompt for dispatch/run.")
            }
            putJsonObject("context") {
                put("type", "string")
                put("description", "Optional extra context for the specialist.")
            }
            putJsonObject("name") {
                put("type", "string")
                put("description", "Short name for a newly hired specialist.")
            }
            putJsonObject("role_title") {
                put("type", "string")
                put("description", "Job title for the specialist.")
            }
            putJsonObject("specialty") {
                put("type", "string")
                put("description", "One-sentence summary of what this specialist handles.")
            }
            putJsonObject("system_prompt") {
                put("type", "string")
                put("description", "Focused system instructions for this specialist.")
            }
            putJsonObject("tools") {
                put("type", "array")
                putJsonObject("items") { put("type", "string") }
                put("description", "Focused list of tool names this specialist should use.")
            }
            putJsonObject("emoji") {
                put("type", "string")
                put("description", "Optional emoji icon for the dashboard card.")
            }
        }
    }

    /**
     * Returns a ToolResult for one tool call, where params holds the already parsed arguments.
     * Keys outside the chosen action's branch are ignored, so a task given with action='fire' has
     * no effect.
     */
    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult {
        val action = params["action"]?.jsonPrimitive?.content
            ?: return ErrorResult("Missing required parameter: action")

        // Matching is case-insensitive, so 'Dispatch' reaches the dispatch branch, and an unknown
        // action is echoed in its lowercased form.
        return when (val normalized = action.lowercase()) {
            "list" -> {
                val agents = manager.agents.value
                // Builds one line per hired specialist, in the order the manager's state holds
                // them. With no specialists the summary is an empty string, still returned as a
                // SuccessResult.
                val summary = agents.joinToString("\n") { a ->
                    val status = when {
                        // A running local model takes precedence over the provider tag. Otherwise
                        // the provider id is uppercased and cut to ten characters, so
                        // 'my-provider-x' shows as [MY-PROVIDE].
                        a.localRunning -> " [LOCAL]"
                        a.providerId == "claude-code" -> " [CC]"
                        else -> " [${(a.providerId ?: "default").uppercase().take(10)}]"
                    }
                    val tag = if (a.isChiefOfStaff) " [CoS]" else ""
                    "${a.emoji} **${a.name}**$status$tag — ${a.roleTitle}"
                }
                SuccessResult(summary)
            }

            "hire" -> {
                // Only name is mandatory, and blank values count as absent. Each missing field
                // falls back on the ones before it, so name 'Scout' alone gives role 'Scout',
                // specialty 'Handles Scout tasks.' and a system prompt built from both.
                val name = params["name"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }
                    ?: return ErrorResult("Missing required parameter: name")
                val roleTitle = params["role_title"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() } ?: name
                val specialty = params["specialty"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() } ?: "Handles $roleTitle tasks."
                val systemPrompt = params["system_prompt"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }
                    ?: "You are $name ($roleTitle). $specialty Complete tasks concisely and accurately."
                // Unlike the other fields, a blank emoji is kept as given, and only an absent key
                // gets the default.
                val emoji = params["emoji"]?.jsonPrimitive?.content ?: "\uD83E\uDD16"
                // Array items that are not primitives are dropped silently, and tools given as
                // anything other than an array yield an empty list.
                val tools = when (val arr = params["tools"]) {
                    is JsonArray ->
                        arr.mapNotNull { runCatching { it.jsonPrimitive.content }.getOrNull() }
                    else -> emptyList()
                }

                val agent = manager.hireSpecialist(
                    name = name,
                    roleTitle = roleTitle,
                    specialty = specialty,
                    systemPrompt = systemPrompt,
                    allowedTools = tools,
                    emoji = emoji,
                )
                // Reports the values the manager returns for the new agent rather than the raw
                // inputs.
                SuccessResult("Hired specialist '${agent.name}' (id=${agent.id}, role=${agent.roleTitle}, tools=${agent.allowedTools}). Visible on your My Local Crew dashboard and ready for dispatch.")
            }

            "dispatch", "run" -> {
                // The task must be present but may be blank, context defaults to empty, and
                // agent_id is optional.
                val task = params["task"]?.jsonPrimitive?.content
                    ?: return ErrorResult("Missing required parameter: task")
                val context = params["context"]?.jsonPrimitive?.content ?: ""
                val agentId = params["agent_id"]?.jsonPrimitive?.content

                // An absent or unmatched agent_id leaves specialist null, so the task still runs
                // with the generic prompt and the settings provider instead of failing.
                val specialist = agentId?.let { manager.getAgentById(it) }

                // The settings reads, provider lookup and network call all run here, and any
                // Exception among them becomes an ErrorResult carrying its message.
                withContext(Dispatchers.IO) {
                    try {
                        // With no specialist the provider is the settings default, so the model
                        // below resolves to the settings model.
                        val providerId = specialist?.providerId ?: config.serverFlow.first()
                        val provider = AiProvider.findById(providerId)

                        // Model precedence: agent override, else the settings model when the provider is the
                        // settings default, else the provider's first model, else the settings model
                        val mid = specialist?.modelId?.takeIf { it.isNotBlank() }
                            ?: if (providerId == config.serverFlow.first()) {
                                config.nameFlow.first()
                            } else {
                                provider.models.firstOrNull()?.modelId
                                    ?: config.nameFlow.first()
                            }

                        val systemPrompt = specialist?.systemPrompt
                            ?: "You are a focused sub-agent. Complete the following task concisely and return the result."

                        // For example, task 'Summarise notes' with context 'weekly' becomes
                        // 'Summarise notes', two newlines, then 'Context: weekly'. A blank context
                        // leaves the task unchanged.
                        val fullPrompt = if (context.isNotBlank()) "$task\n\nContext: $context" else task

                        // Sends a single user turn with no prior history, and the reply is capped
                        // at 2048 tokens.
                        val request = ClaudeRequest(
                            model = mid,
                            messages = listOf(
                                ClaudeMessage(role = "user", content = ClaudeContent.Text(fullPrompt))
                            ),
                            system = systemPrompt,
                            null,
                            maxTokens = 2048,
                        )

                        // providerId and the escalation settings come only from the specialist, so
                        // with no specialist they are all passed as null.
                        val response = client.sendMessage(
                            request = request,
                            providerId = specialist?.providerId,
                            escalationEnabled = specialist?.escalationEnabled,
                            escalationProviderId = specialist?.escalationProviderId,
                            escalationModelId = specialist?.escalationModelId,
                        )
                        // Only text blocks are kept and joined with no separator, and other block
                        // types are dropped.
                        val text = response.content
                            .filterIsInstance<ContentBlock.TextBlock>()
                            .joinToString("") { it.text }

                        // Counts as completed once a response arrives, even when its text turns
                        // out blank, while a thrown exception skips this step.
                        specialist?.let { manager.recordTaskCompleted(it.id) }

                        if (text.isBlank()) {
                            ErrorResult("Specialist returned empty response")
                        } else {
                            // Prefers the provider id reported on the response over the one that
                            // was requested.
                            val actualProviderId = response.actualProviderId ?: providerId
                            val prefix = if (specialist != null) {
                                "[${specialist.emoji} ${specialist.name} · $actualProviderId] "
                            } else ""
                            // Truncates the combined prefix and text to 100000 characters.
                            SuccessResult((prefix + text).take(100000))
                        }
                    } catch (e: Exception) {
                        ErrorResult("Specialist dispatch failed: ${e.message}")
                    }
                }
            }

            "fire" -> {
                // agent_id is passed as given, and a false result covers both a failed match and a
                // refused removal, as the error message says.
                val agentId = params["agent_id"]?.jsonPrimitive?.content
                    ?: return ErrorResult("Missing required parameter: agent_id")
                val removed = manager.fireSpecialist(agentId)
                if (removed) SuccessResult("Removed specialist '$agentId' from My Local Crew.")
                else ErrorResult("Could not remove '$agentId' (not found or is Chief of Staff).")
            }

            else -> ErrorResult("Unknown action '$normalized'. Supported: list, hire, dispatch, run, fire.")
        }
    }
}
