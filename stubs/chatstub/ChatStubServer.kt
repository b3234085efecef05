/*
 * Stand-in for the chat services the messaging channels talk to, which can't be reached here: one
 * small Ktor server on 127.0.0.1 with a part per protocol, speaking only the calls the channels make
 * and keeping what they sent, so that a test can post an incoming message and read the reply.
 *  - Telegram Bot API, POST /bot<token>/<method>: getUpdates (long poll), sendMessage (refuses a text
 *    over 4096 characters, as Telegram does), sendChatAction, sendPhoto and sendDocument (multipart).
 *  - Matrix client-server API: account/whoami, sync (long poll; a room's timeline holds the bot's own
 *    messages too, as on a real server), rooms/<id>/join for invites (refused where the invite was
 *    withdrawn), rooms/<id>/send, media upload.
 *  - Slack Web API under /api: auth.test, conversations.history (form arguments; newest first),
 *    chat.postMessage, files.getUploadURLExternal, the upload URL it hands out, files.completeUploadExternal.
 *  - Signal through signal-cli-rest-api's calls: GET /v1/receive/<number> (drains the queue), POST /v2/send.
 *  - A webhook peer at /hook: POST takes a reply, GET ?since=<ms> answers the newer incoming events.
 * A wrong token gets the service's own refusal (401, or Slack's ok:false "invalid_auth").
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
import io.ktor.server.request.receiveParameters
import io.ktor.server.request.receive
import io.ktor.server.routing.Routing
import io.ktor.server.routing.get
import io.ktor.server.routing.post
import io.ktor.server.routing.put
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
import kotlinx.serialization.json.jsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.long
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import kotlinx.serialization.json.putJsonObject

class ChatStubServer(private val port: Int = 0) {
    private var server: EmbeddedServer<*, *>? = null
    val telegram = Telegram()
    val matrix = Matrix()
    val slack = Slack()
    val signal = Signal()
    val webhook = Webhook()

    val baseUrl: String get() = "http://127.0.0.1:" + runBlocking { server!!.engine.resolvedConnectors().first().port }

    fun start(): ChatStubServer {
        server = embeddedServer(CIO, host = "127.0.0.1", port = port) {
            routing {
                telegram.routes(this)
                matrix.routes(this)
                slack.routes(this, { baseUrl })
                signal.routes(this)
                webhook.routes(this)
            }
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

    class Matrix {
        var token = "stub-matrix-token"
        val userId = "@claw:stub"
        private val events = CopyOnWriteArrayList<Pair<String, JsonObject>>()
        private val invites = CopyOnWriteArrayList<String>()
        private val version = MutableStateFlow(0)
        private val ids = AtomicLong()
        val sent = CopyOnWriteArrayList<Sent>()

        fun post(room: String, sender: String, body: String) = add(room, sender, buildJsonObject { put("msgtype", "m.text"); put("body", body) })

        /** Rooms whose invite was withdrawn: a join is refused, and the invite stays listed. */
        private val withdrawn = CopyOnWriteArrayList<String>()

        fun invite(room: String, joinable: Boolean = true) {
            if (!joinable) withdrawn += room
            invites += room
            version.value++
        }

        fun texts(room: String): List<String> = sent.filter { it.method == "send" && it.fields["room"] == room }.map { it.fields["body"]!! }

        private fun add(room: String, sender: String, content: JsonObject) {
            events += room to buildJsonObject {
                put("type", "m.room.message"); put("sender", sender); put("event_id", "\$" + ids.incrementAndGet())
                put("origin_server_ts", System.currentTimeMillis()); put("content", content)
            }
            version.value++
        }

        fun routes(routing: Routing) = routing.apply {
            get("/_matrix/client/v3/account/whoami") {
                if (authorized(call)) call.respondText(buildJsonObject { put("user_id", userId) }.toString(), ContentType.Application.Json)
            }
            get("/_matrix/client/v3/sync") {
                if (!authorized(call)) return@get
                val since = call.request.queryParameters["since"]?.removePrefix("s")?.toInt() ?: 0
                val timeout = call.request.queryParameters["timeout"]?.toLong() ?: 0
                withTimeoutOrNull(timeout) { version.first { events.size > since || invites.any { it !in withdrawn } } }
                val batch = events.toList()
                val body = buildJsonObject {
                    put("next_batch", "s" + batch.size)
                    putJsonObject("rooms") {
                        putJsonObject("join") {
                            for ((room, list) in batch.drop(since).groupBy({ it.first }, { it.second })) {
                                putJsonObject(room) { putJsonObject("timeline") { put("events", JsonArray(list)) } }
                            }
                        }
                        putJsonObject("invite") { for (room in invites) putJsonObject(room) { } }
                    }
                }
                call.respondText(body.toString(), ContentType.Application.Json)
            }
            post("/_matrix/client/v3/rooms/{room}/join") {
                if (!authorized(call)) return@post
                val room = call.parameters["room"]!!
                if (room in withdrawn) return@post call.respondText("""{"errcode":"M_FORBIDDEN"}""", ContentType.Application.Json, HttpStatusCode.Forbidden)
                invites.remove(room)
                sent += Sent("join", mapOf("room" to room))
                call.respondText(buildJsonObject { put("room_id", room) }.toString(), ContentType.Application.Json)
            }
            put("/_matrix/client/v3/rooms/{room}/send/{type}/{txn}") {
                if (!authorized(call)) return@put
                val room = call.parameters["room"]!!
                val content = Json.parseToJsonElement(call.receiveText()).jsonObject
                sent += Sent("send", content.mapValues { it.value.jsonPrimitive.content } + ("room" to room))
                add(room, userId, content)
                call.respondText(buildJsonObject { put("event_id", "\$" + ids.get()) }.toString(), ContentType.Application.Json)
            }
            post("/_matrix/media/v3/upload") {
                if (!authorized(call)) return@post
                val bytes = call.receive<ByteArray>()
                val uri = "mxc://stub/" + ids.incrementAndGet()
                sent += Sent("upload", mapOf("filename" to (call.request.queryParameters["filename"] ?: ""), "size" to bytes.size.toString(), "uri" to uri))
                call.respondText(buildJsonObject { put("content_uri", uri) }.toString(), ContentType.Application.Json)
            }
        }

        private suspend fun authorized(call: ApplicationCall): Boolean {
            if (call.request.headers["Authorization"] == "Bearer $token") return true
            call.respondText(buildJsonObject { put("errcode", "M_UNKNOWN_TOKEN"); put("error", "Invalid access token") }.toString(),
                ContentType.Application.Json, HttpStatusCode.Unauthorized)
            return false
        }
    }

    class Slack {
        var token = "xoxb-stub-token"
        val botUserId = "UBOT"
        private val history = CopyOnWriteArrayList<Pair<String, JsonObject>>()
        private val uploads = java.util.concurrent.ConcurrentHashMap<String, Int>()
        private var lastMicros = 0L
        val sent = CopyOnWriteArrayList<Sent>()

        fun post(channel: String, user: String, text: String) = add(channel, buildJsonObject { put("type", "message"); put("user", user); put("text", text) })

        fun texts(channel: String): List<String> = sent.filter { it.method == "chat.postMessage" && it.fields["channel"] == channel }.map { it.fields["text"]!! }

        @Synchronized private fun ts(): String {
            lastMicros = maxOf(lastMicros + 1, System.currentTimeMillis() * 1000)
            return "%d.%06d".format(lastMicros / 1_000_000, lastMicros % 1_000_000)
        }

        private fun add(channel: String, message: JsonObject) {
            history += channel to JsonObject(message + ("ts" to JsonPrimitive(ts())))
        }

        fun routes(routing: Routing, baseUrl: () -> String) = routing.apply {
            post("/api/{method}") {
                val method = call.parameters["method"]!!
                if (call.request.headers["Authorization"] != "Bearer $token") return@post reply(call, buildJsonObject { put("ok", false); put("error", "invalid_auth") })
                val form = if (method == "conversations.history" || method == "files.getUploadURLExternal") call.receiveParameters() else null
                val body = if (form == null) Json.parseToJsonElement(call.receiveText().ifBlank { "{}" }).jsonObject else JsonObject(emptyMap())
                when (method) {
                    "auth.test" -> reply(call, buildJsonObject { put("ok", true); put("user_id", botUserId) })
                    "conversations.history" -> {
                        val oldest = form!!["oldest"]?.toDouble() ?: 0.0
                        val messages = history.filter { it.first == form["channel"] && it.second["ts"]!!.jsonPrimitive.content.toDouble() > oldest }
                            .map { it.second }.reversed()
                        reply(call, buildJsonObject { put("ok", true); put("messages", JsonArray(messages)) })
                    }
                    "chat.postMessage" -> {
                        val channel = body["channel"]!!.jsonPrimitive.content
                        sent += Sent(method, body.mapValues { it.value.jsonPrimitive.content })
                        add(channel, buildJsonObject { put("type", "message"); put("user", botUserId); put("bot_id", "BSTUB"); put("text", body["text"]!!) })
                        reply(call, buildJsonObject { put("ok", true); put("channel", channel) })
                    }
                    "files.getUploadURLExternal" -> {
                        val id = "F" + (uploads.size + 1)
                        uploads[id] = -1
                        reply(call, buildJsonObject { put("ok", true); put("upload_url", baseUrl() + "/upload/" + id); put("file_id", id) })
                    }
                    "files.completeUploadExternal" -> {
                        val file = body["files"]!!.jsonArray.single().jsonObject
                        val id = file["id"]!!.jsonPrimitive.content
                        val size = uploads[id] ?: return@post reply(call, buildJsonObject { put("ok", false); put("error", "file_not_found") })
                        sent += Sent("file", mapOf("channel" to body["channel_id"]!!.jsonPrimitive.content, "title" to file["title"]!!.jsonPrimitive.content,
                            "size" to size.toString(), "comment" to (body["initial_comment"]?.jsonPrimitive?.content ?: "")))
                        reply(call, buildJsonObject { put("ok", true) })
                    }
                    else -> reply(call, buildJsonObject { put("ok", false); put("error", "unknown_method") })
                }
            }
            post("/upload/{id}") {
                uploads[call.parameters["id"]!!] = call.receive<ByteArray>().size
                call.respondText("OK - ${uploads.size}")
            }
        }

        private suspend fun reply(call: ApplicationCall, body: JsonObject) = call.respondText(body.toString(), ContentType.Application.Json)
    }

    class Signal {
        val number = "+15550001"
        private val queue = CopyOnWriteArrayList<JsonObject>()
        val sent = CopyOnWriteArrayList<Sent>()

        fun post(from: String, name: String, text: String) {
            queue += buildJsonObject {
                putJsonObject("envelope") {
                    put("source", from); put("sourceNumber", from); put("sourceName", name); put("timestamp", System.currentTimeMillis())
                    putJsonObject("dataMessage") { put("timestamp", System.currentTimeMillis()); put("message", text) }
                }
                put("account", number)
            }
        }

        fun texts(recipient: String): List<String> = sent.filter { it.fields["recipient"] == recipient }.map { it.fields["message"]!! }

        fun routes(routing: Routing) = routing.apply {
            get("/v1/receive/{number}") {
                if (call.parameters["number"] != number) return@get call.respondText("""{"error":"User is not registered"}""", ContentType.Application.Json, HttpStatusCode.BadRequest)
                val batch = synchronized(queue) { queue.toList().also { queue.clear() } }
                call.respondText(JsonArray(batch).toString(), ContentType.Application.Json)
            }
            post("/v2/send") {
                val body = Json.parseToJsonElement(call.receiveText()).jsonObject
                if (body["number"]?.jsonPrimitive?.content != number) return@post call.respondText("""{"error":"User is not registered"}""", ContentType.Application.Json, HttpStatusCode.BadRequest)
                for (r in body["recipients"]!!.jsonArray) sent += Sent("send", mapOf("recipient" to r.jsonPrimitive.content, "message" to body["message"]!!.jsonPrimitive.content))
                call.respondText(buildJsonObject { put("timestamp", System.currentTimeMillis().toString()) }.toString(), ContentType.Application.Json, HttpStatusCode.Created)
            }
        }
    }

    class Webhook {
        var secret = "stub-secret"
        private val events = CopyOnWriteArrayList<JsonObject>()
        private var last = 0L
        val sent = CopyOnWriteArrayList<Sent>()

        @Synchronized fun post(chatId: String, sender: String, text: String) {
            last = maxOf(last + 1, System.currentTimeMillis())
            events += buildJsonObject { put("chat_id", chatId); put("sender", sender); put("sender_name", sender); put("text", text); put("timestamp", last) }
        }

        fun texts(chatId: String): List<String> = sent.filter { it.fields["chat_id"] == chatId }.map { it.fields["text"]!! }

        fun routes(routing: Routing) = routing.apply {
            get("/hook") {
                if (call.request.headers["X-Webhook-Secret"] != secret) return@get call.respondText("forbidden", status = HttpStatusCode.Forbidden)
                val since = call.request.queryParameters["since"]?.toLong() ?: 0
                call.respondText(JsonArray(events.filter { it["timestamp"]!!.jsonPrimitive.long > since }).toString(), ContentType.Application.Json)
            }
            post("/hook") {
                if (call.request.headers["X-Webhook-Secret"] != secret) return@post call.respondText("forbidden", status = HttpStatusCode.Forbidden)
                sent += Sent("post", Json.parseToJsonElement(call.receiveText()).jsonObject.mapValues { it.value.jsonPrimitive.content })
                call.respondText("{}", ContentType.Application.Json)
            }
        }
    }
}
