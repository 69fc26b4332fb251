package app.xtream

import java.text.SimpleDateFormat
import java.util.Locale
import java.util.TimeZone

/**
 * Equality and copy() cover only constructor properties; a copy gets a fresh loadedAtMillis and
 * its own server clock.
 */
data class AccountInfo(
    val username: String,
    val status: String,
    val auth: Boolean,
    val message: String?,
    val expDate: Long?, // unix seconds
    val isTrial: Boolean,
    val activeConnections: Int,
    val maxConnections: Int,
    val createdAt: Long?,
    val allowedFormats: List<String>,
    val serverUrl: String?,
    val serverPort: String?,
    val serverProtocol: String?,
    val timezone: String?,
    val serverTime: String?,
    val serverTimestamp: Long?,
) {
    /**
     * Computed at most once, on first read.
     */
    private val serverClock: Lazy<Long?> = lazy { computeServerClock() }
    // Local time when this object was created; the server clock is advanced from it.
    private val loadedAtMillis: Long = System.currentTimeMillis()

    /** True for the "active" state returned by the panel. */
    val isActive: Boolean
        get() = status.trim().equals("Active", ignoreCase = true)

    /** Whole days until expiry (negative if already elapsed), null if there is no expiry date. */
    val daysUntilExpiry: Long?
        get() =
            expDate?.takeIf { it > 0 }?.let { exp ->
                val serverNow = serverNowMillis() ?: System.currentTimeMillis()
                // expDate is in seconds. Example: 1.5 days ahead gives 1; half a day past gives
                // -1, since floorDiv rounds down.
                val diffMillis = exp * 1000 - serverNow
                Math.floorDiv(diffMillis, DAY_MILLIS)
            }

    /**
     * True when the account is not active, or when the server clock is known and already past
     * the expiry date. False when there is no expiry date or no server clock.
     */
    val isUsable: Boolean
        get() {
            if (!isActive) return true
            val exp = expDate?.takeIf { it > 0 } ?: return false
            // Unlike daysUntilExpiry, this never falls back to the device clock.
            val serverNow = serverNowMillis() ?: return false
            // Strictly later, so at exactly the expiry instant this is false.
            return serverNow > exp * 1000
        }

    /**
     * The panel's clock at load time, in ms: timestamp_now, or else time_now read in the panel's
     * zone; null when neither can be read.
     */
    private fun computeServerClock(): Long? =
        serverTimestamp?.takeIf { it > 0 }?.times(1000)
            ?: serverTime?.let { text ->
                runCatching {
                    SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).apply {
                        timeZone = TimeZone.getTimeZone(timezone ?: "UTC")
                    }.parse(text.trim())?.time
                }.getOrNull()
            }

    /** True when there is an expiry date and it has already passed. */
    fun isExpired(): Boolean = daysUntilExpiry?.let { it < 0 } ?: false

    /**
     * The server's current time in milliseconds: the server clock plus the local time elapsed
     * since this object was created, or null if the server clock is unknown.
     */

    fun serverNowMillis(): Long? =
        serverClock.value?.let { targetNow ->
            targetNow + (System.currentTimeMillis() - loadedAtMillis)
        }

    private companion object {
        const val DAY_MILLIS = 86_400_000L
    }
}
