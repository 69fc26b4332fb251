/*
 * When lockoutSeconds is nonzero, waits 120 ms and then requests focus on the given FocusRequester
 * up to 8 times, 110 ms apart. runCatching swallows any failure from requestFocus, and the loop
 * stops early once isLocked becomes true.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class PinRetryJob(private val lockoutSeconds: MutableState<Int>, private val isLocked: MutableState<Boolean>, private val modifier: FocusRequester) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope): Unit {
        if (lockoutSeconds.value == 0) return
        delay(120L)
        repeat(8) { shakeIdx: Int ->
            runCatching { modifier.requestFocus() }
            delay(110L)
            if (isLocked.value) return
        }
    }
}
