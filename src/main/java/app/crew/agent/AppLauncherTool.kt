/*
 * The "app" tool: lists the launchable apps, starts one, and shares text to one or through the
 * share sheet. DeviceToolHandler runs the actions.
 */
package app.crew.agent

import android.content.Context
import kotlinx.serialization.json.JsonElement

class AppLauncherTool(val context: Context) : Tool {
    override val name = "app"
    override val description = "Apps on the device. Actions: 'list_apps', 'launch' (package_name) or 'share_text' (text, optional package_name)."
    override val parameters = toolSchema(
        listOf("list_apps", "launch", "share_text"),
        "package_name" to "string: The app's package name, for launch and share_text.",
        "text" to "string: Text to share, for share_text.",
    )

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult = deviceCall(this, params)
}
