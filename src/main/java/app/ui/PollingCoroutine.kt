/*
 * A coroutine body that does nothing when it is disabled or the list has no items. Otherwise it
 * waits and checks the focus state in a loop, and re-requests focus until that state turns true.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyListState
import androidx.compose.runtime.State
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Keeps requesting focus until the target reports it is focused, up to six attempts. */
class PollingCoroutine(
    private val enabled: Boolean,
    private val stateHolder: LazyListState,
    private val focusedState: State<Boolean>,
    private val focusRequester: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope): Unit {
        if (!enabled || stateHolder.layoutInfo.totalItemsCount == 0) {
            return
        }
        // Each round waits 130 ms before checking, so the first check comes 130 ms in and the last
        // about 780 ms in.
        repeat(6) {
            delay(130L)
            if (focusedState.value) {
                return
            }
            // If requestFocus throws, the exception is swallowed so the remaining rounds still
            // run.
            runCatching { focusRequester.requestFocus() }
        }
    }
}
