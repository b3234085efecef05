/*
 * Lets the agent send a Telegram message or file through the bot whose token is saved for the
 * "telegram" connector, to a chat it names or else the latest chat of the Telegram channel. It
 * speaks the Bot API at the Telegram channel's "base_url" option (https://api.telegram.org unless set).
 */
package app.crew.agent

import app.connector.AuthServiceHolder
import io.ktor.client.HttpClient
import io.ktor.client.request.forms.formData
import io.ktor.client.request.forms.submitFormWithBinaryData
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.Headers
import io.ktor.http.HttpHeaders
import io.ktor.http.contentType
import java.io.File
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

/**
 * Each call rereads the bot token and the "channel_telegram" preferences, so a changed token, base
 * URL or chat list applies on the next call. It makes exactly one Bot API request per call, with
 * no retry.
 */
class TelegramTool(private val httpClient: HttpClient, private val authServiceHolder: AuthServiceHolder) : Tool {
    override val name = "telegram"
    override val description = "Send a Telegram message, or a file (send_file, path plus caption text), through the user's bot."
    /**
     * The schema requires action and text, while chat_id and path are optional. Only the exact
     * action "send_file" reads path. resolve treats any other action value as a plain message,
     * including one outside this enum.
     */
    override val parameters: JsonObject = buildJsonObject {
        put("type", "object")
        putJsonArray("required") { add(JsonPrimitive("action")); add(JsonPrimitive("text")) }
        putJsonObject("properties") {
            putJsonObject("action") { put("type", "string"); putJsonArray("enum") { add(JsonPrimitive("send")); add(JsonPrimitive("send_file")) } }
            putJsonObject("text") { put("type", "string"); put("description", "The message, or the file's caption.") }
            putJsonObject("chat_id") { put("type", "string"); put("description", "Chat to send to; the latest chat when absent.") }
            putJsonObject("path") { put("type", "string"); put("description", "Absolute path of the file to send.") }
        }
    }

    override suspend fun resolve(params: Map<String, JsonElement>): ToolResult {
        // A blank token counts as missing. The call then fails before reading any preference or
        // touching the network.
        val token = authServiceHolder.accessToken("telegram")?.takeIf { it.isNotBlank() } ?: return ToolResult.ErrorResult("No Telegram bot token is set.")
        val prefs = authServiceHolder.context.getSharedPreferences("channel_telegram", android.content.Context.MODE_PRIVATE)
        // Trailing slashes are trimmed from base_url, so a URL set with a final "/" still gives
        // one slash before "bot". Method names are appended after it with "/".
        val api = (prefs.getString("base_url", null) ?: "https://api.telegram.org").trimEnd('/') + "/bot" + token
        // An explicit non-blank chat_id wins. Otherwise the last non-empty line of the
        // newline-separated "chats" preference is used: "111\n222\n" gives "222". An unset
        // preference reads as "", which has no non-empty line, so the call falls through to the
        // error.
        val chatId = (params["chat_id"] as? JsonPrimitive)?.contentOrNull?.takeIf { it.isNotBlank() }
            ?: prefs.getString("chats", "")!!.split('\n').lastOrNull { it.isNotEmpty() }
            ?: return ToolResult.ErrorResult("No chat_id given and no Telegram chat known yet.")
        // A missing or null text becomes "". A plain send then posts an empty message, and
        // send_file posts no caption.
        val text = (params["text"] as? JsonPrimitive)?.contentOrNull ?: ""
        val reply = if ((params["action"] as? JsonPrimitive)?.content == "send_file") {
            // path is only required on the file branch. A missing path returns an error before any
            // request is made.
            val file = File((params["path"] as? JsonPrimitive)?.content ?: return ToolResult.ErrorResult("Missing path"))
            // isFile is false both for a missing path and for a directory, so both get this error.
            if (!file.isFile) return ToolResult.ErrorResult("No such file: ${file.path}")
            httpClient.submitFormWithBinaryData("$api/sendDocument", formData {
                append("chat_id", chatId)
                if (text.isNotBlank()) append("caption", text)
                // The whole file is read into memory as one form part. The Content-Disposition
                // filename gives the upload the local file's name.
                append("document", file.readBytes(), Headers.build { append(HttpHeaders.ContentDisposition, "filename=\"${file.name}\"") })
            }).bodyAsText()
        } else {
            httpClient.post("$api/sendMessage") {
                contentType(ContentType.Application.Json)
                // The body is built as a JSON object, so quotes and newlines in text are escaped.
                // chat_id is sent as a JSON string even when it is numeric.
                setBody(buildJsonObject { put("chat_id", chatId); put("text", text) }.toString())
            }.bodyAsText()
        }
        // A reply that is not JSON, or not a JSON object, throws here. This method does not catch
        // it.
        val body = Json.parseToJsonElement(reply).jsonObject
        // The call succeeds only when "ok" is the boolean true. Otherwise the error shows
        // Telegram's "description", or the raw reply text when there is none.
        return if (body["ok"]?.jsonPrimitive?.booleanOrNull == true) ToolResult.SuccessResult("Sent to Telegram chat $chatId.")
        else ToolResult.ErrorResult("Telegram: ${body["description"]?.jsonPrimitive?.contentOrNull ?: reply}")
    }
}
