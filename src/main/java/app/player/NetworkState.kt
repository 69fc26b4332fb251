package app.player

import android.content.Context
import android.net.ConnectivityManager
import android.net.Network
import android.net.NetworkCapabilities
import android.os.Build
import android.os.SystemClock
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Estado de conectividad con debounce de fallos, compartido en el proceso.
 */
object NetworkState {

    var callbackRegistered = false

    /** Observadores de los cambios de conectividad. */
    val listeners = CopyOnWriteArrayList<Any>()
    /**
     * Guards failureCount, firstFailureTime and lastCheckTime, which are updated together in
     * isConnectedDebounced.
     */
    val lock = Any()
    var failureCount = 0
    /** Marca temporal de cuándo comenzó la ventana de fallos actual, en ms por tiempo real sin reposo. */
    var firstFailureTime = 0L
    /** Marca temporal del momento del último fallo, en ms por tiempo real sin reposo. */
    var lastCheckTime = 0L

    /** Estado de conectividad en caché. */
    @Volatile
    var online = true

    /** Red activa conocida, o null si no hay ninguna. */
    @Volatile
    var activeNetwork: Network? = null

    /** Indica si la red está en línea según una comprobación inmediata. */
    fun isOnline(context: Context): Boolean = checkConnectivity(context)

    /**
     * Comprueba la conectividad con una ventana de debounce de fallos:
     *
     * - Con red disponible se limpia todo el estado y se devuelve true.
     * - Cada fallo suma hasta un máximo de 3. El primer fallo fija el inicio de la ventana;
     *   si desde el fallo anterior pasaron más de [FAILURE_WINDOW_MS], se empieza de cero.
     * - Un fallo devuelve true solo cuando ya hay 3 fallos y la ventana dura al menos
     *   [FAILURE_WINDOW_MS]; en otro caso devuelve false.
     */
    fun isConnectedDebounced(context: Context): Boolean {
        // The system query runs outside the lock so the lock is not held during it.
        val ok = checkConnectivity(context)
        synchronized(lock) {
            if (ok) {
                failureCount = 0
                firstFailureTime = 0L
                lastCheckTime = 0L
                return true
            }
            val now = SystemClock.elapsedRealtime()
            // Si la última comprobación está demasiado atrás, partimos de cero para no
            // encadenar el fallo actual con fallos viejos.
            if (failureCount > 0 && now - lastCheckTime > FAILURE_WINDOW_MS) {
                failureCount = 0
                firstFailureTime = now
            }
            // Solo la primera transición desde cero fija el inicio de ventana.
            if (failureCount == 0) {
                firstFailureTime = now
            }
            lastCheckTime = now
            // Capped at 3, so a long outage never grows the counter.
            if (failureCount < 3) failureCount++
            // Exige DOS condiciones: al menos 3 fallos Y una ventana total de fallos
            // ≥ FAILURE_WINDOW_MS.
            val totalDuration = now - firstFailureTime
            val nearEnough = totalDuration >= FAILURE_WINDOW_MS
            val consecutive = failureCount >= 3
            // Failures at 0 s, 45 s and 90 s give count 3 and duration 90 s, so true. Failures at
            // 0, 10 and 20 s give false.
            return consecutive && nearEnough
        }
    }

    fun checkConnectivity(context: Context): Boolean {
        runCatching {
            val cm = context.applicationContext.getSystemService(Context.CONNECTIVITY_SERVICE)
                // A missing ConnectivityManager is treated as connected.
                as? ConnectivityManager
                ?: return true
            // From API 23 on, no active network or no capabilities counts as offline. Older
            // versions use the deprecated NetworkInfo.
            val ok: Boolean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                val active = cm.activeNetwork ?: return false
                val capabilities = cm.getNetworkCapabilities(active) ?: return false
                capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
            } else {
                @Suppress("DEPRECATION")
                val info = cm.activeNetworkInfo
                info != null && info.isConnected
            }
            return ok
        }
        // En caso de excepción se asume conectado.
        return true
    }

    /** Ventana de fallos antes de declarar una caída de red. */
    private const val FAILURE_WINDOW_MS = 90_000L
}
