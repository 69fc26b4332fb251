package app.home

import android.content.Context
import android.os.SystemClock
import androidx.compose.runtime.MutableState
import app.crash.CrashReporter
import app.player.NetworkState
import kotlinx.coroutines.delay

@Suppress("UNUSED_PARAMETER", "UNUSED_VARIABLE")
suspend fun waitForNetworkCoroutine(context: Context,
                                    networkTimedOut: MutableState<Boolean>,
                                    networkAvailable: MutableState<Boolean>) {
    networkTimedOut.value = false

    // Si a los 6 s sigue sin haber red se avisa igual y se sigue
    // consultando hasta que vuelva.
    val deadline = SystemClock.elapsedRealtime() + 6_000L
    while (true){
        val connected = NetworkState.isConnectedDebounced(context)

        if(connected) {
            networkAvailable.value = true
            // The loop ends only when the network is connected, and a timeout never stops it.
            break
        }
        else {
            networkAvailable.value = false
            // The timeout flag and the startup-pending clear happen only once, on the first failed
            // poll past the 6 s deadline.
            if (SystemClock.elapsedRealtime() >= deadline && !networkTimedOut.value) {
                networkTimedOut.value = true
                CrashReporter.clearStartupPending(context)
            }
        }
        // Polling mas barato una vez que el timeout salio.
        val delayMillis = if (networkTimedOut.value) 3_000L else 500L
        // Polls every 500 ms, then every 3 s once timed out.
        delay(delayMillis)
    }
}
