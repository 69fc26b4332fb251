package app.ui

import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

/** Retries a focus request up to five times until it no longer throws. */
class RetryingActionCoroutine(
    private val enabled: Boolean,
    private val focusRequester: FocusRequester,
) : suspend (CoroutineScope) -> Unit {
    override suspend operator fun invoke(scope: CoroutineScope): Unit {
        if (!enabled) {
            return
        }
        // Worst case five failures take 200 + 5 × 120 = 800 ms of waiting.
        delay(200L)
        repeat(5) {
            // Only a throw counts as failure; the first request that returns ends the loop.
            val result = runCatching { focusRequester.requestFocus() }
            if (result.isSuccess) {
                return
            }
            delay(120L)
        }
    }
}
