/*
 * Places content in a fixed-width, full-height column centred at the top of the whole area, with
 * padding inside that column; all sizes are read as dp.
 */
package app.home

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

class PaddedColumnLambda(
    val maxWidth: Float,
    val startPadding: Float,
    val endPadding: Float,
    val content: @Composable () -> Unit
) {
// startPadding is applied horizontally, endPadding vertically
@Composable
public fun invoke() {
    Box(modifier = Modifier.fillMaxSize(), contentAlignment = Alignment.TopCenter) {
        // Padding eats into the width: 1010 wide with a start padding of 40 leaves 930 for the
        // content.
        Box(modifier = Modifier.width(width = maxWidth.dp).fillMaxHeight().padding(horizontal = startPadding.dp, vertical = endPadding.dp)) {
            content.invoke()
        }
    }
}
}
