/*
 * Draws a thin rounded progress bar: a full-width track with an accent fill whose width is the
 * progress fraction, clamped to the track.
 */
package app.ui

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.unit.dp
import app.theme.Accent
import app.theme.TrackColor

/**
 * The download bar of the update dialog; a negative [progress] (size unknown) shows an empty track.
 */
@Composable
fun UpdateProgressBar(progress: Float) {
    // The clip sits on the outer track, so the fill drawn inside it also gets rounded ends.
    Box(
        Modifier
            .fillMaxWidth()
            .height(4.dp)
            .clip(RoundedCornerShape(2.dp))
            .background(TrackColor)
    ) {
        // coerceIn keeps the fraction between 0 and 1. For example, -1 gives 0 (empty track), 0.4
        // fills 40% of the width, and 1.3 fills it fully.
        Box(Modifier.fillMaxWidth(progress.coerceIn(0f, 1f)).fillMaxHeight().background(Accent))
    }
}
