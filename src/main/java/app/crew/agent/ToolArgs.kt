/*
 * What the device and utility tools share: the JSON-Schema object each one offers the model (an
 * "action" enum, the only required field, then the optional fields, each "type: description"),
 * the string reading of one argument, and the entry to DeviceToolHandler, which holds the
 * execute bodies of ten of them. Like those bodies, the device calls run on the IO dispatcher.
 */
package app.crew.agent

import app.agent.DeviceToolHandler
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/** [actions] empty: the tool takes no action field and [required] names the fields it needs. */
internal fun toolSchema(actions: List<String>, vararg fields: Pair<String, String>, required: List<String> = emptyList()): JsonObject =
    buildJsonObject {
        put("type", "object")
        putJsonArray("required") { (if (actions.isEmpty()) required else listOf("action")).forEach { add(it) } }
        putJsonObject("properties") {
            if (actions.isNotEmpty()) putJsonObject("action") {
                put("type", "string")
                putJsonArray("enum") { actions.forEach { add(it) } }
                put("description", "Action: ${actions.joinToString(", ")}.")
            }
            for ((field, spec) in fields) putJsonObject(field) {
                put("type", spec.substringBefore(':').trim())
                put("description", spec.substringAfter(':').trim())
            }
        }
    }

/** The argument as text (a number or boolean gives its literal), or null when absent or JSON null. */
internal fun Map<String, JsonElement>.text(key: String): String? = (get(key) as? kotlinx.serialization.json.JsonPrimitive)?.contentOrNull

/** Runs one call of a device tool through DeviceToolHandler, off the caller's thread; the action is required. */
internal suspend fun deviceCall(tool: Tool, params: Map<String, JsonElement>): ToolResult {
    val action = params.text("action") ?: return ErrorResult("Missing required parameter: action")
    return withContext(Dispatchers.IO) { DeviceToolHandler(tool, action, params).handle() }
}
