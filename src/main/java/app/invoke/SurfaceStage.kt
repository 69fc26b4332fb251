package app.invoke

import androidx.compose.runtime.MutableState
import app.player.PlayerState

/**
 * How far the video got on a new surface: the frames rendered since [baseline] (the
 * PlayerState.renderedFrameCount() read when the surface was attached), or -1 when the player
 * has no video decoder counters to tell. A decoder that restarted counts again from zero, so
 * a count below the baseline is taken as is. SurfaceHandoverCheck and SurfaceRecoveryCheck take
 * 5 frames and more as a picture on screen.
 */
internal fun stageIndex(baseline: Int): Int {
    val current = PlayerState.renderedFrameCount()
    if (current < 0 || baseline < 0) return -1
    return if (current >= baseline) framesSince(baseline) else current
}

/** The player view is still attached to its surface (the view lambdas' surface state). */
internal fun isSurfaceAttached(surfaceState: MutableState<Boolean>): Boolean = surfaceState.value

/** The current value of a counter state such as the recovery count. */
internal fun counterValue(counter: MutableState<Int>): Int = counter.value
