package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/**
 * Requests focus a few times after a short delay, stopping once [focused] reports that the
 * target holds focus.
 */
internal suspend fun CoroutineScope.StateRefreshLoop(
    focusRequester: FocusRequester,
    focused: MutableState<Boolean>,
) {
    // Waits before the first request so the target has time to be placed.
    delay(150L)
    // At most 8 attempts, so about 150 + 8 × 120 = 1110 ms in total.
    repeat(8) {
        runCatching { focusRequester.requestFocus() }
        delay(120L)
        if (focused.value) return
    }
}
