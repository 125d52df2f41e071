/*
 * Tracks whether the device has a usable network and exposes it as a read-only StateFlow. The
 * constructor works out the first state from the active network's transports, logs it, and then
 * registers a NetworkCallbackHandler that later writes mutableState and isOnline from system
 * callbacks. Registration comes after the first assignment, so callback updates are not
 * overwritten by it.
 */
package app.media

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.net.NetworkRequest
import android.os.Build
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow

class ConnectivityObserver(context: Context) {
    private val connectivityManager =
        context.getSystemService("connectivity") as ConnectivityManager

    val mutableState = MutableStateFlow(ConnectivityState.Idle)

    val state = mutableState.asStateFlow()

    var isOnline: Boolean = false

    init {
        val systemService = context.getSystemService("connectivity") as ConnectivityManager?
        isOnline = systemService != null && isNetworkAvailable(systemService)
        mutableState.value =
            if (isOnline) ConnectivityState.Available else ConnectivityState.Unavailable

        AppUtils.log((state.value as ConnectivityState).label, "ConnectivityObserver")

        val callback = NetworkCallbackHandler(this)
        // API 24 and above follows only the default network; older versions register with a
        // default NetworkRequest instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            connectivityManager.registerDefaultNetworkCallback(callback)
        } else {
            connectivityManager.registerNetworkCallback(
                NetworkRequest.Builder().build(),
                callback
            )
        }
    }

    private fun isNetworkAvailable(
        cm: ConnectivityManager
    ): Boolean {
        // With no active network, or no capabilities for it, the device counts as offline.
        val caps = cm.getNetworkCapabilities(cm.activeNetwork) ?: return false
        return caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                || caps.hasTransport(NetworkCapabilities.TRANSPORT_VPN)
    }
}
