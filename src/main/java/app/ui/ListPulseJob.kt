/*
 * Repeatedly asks tickSource for focus: after 120 ms, up to eight tries 110 ms apart. It stops
 * early once stopState turns true and does nothing when disabled or when items is empty.
 */
package app.ui

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.runtime.MutableState

suspend fun CoroutineScope.ListPulseJob(
    enabled: Boolean,
    items: List<Any>,
    skipCheckSource: () -> Boolean,
    stopState: MutableState<Boolean>,
    tickSource: FocusRequester
) {
    if (!enabled || items.isEmpty()) {
        return
    }
    delay(120)
    for (i in 0..7) {
        if (stopState.value) {
            return
        }
        // When skipCheckSource returns true, only that round's request is skipped; the wait still
        // runs.
        if (!skipCheckSource.invoke()) {
            try {
                tickSource.requestFocus()
            } catch (ignored: Throwable) {
            }
        }
        delay(110)
    }
}
