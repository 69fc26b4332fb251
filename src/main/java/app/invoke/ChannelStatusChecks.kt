package app.invoke

import app.player.PlayerState

/** The frames the player rendered since [baseline], a count read into PlayerState.renderedFrames. */
internal fun framesSince(baseline: Int): Int = PlayerState.renderedFrameCount() - baseline
