/*
 * Stand-in for the chat services the messaging channels talk to, which can't be reached here: one
 * small Ktor server on 127.0.0.1 with a part per protocol, speaking only the calls the channels make
 * and keeping what they sent, so that a test can post an incoming message and read the reply.
 *  - Telegram Bot API, POST /bot<token>/<method>: getUpdates (long poll), sendMessage (refuses a text
 *    over 4096 characters, as Telegram does), sendChatAction, sendPhoto and sendDocument (multipart).
 * A wrong token gets 401 as from the real services.
 */
package chatstub

import io.ktor.http.ContentType
import io.ktor.http.HttpStatusCode
import io.ktor.http.content.PartData
import io.ktor.http.content.forEachPart
import io.ktor.server.application.ApplicationCall
import io.ktor.server.cio.CIO
import io.ktor.server.engine.EmbeddedServer
import io.ktor.server.engine.embeddedServer
import io.ktor.server.request.receiveMultipart
import io.ktor.server.request.receiveText
import io.ktor.server.response.respondText
import io.ktor.server.routing.Routing
import io.ktor.server.routing.post
import io.ktor.server.routing.routing
import io.ktor.utils.io.toByteArray
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicLong
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonObject

class ChatStubServer(private val port: Int = 0) {
    private var server: EmbeddedServer<*, *>? = null
    val telegram = Telegram()

    val baseUrl: String get() = "http://127.0.0.1:" + runBlocking { server!!.engine.resolvedConnectors().first().port }

    fun start(): ChatStubServer {
        server = embeddedServer(CIO, host = "127.0.0.1", port = port) {
            routing { telegram.routes(this) }
        }.start(wait = false)
        return this
    }

    fun stop() {
        server?.stop(0, 0)
        server = null
    }

    /** What a client sent: the call's name and its fields (an upload's file as "file" name and "size"). */
    data class Sent(val method: String, val fields: Map<String, String>)

    class Telegram {
        var token = "123456:stub-token"
        private val ids = AtomicLong()
        private val updates = CopyOnWriteArrayList<JsonObject>()
        private val version = MutableStateFlow(0)
        val sent = CopyOnWriteArrayList<Sent>()

        /** Queues a text message from user [userId] (in the private chat of the same id) for getUpdates. */
        fun post(userId: Long, firstName: String, text: String) {
            val id = ids.incrementAndGet()
            updates += buildJsonObject {
                put("update_id", id)
                putJsonObject("message") {
                    put("message_id", id)
                    putJsonObject("from") { put("id", userId); put("is_bot", false); put("first_name", firstName) }
                    putJsonObject("chat") { put("id", userId); put("type", "private") }
                    put("date", System.currentTimeMillis() / 1000)
                    put("text", text)
                }
            }
            version.value++
        }

        fun texts(chatId: Long): List<String> =
            sent.filter { it.method == "sendMessage" && it.fields["chat_id"] == chatId.toString() }.map { it.fields["text"]!! }

        fun routes(routing: Routing) = routing.post("/bot{token}/{method}") {
            val call = call
            if (call.parameters["token"] != token) return@post fail(call, HttpStatusCode.Unauthorized, "Unauthorized")
            val method = call.parameters["method"]!!
            if (method == "sendPhoto" || method == "sendDocument") {
                val fields = HashMap<String, String>()
                call.receiveMultipart().forEachPart { part ->
                    when (part) {
                        is PartData.FormItem -> fields[part.name!!] = part.value
                        is PartData.FileItem -> {
                            fields["file"] = part.originalFileName ?: ""
                            fields["size"] = part.provider().toByteArray().size.toString()
                        }
                        else -> {}
                    }
                    part.dispose()
                }
                sent += Sent(method, fields)
                return@post ok(call, message(fields["chat_id"]!!, fields["caption"]))
            }
            val body = Json.parseToJsonElement(call.receiveText().ifBlank { "{}" }).jsonObject
            val fields = body.mapValues { (it.value as? JsonPrimitive)?.content ?: it.value.toString() }
            when (method) {
                "getUpdates" -> {
                    val offset = body["offset"]?.jsonPrimitive?.long ?: 0
                    updates.removeAll { it["update_id"]!!.jsonPrimitive.long < offset }
                    withTimeoutOrNull((body["timeout"]?.jsonPrimitive?.long ?: 0) * 1000) { version.first { updates.isNotEmpty() } }
                    ok(call, JsonArray(updates.toList()))
                }
                "sendMessage" -> {
                    val text = fields["text"] ?: ""
                    if (text.isEmpty()) return@post fail(call, HttpStatusCode.BadRequest, "Bad Request: message text is empty")
                    if (text.length > 4096) return@post fail(call, HttpStatusCode.BadRequest, "Bad Request: message is too long")
                    sent += Sent(method, fields)
                    ok(call, message(fields["chat_id"]!!, text))
                }
                "sendChatAction" -> {
                    sent += Sent(method, fields)
                    ok(call, JsonPrimitive(true))
                }
                else -> fail(call, HttpStatusCode.NotFound, "Not Found: method not found")
            }
        }

        private fun message(chatId: String, text: String?) = buildJsonObject {
            put("message_id", ids.incrementAndGet())
            putJsonObject("chat") { put("id", chatId.toLong()) }
            put("date", System.currentTimeMillis() / 1000)
            if (text != null) put("text", text)
        }

        private suspend fun ok(call: ApplicationCall, result: JsonElement) =
            call.respondText(buildJsonObject { put("ok", true); put("result", result) }.toString(), ContentType.Application.Json)

        private suspend fun fail(call: ApplicationCall, status: HttpStatusCode, description: String) = call.respondText(
            buildJsonObject { put("ok", false); put("error_code", status.value); put("description", description) }.toString(),
            ContentType.Application.Json, status,
        )
    }
}
