/*
 * Watches a running player for stalls every 4 s and sends a video that has stopped near its end to
 * the playback-ended flow. Each poll compares the playhead and the buffered end with the baselines
 * stored on the activity (lastPositionMs, startPositionMs) and then overwrites them. Consecutive
 * unhealthy polls are counted in bufferCount; each fourth one re-prepares the player at the last
 * playhead and raises trackCount. A healthy poll clears both counters. The loop stops when the
 * player is gone, an error is already shown, the end is handed off, or a trigger arrives with two
 * retries already made.
 */
package app.home

import androidx.compose.runtime.MutableState
import androidx.media3.common.Player
import com.valronia.player.ui.PlayerActivity
import kotlinx.coroutines.delay

suspend fun watchPlaybackStall(
    activity: PlayerActivity,
    errorMessage: MutableState<String?>,
    isSeries: Boolean,
    showControls: MutableState<Boolean>,
    endedState: MutableState<*>,
    nextState: MutableState<*>,
    countdownState: MutableState<*>,
    promptState: MutableState<*>,
    progressState: MutableState<*>,
    bufferingRetry: MutableState<Boolean>,
) {
    // Esperar a que el reproductor arranque antes de vigilarlo
    delay(4000)
    while (true) {
        val mPlayer = activity.player ?: break
        if (errorMessage.value != null) break // Ya se mostró un error
        val pos = mPlayer.currentPosition
        val buffered = mPlayer.bufferedPosition
        val effectiveAdvance = maxOf(pos, buffered)
        // Progress of at most 500 ms since the last poll counts as none: with a baseline of
        // 10_000, 10_400 is none and 10_600 is progress. A backward jump also counts as progress.
        val noAdvance = effectiveAdvance <= activity.lastPositionMs + 500L && effectiveAdvance >= activity.lastPositionMs
        activity.lastPositionMs = effectiveAdvance
        // Applies the same 500 ms test to the playhead alone, against its own baseline.
        val noPosChange = pos <= activity.startPositionMs + 500L && pos >= activity.startPositionMs
        activity.startPositionMs = pos
        val duration = mPlayer.duration
        // The first case is checked first, so a stop within 10 s of a known duration ends playback
        // instead of counting as a stall.
        val isHealthy = when {
            // VOD a <10s del final con posición detenida.
            noAdvance && noPosChange
                && mPlayer.playWhenReady
                && mPlayer.playbackSuppressionReason == Player.PLAYBACK_SUPPRESSION_REASON_NONE
                && duration > 0 && pos > 0 && duration - pos <= 10_000L -> {
                // No mostrar error — dejar que el flujo de fin de reproducción lo maneje
                activity.onPlaybackEnded(
                    isSeries,
                    showControls,
                    errorMessage,
                    endedState as MutableState<String?>,
                    nextState as MutableState<Long>,
                    countdownState as MutableState<Boolean>,
                    promptState as MutableState<Triple<String, String, Long>>,
                    progressState as MutableState<Int>,
                    mPlayer,
                )
                // The end flow owns the player from here, so watching stops.
                break
            }
            // Paused or suppressed playback is always healthy, so a pause never adds to the stall
            // count.
            !(mPlayer.playWhenReady
                && mPlayer.playbackSuppressionReason == Player.PLAYBACK_SUPPRESSION_REASON_NONE) -> true
            else -> {
                val playbackState = mPlayer.playbackState
                // While idle or buffering, a stalled playhead or buffer is enough. When ready,
                // both must stall. The ended state and any other state never count.
                val isActuallyBuffering = when (playbackState) {
                    Player.STATE_IDLE, Player.STATE_BUFFERING -> noAdvance
                    Player.STATE_READY -> noAdvance && noPosChange
                    else -> false
                }
                !(isActuallyBuffering)
            }
        }
        // Clearing both counters means only unbroken runs of bad polls can trigger a retry or the
        // error.
        if (isHealthy) {
            activity.bufferCount = 0
            activity.trackCount = 0
        } else {
            // On the fourth bad poll in a row the count resets, so the next trigger needs four
            // more polls.
            activity.bufferCount++
            // ~16s (4 × 4s) de buffering/sin progreso continuo
            if (activity.bufferCount >= 4) {
                activity.bufferCount = 0
                val retries = activity.trackCount
                // trackCount 0 and 1 each allow a retry. The third trigger with no healthy poll
                // between shows the error.
                if (retries >= 2) {
                    // Límite de reintentos alcanzado — servidor sin datos de video.
                    errorMessage.value = "Este t\u00edtulo no lleg\u00f3 a cargar: el servidor no est\u00e1 enviando video."
                    showControls.value = false
                    activity.keepScreenOn(false)
                    // Failures while stopping are ignored so the loop still breaks.
                    runCatching {
                        mPlayer.playWhenReady = false
                        mPlayer.stop()
                    }
                    break
                }
                activity.trackCount = retries + 1
                // Tells the UI that a buffering retry is in progress.
                bufferingRetry.value = true
                // Exceptions during recovery are swallowed, so the loop keeps polling.
                runCatching {
                    mPlayer.prepare()
                    val resumeAt = pos // Posición lógica: no el buffer remoto (puedes estar en 0:20 con el buffer en 1:00)
                    if (resumeAt > 0) {
                        mPlayer.seekTo(resumeAt) // Seek antes de reanudar
                    }
                    mPlayer.playWhenReady = true
                }
                // Restablecer la base de posición tras el reintento
                val resumePos = pos
                // Resetting both baselines to the resume point makes the next poll measure from
                // there, not from the old buffered end.
                activity.lastPositionMs = resumePos
                activity.startPositionMs = resumePos
            }
        }
        // Sets the polling interval. Four bad polls therefore take about 16 s.
        delay(4000)
    }
}
