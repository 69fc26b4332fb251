/*
 * Shows one line of text as a translucent rounded pill near the top of whatever area the caller
 * gives it. The banner holds no state of its own, so showing and timing it are up to the caller.
 */
package app.widgets

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.theme.CardCornerRadius
import app.theme.EmphasisText
import app.theme.SurfaceColor
import app.theme.TextPrimary

/**
 * A short notice over the screen, such as the picture mode just chosen; the caller clears it
 * after a moment.
 */
@Composable
fun NoticeBanner(text: String, modifier: Modifier = Modifier) {
    // TopCenter places the pill at the top middle of whatever size the modifier gives the Box.
    Box(modifier, contentAlignment = Alignment.TopCenter) {
        // The first padding moves the pill 24dp down before the background is drawn, so only the
        // inner padding lies inside the tinted shape.
        Text(
            text,
            Modifier
                .padding(top = 24.dp)
                .background(SurfaceColor.copy(alpha = 0.85f), RoundedCornerShape(CardCornerRadius))
                .padding(horizontal = 16.dp, vertical = 8.dp),
            color = TextPrimary,
            style = EmphasisText,
        )
    }
}
