package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/** Runs [warmup], then requests focus up to 5 times, 140 ms apart, until [flag] is set. */
suspend fun PollingLoop3(warmup: () -> Unit, action: FocusRequester, flag: MutableState<Boolean>) {
    warmup()
    // Focus requests can fail before the target is attached, so each failure is swallowed and
    // retried; the worst case is 5 × 140 = 700 ms.
    repeat(5) { runCatching { action.requestFocus() }; delay(140); if (flag.value) return }
}
