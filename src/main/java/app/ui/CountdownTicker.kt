package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

private suspend fun countdownTicker(
    seconds: MutableState<Int>,
    advance: FocusRequester,
    finished: MutableState<Boolean>
) {
    // Zero seconds skips everything. finished is checked only after each attempt, up to eight.
    if (seconds.value == 0) {
        return
    }
    delay(120L)
    // Retries the action a few times until the state reports it as finished.
    repeat(8) {
        runCatching {
            advance.requestFocus()
        }
        delay(110L)
        if (finished.value) {
            return
        }
    }
}
