/*
 * The IRC channel: a plain TCP connection to "server":"port" as "nick" that joins "irc_channel".
 * A line addressed to the channel or to the nick is handed to the manager (the chat is the channel,
 * or the sender for a private message); PING is answered; replies go out as PRIVMSG lines.
 */
package app.channel

import android.content.Context
import app.connector.AuthServiceHolder
import app.connector.AuthType
import io.ktor.client.HttpClient
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader
import java.io.OutputStreamWriter
import java.net.InetSocketAddress
import java.net.Socket
import java.net.SocketTimeoutException
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class IrcChannel(
    context: Context,
    authServiceHolder: AuthServiceHolder,
    val httpClient: HttpClient,
) : BaseChannel(context, "irc", authServiceHolder, AuthType.API_KEY) {
    override val optionKeys = listOf("server", "port", "nick", "irc_channel")
    private val mutex = Mutex()
    private var socket: Socket? = null
    private var reader: BufferedReader? = null
    private var writer: OutputStreamWriter? = null
    private val pending = StringBuilder()

    private val credentials: Credentials
        get() = Credentials(option("server", "irc.libera.chat"), option("port", "6667").toInt(),
            option("nick", "mobileclaw"), option("irc_channel", ""), token)

    override suspend fun start() {
        val credentials = credentials
        mutex.withLock {
            val s = Socket().apply { connect(InetSocketAddress(credentials.server, credentials.port), 10_000); soTimeout = 10_000 }
            socket = s
            reader = BufferedReader(InputStreamReader(s.getInputStream(), Charsets.UTF_8))
            pending.setLength(0)
            writer = OutputStreamWriter(s.getOutputStream(), Charsets.UTF_8)
            if (credentials.password.isNotBlank()) line("PASS ${credentials.password}")
            line("NICK ${credentials.nick}")
            line("USER ${credentials.nick} 0 * :MobileClaw")
            // The server welcomes a registered client with 001; only then may it join.
            while (true) {
                val reply = reader!!.readLine() ?: throw IOException("IRC server closed the connection")
                if (reply.startsWith("PING")) line("PONG" + reply.removePrefix("PING"))
                val code = reply.split(' ').getOrNull(1)
                if (code == "001") break
                if (code == "433" || code == "464" || reply.startsWith("ERROR")) throw IOException("IRC: $reply")
            }
            if (credentials.channel.isNotBlank()) line("JOIN ${credentials.channel}")
            s.soTimeout = 200
        }
        startPolling { poll(null) }
    }

    private fun line(text: String) {
        val w = writer ?: throw IOException("IRC is not connected")
        w.write(text.replace("\r", "").replace("\n", " ") + "\r\n")
        w.flush()
    }

    /** Reads one line; a part read before a timeout is kept for the next call. */
    private fun readPending(reader: BufferedReader): String? {
        while (true) {
            val c = reader.read()
            if (c < 0) return null
            if (c == '\n'.code) {
                val text = pending.toString().removeSuffix("\r")
                pending.setLength(0)
                return text
            }
            pending.append(c.toChar())
        }
    }

    /** Reads what the server sent since the last poll and hands the messages to the manager. */
    suspend fun poll(since: Long?) {
        val credentials = credentials
        val messages = ArrayList<Incoming>()
        mutex.withLock {
            val reader = reader ?: throw IOException("IRC is not connected")
            try {
                val until = System.currentTimeMillis() + (socket?.soTimeout ?: 0)
                while (System.currentTimeMillis() < until) {
                    val raw = readPending(reader) ?: throw IOException("IRC server closed the connection")
                    if (raw.startsWith("PING")) { line("PONG" + raw.removePrefix("PING")); continue }
                    // :nick!user@host PRIVMSG <target> :<text>
                    val parts = raw.split(' ', limit = 4)
                    if (parts.size < 4 || parts[1] != "PRIVMSG") continue
                    val sender = parts[0].removePrefix(":").substringBefore('!')
                    val chat = if (parts[2].equals(credentials.nick, ignoreCase = true)) sender else parts[2]
                    messages += Incoming("irc", chat, sender, sender, parts[3].removePrefix(":"), null, "text", since ?: System.currentTimeMillis())
                }
            } catch (e: SocketTimeoutException) {
                // Nothing more for now.
            }
        }
        for (message in messages) {
            remember(message.chatId)
            channelManager.receive(message)
        }
    }

    /** Sends [text] to [target] (a channel or a nick), a PRIVMSG line per line of text. */
    override suspend fun sendMessage(target: String, text: String, extra: String?): Boolean = try {
        mutex.withLock {
            for (piece in text.lines().filter { it.isNotBlank() }.flatMap { it.chunked(MAX_LINE) }) line("PRIVMSG $target :$piece")
        }
        true
    } catch (e: IOException) {
        false
    }

    override fun stop() {
        super.stop()
        runCatching { line("QUIT :bye") }
        runCatching { socket?.close() }
        socket = null
        reader = null
        writer = null
    }

    companion object {
        const val MAX_LINE = 400
    }
}
