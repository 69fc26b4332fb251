package app.invoke

import androidx.compose.runtime.MutableState
import app.player.PlayerState

/** Whether the channel status card shows the channel's own failure (ChannelStatusLoop). */
internal fun isStalled(stalled: MutableState<Boolean>): Boolean = stalled.value

/** Whether the card shows a reconnect of the health watchdog that has not played yet. */
internal fun isWaitingToRetry(waiting: MutableState<Boolean>): Boolean = waiting.value

/** Whether a change of the video-by-GPU choice may be published. */
internal fun isGateOpen(gate: MutableState<Boolean>): Boolean = gate.value

/** The frames the player rendered since [baseline], a count read into PlayerState.renderedFrames. */
internal fun framesSince(baseline: Int): Int = PlayerState.renderedFrameCount() - baseline
