/*
 * Polls a live channel's startup every 400 ms, for up to 14 s after startedAt, and then decides
 * whether to reload it. Each pass first checks shared PlayerState and stops quietly if the state
 * no longer matches the attempt. It then measures bytes moved since the baseline in clock and
 * reposts the Runnable held in pending on PlayerState.delayHandler while it waits. Once enough
 * data has arrived or 6 s have passed, it probes the URL through StreamProbe and either reloads
 * the channel or sets PlayerState.recreating.
 */
package app.player

import app.util.isBlockedUrl
import app.xtream.LiveChannel
import android.content.Context
import android.os.SystemClock
import kotlin.jvm.internal.Ref

internal class PlaybackRetry(
    private val source: LiveChannel,
    private val attempt: Int,
    private val url: String,
    private val startedAt: Long,
    private val clock: Ref.LongRef,
    private val pending: Ref.ObjectRef<Runnable?>,
    private val resolved: Ref.BooleanRef,
    private val context: Context
) : Runnable {
    override fun run() {
        runCatching {
            val current = PlayerState.channel
            // Stale passes end here without rescheduling, which stops the whole chain. This covers
            // another stream, a recreation in progress, an inactive player, a forced-HLS channel,
            // or a channelNumber that has moved past this attempt.
            if (current == null || current.streamId != source.streamId) return
            if (PlayerState.recreating) return
            if (!PlayerState.active || PlayerState.channelNumber != attempt || PlayerState.favorite) return
            if (url.isBlockedUrl()) return

            val sinceStart = SystemClock.uptimeMillis() - startedAt
            val errorSeen = PlayerState.lastError != null

            if (errorSeen) {
                // After an error, the baseline moves to the current total, so later passes only
                // count bytes received after it.
                clock.element = TransferTracker.totalBytes.get()
                if (sinceStart < 14_000L) {
                    PlayerState.pendingCheck = pending.element!!
                    PlayerState.delayHandler.postDelayed(pending.element!!, 400L)
                }
                return
            }

            val totalNow = TransferTracker.totalBytes.get()
            // If the counter went backwards, the baseline drops to zero; a total of 5000 against a
            // clock of 80000 gives advanced = 5000.
            if (totalNow < clock.element) clock.element = 0L
            val advanced = totalNow - clock.element

            val healthyChecks = advanced >= 900_000L
            val fatalTimedOut = sinceStart >= 6_000L

            // Waits while a restore is pending or while neither 900,000 bytes nor 6 s has been
            // reached. For example, at 3 s with 1,000,000 bytes it goes on, and at 3 s with
            // 500,000 bytes it reposts.
            if (PlayerState.pendingRestore || (!healthyChecks && !fatalTimedOut)) {
                if (sinceStart < 14_000L) {
                    PlayerState.pendingCheck = pending.element!!
                    PlayerState.delayHandler.postDelayed(pending.element!!, 400L)
                }
                return
            }
            if (!TransferTracker.started) return

            // Past 6 s with no new bytes, it keeps polling until the 14 s limit and then simply
            // stops.
            if (advanced == 0L) {
                if (sinceStart < 14_000L) {
                    PlayerState.pendingCheck = pending.element!!
                    PlayerState.delayHandler.postDelayed(pending.element!!, 400L)
                }
                return
            }

            // Se consulta una sola vez al servidor si la direccion sigue siendo aceptada.
            if (!resolved.element) {
                // resolved only becomes true when startFetch returns true, so a false result makes
                // the next pass call it again.
                resolved.element = StreamProbe.startFetch(url, PlayerState.userAgent, false)
            }
            when (StreamProbe.lastOk) {
                true -> {
                    PlayerState.reloadChannel(context, source, url)
                }
                false -> {
                    PlayerState.recreating = true
                }
                // A null result means there is no answer yet: keep polling, and after 14 s reload
                // anyway.
                null -> {
                    if (sinceStart < 14_000L) {
                        PlayerState.pendingCheck = pending.element!!
                        PlayerState.delayHandler.postDelayed(pending.element!!, 400L)
                    } else {
                        PlayerState.reloadChannel(context, source, url)
                    }
                }
            }
        }
    }
}
