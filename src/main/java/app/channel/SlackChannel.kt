/*
 * The Slack channel. It speaks the Slack Web API at "base_url" (https://slack.com/api unless set)
 * with the bot token: auth.test names the bot, conversations.history is polled for new messages in
 * the watched "channel", replies go out with chat.postMessage, and files with the external upload
 * flow (files.getUploadURLExternal, the upload, files.completeUploadExternal).
 */
package app.channel

import android.content.Context
import app.connector.AuthServiceHolder
import app.connector.AuthType
import io.ktor.client.HttpClient
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.forms.FormDataContent
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.Parameters
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.io.File
import java.io.IOException
import java.util.Locale
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * Starts by naming the bot through auth.test, then polls the watched channel on a timer. The
 * "oldest" preference holds the ts of the newest message taken, so a restart resumes after it
 * instead of from the start.
 */
class SlackChannel(
    context: Context,
    authServiceHolder: AuthServiceHolder,
    private val httpClient: HttpClient,
) : BaseChannel(context, "slack", authServiceHolder, AuthType.BOT_TOKEN) {
    /**
     * These options are read through option(); a blank or missing base_url falls back to the
     * public API, and poll_interval_ms defaults to 2000.
     */
    override val optionKeys = listOf("base_url", "channel", "poll_interval_ms")
    /**
     * Set only by start; poll does nothing while it is null, and uploadFile falls back to its
     * channel when no transport is given.
     */
    private var session: SlackSession? = null

    private val api: String get() = option("base_url", "https://slack.com/api").trimEnd('/')

    /**
     * The token and channel checks fail before any network call. auth.test must succeed and carry
     * user_id (the !! throws otherwise) before polling begins.
     */
    override suspend fun start() {
        if (token.isBlank()) throw IllegalStateException("Slack bot token is not set")
        val channel = option("channel", "").ifBlank { throw IllegalStateException("Slack channel is not set") }
        // The bot's own user id, which poll compares senders with to skip the bot's own posts.
        val self = sendRequest("auth.test", JsonObject(emptyMap()))["user_id"]!!.jsonPrimitive.content
        session = SlackSession(token, self, channel)
        // Only on the first start, oldest is set to now, in seconds with six decimals like a Slack
        // ts (e.g. 1700000000.123456), so earlier history is not fetched. Later starts keep the
        // stored value.
        if (prefs.getString("oldest", null) == null) prefs.edit().putString("oldest", "%.6f".format(Locale.US, System.currentTimeMillis() / 1000.0)).apply()
        startPolling {
            poll()
            // The interval is read again each round, so a changed option applies on the next
            // round; a non-numeric value throws NumberFormatException.
            delay(option("poll_interval_ms", "2000").toLong())
        }
    }

    /** One Web API call with a JSON body; returns the reply, or throws when it is not ok. */
    suspend fun sendRequest(method: String, payload: JsonObject): JsonObject {
        val response = httpClient.post("$api/$method") {
            bearerAuth(token)
            contentType(ContentType.Application.Json)
            setBody(payload.toString())
        }
        // Both API errors and a reply whose ok is not true end in checked, which turns them into
        // an IOException; sendMessage and uploadFile map that to false.
        return checked(method, response.bodyAsText())
    }

    /**
     * "ok" must be exactly the boolean true, so a missing or non-boolean ok counts as failure. The
     * exception message carries Slack's "error" code or, without one, the whole body. A body that
     * is not JSON makes the parser throw instead, and that exception is not an IOException.
     */
    private fun checked(method: String, text: String): JsonObject {
        val reply = Json.parseToJsonElement(text).jsonObject
        if (reply["ok"]?.jsonPrimitive?.booleanOrNull != true) throw IOException("Slack $method: ${reply["error"]?.jsonPrimitive?.contentOrNull ?: text}")
        return reply
    }

    /** Hands the watched channel's new messages, oldest first, to the manager; the bot's own are skipped. */
    private suspend fun poll() {
        // Before start has set a session there is nothing to poll.
        val session = session ?: return
        // Read once per round. The loop compares each message with this snapshot while it writes
        // newer values back.
        val oldest = prefs.getString("oldest", "0")!!
        // conversations.history is a read method: its arguments go form-encoded.
        val text = httpClient.post("$api/conversations.history") {
            bearerAuth(token)
            setBody(FormDataContent(Parameters.build { append("channel", session.channel); append("oldest", oldest) }))
        }.bodyAsText()
        // Messages are sorted by their numeric ts, whatever order the reply uses, so both delivery
        // and the stored oldest move forward in time.
        val messages = checked("conversations.history", text)["messages"]!!.jsonArray.map { it.jsonObject }
        for (message in messages.sortedBy { it["ts"]!!.jsonPrimitive.content.toDouble() }) {
            val ts = message["ts"]!!.jsonPrimitive.content
            // Anything at or before the snapshot is skipped. With oldest 1700000000.5, a message
            // with that same ts is dropped, so no message is handed on twice.
            if (ts.toDouble() <= oldest.toDouble()) continue
            // oldest advances before the sender filters below, so a message that has no user or
            // comes from a bot is also passed over for good.
            prefs.edit().putString("oldest", ts).apply()
            val user = message["user"]?.jsonPrimitive?.contentOrNull ?: continue
            // Any message carrying a bot_id is dropped, not only those from this bot.
            if (user == session.botUserId || message["bot_id"] != null) continue
            remember(session.channel)
            // The sender id serves as both id and name. The ts in seconds becomes milliseconds,
            // e.g. 1700000000.123456 becomes 1700000000123.
            channelManager.receive(Incoming("slack", session.channel, user, user,
                message["text"]?.jsonPrimitive?.contentOrNull, null, "text", (ts.toDouble() * 1000).toLong()))
        }
    }

    /**
     * extra, when given, is sent as thread_ts. Only an IOException becomes false; other exceptions
     * reach the caller.
     */
    override suspend fun sendMessage(target: String, text: String, extra: String?): Boolean = try {
        sendRequest("chat.postMessage", buildJsonObject { put("channel", target); put("text", text); if (extra != null) put("thread_ts", extra) })
        true
    } catch (e: IOException) {
        false
    }

    /** Uploads [bytes] as a file named [name] to the watched channel, with [text] as its comment. */
    override suspend fun uploadBytes(name: String, bytes: ByteArray, text: String?): Boolean =
        uploadFile(name, bytes, text, null)

    /**
     * transport picks the channel, else the watched one; with neither, nothing is sent. When data
     * is given the path only supplies the file name; otherwise the file at path is read.
     */
    override suspend fun uploadFile(path: String, data: ByteArray?, caption: String?, transport: String?): Boolean {
        val channel = transport ?: session?.channel ?: return false
        val name = File(path).name
        val bytes = data ?: File(path).readBytes()
        return try {
            // First step of the upload: ask for an upload URL and file id for this name and exact
            // byte length, form-encoded.
            val slot = checked("files.getUploadURLExternal", httpClient.post("$api/files.getUploadURLExternal") {
                bearerAuth(token)
                setBody(FormDataContent(Parameters.build { append("filename", name); append("length", bytes.size.toString()) }))
            }.bodyAsText())
            // Second step: the raw bytes go to the returned URL without the bearer token; a
            // non-2xx status ends with false.
            val uploaded = httpClient.post(slot["upload_url"]!!.jsonPrimitive.content) { setBody(bytes) }
            if (!uploaded.status.isSuccess()) return false
            // Third step: the file id from the first step is completed into the channel, titled
            // with the file name, with the caption as its comment when given.
            sendRequest("files.completeUploadExternal", buildJsonObject {
                putJsonArray("files") { add(buildJsonObject { put("id", slot["file_id"]!!); put("title", name) }) }
                put("channel_id", channel)
                if (caption != null) put("initial_comment", caption)
            })
            true
        } catch (e: IOException) {
            false
        }
    }
}
