/*
 * The "photos" tool: searches the device's images, reads one image's details, and opens the share
 * sheet for one. DeviceToolHandler runs the actions.
 */
package app.crew.agent

import android.content.Context
import kotlinx.serialization.json.JsonElement

class PhotoTool(val context: Context) : Tool {
    override val name = "photos"
    override val description = "Find photos on the device. Actions: 'search' (by file name and date), 'get_info' or 'share' (by id)."
    override val parameters = toolSchema(
        listOf("search", "get_info", "share"),
        "query" to "string: Part of the file name, for search.",
        "since" to "string: Only photos added after this time, epoch milliseconds, for search.",
        "limit" to "integer: Most photos to return (default 10).",
        "id" to "string: Photo id, for get_info and share.",
    )

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult = deviceCall(this, params)
}
