/*
 * The "sms" tool: searches the device's text messages and sends one after the user confirms it.
 * DeviceToolHandler runs the actions.
 */
package app.crew.agent

import android.content.Context
import kotlinx.serialization.json.JsonElement

class SmsTool(val context: Context) : Tool {
    override val name = "sms"
    override val description = "Text messages. Actions: 'search' (by sender and date) or 'send' (asks the user to confirm)."
    override val parameters = toolSchema(
        listOf("search", "send"),
        "from" to "string: Part of the sender's address, for search.",
        "since" to "integer: Only messages after this time, epoch milliseconds, for search.",
        "limit" to "integer: Most messages to return (default 20).",
        "to" to "string: Recipient phone number, for send.",
        "body" to "string: Message text, for send.",
    )

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult = deviceCall(this, params)
}
