/*
 * The "brightness" tool: reads and sets the screen brightness as a percentage, and switches
 * automatic brightness. DeviceToolHandler runs the actions.
 */
package app.crew.agent

import android.content.Context
import kotlinx.serialization.json.JsonElement

class BrightnessTool(val context: Context) : Tool {
    override val name = "brightness"
    override val description = "Screen brightness. Actions: 'get', 'set' (level 0-100) or 'auto' (enabled true/false)."
    override val parameters = toolSchema(
        listOf("get", "set", "auto"),
        "level" to "integer: Brightness percent 0-100, for set.",
        "enabled" to "boolean: Automatic brightness on or off, for auto.",
    )

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult = deviceCall(this, params)
}
