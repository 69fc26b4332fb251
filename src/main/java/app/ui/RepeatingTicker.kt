package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.delay

/** Unless [delta] is 0, waits 120 ms, then requests focus up to 8 times, 110 ms apart, until [flag] is set. */
suspend fun RepeatingTicker(delta: MutableState<Int>, onTick: FocusRequester, flag: MutableState<Boolean>) {
    // A delta of 0 skips the whole sequence.
    if (delta.value == 0) return
    delay(120)
    // The worst case is 120 + 8 × 110 = 1000 ms.
    repeat(8) { runCatching { onTick.requestFocus() }; delay(110); if (flag.value) return }
}
