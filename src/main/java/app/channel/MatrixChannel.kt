/*
 * The Matrix channel. It speaks the Matrix client-server API at the homeserver "base_url" with the
 * account's access token: it long-polls /sync (after a first sync that skips what came before),
 * joins the rooms it is invited to, hands each room message from someone else to the manager, sends
 * replies as m.room.message events and uploads files to the media repository.
 */
package app.channel

import ai.daldedor.mobileclaw.channels.MxSync
import ai.daldedor.mobileclaw.channels.MxUpload
import android.content.Context
import app.connector.AuthServiceHolder
import app.connector.AuthType
import io.ktor.client.HttpClient
import io.ktor.client.request.HttpRequestBuilder
import io.ktor.client.request.bearerAuth
import io.ktor.client.request.get
import io.ktor.client.request.post
import io.ktor.client.request.put
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.ContentType
import io.ktor.http.contentType
import io.ktor.http.encodeURLParameter
import io.ktor.http.encodeURLPathPart
import io.ktor.http.isSuccess
import java.io.File
import java.io.IOException
import java.net.URLConnection
import java.util.UUID
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.contentOrNull
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive
import kotlinx.serialization.json.put

/**
 * Long-polls /sync and hands room messages to the manager, joining any rooms it is invited to.
 * start first resolves the account's own user id with whoami. On the very first run it does one
 * immediate sync only to store its batch token, so earlier history is never answered. The polling
 * loop then calls fetchUpdates, which syncs from the stored "since" token, saves the next token
 * and dispatches the messages that loadItems extracted. Replies and uploads both end in send,
 * which PUTs an m.room.message event; an upload first posts the bytes and then sends an event with
 * the returned content URI.
 */
class MatrixChannel(
    context: Context,
    authServiceHolder: AuthServiceHolder,
    private val httpClient: HttpClient,
) : BaseChannel(context, "matrix", authServiceHolder, AuthType.API_KEY) {
    /**
     * poll_timeout is in seconds; fetchUpdates multiplies it by 1000, so the default "8" becomes
     * timeout=8000 on /sync.
     */
    override val optionKeys = listOf("base_url", "poll_timeout")
    private val json = Json { ignoreUnknownKeys = true }
    /**
     * Set by start from whoami. loadItems skips events whose sender equals it, so the channel's
     * own replies are not fed back to the manager.
     */
    private var userId = ""

    private val api: String get() = option("base_url", "https://matrix.org").trimEnd('/')

    /**
     * The body is read before the status check so the error text carries the server's reply.
     * loadItems catches the IOException for joins; in start and fetchUpdates it propagates.
     */
    private suspend fun call(response: HttpResponse): String {
        val text = response.bodyAsText()
        if (!response.status.isSuccess()) throw IOException("Matrix ${response.status.value}: $text")
        return text
    }

    /**
     * Every Matrix request sends the token as a bearer Authorization header.
     */
    private fun HttpRequestBuilder.auth() = bearerAuth(token)

    override suspend fun start() {
        if (token.isBlank()) throw IllegalStateException("Matrix access token is not set")
        val whoami = call(httpClient.get("$api/_matrix/client/v3/account/whoami") { auth() })
        // The !! throws if whoami returns no user_id, and start then fails before polling begins.
        userId = json.parseToJsonElement(whoami).jsonObject["user_id"]!!.jsonPrimitive.content
        // This runs only when no token is stored yet. A timeout of 0 returns at once; its messages
        // are dropped and only nextBatch is kept. Later starts resume from the saved token.
        if (prefs.getString("since", null) == null) {
            val items = loadItems(this, sync(null, 0))
            prefs.edit().putString("since", items.nextBatch).apply()
        }
        startPolling { fetchUpdates(null) }
    }

    private suspend fun sync(since: String?, timeoutMs: Int): MxSync {
        // For example, timeout 8000 with since "abc" gives "timeout=8000&since=abc"; with no since
        // there is no since parameter, which asks for a full initial sync.
        val query = "timeout=$timeoutMs" + (since?.let { "&since=" + it.encodeURLPathPart() } ?: "")
        return json.decodeFromString(call(httpClient.get("$api/_matrix/client/v3/sync?$query") { auth() }))
    }

    /** One long poll of /sync, waiting up to [timeout] seconds; its messages go to the manager. */
    suspend fun fetchUpdates(timeout: Int?) {
        // An explicit timeout wins over the option; either is in seconds and is converted to
        // milliseconds for the query.
        val items = loadItems(this, sync(prefs.getString("since", null), (timeout ?: option("poll_timeout", "8").toInt()) * 1000))
        // The next token is stored before dispatch, so a batch whose handling throws is not
        // fetched again.
        prefs.edit().putString("since", items.nextBatch).apply()
        for (message in items.messages) {
            remember(message.chatId)
            channelManager.receive(message)
        }
    }

    /**
     * extra, when given, is used as the msgtype; otherwise the message is sent as m.text.
     */
    override suspend fun sendMessage(target: String, text: String, extra: String?): Boolean =
        send(target, buildJsonObject { put("msgtype", extra ?: "m.text"); put("body", text) })

    private suspend fun send(room: String, content: JsonObject): Boolean {
        // A fresh random UUID is used as the transaction id in the path for every call.
        val url = "$api/_matrix/client/v3/rooms/${room.encodeURLPathPart()}/send/m.room.message/${UUID.randomUUID()}"
        return httpClient.put(url) {
            auth()
            contentType(ContentType.Application.Json)
            setBody(content.toString())
        }.status.isSuccess()
    }

    /** Uploads [bytes] to the media repository and posts them to the newest room as a file named [name]. */
    override suspend fun uploadBytes(name: String, bytes: ByteArray, text: String?): Boolean =
        uploadFile(name, bytes, text, null)

    override suspend fun uploadFile(path: String, data: ByteArray?, caption: String?, transport: String?): Boolean {
        // The room is the explicit transport, else the last entry in entries. With neither, it
        // returns false without uploading anything.
        val room = transport ?: entries.lastOrNull() ?: return false
        val name = File(path).name
        // The MIME type is guessed from the name's extension, for example "a.png" gives image/png.
        // An unknown extension falls back to application/octet-stream.
        val mimeType = URLConnection.guessContentTypeFromName(name) ?: "application/octet-stream"
        val response = httpClient.post("$api/_matrix/media/v3/upload?filename=" + name.encodeURLParameter()) {
            auth()
            contentType(ContentType.parse(mimeType))
            setBody(data ?: File(path).readBytes())
        }
        // If the upload fails, no event is sent.
        if (!response.status.isSuccess()) return false
        val mediaUrl = json.decodeFromString<MxUpload>(response.bodyAsText()).contentUri
        return send(room, buildJsonObject {
            // Image MIME types post as m.image; everything else posts as m.file.
            put("msgtype", if (mimeType.startsWith("image/")) "m.image" else "m.file")
            put("body", caption ?: name)
            put("filename", name)
            put("url", mediaUrl)
        })
    }

    companion object {
        /** Joins the rooms [sync] invites to and picks out the room messages sent by others. */
        @JvmStatic
        @JvmName("loadItems")
        internal suspend fun loadItems(channel: MatrixChannel, sync: MxSync): ChatMessageItems {
            // Invited rooms are joined here; messages from them arrive in later syncs under
            // rooms.join. A join that fails with IOException is skipped.
            for (room in sync.rooms?.invite?.keys.orEmpty()) {
                try {
                    channel.call(channel.httpClient.post("${channel.api}/_matrix/client/v3/rooms/${room.encodeURLPathPart()}/join") {
                        channel.run { auth() }
                        contentType(ContentType.Application.Json)
                        setBody("{}")
                    })
                } catch (e: IOException) {
                    continue
                }
            }
            val messages = ArrayList<Incoming>()
            for ((room, joined) in sync.rooms?.join.orEmpty()) {
                for (event in joined.timeline?.events.orEmpty()) {
                    // Non-message events and the account's own messages are skipped.
                    if (event.type != "m.room.message" || event.sender == channel.userId) continue
                    val content = event.content ?: continue
                    val kind = content["msgtype"]?.jsonPrimitive?.contentOrNull ?: "m.text"
                    // The display name comes from the user id, so "@alice:example.org" becomes
                    // "alice". The kind drops the "m." prefix, so m.image gives "image". Any "url"
                    // field becomes the attachment.
                    messages += Incoming("matrix", room, event.sender, event.sender.substringBefore(':').removePrefix("@"),
                        content["body"]?.jsonPrimitive?.contentOrNull, content["url"]?.jsonPrimitive?.contentOrNull,
                        kind.removePrefix("m."), event.originServerTs)
                }
            }
            return ChatMessageItems(sync.nextBatch, messages)
        }
    }
}
