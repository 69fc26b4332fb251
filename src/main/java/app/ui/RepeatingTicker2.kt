package app.ui

import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

private suspend fun repeatingTicker2(
    settled: MutableState<Boolean>,
    action: FocusRequester
) {
    delay(120L)
    // Retries the action a few times until the state reports it as settled.
    repeat(8) {
        // Failures from action.requestFocus() are dropped. settled is checked after each attempt, so up to
        // eight attempts run.
        runCatching {
            action.requestFocus()
        }
        delay(110L)
        if (settled.value) {
            return
        }
    }
}
