package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun alternatingBeepJob(
    modeState: MutableState<PickMode>,
    firstFlag: MutableState<Boolean>,
    secondFlag: MutableState<Boolean>,
    primaryBeeper: Action,
    secondaryBeeper: Action,
    selector: MutableState<Boolean>,
) {
    if (modeState.value != PickMode.Ninguno) return
    firstFlag.value = false
    secondFlag.value = false
    delay(150)
    repeat(8) {
        // The beeper and the flag checked after it follow selector: true pairs primaryBeeper with
        // firstFlag, false pairs secondaryBeeper with secondFlag.
        val beeper = if (selector.value) primaryBeeper else secondaryBeeper
        runCatching { beeper.perform() }
        delay(110)
        val done = if (selector.value) firstFlag.value else secondFlag.value
        if (done) return
    }
}
