/*
 * Polls an ExoPlayer every 120 ms while enabledState reads true, moving through two phases keyed
 * by modeState. A nonzero mode issues relative seeks whose step grows each time, and a zero mode
 * waits out a freeze and then hands off to PlayerControls.resumeAfterSeek. Only index 0 of each
 * array is read or written, so the arrays act as mutable slots shared with the caller and must
 * each hold at least one element. A null player, or a playbackState read that throws, calls
 * PlayerControls.resetPlaybackState and ends the loop.
 */
package app.ui

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import androidx.media3.exoplayer.ExoPlayer
import app.player.PlayerFactory
import kotlinx.coroutines.delay
import kotlin.math.min

suspend fun playbackMonitor(
    player: ExoPlayer?,
    stallStarts: LongArray,
    stallCounts: IntArray,
    lastStallTimes: LongArray,
    lastProgressTimes: LongArray,
    reportedFlags: BooleanArray,
    freezeStartTimes: LongArray,
    bitrateTargets: LongArray,
    lastBitrates: LongArray,
    enabledState: MutableState<Boolean>,
    modeState: MutableState<Int>,
    bitrateState: MutableState<Long>,
    resetState: MutableState<Int>
) {
    if (!PlayerControls.readBoolean(enabledState)) return
    if (player == null) {
        PlayerControls.resetPlaybackState(
            stallCounts,
            stallStarts,
            freezeStartTimes,
            modeState,
            enabledState
        )
        return
    }
    while (PlayerControls.readBoolean(enabledState)) {
        // runCatching turns a throwing read into null, which takes the reset-and-return branch.
        val state = runCatching {
            player.playbackState
        }.getOrNull() ?: run {
            PlayerControls.resetPlaybackState(
                stallCounts,
                stallStarts,
                freezeStartTimes,
                modeState,
                enabledState
            )
            return
        }

        val now = SystemClock.uptimeMillis()

        if (modeState.value != 0) {
            val stalledFor = if (stallStarts[0] == 0L) 0L else now - stallStarts[0]
            val clearlyStalled = stalledFor > 180L
            val repeatedStall = stallCounts[0] >= 2 && now - lastStallTimes[0] > 1200L
            val neverAdvanced = now - lastProgressTimes[0] > 120000L

            // Leaves the seek phase on a stall over 180 ms, on two or more stalls with the last
            // over 1.2 s ago, or after 120 s without progress; the flag is set only when that
            // timeout fired without a long stall.
            if (clearlyStalled || repeatedStall || neverAdvanced) {
                if (neverAdvanced && !clearlyStalled) reportedFlags[0] = true
                modeState.value = 0
                stallStarts[0] = 0L
                freezeStartTimes[0] = now
            } else if (stallStarts[0] == 0L &&
                now - lastProgressTimes[0] >= 450L
            ) {
                PlayerControls.seekRelative(player, bitrateState, bitrateTargets[0] * modeState.value)
                // The step grows by a fifth per seek and is capped at 60000, e.g. 10000, 12000,
                // 14400, 17280.
                bitrateTargets[0] = min(bitrateTargets[0] * 6 / 5, 60000L)
            }
        } else {
            if (freezeStartTimes[0] == 0L) freezeStartTimes[0] = now
            val frozenFor = now - freezeStartTimes[0]
            // After 600 ms, seekApproximate runs only when bitrateState differs from the last
            // value it sought, so a steady value seeks once.
            if (frozenFor >= 600L) {
                val currentBitrate = PlayerControls.readLong(bitrateState)
                if (lastBitrates[0] != currentBitrate) {
                    lastBitrates[0] = bitrateState.value
                    runCatching { PlayerFactory.seekApproximate(player, lastBitrates[0]) }
                }
            }
            // At 3 s the freeze ends: the hand-off runs and the loop exits.
            if (frozenFor >= 3000L) {
                PlayerControls.resumeAfterSeek(
                    enabledState,
                    bitrateState,
                    modeState,
                    resetState,
                    player,
                    stallCounts,
                    lastBitrates,
                    stallStarts,
                    freezeStartTimes
                )
                return
            }
        }
        delay(120L)
    }
}
