package app.invoke

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.focusable
import androidx.compose.foundation.gestures.animateScrollBy
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.composed
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.key.key
import androidx.compose.ui.input.key.onKeyEvent
import androidx.compose.ui.input.key.type
import kotlinx.coroutines.launch

/**
 * Lets the remote scroll a text that [state] scrolls: the text takes the focus, and Up and Down
 * move it by a step while it can still scroll that way; at its ends they move the focus on.
 */
fun Modifier.keyboardScroll(state: ScrollState): Modifier = composed {
    val scope = rememberCoroutineScope()
    onKeyEvent { event ->
        val step = when (event.key) {
            Key.DirectionUp -> -120f
            Key.DirectionDown -> 120f
            else -> return@onKeyEvent false
        }
        val canScroll = if (step < 0) state.canScrollBackward else state.canScrollForward
        if (canScroll && event.type == KeyEventType.KeyDown) scope.launch { state.animateScrollBy(step) }
        canScroll
    }.focusable()
}
