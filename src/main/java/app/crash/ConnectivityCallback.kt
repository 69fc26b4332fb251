package app.crash

import android.net.ConnectivityManager
import android.net.Network
import app.player.NetworkState
import com.valronia.player.App

/**
 * Callback de red del sistema: mantiene [NetworkState] al día y avisa a sus observadores (cada uno
 * una función sin argumentos) de cada cambio.
 */
class ConnectivityCallback(private val kind: Int, private val app: App) : ConnectivityManager.NetworkCallback() {
    override fun onAvailable(network: Network) {
        NetworkState.activeNetwork = network
        NetworkState.online = true
        notifyListeners()
    }

    override fun onLost(network: Network) {
        if (NetworkState.activeNetwork == network) NetworkState.activeNetwork = null
        NetworkState.online = NetworkState.checkConnectivity(app)
        notifyListeners()
    }

    private fun notifyListeners() {
        for (listener in NetworkState.listeners) {
            @Suppress("UNCHECKED_CAST")
            runCatching { (listener as () -> Any?).invoke() }
        }
    }
}
