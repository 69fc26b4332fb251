package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester

// Waits briefly, then retries the action up to six times until [end] becomes true.
suspend fun CoroutineScope.pollingCoroutine2(end: MutableState<Boolean>, w: FocusRequester) {
  delay(200L)
  repeat(6) {
    // Failures are swallowed; end is checked only after each attempt, so perform runs at least
    // once, within at most 200 + 6 × 110 = 860 ms of delays.
    runCatching { w.requestFocus() }
    delay(110L)
    if (end.value) return
  }
}
