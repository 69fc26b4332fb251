/*
 * Updates an existing PlayerView on each pass. While visibleState is on, it reconnects the shared
 * player when the view holds a different player, when the lifecycle value differs from the
 * recorded session, or when PlayerState's surface is another view, repeating the attach
 * bookkeeping PlayerViewFactory does. When not visible and this view still owns PlayerState's
 * surface, it detaches the player and gives up the surface.
 */
package app.invoke

import android.os.SystemClock
import androidx.media3.ui.PlayerView
import androidx.compose.runtime.MutableState
import app.player.PlayerState

class PlayerViewUpdater(
    private val useController: Boolean,
    private val bufferedCounts: IntArray,
    private val controllerVisible: BooleanArray,
    private val pendingReset: BooleanArray,
    private val showBuffering: BooleanArray,
    private val sessionIds: IntArray,
    private val tags: Array<Any?>,
    private val playbackIds: IntArray,
    private val playerAttached: BooleanArray,
    private val rebound: BooleanArray,
    private val resizeState: MutableState<Any?>,
    private val visibleState: MutableState<Any?>,
    private val lifecycleState: MutableState<Any?>,
    private val sessionState: MutableState<Any?>,
    private val retryCount: MutableState<Any?>,
) : (Any?) -> Any? {
    override fun invoke(receiver: Any?): Any? {
        val view = receiver as PlayerView
        // El modo se lee pero no se usa.
        resizeState.value as Int
        view.useController = useController
        if (VoiceSearchComponents.isOn(visibleState)) {
            val globalPlayer = PlayerState.getOrCreatePlayer(view.context)
            val needsReconnect = view.player != globalPlayer ||
                VoiceSearchComponents.readInt(lifecycleState) != sessionState.value as Int ||
                PlayerState.surface != view

            if (needsReconnect) {
                // Recording the session first means the next pass sees no mismatch unless the
                // lifecycle value changes again.
                sessionState.value = VoiceSearchComponents.readInt(lifecycleState)
                val previousSurface = PlayerState.surface ?: PlayerState.surfaceRef?.get()
                val previousContext = PlayerState.contextHash
                bufferedCounts[0] = PlayerState.renderedFrameCount()
                controllerVisible[0] = PlayerState.isReadyToPlay() &&
                    (bufferedCounts[0] > 0 ||
                        (PlayerState.lastRearmTime != 0L && SystemClock.elapsedRealtime() - PlayerState.lastRearmTime < 3000L))
                val reset = pendingReset[0]
                if (reset) {
                    pendingReset[0] = false
                    controllerVisible[0] = false
                }
                showBuffering[0] = controllerVisible[0] && bufferedCounts[0] <= 0
                sessionIds[0] = PlayerState.switchCount
                // Clearing the player first makes the reattach take effect even when the view
                // already holds globalPlayer, since media3's PlayerView ignores setting the same
                // player again.
                view.player = null
                view.player = globalPlayer
                PlayerState.bindSurface(view)

                tags[0] = view
                // Raised on every reconnect; scheduledRetryJob returns at once while the count it
                // reads is 0.
                retryCount.value = (retryCount.value as Int) + 1
                playbackIds[0] = ++PlayerState.attachSequence

                val foreign = VoiceSearchComponents.isForeignView(previousSurface, previousContext, view.context)
                val controllerShown = controllerVisible[0]
                val playbackId = playbackIds[0]
                playerAttached[0] = foreign && controllerShown && PlayerState.shouldReloadOnResize()
                if (playerAttached[0]) {
                    PlayerState.onSurfaceChanged(playbackId)
                }
                // Reloading on a foreign surface and the immediate rearm are exclusive; a pending
                // reset skips both and relies on the block below.
                rebound[0] = !playerAttached[0] && VoiceSearchComponents.needsSurfaceReset(
                    playbackId,
                    controllerShown,
                )
                if (reset && PlayerState.isReadyToPlay()) {
                    playerAttached[0] = true
                    PlayerState.onSurfaceChanged(playbackId)
                }
            }
        } else if (PlayerState.surface == view) {
            view.player = null
            PlayerState.surface = null
            // Setting -1 makes the recorded session differ from the lifecycle value at the next
            // visible pass, forcing a reconnect unless readInt returns -1.
            sessionState.value = -1
        }
        return Unit
    }
}
