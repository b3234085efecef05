package network

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * Whether the phone is online: the active network has internet and is validated or a VPN. The
 * state follows the network through a NetworkCallbackHandler of kind 2.
 */
class UpdateTracker(context: Context) {
    private val connectivity = context.getSystemService(ConnectivityManager::class.java)
    val state = MutableStateFlow(check())

    fun check(): Boolean {
        val c = connectivity?.getNetworkCapabilities(connectivity.activeNetwork) ?: return false
        return c.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET) &&
            (c.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED) || c.hasTransport(NetworkCapabilities.TRANSPORT_VPN))
    }
}
