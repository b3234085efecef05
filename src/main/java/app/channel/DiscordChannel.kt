/*
 * The Telegram channel (it stands under the name DiscordChannel). It speaks the Telegram Bot API
 * at "base_url" (https://api.telegram.org unless set) with the bot token: it long-polls getUpdates
 * and hands each message to the ChannelManager, sends replies with sendMessage (split into pieces
 * Telegram accepts), shows "typing" while a reply is made, and uploads files with sendPhoto or
 * sendDocument. Polling gives up after MAX_FAILURES failures in a row (the network is gone); when
 * the network comes back, NetworkCallbackHandler starts it again.
 */
package app.channel

import ai.daldedor.mobileclaw.channels.TgUpdate
import android.content.Context
import android.net.ConnectivityManager
import android.util.Log
import app.connector.AuthServiceHolder
import app.connector.AuthType
import app.flow.SettingsRepository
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
import java.io.IOException
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.booleanOrNull
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.decodeFromJsonElement
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put
import tasks.ChannelTask

class DiscordChannel(
    authServiceHolder: AuthServiceHolder,
    private val httpClient: HttpClient,
    private val context: Context,
    val settingsRepository: SettingsRepository,
) : BaseChannel(context, "telegram", authServiceHolder, AuthType.BOT_TOKEN) {
    override val optionKeys = listOf("base_url", "poll_timeout")
    private val json = Json { ignoreUnknownKeys = true }
    private var networkCallback: NetworkCallbackHandler? = null

    private val apiUrl: String get() = option("base_url", "https://api.telegram.org").trimEnd('/') + "/bot" + token

    override suspend fun start() {
        if (token.isBlank()) throw IllegalStateException("Telegram bot token is not set")
        running = true
        if (networkCallback == null) {
            networkCallback = NetworkCallbackHandler(this, 0).also {
                context.getSystemService(ConnectivityManager::class.java)?.registerDefaultNetworkCallback(it)
            }
        }
        ensurePolling()
    }

    /** Starts the poll loop again if the channel runs and the loop has ended. */
    fun ensurePolling() {
        if (running && pollJob?.isActive != true) pollJob = scope.launch(block = ChannelTask(this, null, 0))
    }

    override fun stop() {
        super.stop()
        networkCallback?.let { context.getSystemService(ConnectivityManager::class.java)?.unregisterNetworkCallback(it) }
        networkCallback = null
    }

    /** One Bot API call: POSTs [payload] as JSON to [method] and returns the reply's result; throws when not ok. */
    suspend fun sendRequest(method: String, payload: JsonObject): JsonElement {
        val text = httpClient.post("$apiUrl/$method") {
            contentType(ContentType.Application.Json)
            setBody(payload.toString())
        }.bodyAsText()
        return result(method, text)
    }

    private fun result(method: String, text: String): JsonElement {
        val reply = json.parseToJsonElement(text).jsonObject
        if (reply["ok"]?.jsonPrimitive?.booleanOrNull != true) {
            throw IOException("Telegram $method: ${reply["description"]?.jsonPrimitive?.contentOrNull ?: text}")
        }
        return reply["result"]!!
    }

    /** Like sendRequest, but reports a failure as false. */
    suspend fun postPayload(method: String, payload: JsonObject): Boolean = try {
        sendRequest(method, payload)
        true
    } catch (e: CancellationException) {
        throw e
    } catch (e: Exception) {
        Log.w(TAG, e.message ?: e.toString())
        false
    }

    /** One long poll: asks for the updates after the last one seen, waiting up to [timeout] seconds. */
    suspend fun fetchUpdates(timeout: Int?) {
        handlePayload(buildJsonObject {
            put("offset", prefs.getLong("offset", 0))
            put("timeout", timeout ?: option("poll_timeout", "8").toInt())
        })
    }

    suspend fun handlePayload(payload: JsonObject) {
        processUpdates(json.decodeFromJsonElement<List<TgUpdate>>(sendRequest("getUpdates", payload)))
    }

    /** Hands each update's message to the manager; the next poll starts after the last update. */
    internal suspend fun processUpdates(updates: List<TgUpdate>) {
        for (update in updates) {
            prefs.edit().putLong("offset", update.updateId + 1).apply()
            val msg = update.message ?: continue
            val chatId = msg.chat.id.toString()
            val text = msg.text ?: msg.caption
            val extra = msg.photo?.lastOrNull()?.fileId ?: msg.document?.fileId
            val kind = when {
                msg.photo != null -> "photo"
                msg.document != null -> "document"
                else -> "text"
            }
            remember(chatId)
            // A failure here must not stop the message from being forwarded.
            runCatching { sendTyping(chatId) }
            channelManager.receive(Incoming("telegram", chatId, chatId, msg.from?.firstName ?: "User", text, extra, kind, msg.date * 1000L))
        }
    }

    suspend fun sendTyping(chatId: String) {
        postPayload("sendChatAction", buildJsonObject { put("chat_id", chatId); put("action", "typing") })
    }

    /** Sends [text] to chat [target] in pieces of at most MAX_MESSAGE characters; [extra] is a parse mode. */
    override suspend fun sendMessage(target: String, text: String, extra: String?): Boolean {
        var count = 0
        val chunks = chunk(text, MAX_MESSAGE)
        for (chunk in chunks) {
            if (postPayload("sendMessage", buildJsonObject {
                    put("chat_id", target)
                    put("text", chunk)
                    if (extra != null) put("parse_mode", extra)
                })) count++
        }
        return count == chunks.size
    }

    /** Uploads [bytes] as a document named [name] to the newest chat, with [text] as caption. */
    override suspend fun uploadBytes(name: String, bytes: ByteArray, text: String?): Boolean =
        uploadFile(name, bytes, text, null)

    /**
     * Uploads the file at [path] ([data] when given, else the file's bytes) to chat [transport]
     * (the newest chat when null): a picture with sendPhoto, anything else with sendDocument.
     */
    override suspend fun uploadFile(path: String, data: ByteArray?, caption: String?, transport: String?): Boolean {
        val chatId = transport ?: entries.lastOrNull() ?: return false
        val name = File(path).name
        val photo = name.substringAfterLast('.').lowercase() in setOf("jpg", "jpeg", "png", "webp")
        val field = if (photo) "photo" else "document"
        val bytes = data ?: File(path).readBytes()
        return try {
            val text = httpClient.submitFormWithBinaryData("$apiUrl/" + (if (photo) "sendPhoto" else "sendDocument"), formData {
                append("chat_id", chatId)
                if (caption != null) append("caption", caption)
                append(field, bytes, Headers.build { append(HttpHeaders.ContentDisposition, "filename=\"$name\"") })
            }).bodyAsText()
            result(field, text)
            true
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
            Log.w(TAG, "Upload of $name failed: ${e.message}")
            false
        }
    }

    companion object {
        private const val TAG = "TelegramChannel"
        const val MAX_MESSAGE = 4096
        const val MAX_FAILURES = 5

        /** The poll loop: long-polls while the channel runs, and gives up after MAX_FAILURES failures in a row. */
        @JvmStatic
        suspend fun processEvents(channel: DiscordChannel, timeout: Int?) {
            var failures = 0
            while (channel.running) {
                try {
                    channel.fetchUpdates(timeout)
                    failures = 0
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Log.w(TAG, "Polling failed: ${e.message}")
                    if (++failures >= MAX_FAILURES) {
                        Log.w(TAG, "Polling stopped until the network comes back")
                        return
                    }
                    delay(channel.option("retry_delay_ms", "3000").toLong())
                }
            }
        }

        /** Splits [text] into pieces of at most [max] characters, at a line break where one is near the end. */
        fun chunk(text: String, max: Int): List<String> {
            val chunks = ArrayList<String>()
            var rest = text
            while (rest.length > max) {
                val cut = rest.lastIndexOf('\n', max).takeIf { it > max / 2 } ?: max
                chunks += rest.substring(0, cut)
                rest = rest.substring(cut).trimStart('\n')
            }
            if (rest.isNotEmpty() || chunks.isEmpty()) chunks += rest
            return chunks
        }
    }
}
