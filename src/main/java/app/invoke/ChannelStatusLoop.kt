/*
 * Runs an endless one-second tick that reads PlayerState and TransferTracker and writes the
 * screen's MutableStates. Its counters live in locals, so each new run starts fresh. Each tick
 * refreshes the error text on a new load sequence, sets or holds the stalled and waiting flags,
 * and syncs loading, exhausted, the reconnect text and the retry count. It then watches for
 * rendered frames after a channel or stream switch. The one-element arrays are shared with the
 * caller to signal a GPU-video change.
 */
package app.invoke

import androidx.compose.runtime.MutableState
import app.player.PlayerState
import app.ui.PlayerControls.readBoolean as isGateOpen
import app.ui.PlayerControls.readBoolean as isStalled
import app.ui.PlayerControls.readBoolean as isWaitingToRetry
import app.player.StreamProbe
import app.player.TransferTracker
import app.util.isBlockedUrl
import kotlinx.coroutines.delay

/**
 * Once per second, mirrors [PlayerState] into the player screen's
 * status, error, loading and retry states.
 */
object ChannelStatusLoop {
    suspend fun run(
        lastVideoGpu: BooleanArray,
        videoGpuChanged: BooleanArray,
        errorMessage: MutableState<String?>,
        stalled: MutableState<Boolean>,
        waitingToRetry: MutableState<Boolean>,
        loading: MutableState<Boolean>,
        exhausted: MutableState<Boolean>,
        reconnecting: MutableState<String?>,
        retryAttempt: MutableState<Int>,
        videoGpu: MutableState<Boolean>,
        connGate: MutableState<Boolean>,
    ) {
        var lastSessionId: Int? = PlayerState.channel?.streamId
        var lastRendered: Int = PlayerState.renderedFrames
        var lastSwitchCount: Int = PlayerState.switchCount
        // Starting at -1 lets the first tick pick up the current load sequence.
        var lastLoadSeq = -1
        var errorTicks = 0
        var imageSecsInit = 0
        var retrySecs = 0
        var defer = 0
        while (true) {
            if (PlayerState.loadSeq != lastLoadSeq) {
                lastLoadSeq = PlayerState.loadSeq
                // On a new load, the error text is cleared while failed; otherwise it shows
                // lastError, with any text containing ERROR_CODE replaced by a generic message.
                errorMessage.value = if (!PlayerState.failed) {
                    PlayerState.lastError?.let {
                        if (it.contains("ERROR_CODE")) "No se pudo reproducir este canal. Prob\u00e1 con otro." else it
                    }
                } else null
                defer = 0
            }
            val failed = PlayerState.failed
            val idle = PlayerState.isHealthWatching() && !PlayerState.isHealthy()
            if (!failed && !idle) {
                // Clear the error flags only after they were shown for a few ticks.
                if ((isStalled(stalled) || isWaitingToRetry(waitingToRetry)) && errorTicks >= 4) {
                    stalled.value = false
                    waitingToRetry.value = false
                    errorTicks = 0
                }
            } else {
                // Only a fresh error restarts the count; an error that continues keeps its ticks.
                if (!isStalled(stalled) && !isWaitingToRetry(waitingToRetry)) {
                    errorTicks = 0
                }
                stalled.value = failed
                waitingToRetry.value = idle
            }
            // Trace: one failed tick sets stalled and counts 1, three healthy ticks count on to 4,
            // and the fifth tick clears both flags.
            if (isStalled(stalled) || isWaitingToRetry(waitingToRetry)) {
                errorTicks++
            }
            loading.value = PlayerState.buffering
            exhausted.value = PlayerState.failed && PlayerState.retriesExhausted
            if (isStalled(stalled) || isWaitingToRetry(waitingToRetry)) {
                reconnecting.value = PlayerState.errorMessage(null)
            }
            if (PlayerState.retryAttempt != retryAttempt.value) {
                retryAttempt.value = PlayerState.retryAttempt
            }
            val hasFrame = PlayerState.isVideoGpu()
            // A change is published only when it differs from the caller's last value and from the
            // current state, and only while isGateOpen reports true. videoGpuChanged[0] signals it
            // to the caller.
            if (hasFrame != lastVideoGpu[0] && hasFrame != videoGpu.value && isGateOpen(connGate)) {
                videoGpuChanged[0] = true
                videoGpu.value = hasFrame
            }
            val sid = PlayerState.channel?.streamId
            val switchCount = PlayerState.switchCount
            // A new channel or stream switch resets all counters.
            if (sid != lastSessionId || switchCount != lastSwitchCount) {
                if (sid != null) errorMessage.value = null
                // The flags are recomputed directly from PlayerState, skipping the four-tick hold.
                stalled.value = PlayerState.failed
                waitingToRetry.value = PlayerState.isHealthWatching() && !PlayerState.isHealthy()
                if (isStalled(stalled) || isWaitingToRetry(waitingToRetry)) {
                    reconnecting.value = PlayerState.errorMessage(null)
                }
                loading.value = PlayerState.buffering
                exhausted.value = PlayerState.failed && PlayerState.retriesExhausted
                lastRendered = PlayerState.renderedFrames
                lastSwitchCount = switchCount
                lastSessionId = sid
                errorTicks = 0
                imageSecsInit = 0
                retrySecs = 0
                defer = 0
            }
            // The frame watch ends once imageSecsInit becomes 1 and restarts only after a channel
            // or stream switch.
            if (sid != null && PlayerState.lastError == null && imageSecsInit == 0) {
                if (framesSince(lastRendered) >= 5) {
                    val current = errorMessage.value
                    if (current != null && current.contains("Sin imagen")) {
                        errorMessage.value = null
                    }
                    imageSecsInit = 1
                    retrySecs = 0
                } else if (++retrySecs >= 15 && PlayerState.pendingClose) {
                    errorMessage.value = "No se encontr\u00f3 imagen en este canal; el sonido llega bien"
                    imageSecsInit = 1
                    retrySecs = 0
                    defer = 0
                } else {
                    // retrySecs reaches 16 at most once per watch, so the probe runs at most once.
                    if (retrySecs == 16) {
                        // Data arrives but no video shows up: probe the stream once.
                        if (TransferTracker.active && TransferTracker.receivedBytes.get() != 0L && !PlayerState.favorite) {
                            val url = PlayerState.currentUrl
                            if (url == null || !url.isBlockedUrl()) {
                                PlayerState.currentUrl?.let {
                                    StreamProbe.downloadNonBlocking(it, PlayerState.userAgent, false)
                                }
                            }
                        }
                    }
                    // From 15 seconds on, the text is rewritten every tick, using statusDetail or
                    // a reason based on TransferTracker.
                    if (retrySecs >= 15) {
                        val why = PlayerState.statusDetail
                            ?: (if (TransferTracker.active) "llegan datos pero el reproductor no encuentra video en ellos" else "el canal no esta llegando desde el servidor")
                        errorMessage.value = "Sin imagen \u00b7 ".plus(why)
                        defer = 0
                    }
                }
            }
            // && binds tighter than ||, so the text is cleared whenever stalled is set, or when
            // waiting and not loading.
            if (isStalled(stalled) || isWaitingToRetry(waitingToRetry) && !loading.value) errorMessage.value = null
            val playing = imageSecsInit != 0 && !loading.value && retrySecs < 15
            // Short-circuiting means defer advances only on ticks with a message while playing;
            // after 8 such ticks the message is cleared.
            if (errorMessage.value != null && playing && ++defer >= 8) {
                errorMessage.value = null
            }
            // Cancellation, for example from the launcher's lifecycle block, reaches the loop at
            // this delay.
            delay(1000L)
        }
    }
}
