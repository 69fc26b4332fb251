/*
 * When countState is non-zero, waits 80 ms, then repeats focus requests 100 ms apart until
 * doneState becomes true or the attempts run out.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

private class PollingLoop2(private val countState: MutableState<Int>, private val doneState: MutableState<Boolean>, private val focusRequester: FocusRequester) {
    suspend operator fun invoke(scope: CoroutineScope) {
        if (countState.value == 0) return
        delay(80L)
        // Requests focus up to 8 times, stopping early once doneState is set.
        var i = 0
        while (i < 8) {
            // A failed request, such as one made before the requester is attached, is swallowed so
            // the loop keeps retrying.
            runCatching { focusRequester.requestFocus() }; delay(100L)
            // doneState is read only after a request and its delay, so at least one request always
            // runs.
            if (doneState.value) break; i++
        }
    }
}
