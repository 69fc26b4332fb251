/*
 * Handles remote-control keys during playback and returns true when a key is consumed. Menu cycles
 * the track mode. While that mode is anything other than Ninguno, every other key is passed
 * through. Otherwise, key-down events take one of four paths: seeking while the overlay is shown,
 * direct player commands, a directional seek gesture, or the waitingSeek mode. The constructor
 * arrays and MutableStates are shared with the PlayerControls calls, so both this handler and
 * those calls read and change the same press times, counters and flags.
 */
package app.ui

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.type
import androidx.media3.exoplayer.ExoPlayer
import app.player.PlayerFactory

internal class PlayerKeyHandler(
    private val keyDownFlags: BooleanArray,
    private val pressTimes: LongArray,
    private val player: ExoPlayer?,
    private val overlayVisible: MutableState<Boolean>,
    private val seekTimes: LongArray,
    private val seekSpeed: MutableState<Int>,
    private val repeatCounts: IntArray,
    private val lastSeekTimes: LongArray,
    private val repeatCount: MutableState<Int>,
    private val controlsTimer: MutableState<Long>,
    private val subtitleModeState: MutableState<TrackMode>,
    private val longPressTimes: LongArray,
    private val pausePressTimes: LongArray,
    private val playPressTimes: LongArray,
    private val stopPressTimes: LongArray,
    private val pendingSeek: MutableState<Boolean>,
    private val seekHandled: MutableState<Boolean>,
    private val seekDirection: MutableState<Int>,
    private val handledState: MutableState<Boolean>,
    private val waitingSeek: MutableState<Boolean>
) : (KeyEvent) -> Boolean {
    /**
     * Gestiona las teclas del mando durante la reproducción.
     *
     * @param evento Evento de tecla recibido.
     * @return `true` si la tecla se ha consumido.
     */
    override fun invoke(evento: KeyEvent): Boolean {
        // The native event supplies Android's repeatCount. It is 0 on the first key-down and
        // greater than 0 on auto-repeats while the key is held.
        val event = evento.nativeKeyEvent
        val mode = subtitleModeState
        val overlay = overlayVisible
        val lastAction = controlsTimer
        return if (evento.key == Key.Menu) {
            // Only the first Menu key-down acts. Held repeats and key-up events still reach the
            // true below, so Menu is always consumed.
            if (evento.type == KeyEventType.KeyDown && event.repeatCount == 0) {
                // When the overlay is showing, resumeAfterSeek runs with the overlay and seek
                // state before the mode changes.
                if (overlay.value) {
                    PlayerControls.resumeAfterSeek(
                        overlay,
                        seekSpeed,
                        repeatCount,
                        lastAction,
                        player,
                        repeatCounts,
                        seekTimes,
                        pressTimes,
                        lastSeekTimes
                    )
                }
                // Ninguno goes to Audio, Audio to Subtitulos, and Subtitulos back to Ninguno.
                // Episodios is never entered here; Menu only leaves it for Ninguno.
                mode.value = when (mode.value) {
                    TrackMode.Ninguno -> TrackMode.Audio
                    TrackMode.Audio -> TrackMode.Subtitulos
                    TrackMode.Subtitulos -> TrackMode.Ninguno
                    TrackMode.Episodios -> TrackMode.Ninguno
                }
            }
            true
        } else if (mode.value != TrackMode.Ninguno) {
            // While any track menu is open, every non-Menu key returns false, so the menu receives
            // it unhandled.
            false
        } else {
            val key = evento.key
            // True for both Left and Right, not only a rewind direction.
            val isDirectionalRewind = key == Key.DirectionLeft || key == Key.DirectionRight

            val isSeekKey = isDirectionalRewind || key == Key.MediaFastForward || key == Key.MediaRewind
            if (evento.type == KeyEventType.KeyUp) {
                // A release passes through when no repeat is counted, the overlay is hidden and
                // keyDownFlags[0] is false.
                if (repeatCount.value == 0 && !overlay.value && !keyDownFlags[0]) {
                    return false
                }
                if (!isSeekKey) {
                    return false
                }
                // Only releases of seek keys stamp pressTimes[0] with uptime. The same array is
                // passed into the PlayerControls calls.
                pressTimes[0] = SystemClock.uptimeMillis()
                true
            } else if (evento.type == KeyEventType.KeyDown) {
                // This branch comes first, so with the overlay visible the media keys drive the
                // overlay seek instead of the plain player commands further down.
                if (overlay.value) {

                    // Confirm, Up/Down and play keys end the overlay seek through resumeAfterSeek
                    // and are consumed.
                    val shouldExitOverlay = key == Key.DirectionCenter || key == Key.Enter || key == Key.NumPadEnter || key == Key.DirectionUp || key == Key.DirectionDown || key == Key.MediaPlay || key == Key.MediaPlayPause
                    if (shouldExitOverlay) {
                        PlayerControls.resumeAfterSeek(
                            overlay,
                            seekSpeed,
                            repeatCount,
                            lastAction,
                            player,
                            repeatCounts,
                            seekTimes,
                            pressTimes,
                            lastSeekTimes
                        )
                        return true
                    }

                    if (key == Key.MediaFastForward) {

                        // A held key (repeatCount > 0) is passed as resumePlayback. The direction
                        // argument is 1 here and -1 for MediaRewind below.
                        val resumePlayback = event.repeatCount > 0
                        PlayerControls.updateSeekGesture(
                            keyDownFlags,
                            pressTimes,
                            longPressTimes,
                            player,
                            pausePressTimes,
                            seekTimes,
                            lastSeekTimes,
                            playPressTimes,
                            repeatCounts,
                            stopPressTimes,
                            lastAction,
                            overlay,
                            pendingSeek,
                            seekHandled,
                            seekSpeed,
                            repeatCount,
                            seekDirection,
                            1,
                            resumePlayback
                        )
                        return true
                    }

                    if (key == Key.MediaRewind) {

                        val resumePlayback = event.repeatCount > 0
                        PlayerControls.updateSeekGesture(
                            keyDownFlags,
                            pressTimes,
                            longPressTimes,
                            player,
                            pausePressTimes,
                            seekTimes,
                            lastSeekTimes,
                            playPressTimes,
                            repeatCounts,
                            stopPressTimes,
                            lastAction,
                            overlay,
                            pendingSeek,
                            seekHandled,
                            seekSpeed,
                            repeatCount,
                            seekDirection,
                            -1,
                            resumePlayback
                        )
                        return true
                    }

                    if (key == Key.MediaPause || key == Key.MediaStop) {
                        if (overlay.value) {

                            // The target comes from readLong(seekSpeed). If seekTimes[0] already
                            // equals it, no extra seek is sent before pausing.
                            val targetSpeed = PlayerControls.readLong(seekSpeed)
                            val seekingComplete = seekTimes[0] == targetSpeed
                            // State is reset and the time marked before touching the player. The
                            // approximate seek (only when seekingComplete is false) and the pause
                            // run inside runCatching, so player exceptions are dropped.
                            PlayerControls.resetPlaybackState(
                                repeatCounts,
                                pressTimes,
                                lastSeekTimes,
                                repeatCount,
                                overlay
                            )
                            PlayerControls.markNow(lastAction)
                            if (player != null) kotlin.runCatching {
                                if (!seekingComplete) PlayerFactory.seekApproximate(player, targetSpeed)
                                player.setPlayWhenReady(false)
                            }
                        }
                        // Setting handledState also blocks the directional gesture below while the
                        // overlay is hidden, because that path needs handledState false or the
                        // overlay shown.
                        handledState.value = true
                        return true
                    }
                }

                // Without the overlay, play/pause toggles on player.isPlaying(). A null player is
                // skipped, but the key is still consumed and the time marked.
                if (key == Key.MediaPlayPause) {
                    if (player != null) {
                        kotlin.runCatching {
                            if (player.isPlaying()) player.pause() else player.play()
                        }
                    }
                    handledState.value = true
                    PlayerControls.markNow(lastAction)
                    return true
                }

                if (key == Key.MediaPlay) {
                    if (player != null) {
                        kotlin.runCatching {
                            player.play()
                        }
                    }
                    handledState.value = true
                    PlayerControls.markNow(lastAction)
                    return true
                }

                if (key == Key.MediaPause) {
                    if (player != null) {
                        kotlin.runCatching {
                            player.pause()
                        }
                    }
                    handledState.value = true
                    PlayerControls.markNow(lastAction)
                    return true
                }

                // Fast-forward and rewind only reach here with the overlay hidden, since the
                // overlay branch returns earlier. They jump a fixed 15 000 ms forward or back.
                if (key == Key.MediaFastForward) {
                    PlayerControls.seekBy(player, handledState, lastAction, 15_000L)
                    true
                } else {

                    if (key == Key.MediaRewind) {
                        PlayerControls.seekBy(player, handledState, lastAction, -15_000L)
                        true
                    } else {

                        // MediaStop only pauses the player, the same as MediaPause.
                        if (key == Key.MediaStop) {
                            if (player != null) {
                                kotlin.runCatching {
                                    player.pause()
                                }
                            }
                            handledState.value = true
                            PlayerControls.markNow(lastAction)
                            return true
                        }
                        // The directional gesture needs waitingSeek off and either nothing handled
                        // yet or the overlay shown. Example: after MediaPlay sets handledState
                        // with the overlay hidden, a Left press skips this and falls to the later
                        // branches.
                        if (!waitingSeek.value && isDirectionalRewind && (!handledState.value || overlay.value)) {
                            // Left gives -1 and Right gives 1. As with the media keys, repeatCount
                            // > 0 marks a held press.
                            val direction = if (key == Key.DirectionLeft) -1 else 1
                            val resumePlayback = event.repeatCount > 0

                            PlayerControls.updateSeekGesture(
                                keyDownFlags,
                                pressTimes,
                                longPressTimes,
                                player,
                                pausePressTimes,
                                seekTimes,
                                lastSeekTimes,
                                playPressTimes,
                                repeatCounts,
                                stopPressTimes,
                                lastAction,
                                overlay,
                                pendingSeek,
                                seekHandled,
                                seekSpeed,
                                repeatCount,
                                seekDirection,
                                direction,
                                resumePlayback
                            )
                            true
                        } else if (waitingSeek.value) {

                            // In waitingSeek mode, each Left or Right press jumps 10 000 ms
                            // instead of starting a gesture.
                            if (key == Key.DirectionLeft) {
                                PlayerControls.seekBy(player, handledState, lastAction, -10_000L)
                                true
                            } else {

                                if (key == Key.DirectionRight) {
                                    PlayerControls.seekBy(player, handledState, lastAction, 10_000L)
                                    true
                                } else {

                                    if (key == Key.DirectionCenter || key == Key.Enter || key == Key.NumPadEnter) {
                                        // Clearing waitingSeek sends the next Left/Right back to
                                        // the gesture path above.
                                        waitingSeek.value = false
                                        true
                                    } else {

                                        // Up and Down are swallowed in this mode. Any other key
                                        // returns false.
                                        if (key == Key.DirectionUp || key == Key.DirectionDown) {
                                            true
                                        } else {
                                            false
                                        }
                                    }
                                }
                            }
                        } else if (!handledState.value && PlayerControls.isSupportedRate(key)) {
                            // The first supported-rate key while nothing is handled marks the
                            // time, sets handledState and is consumed.
                            PlayerControls.markNow(lastAction)
                            handledState.value = true
                            true
                        } else {

                            // Later supported-rate keys only refresh the time and still pass
                            // through unconsumed.
                            if (PlayerControls.isSupportedRate(key)) {
                                PlayerControls.markNow(lastAction)
                            }
                            false
                        }
                    }
                }
            } else false
        }
    }
}
