/*
 * The "notifications" tool: lists the notifications now shown on the device, newest first, from
 * the cache that ClawNotificationListener keeps while the user has it enabled.
 */
package app.crew.agent

import ai.daldedor.mobileclaw.tools.ClawNotificationListener
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put

class NotificationTool(private val cache: ClawNotificationListener.Companion) : Tool {
    override val name = "notifications"
    override val description = "Read the notifications shown on the device (needs notification access). Action: 'list'."
    override val parameters = toolSchema(
        listOf("list"),
        "package" to "string: Only this app's notifications (package name).",
        "limit" to "integer: Most notifications to return (default 20).",
    )

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult {
        val action = params.text("action") ?: return ErrorResult("Missing required parameter: action")
        if (action != "list") return ErrorResult("Unknown action: $action. Must be 'list'.")
        val limit = params.text("limit")?.toIntOrNull() ?: 20
        val entries = cache.recent(params.text("package"), limit).map {
            buildJsonObject {
                put("app", it.packageName)
                put("title", it.title)
                put("text", it.text)
                put("time", it.postTime)
            }
        }
        return SuccessResult(JsonArray(entries).toString())
    }
}
