package components

import androidx.compose.foundation.ScrollState
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp

/**
 * Draws a thin bar at the right edge showing which part of the scrolled content is visible.
 * Nothing is drawn while everything fits. It goes after verticalScroll, so it draws in the
 * coordinates of the whole scrolled content.
 */
fun Modifier.verticalScrollbar(state: ScrollState): Modifier = drawWithContent {
    drawContent()
    val max = state.maxValue
    if (max > 0 && max != Int.MAX_VALUE) {
        val total = size.height
        val viewport = total - max
        val barHeight = viewport * viewport / total
        val top = state.value + (viewport - barHeight) * state.value / max
        val width = 3.dp.toPx()
        drawRect(
            color = Color(0x66FFFFFF),
            topLeft = Offset(size.width - width, top),
            size = Size(width, barHeight),
        )
    }
}
