package app.ui

import D2.CoroutineBuilders
import D2.CoroutineScope
import N.MutableState
import app.compose.state.Action

// Waits briefly, then retries the action up to six times until [end] becomes true.
suspend fun CoroutineScope.pollingCoroutine2(end: MutableState<Boolean>, w: Action) {
  CoroutineBuilders.delay(200L)
  repeat(6) {
    // Failures are swallowed; end is checked only after each attempt, so perform runs at least
    // once, within at most 200 + 6 × 110 = 860 ms of delays.
    runCatching { w.perform() }
    CoroutineBuilders.delay(110L)
    if (end.value) return
  }
}
