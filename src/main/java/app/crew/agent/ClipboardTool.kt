/*
 * The "clipboard" tool: reads the clipboard's text and copies text to it. DeviceToolHandler runs
 * the actions.
 */
package app.crew.agent

import android.content.Context
import kotlinx.serialization.json.JsonElement

class ClipboardTool(val context: Context) : Tool {
    override val name = "clipboard"
    override val description = "The clipboard. Actions: 'read' or 'write' (text)."
    override val parameters = toolSchema(listOf("read", "write"), "text" to "string: Text to copy, for write.")

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult = deviceCall(this, params)
}
