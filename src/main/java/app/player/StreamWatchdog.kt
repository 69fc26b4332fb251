/*
 * Polls a live channel's player once a second and reconnects it when playback freezes, stays
 * buffering, ends or errors out. Its counters and deadlines live in PlayerState and in Ref cells
 * shared with whoever created it. checkStream reads them, decides what to do and returns false to
 * end the polling; run then clears PlayerState.healthCheck instead of reposting. Repairs are
 * posted after a growing delay, and once the budget runs out the channel is marked failed and one
 * reconnect is posted 120 s later.
 */
package app.player

import android.os.SystemClock
import androidx.media3.common.Player
import app.crash.DeferredAction
import app.xtream.LiveChannel
import kotlin.jvm.internal.Ref

class StreamWatchdog(
    private val chequeo: Ref.ObjectRef<Any?>,
    private val stream: LiveChannel,
    private val lastPosition: Ref.LongRef,
    private val lastProgressPosition: Ref.LongRef,
    private val lastFrameTime: Ref.LongRef,
    private val resumeDeadline: Ref.LongRef,
    private val loadingSince: Ref.LongRef,
    private val lastRetryTime: Ref.LongRef,
) : Runnable {

    private fun checkStream(): Boolean {
        // Stops for good once another channel is selected or playback is inactive. A missing
        // player only skips this tick.
        if (PlayerState.channel?.streamId != stream.streamId ||
            !PlayerState.active
        ) return false
        val ex = PlayerState.player ?: return true
        val ahora = SystemClock.uptimeMillis()
        if (ahora - PlayerState.cacheStartTime >= 45_000L) PlayerState.closeCache()
        // Supervisa posición y frames para encontrar fallas que no produzcan un error de ExoPlayer.
        val state = ex.playbackState
        if (state == Player.STATE_READY) {
                val posicion = ex.currentPosition
                // A position below the last one resets the baselines. Setting -1 makes the next
                // forward step count as progress, and the frame timer restarts now.
                if (posicion < lastPosition.element) {
                    lastPosition.element = posicion; lastProgressPosition.element = -1L; lastFrameTime.element = ahora
                } else if (posicion > lastPosition.element + 200L) {
                    lastPosition.element = posicion
                    // La posición avanzó: se descarta el error anterior.
                    if (PlayerState.lastError != null || PlayerState.failed) {
                        PlayerState.lastError = null; PlayerState.failed = false
                        PlayerState.loadSeq++
                    }
                }
            }
        // Con un error pendiente y reintentos aún disponibles, no interviene.
        val reintentoPendiente = PlayerState.lastError != null &&
            (PlayerState.stallCount < 3 && PlayerState.loadCount < 20)
        val suprimido = ex.playbackSuppressionReason != Player.PLAYBACK_SUPPRESSION_REASON_NONE
        if (reintentoPendiente || suprimido) return true
        // No diagnosis runs during the grace period after a scheduled repair or while
        // playWhenReady is off.
        if (ahora < resumeDeadline.element || !ex.playWhenReady) return true
        val reason: String? = when (ex.playbackState) {
            Player.STATE_READY -> {
                loadingSince.element = 0L
                val mediaPos = ex.currentPosition
                if (mediaPos > lastProgressPosition.element + 200L) {
                    lastProgressPosition.element = mediaPos; lastFrameTime.element = ahora
                    // Con reproducción sostenida se van perdonando los contadores.
                    val progreso = PlayerState.lastError == null && ex.isPlaying && !PlayerState.healthDisabled
                    // Counters are forgiven only while playing with no error and with health
                    // checks enabled. watchCount and stallCount reset 10 s after the last repair,
                    // and loadCount drops by one at most every 15 s.
                    if (PlayerState.watchCount > 0 && progreso &&
                        ahora - PlayerState.lastStopTime >= 10_000L) PlayerState.watchCount = 0
                    if (PlayerState.stallCount > 0 && progreso &&
                        ahora - PlayerState.lastStopTime >= 10_000L) PlayerState.stallCount = 0
                    if (PlayerState.loadCount > 0 && progreso &&
                        ahora - maxOf(PlayerState.lastStopTime, lastRetryTime.element) >= 15_000L
                    ) {
                        PlayerState.loadCount--
                        lastRetryTime.element = ahora
                    }
                    if (progreso && ahora - PlayerState.lastStopTime >= 15_000L) PlayerState.closeCache()
                    null
                } else {
                    // Playback counts as frozen when the position has not moved more than 200 ms
                    // past the last progress for 7 s.
                    if (ahora - lastFrameTime.element >= 7_000L) "la imagen se congeló" else null
                }
            }
            Player.STATE_BUFFERING -> {
                    // loadingSince marks the start of continuous buffering and is cleared by
                    // READY, IDLE or a repair, so only 10 s in a row counts.
                    if (loadingSince.element == 0L) loadingSince.element = ahora
                    if (ahora - loadingSince.element >= 10_000L) "se quedó cargando" else null
                }
            Player.STATE_IDLE -> {
                    loadingSince.element = 0L
                    if (PlayerState.lastError != null) "la emisión falló" else null
                }
            // An ended stream is always treated as a failure.
            Player.STATE_ENDED -> "la emisión se cortó en el panel"
            else -> null
        }
        if (reason == null) return true
        // Repairs only while watchCount is below 6 and loadCount is below 20; each repair raises
        // both.
        if (PlayerState.watchCount < 6 && PlayerState.loadCount < 20) {
            PlayerState.watchCount++
            PlayerState.loadCount++
            EventLog.log(stream.name, "reconexión ${PlayerState.watchCount}: $reason")
            // Da margen antes del siguiente diagnóstico para que la reconexión termine de cargar.
            val espera = (PlayerState.watchCount * 2_000L).coerceAtMost(12_000L)
            // The delay grows by 2 s per repair (repair 1 waits 2 s, repair 4 waits 8 s, repair 6
            // waits 12 s). Diagnosis and the frame timer resume 6 s after the repair fires.
            PlayerState.lastStopTime = ahora + espera
            resumeDeadline.element = PlayerState.lastStopTime + 6_000L
            lastFrameTime.element = PlayerState.lastStopTime + 6_000L
            lastProgressPosition.element = -1L; loadingSince.element = 0L
            PlayerState.healthHandler.postDelayed(
                DeferredAction(stream, ex),
                espera,
            )
            return true
        }
        // Cede: agotado el presupuesto de reparaciones, la transmisión no se pudo recuperar.
        PlayerState.lastError = "$reason · no se pudo recuperar"
            // healthDisabled, set just below, stops any later progress from forgiving the
            // counters.
            PlayerState.loadSeq++
            PlayerState.healthDisabled = true
            PlayerState.closeCache()
            EventLog.log(stream.name, PlayerState.lastError)
            PlayerState.healthHandler.postDelayed(ReconnectRunnable(stream, 0), 120_000L)
        return false
    }

    override fun run() {
        // La vigilancia sobrevive a un fallo transitorio; se detiene sola al salir del canal.
        val sigue = runCatching {
            checkStream()
        }.getOrDefault(true)
        if (!sigue) runCatching {
            PlayerState.healthCheck = null
        }
        if (sigue) {
            // chequeo must hold a Runnable before the first run. A null element throws, and that
            // throw is outside runCatching.
            PlayerState.healthCheck = (chequeo.element
                ?: throw UninitializedPropertyAccessException("lateinit property chequeo has not been initialized")) as Runnable
            PlayerState.healthHandler.postDelayed(
                (chequeo.element
                    ?: throw UninitializedPropertyAccessException("lateinit property chequeo has not been initialized")) as Runnable,
                1_000L,
            )
        }
    }
}
