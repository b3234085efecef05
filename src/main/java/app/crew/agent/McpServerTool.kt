/*
 * Exposes external MCP servers to an agent as one tool, where the "action" argument chooses
 * between listing enabled servers, fetching a server's tool list, or invoking a remote tool. Each
 * resolve call reads the manager's current server list and keeps only enabled entries, so settings
 * changes apply without rebuilding the tool. The remote actions send an RPC request through
 * manager.callRpc. A success becomes a text result cut to 50,000 characters, and a failure becomes
 * an ErrorResult carrying the exception message.
 */
package app.crew.agent

import ai.daldedor.mobileclaw.worker.McpServerConfig
import ai.daldedor.mobileclaw.worker.McpServerManager
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/**
 * MCP tool bridge.
 * Lets agents call any tool exposed by external MCP servers configured in settings.
 */
class McpServerTool(private val manager: McpServerManager) : ParameterSpec {
    override val name = "mcp"
    override val description =
        "Call external MCP servers configured in Settings (such as local node Blender MCP or VPS tools). " +
        "Actions: 'list_servers', 'list_tools', or 'call_tool'."

    /**
     * Only action is required by the schema; resolve checks server_name and tool_name itself, per
     * action.
     */
    override val parameters: JsonObject = buildJsonObject {
        put("type", "object")
        putJsonArray("required") { add("action") }
        putJsonObject("properties") {
            putJsonObject("action") {
                put("type", "string")
                putJsonArray("enum") { add("list_servers"); add("list_tools"); add("call_tool") }
                put("description", "Action: list_servers, list_tools, or call_tool.")
            }
            putJsonObject("server_name") {
                put("type", "string")
                put("description", "Name or ID of the configured MCP server.")
            }
            putJsonObject("tool_name") {
                put("type", "string")
                put("description", "Remote MCP tool name (for call_tool).")
            }
            putJsonObject("arguments") {
                put("type", "object")
                put("description", "JSON object of arguments for call_tool.")
            }
        }
    }

    override suspend fun resolve(args: Map<String, JsonElement>): ToolResult {
        // Lowercasing lets "LIST_TOOLS" match the branches below; a missing action fails before
        // any server is read.
        val action = args["action"]?.jsonPrimitive?.content?.lowercase()
            ?: return ErrorResult("Missing required parameter: action")

        // Disabled servers are dropped here, so they can never be listed or called, and the lookup
        // errors below cover both unknown and disabled names.
        val servers: List<McpServerConfig> = manager.servers.value.filter { it.enabled }

        return when (action) {
            "list_servers" -> {
                if (servers.isEmpty()) {
                    TelegramSuccess("No enabled MCP servers configured. Add one in Settings → Appearance, Capsule & Guardrails.")
                } else {
                    TelegramSuccess(servers.joinToString("\n") { "[${it.name}] ${it.url}" })
                }
            }
            "list_tools" -> {
                val serverName = args["server_name"]?.jsonPrimitive?.content
                // With no server_name, the first enabled server is used; otherwise the name or the
                // id must match, ignoring case, and the first match wins. For example, enabled
                // servers [A, B] with server_name "b" picks B, and with no server_name picks A.
                val server = servers.firstOrNull {
                    serverName == null || it.name.equals(serverName, ignoreCase = true) || it.id.equals(serverName, ignoreCase = true)
                } ?: return ErrorResult("MCP server '${serverName ?: ""}' not found or disabled.")

                // The 50,000-character cap keeps very long tool listings from flooding the agent's
                // reply.
                val result = manager.callRpc(server, "tools/list")
                result.fold(
                    onSuccess = { TelegramSuccess(it.take(50_000)) },
                    onFailure = { ErrorResult("MCP list_tools failed: ${it.message}") },
                )
            }
            "call_tool" -> {
                val serverName = args["server_name"]?.jsonPrimitive?.content
                // tool_name is checked before the server lookup, so a missing tool name is
                // reported even when no server matches.
                val toolName = args["tool_name"]?.jsonPrimitive?.content
                    ?: return ErrorResult("Missing required parameter: tool_name")
                val server = servers.firstOrNull {
                    serverName == null || it.name.equals(serverName, ignoreCase = true) || it.id.equals(serverName, ignoreCase = true)
                } ?: return ErrorResult("MCP server '${serverName ?: ""}' not found or disabled.")

                // Non-object arguments are ignored and replaced by an empty object
                val arguments = args["arguments"]?.let { runCatching { it.jsonObject }.getOrNull() } ?: buildJsonObject { }
                // For tool_name "render" with no usable arguments, this builds
                // {"name":"render","arguments":{}}.
                val params = buildJsonObject {
                    put("name", toolName)
                    put("arguments", arguments)
                }

                val result = manager.callRpc(server, "tools/call", params)
                // The failure text names the tool so the agent can tell which remote call failed.
                result.fold(
                    onSuccess = { TelegramSuccess(it.take(50_000)) },
                    onFailure = { ErrorResult("MCP call_tool '$toolName' failed: ${it.message}") },
                )
            }
            else -> ErrorResult("Unknown MCP action '$action'.")
        }
    }
}
