/*
 * The "calendar" tool: lists the device calendar's events in a time range and adds an event after
 * the user confirms it. DeviceToolHandler runs the actions.
 */
package app.crew.agent

import android.content.Context
import kotlinx.serialization.json.JsonElement

class CalendarTool(val context: Context) : Tool {
    override val name = "calendar"
    override val description = "Read and add calendar events. Actions: 'events' (between start and end) or 'add' (asks the user to confirm)."
    override val parameters = toolSchema(
        listOf("events", "add"),
        "start" to "integer: Range start, epoch milliseconds, for events.",
        "end" to "integer: Range end, epoch milliseconds, for events.",
        "title" to "string: Event title, for add.",
        "dtstart" to "integer: Event start, epoch milliseconds, for add.",
        "dtend" to "integer: Event end, epoch milliseconds, for add.",
        "location" to "string: Optional event location.",
        "description" to "string: Optional event description.",
        "calendar_id" to "integer: Optional calendar; the primary calendar by default.",
    )

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult = deviceCall(this, params)
}
