/*
 * Turns ConnectivityManager callbacks into ConnectivityObserver updates: each callback writes the
 * matching ConnectivityState into the observer's mutableState and logs its label.
 */
package app.media

import android.net.ConnectivityManager
import android.net.Network

internal class NetworkCallbackHandler(private val observer: ConnectivityObserver) :
    ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        observer.mutableState.value = ConnectivityState.Available
        observer.isOnline = true
        // The label is read back from the public state flow, which already holds the value just
        // set.
        AppUtils.log((observer.state.value as ConnectivityState).label, "ConnectivityObserver")
    }

    /**
     * Losing changes only the state and leaves isOnline as it was, because the network has not yet
     * been lost.
     */
    override fun onLosing(network: Network, maxMsToLive: Int) {
        super.onLosing(network, maxMsToLive)
        observer.mutableState.value = ConnectivityState.Losing
        AppUtils.log((observer.state.value as ConnectivityState).label, "ConnectivityObserver")
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        observer.mutableState.value = ConnectivityState.Lost
        observer.isOnline = false
        AppUtils.log((observer.state.value as ConnectivityState).label, "ConnectivityObserver")
    }

    override fun onUnavailable() {
        super.onUnavailable()
        observer.mutableState.value = ConnectivityState.Unavailable
        observer.isOnline = false
        AppUtils.log((observer.state.value as ConnectivityState).label, "ConnectivityObserver")
    }
}
