/*
 * The Signal channel, through a signal-cli REST API server ("base_url", the user's own, e.g. a
 * signal-cli-rest-api container) for the account "number": GET /v1/receive/<number> is polled for
 * new messages, replies go out with POST /v2/send.
 */
package app.channel

import android.content.Context
import app.connector.AuthServiceHolder
import io.ktor.client.HttpClient
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.setBody
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.encodeURLPathPart
import io.ktor.http.isSuccess
import java.io.IOException
import kotlinx.coroutines.delay
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.longOrNull
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray

/**
 * Polls a REST server for incoming Signal messages and posts replies through the same server.
 * start checks that a number is set, then loops receive followed by a delay. Both receive and
 * sendMessage go through sendRequest, which throws IOException on a non-success status. session is
 * rebuilt from the options on every read, so changed settings apply on the next call.
 */
class SignalChannel(
    context: Context,
    authServiceHolder: AuthServiceHolder,
    private val httpClient: HttpClient,
) : BaseChannel(context, "signal", authServiceHolder) {
    /**
     * poll_interval_ms is the pause after each receive and defaults to 2000.
     */
    override val optionKeys = listOf("base_url", "number", "poll_interval_ms")
    /**
     * A trailing slash on base_url is trimmed because paths are appended starting with "/".
     */
    private val session: SignalSession
        get() = SignalSession(option("base_url", "http://127.0.0.1:8080").trimEnd('/'), option("number", ""))

    override suspend fun start() {
        if (session.number.isBlank()) throw IllegalStateException("Signal number is not set")
        startPolling {
            receive()
            delay(option("poll_interval_ms", "2000").toLong())
        }
    }

    /** One call to the REST server: POSTs [payload] to [path], or GETs [path] when there is none; throws unless it succeeds. */
    suspend fun sendRequest(path: String, payload: JsonObject?): JsonElement {
        val url = session.baseUrl + path
        val response = if (payload == null) httpClient.get(url) else httpClient.post(url) {
            contentType(ContentType.Application.Json)
            setBody(payload.toString())
        }
        val text = response.bodyAsText()
        if (!response.status.isSuccess()) throw IOException("Signal ${response.status.value}: $text")
        // A blank success body yields an empty JSON object rather than a parse error.
        return if (text.isBlank()) JsonObject(emptyMap()) else Json.parseToJsonElement(text)
    }

    private suspend fun receive() {
        val envelopes = sendRequest("/v1/receive/" + session.number.encodeURLPathPart(), null).jsonArray
        for (item in envelopes) {
            // Items without an envelope, or without a dataMessage message text, are skipped.
            val envelope = item.jsonObject["envelope"]?.jsonObject ?: continue
            val text = envelope["dataMessage"]?.jsonObject?.get("message")?.jsonPrimitive?.contentOrNull ?: continue
            // sourceNumber is preferred and source is the fallback; an envelope with neither is
            // skipped.
            val sender = (envelope["sourceNumber"] ?: envelope["source"])?.jsonPrimitive?.contentOrNull ?: continue
            // The sender number serves as the chat id, the sender id and the fallback display
            // name.
            remember(sender)
            // The envelope's timestamp is used when present; otherwise the current time is used.
            channelManager.receive(Incoming("signal", sender, sender, envelope["sourceName"]?.jsonPrimitive?.contentOrNull ?: sender,
                text, null, "text", envelope["timestamp"]?.jsonPrimitive?.longOrNull ?: System.currentTimeMillis()))
        }
    }

    override suspend fun sendMessage(target: String, text: String, extra: String?): Boolean = try {
        // session is read once so that the request uses a single consistent number.
        val session = session
        sendRequest("/v2/send", buildJsonObject {
            put("message", text)
            put("number", session.number)
            putJsonArray("recipients") { add(JsonPrimitive(target)) }
        })
        true
    } catch (e: IOException) {
        false
    }
}
