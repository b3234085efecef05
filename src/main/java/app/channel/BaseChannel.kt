/*
 * What the channels share: each keeps its options (server URL, room, poll timeout …) in its own
 * private preferences "channel_<id>", its token with the connectors' access tokens in AuthServiceHolder
 * when it has one (there it stands as a connector under its id), and the chats it has seen (entries,
 * newest last) so that a reply or a tool can name a chat. It registers with the ChannelManager it is
 * given and runs its work on its own scope.
 */
package app.channel

import android.content.Context
import android.util.Log
import app.connector.AuthServiceHolder
import app.connector.AuthType
import app.connector.ConnectorConfig
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

abstract class BaseChannel(
    context: Context,
    final override val id: String,
    private val authServiceHolder: AuthServiceHolder?,
    tokenKind: AuthType? = null,
) : ChatSession {
    val scope = CoroutineScope(SupervisorJob() + Dispatchers.IO)
    protected val prefs = context.getSharedPreferences("channel_$id", Context.MODE_PRIVATE)

    /** The options this channel's code reads (setOption), which the Devices screen sets. */
    open val optionKeys: List<String> get() = emptyList()

    init {
        // A channel that signs in with a token is a connector: its token is that connector's access token.
        if (tokenKind != null) authServiceHolder?.connectors?.set(id, ConnectorConfig(id, id, id, tokenKind, redirectUri = "", description = "Messaging channel"))
    }
    @Volatile internal var running = false
    protected var pollJob: Job? = null
    private var manager: ChannelManager? = null

    var channelManager: ChannelManager
        get() = manager ?: error("$id has no channel manager")
        set(value) {
            manager = value
            value.register(this)
        }

    override val isRunning: Boolean get() = running

    override val token: String
        get() = authServiceHolder?.accessToken(id)?.takeIf { it.isNotBlank() } ?: prefs.getString("token", null) ?: ""

    override fun setOption(key: String, value: String) {
        if (key == "token" && authServiceHolder != null) authServiceHolder.saveAccessToken(id, value)
        else prefs.edit().putString(key, value).apply()
    }

    internal fun option(key: String, default: String): String = prefs.getString(key, null)?.takeIf { it.isNotBlank() } ?: default

    override val entries: ArrayList<String>
        get() = ArrayList(prefs.getString("chats", "")!!.split('\n').filter { it.isNotEmpty() })

    override fun accepts(id: String): Boolean = id in entries

    /** Keeps [chatId] as the newest chat. */
    protected fun remember(chatId: String) {
        val chats = entries.apply { remove(chatId); add(chatId) }.takeLast(MAX_CHATS)
        prefs.edit().putString("chats", chats.joinToString("\n")).apply()
    }

    override fun remove(id: String) {
        prefs.edit().putString("chats", entries.filter { it != id }.joinToString("\n")).apply()
    }

    /** Runs [step] again and again while the channel runs, waiting "retry_delay_ms" after a failure. */
    protected fun startPolling(step: suspend () -> Unit) {
        running = true
        pollJob = scope.launch {
            while (running) {
                try {
                    step()
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Exception) {
                    Log.w("Channel", "$id poll failed: ${e.message}")
                    delay(option("retry_delay_ms", "3000").toLongOrNull() ?: 3000L)
                }
            }
        }
    }

    override fun stop() {
        running = false
        pollJob?.cancel()
        pollJob = null
    }

    companion object {
        const val MAX_CHATS = 50
    }
}
