package app.components

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.DisposableEffect
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.viewinterop.AndroidView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.compose.LocalLifecycleOwner
import androidx.media3.ui.PlayerView
import app.invoke.PlayerViewFactory
import app.invoke.PlayerViewUpdater
import app.player.PlayerState

/**
 * The live channel's picture in a box: a PlayerView showing the shared player of PlayerState,
 * with the media3 controller when [useController] is set (by default without it) and in the
 * [resizeMode] given (0 fit by default, 1 zoom, 2 stretch, 3 4:3). PlayerViewFactory makes the view (from
 * the GPU layout when `video_por_gpu` is on) and binds the player to it; PlayerViewUpdater binds it
 * again when another view took the player or the screen was started again, and lets the player go
 * while the screen is stopped.
 */
@Suppress("UNCHECKED_CAST")
@Composable
fun VideoPlayer(modifier: Modifier = Modifier, useController: Boolean = false, resizeMode: Int = 0) {
    val lifecycleOwner = LocalLifecycleOwner.current
    val useGpu = remember { mutableStateOf<Any?>(PlayerState.isVideoGpu()) }
    val resizeState = remember { mutableStateOf<Any?>(resizeMode) }
    // The view holds the player while the screen is started; each new start counts one more, and
    // the count of the last bind is kept (-1: not bound), so a new start binds the view again.
    val started = remember { mutableStateOf<Any?>(lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.STARTED)) }
    val starts = remember { mutableStateOf<Any?>(0) }
    val boundStart = remember { mutableStateOf<Any?>(-1) }
    // Number of binds, counted by the factory and the updater.
    val binds = remember { mutableStateOf<Any?>(0) }

    // What one bind leaves for the next: frames rendered, the controller and reset flags, the
    // switch count, the view, the attach number and whether the surface was reloaded or rearmed.
    val views = remember { arrayOfNulls<PlayerView>(1) as Array<PlayerView> }
    val textureSurface = remember { BooleanArray(1) }
    val bufferedCounts = remember { IntArray(1) }
    val controllerVisible = remember { BooleanArray(1) }
    val pendingReset = remember { BooleanArray(1) }
    val showBuffering = remember { BooleanArray(1) }
    val sessionIds = remember { IntArray(1) }
    val tags = remember { arrayOfNulls<Any?>(1) }
    val playbackIds = remember { IntArray(1) }
    val playerAttached = remember { BooleanArray(1) }
    val rebound = remember { BooleanArray(1) }

    DisposableEffect(lifecycleOwner) {
        val observer = LifecycleEventObserver { _, event ->
            when (event) {
                // The start replayed when the observer is added is not a new start.
                Lifecycle.Event.ON_START -> if (started.value != true) {
                    started.value = true
                    starts.value = (starts.value as Int) + 1
                }
                Lifecycle.Event.ON_STOP -> started.value = false
                else -> Unit
            }
        }
        lifecycleOwner.lifecycle.addObserver(observer)
        onDispose { lifecycleOwner.lifecycle.removeObserver(observer) }
    }

    val factory = remember {
        PlayerViewFactory(
            useGpu, useController, views, resizeState, textureSurface, bufferedCounts, controllerVisible, pendingReset,
            showBuffering, sessionIds, tags, playbackIds, playerAttached, rebound, started, starts, boundStart, binds,
        )
    }
    val updater = remember {
        PlayerViewUpdater(
            useController, bufferedCounts, controllerVisible, pendingReset, showBuffering, sessionIds, tags, playbackIds,
            playerAttached, rebound, resizeState, started, starts, boundStart, binds,
        )
    }
    AndroidView(
        factory = factory as (Context) -> PlayerView,
        modifier = modifier,
        // A view leaving the screen lets the player go, as the updater does, if it still holds it.
        onRelease = { view ->
            if (PlayerState.surface == view) {
                view.player = null
                PlayerState.surface = null
            }
        },
        update = updater as (PlayerView) -> Unit,
    )
}

/** The dashboard's preview box of the live channel: the same picture as VideoPlayer. */
@Composable
fun LivePreview(modifier: Modifier) {
    VideoPlayer(modifier)
}
