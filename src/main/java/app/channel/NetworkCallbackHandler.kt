/*
 * Routes ConnectivityManager network events to one of two targets chosen by kind and casts
 * target to match, so a mismatched target fails the cast. Events a kind does not handle mostly
 * fall through to the default NetworkCallback behaviour.
 */
package app.channel

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log
import kotlinx.coroutines.launch
import network.UpdateTracker
import tasks.ChannelTask

// Network callback shared by the channel poller (kind 0) and the update tracker (kind 2). Kind 1
// was WorkManager's own network-constraint callback (library internals), which is not kept here.
class NetworkCallbackHandler(val target: Any, val kind: Int) : ConnectivityManager.NetworkCallback() {
    companion object {
        const val DEFAULT_TYPE: Int = 0
    }

    override fun onAvailable(n: Network) {
        when (kind) {
            0 -> {
                Log.i("TelegramChannel", "Network available \u2014 ensuring polling is active")
                val channel = target as DiscordChannel
                // Launches ChannelTask with argument 2 on the channel's scope, so polling is made
                // active again when connectivity returns.
                channel.scope.launch(block = ChannelTask(channel, null, 2))
            }
            2 -> with(target as UpdateTracker) { state.value = check() }
            else -> super.onAvailable(n)
        }
    }

    override fun onCapabilitiesChanged(n: Network, c: NetworkCapabilities) {
        when (kind) {
            // Internet capability is required, and then either validation or a VPN transport
            // suffices. Internet plus VPN without validation gives true; validation without
            // internet gives false.
            2 -> {
                (target as UpdateTracker).state.value = c.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
                    (c.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) || c.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
            }
            else -> super.onCapabilitiesChanged(n, c)
        }
    }

    /**
     * Any kind other than 0 or 1 goes to the UpdateTracker branch here, unlike in the other
     * callbacks.
     */
    override fun onLost(n: Network) {
        when (kind) {
            0 -> Log.w("TelegramChannel", "Network lost")
            1 -> super.onLost(n)
            else -> with(target as UpdateTracker) { state.value = check() }
        }
    }
}
