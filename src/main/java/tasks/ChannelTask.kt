package tasks

import app.channel.DiscordChannel
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope

/**
 * The Telegram channel's coroutine bodies, picked by [kind]: 0 runs the poll loop, 2 makes sure
 * polling is active again (NetworkCallbackHandler launches it when the network comes back).
 */
class ChannelTask(val channel: DiscordChannel, val completion: Continuation<Any?>?, val kind: Int) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) {
        when (kind) {
            0 -> DiscordChannel.processEvents(channel, null)
            else -> channel.ensurePolling()
        }
    }
}
