/*
 * Waits 1400 ms after a trigger and adds one to recoveryCount if the stage is below 5 and the same
 * player is active, unpaused, attached and playing. It then waits another 1500 ms and can add one
 * more. The stage code is captured before the first delay and used for both checks, so a single
 * run adds at most 2.
 */
package app.invoke

import androidx.compose.runtime.MutableState
import app.player.PlayerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Waits for the new surface to settle and bumps [recoveryCount] while the same player
 * is still active; the check runs once more after a further delay.
 */
class SurfaceRecoveryCheck(
    val stageCodes: IntArray,
    val activeFlags: BooleanArray,
    val pausedFlags: BooleanArray,
    val playerRefs: Array<Any?>,
    val triggerState: MutableState<Int>,
    val surfaceState: MutableState<Boolean>,
    val recoveryCount: MutableState<Int>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        if (triggerState.value == 0) {
            return
        }
        val stageCode = stageCodes[0]
        delay(1400L)
        val stage = stageIndex(stageCode)
        // Each guard below ends the run without changing recoveryCount.
        if (stage == -1 || stage >= 5) {
            return
        }
        if (!activeFlags[0]) {
            return
        }
        if (pausedFlags[0]) {
            return
        }
        if (!isSurfaceAttached(surfaceState)) {
            return
        }
        if (PlayerState.activePlayer !== playerRefs[0]) {
            return
        }
        if (!PlayerState.isPlaying()) {
            return
        }
        val current = counterValue(recoveryCount)
        // Writing the state is what lets readers of recoveryCount observe the first pass.
        recoveryCount.value = current + 1
        delay(1500L)
        val laterStage = stageIndex(stageCode)
        // The second pass again checks the stage, the active flag, the attachment, the player
        // identity and playback before adding one more.
        if (laterStage != -1 && laterStage < 5) {
            if (!activeFlags[0]) {
                return
            }
            if (isSurfaceAttached(surfaceState)) {
                if (PlayerState.activePlayer === playerRefs[0]) {
                    if (!PlayerState.isPlaying()) {
                        return
                    }
                    val again = counterValue(recoveryCount)
                    recoveryCount.value = again + 1
                }
            }
        }
    }
}
