package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

// Reintenta hasta 6 veces y para en cuanto el estado pasa a true
suspend fun repeatingAction(
    task: FocusRequester,
    state: MutableState<Boolean>
) {
    delay(140)
    var i = 0
    while (i < 6) {
        // Failures from task.b() are swallowed, so one throw doesn't end the retries.
        runCatching { task.requestFocus() }
        delay(110)
        if (state.value) break
        i++
    }
}
