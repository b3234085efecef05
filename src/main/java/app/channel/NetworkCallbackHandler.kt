/*
 * Routes ConnectivityManager network events to one of three targets chosen by kind and casts
 * target to match, so a mismatched target fails the cast. Events a kind does not handle mostly
 * fall through to the default NetworkCallback behaviour.
 */
package app.channel

import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.util.Log
import androidx.work.Logger
import kotlinx.coroutines.launch
import network.UpdateTracker
import tasks.ChannelTask

// Network callback shared by the channel poller (kind 0), a constraint listener (kind 1)
// and the update tracker (kind 2).
class NetworkCallbackHandler(val target: Any, val kind: Int) : ConnectivityManager.NetworkCallback() {
    companion object {
        const val DEFAULT_TYPE: Int = 0
    }

    /**
     * Fixes kind to 1, so callers supply only the callback that receives constraint updates.
     */
    constructor(handlerBlock: g.g_2) : this(handlerBlock, 1)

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
            1 -> {
                Logger.get().debug(m6.h_2.a, "NetworkRequestConstraintController onCapabilitiesChanged callback")
                (target as g.g_2).invoke(m6.a_2.a)
            }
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
            1 -> {
                Logger.get().debug(m6.h_2.a, "NetworkRequestConstraintController onLost callback")
                (target as g.g_2).invoke(m6.b_2(7))
            }
            else -> with(target as UpdateTracker) { state.value = check() }
        }
    }
}
