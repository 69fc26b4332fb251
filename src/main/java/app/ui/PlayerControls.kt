package app.ui

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.text.TextStyle
import androidx.media3.exoplayer.ExoPlayer
import app.player.PlayerFactory

/**
 * Helpers of the VOD player controls. The controls keep their seek gesture in plain arrays (index
 * 0) and states: an open seek preview (a Boolean state), its target position in ms (a Long state),
 * a speed step (an Int state) and the time of the last user action (a Long state, uptime ms).
 */
@Suppress("UNCHECKED_CAST")
object PlayerControls {
    @JvmField
    val TitleStyle: TextStyle = app.theme.TitleStyle

    @JvmField
    val controlDefaults: TextStyle = app.theme.LabelStyle

    @JvmStatic
    fun readBoolean(state: MutableState<*>): Boolean = state.value as Boolean

    @JvmStatic
    fun isFlagSet(state: MutableState<*>): Boolean = readBoolean(state)

    @JvmStatic
    fun readLong(state: MutableState<*>): Long = (state.value as Number).toLong()

    @JvmStatic
    fun durationOf(state: MutableState<*>): Long = readLong(state)

    /** Stamps the last user action, which keeps the controls from hiding. */
    @JvmStatic
    fun markNow(timer: MutableState<*>) {
        (timer as MutableState<Any?>).value = SystemClock.uptimeMillis()
    }

    @JvmStatic
    fun restartHideTimer(timer: MutableState<*>) = markNow(timer)

    /** Ends a seek gesture: clears its counters and times, the speed step and the active flag. */
    @JvmStatic
    fun resetPlaybackState(counts: IntArray, starts: LongArray, ends: LongArray, step: MutableState<*>, active: MutableState<*>) {
        counts[0] = 0
        starts[0] = 0L
        ends[0] = 0L
        (step as MutableState<Any?>).value = 0
        (active as MutableState<Any?>).value = false
    }

    /**
     * Ends the seek gesture and resumes playback at its target; the player is sought only when
     * seeked[0] is not already the target.
     */
    @JvmStatic
    fun resumeAfterSeek(
        active: MutableState<*>,
        target: MutableState<*>,
        step: MutableState<*>,
        timer: MutableState<*>,
        player: ExoPlayer?,
        counts: IntArray,
        seeked: LongArray,
        starts: LongArray,
        ends: LongArray,
    ) {
        val position = readLong(target)
        val alreadyThere = seeked[0] == position
        resetPlaybackState(counts, starts, ends, step, active)
        markNow(timer)
        if (player != null) runCatching {
            if (!alreadyThere) PlayerFactory.seekApproximate(player, position)
            player.playWhenReady = true
        }
    }

    /** Jumps deltaMs from the current position (kept inside the media) and shows the controls. */
    @JvmStatic
    fun seekBy(player: ExoPlayer?, shown: MutableState<*>, timer: MutableState<*>, deltaMs: Long) {
        if (player != null) runCatching {
            val duration = player.duration
            var position = (player.currentPosition + deltaMs).coerceAtLeast(0L)
            if (duration > 0L) position = position.coerceAtMost(duration)
            PlayerFactory.seekApproximate(player, position)
        }
        (shown as MutableState<Any?>).value = true
        markNow(timer)
    }

    /** Moves the seek target by deltaMs (kept inside the media) and seeks the player there. */
    @JvmStatic
    fun seekRelative(player: ExoPlayer, target: MutableState<*>, deltaMs: Long) {
        val duration = player.duration
        var position = (readLong(target) + deltaMs).coerceAtLeast(0L)
        if (duration > 0L) position = position.coerceAtMost(duration)
        (target as MutableState<Any?>).value = position
        runCatching { PlayerFactory.seekApproximate(player, position) }
    }

    /** The remote keys that wake the controls. */
    @JvmStatic
    fun isSupportedRate(key: Key): Boolean =
        key == Key.DirectionUp || key == Key.DirectionDown || key == Key.DirectionLeft ||
            key == Key.DirectionRight || key == Key.DirectionCenter || key == Key.Enter ||
            key == Key.NumPadEnter

    /**
     * One step of a seek gesture in direction (-1 or 1). The first step opens the seek preview:
     * the playing position is kept in origin[0] and seeked[0], playback pauses and the target starts
     * there. Each step moves the target 10 s; a held key (repeating) moves it faster, doubling every
     * ten repeats up to 320 s. A change of direction starts the speed over.
     */
    @JvmStatic
    fun updateSeekGesture(
        keyDown: BooleanArray,
        releaseTimes: LongArray,
        startTimes: LongArray,
        player: ExoPlayer?,
        origin: LongArray,
        seeked: LongArray,
        stepTimes: LongArray,
        firstStepTimes: LongArray,
        counts: IntArray,
        lastStepTimes: LongArray,
        timer: MutableState<*>,
        active: MutableState<*>,
        pending: MutableState<*>,
        handled: MutableState<*>,
        target: MutableState<*>,
        step: MutableState<*>,
        lastDirection: MutableState<*>,
        direction: Int,
        repeating: Boolean,
    ) {
        val now = SystemClock.uptimeMillis()
        markNow(timer)
        keyDown[0] = true
        if (!readBoolean(active)) {
            val position = player?.let { runCatching { it.currentPosition }.getOrNull() } ?: 0L
            origin[0] = position
            seeked[0] = position
            (target as MutableState<Any?>).value = position
            counts[0] = 0
            startTimes[0] = now
            firstStepTimes[0] = now
            releaseTimes[0] = 0L
            if (player != null) runCatching { player.playWhenReady = false }
            (active as MutableState<Any?>).value = true
        }
        if (!repeating || (lastDirection.value as? Int) != direction) counts[0] = 0 else counts[0]++
        (lastDirection as MutableState<Any?>).value = direction
        val factor = 1 shl minOf(counts[0] / 10, 5)
        val duration = player?.let { runCatching { it.duration }.getOrNull() } ?: 0L
        var position = (readLong(target) + direction * 10_000L * factor).coerceAtLeast(0L)
        if (duration > 0L) position = position.coerceAtMost(duration)
        (target as MutableState<Any?>).value = position
        stepTimes[0] = now
        lastStepTimes[0] = now
        (pending as MutableState<Any?>).value = true
        (handled as MutableState<Any?>).value = true
    }
}
