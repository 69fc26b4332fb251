/*
 * After a 120 ms pause, requests focus on the given FocusRequester up to five times, 110 ms apart,
 * with no lockout check at the start. It stops early once isLocked is true, so it runs at most 120
 * + 5 × 110 = 670 ms.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PinShakeJob(private val isLocked: MutableState<Boolean>, private val modifier: FocusRequester) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope): Unit {
        delay(120L)
        repeat(5) { index: Int ->
            runCatching { modifier.requestFocus() }
            delay(110L)
            if (isLocked.value) return
        }
    }
}
