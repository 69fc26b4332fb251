/*
 * Builds a PlayerView from a Context, preferring the layout inflated for GPU rendering and falling
 * back to a plain view, then applies controller, resize, shutter and caption settings. When
 * visibleState is on, it also attaches the shared player and surface, recording the results in the
 * single-slot arrays at index 0 and in the MutableState holders. PlayerViewUpdater runs the same
 * attach steps when it reconnects an existing view. Surface and context are read from PlayerState
 * before bindSurface, so the handover checks compare against what was bound earlier.
 */
package app.invoke

import android.content.Context
import android.os.SystemClock
import android.view.LayoutInflater
import android.view.TextureView
import androidx.media3.ui.PlayerView
import androidx.compose.runtime.MutableState
import app.player.CaptionStyles
import app.player.EventLog
import app.player.PlayerState

class PlayerViewFactory(
    private val useGpu: MutableState<Any?>,
    private val useController: Boolean,
    private val views: Array<PlayerView>,
    private val resizeMode: MutableState<Any?>,
    private val textureSurface: BooleanArray,
    private val bufferedCounts: IntArray,
    private val controllerVisible: BooleanArray,
    private val pendingReset: BooleanArray,
    private val showBuffering: BooleanArray,
    private val sessionIds: IntArray,
    private val tags: Array<Any?>,
    private val playbackIds: IntArray,
    private val playerAttached: BooleanArray,
    private val rebound: BooleanArray,
    private val visibleState: MutableState<Any?>,
    private val lifecycleState: MutableState<Any?>,
    private val sessionState: MutableState<Any?>,
    private val retryCount: MutableState<Any?>,
) : (Any?) -> Any? {
    override fun invoke(receiver: Any?): Any? {
        val ctx = receiver as Context
        // XML SÓLO si GPU.
        val view = if (useGpu.value as Boolean) {
            runCatching { LayoutInflater.from(ctx).inflate(R.layout.player_view_gpu, null) as PlayerView }
                .getOrElse { e ->
                    EventLog.log(
                        null,
                        "no se pudo armar la vista por GPU, se sigue con la normal: " +
                            e.javaClass.simpleName,
                    )
                    // Any failure while inflating also turns GPU video off in PlayerState besides
                    // logging, and the plain view is used instead.
                    PlayerState.setVideoGpu(false)
                    PlayerView(ctx)
                }
        } else {
            PlayerView(ctx)
        }.apply {
            this.useController = this@PlayerViewFactory.useController
            setResizeMode(0)
            VoiceSearchComponents.applyResizeMode(this, this@PlayerViewFactory.resizeMode.value as Int)
            setShutterBackgroundColor(android.graphics.Color.BLACK)
            setKeepContentOnPlayerReset(true)

            subtitleView?.apply {
                setApplyEmbeddedStyles(false)
                setStyle(CaptionStyles.defaultCaptionStyle)
            }
        }
        views[0] = view

        // Records whether the video surface of whichever view was built, GPU or plain, is a
        // TextureView.
        textureSurface[0] = view.videoSurfaceView is TextureView

        // Conectar el player y disparar un rebind.
        if (VoiceSearchComponents.isOn(visibleState)) {
            val previousSurface = PlayerState.surface ?: PlayerState.surfaceRef?.get()
            val previousContext = PlayerState.contextHash
            bufferedCounts[0] = PlayerState.renderedFrameCount()
            // Counts as already showing only when the player is ready and either frames were
            // rendered or the last rearm was under 3000 ms ago; a rearm 1200 ms ago with no frames
            // still gives true.
            controllerVisible[0] = PlayerState.isReadyToPlay() &&
                (bufferedCounts[0] > 0 ||
                    (PlayerState.lastRearmTime != 0L && SystemClock.elapsedRealtime() - PlayerState.lastRearmTime < 3000L))
            val reset = pendingReset[0]
            // A pending reset is consumed once and forces the showing flag false, which in turn
            // keeps playerAttached and rebound false below.
            if (reset) {
                pendingReset[0] = false
                controllerVisible[0] = false
            }
            showBuffering[0] = controllerVisible[0] && bufferedCounts[0] <= 0
            sessionIds[0] = PlayerState.switchCount
            view.player = PlayerState.getOrCreatePlayer(ctx)
            PlayerState.bindSurface(view)

            tags[0] = view
            sessionState.value = VoiceSearchComponents.readInt(lifecycleState)
            retryCount.value = (retryCount.value as Int) + 1
            // Each attach takes the next sequence number, which becomes the id passed to
            // onSurfaceChanged and needsSurfaceReset.
            playbackIds[0] = ++PlayerState.attachSequence

            val foreign = VoiceSearchComponents.isForeignView(previousSurface, previousContext, view.context)
            val controllerShown = controllerVisible[0]
            val playbackId = playbackIds[0]
            playerAttached[0] = foreign && controllerShown && PlayerState.shouldReloadOnResize()
            if (playerAttached[0]) {
                PlayerState.onSurfaceChanged(playbackId)
            }
            // Short-circuits: needsSurfaceReset, which can rearm the surface, is only called when
            // the reload branch above did not fire.
            rebound[0] = !playerAttached[0] && VoiceSearchComponents.needsSurfaceReset(
                playbackId,
                controllerShown,
            )
            // After a reset the showing flag is false, so this is the only path that calls
            // onSurfaceChanged, and only when the player is ready.
            if (reset && PlayerState.isReadyToPlay()) {
                playerAttached[0] = true
                PlayerState.onSurfaceChanged(playbackId)
            }
        }
        return view
    }
}

/**
 * On a device marked as not accepting surface handovers, a view that takes over a picture being
 * shown rearms the decoder at once; returns whether it did.
 */
fun VoiceSearchComponents.needsSurfaceReset(surfaceId: Int, showing: Boolean): Boolean {
    if (!showing || !PlayerState.isSurfaceHandoffBroken()) return false
    PlayerState.rearmSurface(surfaceId, "superficie nueva en un aparato sin traspaso: se rearma en el acto")
    return true
}
