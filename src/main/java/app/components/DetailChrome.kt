package app.components

import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import controls.BackButtonOverlay

/**
 * The back arrow of a full-screen page, drawn over the page's Box. It is for touch screens; the
 * remote's Back key is handled by the screen itself.
 */
@Composable
fun BoxScope.BackButton(onClick: () -> Unit) {
    BackButtonOverlay(onClick, Modifier)
}

/** The frame of a page's backdrop picture: the picture never draws outside it. */
fun backdropModifier(modifier: Modifier): Modifier = modifier.clipToBounds()
