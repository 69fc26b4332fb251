/*
 * Shows one counter as a centred column, with the number in the title style above a smaller
 * caption-coloured label.
 */
package components

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import app.theme.CaptionColor
import app.theme.CaptionStyle
import app.theme.TextPrimary
import app.theme.TitleStyle

/**
 * One downloaded-content counter: the number above its label.
 */
@Composable
fun ContentCounts(label: String, count: Int) {
    // Centring keeps a short label and a wider number on the same axis.
    Column(horizontalAlignment = Alignment.CenterHorizontally) {
        Text(count.toString(), color = TextPrimary, style = TitleStyle)
        Text(label, color = CaptionColor, style = CaptionStyle)
    }
}
