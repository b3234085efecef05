/*
 * The "navigation" tool: starts turn-by-turn navigation to a destination in the maps app, or
 * shows places matching a search on the map.
 */
package app.crew.agent

import android.content.Context
import android.content.Intent
import android.net.Uri
import kotlinx.serialization.json.JsonElement

class NavigationTool(val context: Context) : Tool {
    override val name = "navigation"
    override val description = "Maps. Actions: 'navigate' (to destination, by mode) or 'search' (show places matching query on the map)."
    override val parameters = toolSchema(
        listOf("navigate", "search"),
        "destination" to "string: Address or place, for navigate.",
        "mode" to "string: driving (default), walking or bicycling, for navigate.",
        "query" to "string: What to look for, for search.",
    )

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult {
        val action = params.text("action") ?: return ErrorResult("Missing required parameter: action")
        return when (action) {
            "navigate" -> {
                val destination = params.text("destination") ?: return ErrorResult("Missing required parameter: destination")
                val mode = MODES[params.text("mode") ?: "driving"]
                    ?: return ErrorResult("Unknown mode: ${params.text("mode")}. Must be 'driving', 'walking' or 'bicycling'.")
                val navigation = Intent(Intent.ACTION_VIEW, Uri.parse("google.navigation:q=${Uri.encode(destination)}&mode=$mode"))
                // Without a navigation app, the map shows the destination instead.
                val intent = if (navigation.resolveActivity(context.packageManager) != null) navigation
                    else Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=${Uri.encode(destination)}"))
                open(intent, "Navigation to $destination started.")
            }
            "search" -> {
                val query = params.text("query") ?: return ErrorResult("Missing required parameter: query")
                open(Intent(Intent.ACTION_VIEW, Uri.parse("geo:0,0?q=${Uri.encode(query)}")), "Map opened for \"$query\".")
            }
            else -> ErrorResult("Unknown action: $action. Must be 'navigate' or 'search'.")
        }
    }

    private fun open(intent: Intent, done: String): ToolResult = try {
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        SuccessResult(done)
    } catch (e: Exception) {
        ErrorResult("No maps app could open this: ${e.message}")
    }

    private companion object {
        val MODES = mapOf("driving" to "d", "walking" to "w", "bicycling" to "b")
    }
}
