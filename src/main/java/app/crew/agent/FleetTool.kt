/*
 * Lets the agent list fleet nodes, ping one, or run a prompt on one. resolve reads the action
 * string and checks the parameters that action needs. It looks the node up with
 * fleetManager.findNode and turns the Result from pingNode or dispatchTask into a SuccessResult or
 * an ErrorResult. The list action reads only the manager's stored node values and makes no network
 * call.
 */
package app.crew.agent

import ai.daldedor.mobileclaw.worker.TailscaleFleetManager
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonPrimitive

/**
 * FleetTool exposes Tailscale fleet nodes to the agent tool registry so that the
 * phone can list other worker devices, check their status, and dispatch tasks to them.
 */
class FleetTool(private val fleetManager: TailscaleFleetManager) : Tool {
    override val name = "fleet"
    /**
     * The description names the same three actions as the enum in parameters, so a new action must
     * be added in both places and as a branch in resolve.
     */
    override val description = "Manage and dispatch tasks to other My Local Crew devices/nodes over Tailscale. " +
            "Actions: 'list' (show connected devices), 'status' (ping a device), or 'dispatch' (run a prompt on a remote device)."

    /**
     * Only action is marked required in this schema. node_name and prompt are checked inside
     * resolve, per action, so each missing value becomes an ErrorResult rather than a schema
     * failure.
     */
    override val parameters = kotlinx.serialization.json.JsonObject(
        buildMap<String, kotlinx.serialization.json.JsonElement> {
            put("type", kotlinx.serialization.json.JsonPrimitive("object"))
            put("required", kotlinx.serialization.json.JsonArray(listOf(kotlinx.serialization.json.JsonPrimitive("action"))))
            put("properties", kotlinx.serialization.json.buildJsonObject {
                put("action", kotlinx.serialization.json.buildJsonObject {
                    put("type", kotlinx.serialization.json.JsonPrimitive("string"))
                    // The enum values are lowercase, and resolve lowercases the action before
                    // matching, so "LIST" also reaches the list branch.
                    put("enum", kotlinx.serialization.json.JsonArray(listOf(
                        kotlinx.serialization.json.JsonPrimitive("list"),
                        kotlinx.serialization.json.JsonPrimitive("status"),
                        kotlinx.serialization.json.JsonPrimitive("dispatch")
                    )))
                    put("description", kotlinx.serialization.json.JsonPrimitive("Action: list, status, or dispatch."))
                })
                put("node_name", kotlinx.serialization.json.buildJsonObject {
                    put("type", kotlinx.serialization.json.JsonPrimitive("string"))
                    put("description", kotlinx.serialization.json.JsonPrimitive("Target device name, ID, or role (e.g., 'Pixel QA Phone' or 'UI Tester')."))
                })
                put("prompt", kotlinx.serialization.json.buildJsonObject {
                    put("type", kotlinx.serialization.json.JsonPrimitive("string"))
                    put("description", kotlinx.serialization.json.JsonPrimitive("Task prompt to run on the remote Tailscale device."))
                })
                // When agent_id is absent, null is passed on to dispatchTask.
                put("agent_id", kotlinx.serialization.json.buildJsonObject {
                    put("type", kotlinx.serialization.json.JsonPrimitive("string"))
                    put("description", kotlinx.serialization.json.JsonPrimitive("Optional specialist ID on the remote phone (e.g. 'ui_tester', 'relay_ops')."))
                })
                put("thinking", kotlinx.serialization.json.buildJsonObject {
                    put("type", kotlinx.serialization.json.JsonPrimitive("boolean"))
                    put("description", kotlinx.serialization.json.JsonPrimitive("Whether to enable thinking mode on the remote device (default false)."))
                })
            })
        }
    )

    override suspend fun resolve(input: Map<String, kotlinx.serialization.json.JsonElement>): ToolResult {
        // contentOrNull gives null for a JSON null, which yields the missing-parameter error. An
        // object or array makes jsonPrimitive throw instead.
        val action = input["action"]?.jsonPrimitive?.contentOrNull
            ?: return ToolResult.ErrorResult("Missing required parameter: action")

        return when (action.lowercase()) {
            "list" -> {
                // The nodes are read once as stored, without pinging, so the statuses shown are
                // whatever was last recorded.
                val nodes = fleetManager.nodes.value
                if (nodes.isEmpty()) {
                    ToolResult.SuccessResult("No Tailscale fleet nodes added yet. Add devices in Settings → Tailscale Fleet & Nodes.")
                } else {
                    // Each node becomes a seven-line block, and blocks are joined by one newline.
                    // Blank fields get placeholders, for example a blank model shows as "No active model".
                    val formatted = nodes.joinToString("\n") { node ->
                        "• ${node.name} (${node.baseUrl.substringAfter("://").substringBefore('/').substringBefore(':')})\n" +
                        "  Role: ${node.role}\n" +
                        "  URL: ${node.baseUrl}\n" +
                        "  Status: ${node.lastStatus}\n" +
                        "  RAM/Battery: ${node.lastRamSummary.ifBlank { "Idle" }} / ${node.lastBatteryPct}%\n" +
                        "  Model: ${node.lastModel.ifBlank { "No active model" }}\n" +
                        "  Last seen: ${node.lastSeenAt}"
                    }
                    ToolResult.SuccessResult(formatted)
                }
            }

            "status" -> {
                val nodeName = input["node_name"]?.jsonPrimitive?.contentOrNull
                    ?: return ToolResult.ErrorResult("Missing required parameter: node_name")
                // If the lookup misses, the error returns before any ping is attempted.
                val node = fleetManager.findNode(nodeName)
                    ?: return ToolResult.ErrorResult("Fleet node '$nodeName' not found.")

                // The success text uses the node returned by the ping, not the one found above, so
                // it shows refreshed fields. Blank fields print empty here, unlike in the
                // list output.
                fleetManager.pingNode(node.id).fold(
                    onSuccess = { updatedNode ->
                        ToolResult.SuccessResult(
                            "${updatedNode.name}: ${updatedNode.lastStatus}, " +
                            "model=${updatedNode.lastModel}, " +
                            "RAM=${updatedNode.lastRamSummary}, " +
                            "battery=${updatedNode.lastBatteryPct}%"
                        )
                    },
                    onFailure = { error ->
                        ToolResult.ErrorResult("Node '${node.name}' unreachable: ${error.message}")
                    }
                )
            }

            "dispatch" -> {
                val nodeName = input["node_name"]?.jsonPrimitive?.contentOrNull
                    ?: return ToolResult.ErrorResult("Missing required parameter: node_name")
                val prompt = input["prompt"]?.jsonPrimitive?.contentOrNull
                    ?: return ToolResult.ErrorResult("Missing required parameter: prompt")
                val agentId = input["agent_id"]?.jsonPrimitive?.contentOrNull
                // A missing thinking value, or one booleanOrNull cannot parse, falls back to
                // false.
                val thinking = input["thinking"]?.jsonPrimitive?.booleanOrNull ?: false

                // All parameters are read before the lookup, so a missing prompt is reported ahead
                // of an unknown node.
                val node = fleetManager.findNode(nodeName)
                    ?: return ToolResult.ErrorResult("Fleet node '$nodeName' not found.")

                // On success, a 60,000-character result keeps its first 50,000 characters. The
                // "[name] " prefix is added outside that limit. On failure, the message carries
                // the error's message text.
                fleetManager.dispatchTask(node, prompt, agentId, thinking).fold(
                    onSuccess = { result ->
                        // Cap the remote output at 50,000 characters
                        ToolResult.SuccessResult("[${node.name}] ${result.take(50000)}")
                    },
                    onFailure = { error ->
                        ToolResult.ErrorResult("Dispatch to '${node.name}' failed: ${error.message}")
                    }
                )
            }

            else -> ToolResult.ErrorResult("Unknown fleet action '${action.lowercase()}'.")
        }
    }
}
