/*
 * Gives the active agent one tool, chosen by an "action" parameter, to list its memory folders,
 * search memories, save a topic, or view a topic's change history. Each call reads the active
 * agent from agentManager and passes it, with the parsed parameters, to memoryManager, which
 * performs the access checks, searches and upserts. The results come back as plain-text ToolResult
 * messages. The parameters schema only advertises the accepted fields. Only "action" is required
 * there, and resolve checks the remaining fields separately for each action. No state is kept
 * between calls.
 */
package app.crew.agent

import ai.daldedor.mobileclaw.worker.ScopedMemoryManager
import ai.daldedor.mobileclaw.worker.SpecialistAgentManager
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

class VaultMemoryTool(
    private val memoryManager: ScopedMemoryManager,
    private val agentManager: SpecialistAgentManager
) : ClawTool {

    override val name = "vault_memory"

    override val description = "Read, search, save, and update long-term versioned memories in your authorized memory folders. " +
        "Actions: 'list_folders', 'search', 'save' (creates or updates a topic with changelog), or 'history' (view plan changes)."

    /**
     * A JSON-Schema-style object describing the arguments. Nothing here enforces the enum or the
     * types, so resolve must still reject unknown actions and blank values itself.
     */
    override val parameters = buildJsonObject {
        put("type", "object")
        putJsonArray("required") { add("action") }
        putJsonObject("properties") {
            putJsonObject("action") {
                put("type", "string")
                putJsonArray("enum") {
                    add("list_folders")
                    add("search")
                    add("save")
                    add("history")
                }
                put("description", "Action: list_folders, search, save, or history.")
            }
            putJsonObject("folder") {
                put("type", "string")
                put("description", "Memory folder ID (e.g. 'personal', 'shared', 'client_acme'). Must be in your allowed folders.")
            }
            putJsonObject("topic") {
                put("type", "string")
                put("description", "Short topic title (e.g. 'Website Launch Plan', 'Pricing Tier'). Updating an existing topic increments its version.")
            }
            putJsonObject("content") {
                put("type", "string")
                put("description", "The latest up-to-date fact, decision, or plan details.")
            }
            putJsonObject("change_note") {
                put("type", "string")
                put("description", "Optional brief note explaining what changed in the plan.")
            }
            putJsonObject("query") {
                put("type", "string")
                put("description", "Search keywords for 'search' or 'history'.")
            }
        }
    }

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult {
        // The action is lowercased, so "SEARCH" and "search" both match. A missing action returns
        // an error before any agent is looked up.
        val action = params["action"]?.jsonPrimitive?.content?.lowercase()
            ?: return ToolResult.Error("Missing required parameter: action")

        // The agent is read once per call, and that same agent is used for every permission check,
        // search and save below.
        val currentAgent = agentManager.activeAgent

        return when (action) {
            "list_folders" -> {
                // Each accessible folder becomes one line, such as "- personal: Personal (notes)".
                // No folders gives an empty string, which ifBlank replaces with the message on the
                // next line.
                val listStr = memoryManager.getAccessibleFolders(currentAgent).joinToString("\n") { scope ->
                    "- ${scope.id}: ${scope.displayName} (${scope.description})"
                }
                ToolResult.Success(listStr.ifBlank { "No memory folders assigned to ${currentAgent.name}." })
            }

            "search" -> {
                val folder = params["folder"]?.jsonPrimitive?.content
                // The access check runs only when a non-blank folder is given. A null or blank
                // folder skips it and is passed to searchAccessible unchanged.
                if (!folder.isNullOrBlank() && !memoryManager.canAgentAccess(currentAgent, folder)) {
                    return ToolResult.Error("Access denied: '${currentAgent.name}' is restricted from folder '$folder'.")
                }
                // A missing query becomes an empty string rather than an error.
                val query = params["query"]?.jsonPrimitive?.content ?: ""
                val results = memoryManager.searchAccessible(query, currentAgent, folder)
                if (results.isEmpty()) return ToolResult.Success("No matching memories found in your authorized folders.")
                
                ToolResult.Success(
                    results.joinToString("\n") { mem ->
                        "[${mem.folder}/${mem.topic}] (v${mem.version}) ${mem.content}"
                    }
                )
            }

            "save" -> {
                // The folder is taken from the parameter, then from the agent's first accessible
                // folder, then the literal "shared". Only an absent parameter falls back, so an
                // empty string is passed on as the folder.
                val folder = params["folder"]?.jsonPrimitive?.content
                    ?: memoryManager.getAccessibleFolders(currentAgent).firstOrNull()?.id 
                    ?: "shared"
                // Blank topic or content counts as missing, so whitespace-only values are rejected
                // before anything is written.
                val topic = params["topic"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }
                    ?: return ToolResult.Error("Missing required parameter: topic")
                val content = params["content"]?.jsonPrimitive?.content?.takeIf { it.isNotBlank() }
                    ?: return ToolResult.Error("Missing required parameter: content")
                val changeNote = params["change_note"]?.jsonPrimitive?.content

                // upsertMemory returns a Result. Success reports the entry's own folder, topic and
                // version. Failure reports the error's message, or a generic text when the message
                // is null.
                val res = memoryManager.upsertMemory(folder, topic, content, changeNote, currentAgent)
                res.fold(
                    onSuccess = { entry ->
                        ToolResult.Success(
                            "Saved '${entry.topic}' in folder '${entry.folder}' (v${entry.version})."
                        )
                    },
                    onFailure = { err ->
                        ToolResult.Error(err.message ?: "Failed to save memory")
                    }
                )
            }

            "history" -> {
                val folder = params["folder"]?.jsonPrimitive?.content
                if (!folder.isNullOrBlank() && !memoryManager.canAgentAccess(currentAgent, folder)) {
                    return ToolResult.Error("Access denied: '${currentAgent.name}' is restricted from folder '$folder'.")
                }
                // History accepts either "query" or "topic" as the search text, with query taking
                // precedence. If neither is given, the search text is empty.
                val query = params["query"]?.jsonPrimitive?.content
                    ?: params["topic"]?.jsonPrimitive?.content
                    ?: ""
                val results = memoryManager.searchAccessible(query, currentAgent, folder)
                
                // At most five topics are shown
                val matched = results.take(5)
                
                // Emptiness is tested after truncation. This is equivalent, since take(5) of an
                // empty list is empty.
                if (matched.isEmpty()) {
                    return ToolResult.Success("No matching memory topics found.")
                }

                ToolResult.Success(
                    matched.joinToString("\n\n") { mem ->
                        buildString {
                            appendLine("Topic: '${mem.topic}' - Version v${mem.version} (Updated: ${mem.updatedAt})")
                            appendLine("  Current: ${mem.content}")
                            if (mem.changeLog.isEmpty()) {
                                appendLine("  History: None (original version)")
                            } else {
                                appendLine("  Change History:")
                                // Changes are listed in reverse of their stored order. Each one
                                // is a change-log line: time, version, writer and note.
                                mem.changeLog.reversed().forEach { h ->
                                    appendLine("    - $h")
                                }
                            }
                        }
                    }
                )
            }

            else -> ToolResult.Error("Unknown vault_memory action '$action'.")
        }
    }
}
