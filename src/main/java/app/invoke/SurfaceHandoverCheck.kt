/*
 * Runs as a coroutine body that waits 1400 ms after a surface handover and then judges the
 * outcome. Depending on what it finds, it clears, counts or sets the global mark that handover is
 * broken on this device, and otherwise asks PlayerState to rearm the decoder. Its inputs arrive as
 * single-element arrays whose first element is read before the delay, so later writes to those
 * arrays do not affect this run. PlayerState and surfaceState are read after the delay. The broken
 * mark is kept in PlayerState and also saved to shared preferences under one boolean key.
 */
package app.invoke

import androidx.compose.runtime.MutableState
import app.crash.AppHolder
import app.player.EventLog
import app.player.PlayerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Checks whether a surface handover produced an image. If not, the decoder is rearmed;
 * a device where handover keeps failing is remembered in the preferences.
 */
class SurfaceHandoverCheck(
    val checkFlags: BooleanArray,
    val stageCodes: IntArray,
    val generations: IntArray,
    val handoverFlags: BooleanArray,
    val rearmTokens: IntArray,
    val cancelFlags: BooleanArray,
    val rearmFlags: BooleanArray,
    val playerRefs: Array<Any?>,
    val triggerState: MutableState<Int>,
    val surfaceState: MutableState<Boolean>
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
        // A trigger value of 0 or a false check flag ends the run before waiting.
        if (triggerState.value == 0) {
            return
        }
        if (!checkFlags[0]) {
            return
        }
        val stageCode = stageCodes[0]
        val generation = generations[0]
        val handedOver = handoverFlags[0]
        val rearmToken = rearmTokens[0]
        val cancelled = cancelFlags[0]
        val rearmRequested = rearmFlags[0]
        delay(1400L)
        // After the delay, a changed attachSequence means another attach has started, so this run
        // stops without touching any state.
        if (PlayerState.attachSequence != generation) {
            return
        }
        val samePlayer = isSurfaceAttached(surfaceState) && PlayerState.activePlayer === playerRefs[0]
        val stage = stageIndex(stageCode)
        // A stage of -1, or of 5 and above, ends the run here. Only a stage of 5 and above with
        // the same attached player can reset state. The broken mark is cleared only if this run
        // handed over while the mark was set.
        if (!(stage != -1 && stage < 5)) {
            if (samePlayer && stageIndex(stageCode) >= 5) {
                if (handedOver && PlayerState.surfaceHandoverBroken == true) {
                    PlayerState.surfaceHandoverBroken = false
                    PlayerState.surfaceHandoverFailures = 0
                    PlayerState.handoverSurface = null
                    PlayerState.handoverSurfaceTexture = null
                    EventLog.log(
                        PlayerState.currentChannel?.name,
                        "el traspaso de superficie funciono: se borra la marca de aparato roto"
                    )
                    // runCatching keeps a failed preference write from ending the coroutine; the
                    // in-memory flag is already cleared at this point.
                    runCatching {
                        AppHolder.getInstance().prefs.prefs.edit().putBoolean("traspaso_superficie_roto", false).apply()
                    }
                }
                // While the device is not marked broken, a successful stage resets the failure
                // count, so failures separated by such a success count again from zero.
                if (PlayerState.surfaceHandoverFailures != 0 && PlayerState.surfaceHandoverBroken != true) {
                    PlayerState.surfaceHandoverFailures = 0
                }
            }
            return
        }
        // Past this point the stage is below 5 and not -1. A cancelled run, a different or
        // detached player, or a stopped decoder ends it without a rearm.
        if (cancelled) {
            return
        }
        if (!samePlayer) {
            return
        }
        if (!PlayerState.isDecoderRunning()) {
            return
        }
        // Failures are counted only when the check is not suppressed, no rearm was requested and
        // the device is not yet marked. For example, the first failure makes the count 1 and only
        // logs. The second makes it 2, sets the mark, clears both handover surfaces and saves
        // true.
        if (!PlayerState.handoverCheckSuppressed() && !rearmRequested) {
            if (PlayerState.surfaceHandoverBroken != true) {
                PlayerState.surfaceHandoverFailures++
                if (PlayerState.surfaceHandoverFailures < 2) {
                    EventLog.log(
                        PlayerState.currentChannel?.name,
                        "traspaso de superficie sin imagen (" + PlayerState.surfaceHandoverFailures +
                            " de 2): se rearma, pero todavia no se marca el aparato"
                    )
                } else if (PlayerState.surfaceHandoverBroken != true) {
                    PlayerState.surfaceHandoverBroken = true
                    PlayerState.handoverSurface = null
                    PlayerState.handoverSurfaceTexture = null
                    EventLog.log(
                        PlayerState.currentChannel?.name,
                        "este aparato no acepta el traspaso de superficie: de ahora en mas se rearma en el acto"
                    )
                    runCatching {
                        AppHolder.getInstance().prefs.prefs.edit().putBoolean("traspaso_superficie_roto", true).apply()
                    }
                }
            }
        }
        // Every path that reaches this line rearms using the token captured before the delay,
        // including suppressed, already-requested and already-marked cases.
        PlayerState.rearmDecoder(rearmToken, "superficie nueva sin imagen: se rearma el decodificador")
    }
}
