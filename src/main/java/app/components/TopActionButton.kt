package app.components

import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import controls.BackButtonOverlay

/** The back arrow at the top end of the player's overlay; a tap calls onClick. */
@Composable
fun TopActionButton(onClick: () -> Unit, modifier: Modifier?) {
    BackButtonOverlay(onClick, modifier)
}
