/*
 * Lets the agent send a message or a file on one of the messaging channels, or list the channels
 * and their chats. The work is ChannelManager.handleToolCall; the manager is handed over lazily
 * (it holds the tool map this tool is part of). Relative file paths are read from the app's files.
 */
package app.crew.agent

import android.content.Context
import app.channel.ChannelManager
import dagger.Lazy
import java.io.File
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

class ChannelTool(private val channelManager: Lazy<ChannelManager>, private val context: Context) : Tool {
    override val name = "channel"
    override val description = "Send a message or upload a file on a messaging channel (telegram, sms, email, slack, matrix, " +
        "webhook, signal, irc), or list the channels with their state and chats. Without a target the channel's latest chat is used."
    override val parameters: JsonObject = buildJsonObject {
        put("type", "object")
        putJsonArray("required") { add(JsonPrimitive("action")); add(JsonPrimitive("channel")); add(JsonPrimitive("text")) }
        putJsonObject("properties") {
            putJsonObject("action") {
                put("type", "string")
                putJsonArray("enum") { listOf("send", "upload", "list").forEach { add(JsonPrimitive(it)) } }
            }
            putJsonObject("channel") {
                put("type", "string")
                putJsonArray("enum") { CHANNELS.forEach { add(JsonPrimitive(it)) } }
            }
            putJsonObject("text") { put("type", "string"); put("description", "The message, or the file's caption.") }
            putJsonObject("target") { put("type", "string"); put("description", "Chat, room, number or address to send to.") }
            putJsonObject("path") { put("type", "string"); put("description", "File to upload (relative to the app's files).") }
        }
    }

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult {
        val path = (params["path"] as? JsonPrimitive)?.content
        val input = if (path == null || File(path).isAbsolute) params else params + ("path" to JsonPrimitive(File(context.filesDir, path).path))
        return channelManager.get().handleToolCall(input)
    }

    companion object {
        val CHANNELS = listOf("telegram", "sms", "email", "slack", "matrix", "webhook", "signal", "irc")
    }
}
