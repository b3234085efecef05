/*
 * The webhook channel, for a peer of the user's own (an automation server, a bridge). Replies are
 * POSTed as JSON {chat_id, text} to the webhook "url"; incoming messages are fetched with
 * GET <url>?since=<time>, which answers a JSON array of {chat_id, sender, sender_name, text,
 * timestamp} events. The token, when set, goes along in the X-Webhook-Secret header.
 */
package app.channel

import android.content.Context
import app.connector.AuthServiceHolder
import app.connector.AuthType
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.header
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put

class WebhookChannel(
    context: Context,
    authServiceHolder: AuthServiceHolder,
    private val httpClient: HttpClient,
) : BaseChannel(context, "webhook", authServiceHolder, AuthType.API_KEY) {
    override val optionKeys = listOf("url", "poll_interval_ms")
    private val mutex = Mutex()

    private val state: WebhookState
        get() = WebhookState(option("url", ""), token, prefs.getLong("since", 0))

    override suspend fun start() {
        if (state.url.isBlank()) throw IllegalStateException("Webhook URL is not set")
        if (prefs.getLong("since", 0) == 0L) prefs.edit().putLong("since", System.currentTimeMillis()).apply()
        startPolling {
            poll(null)
            delay(option("poll_interval_ms", "2000").toLong())
        }
    }

    /** Fetches the events after the newest one taken and hands them to the manager. */
    suspend fun poll(since: Long?) = mutex.withLock {
        val state = state
        val timestamp = since ?: state.timestamp
        val response = httpClient.get(state.url) {
            url.parameters.append("since", timestamp.toString())
            if (state.secret.isNotBlank()) header("X-Webhook-Secret", state.secret)
        }
        if (!response.status.isSuccess()) throw IOException("Webhook ${response.status.value}")
        dispatchEvents(this, Json.parseToJsonElement(response.bodyAsText()).jsonArray, state)
    }

    override suspend fun sendMessage(target: String, text: String, extra: String?): Boolean {
        val state = state
        return httpClient.post(state.url) {
            contentType(ContentType.Application.Json)
            if (state.secret.isNotBlank()) header("X-Webhook-Secret", state.secret)
            setBody(buildJsonObject { put("chat_id", target); put("text", text); if (extra != null) put("extra", extra) }.toString())
        }.status.isSuccess()
    }

    companion object {
        /** Hands each event to the manager, oldest first, and keeps the newest event's time. */
        @JvmStatic
        suspend fun dispatchEvents(channel: WebhookChannel, events: JsonArray, state: WebhookState) {
            var timestamp = state.timestamp
            for (event in events.map { it.jsonObject }.sortedBy { it["timestamp"]?.jsonPrimitive?.long ?: 0 }) {
                val key = event["chat_id"]?.jsonPrimitive?.contentOrNull ?: continue
                val value = event["text"]?.jsonPrimitive?.contentOrNull
                val sender = event["sender"]?.jsonPrimitive?.contentOrNull ?: key
                timestamp = maxOf(timestamp, event["timestamp"]?.jsonPrimitive?.long ?: timestamp)
                channel.prefs.edit().putLong("since", timestamp).apply()
                channel.remember(key)
                channel.channelManager.receive(Incoming("webhook", key, sender,
                    event["sender_name"]?.jsonPrimitive?.contentOrNull ?: sender, value, null, "text", timestamp))
            }
        }
    }
}
