package app.widgets

import androidx.compose.foundation.layout.Box
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.ui.PlayerControls

/**
 * The player's loading screen (PlayerControls.LoadingScreen) in [modifier], naming what loads: the
 * channel when [live], the title otherwise; from the first retry on it also counts the attempt.
 */
@Composable
fun LoadingScreen(modifier: Modifier, live: Boolean, retries: Int) {
    Box(modifier) {
        PlayerControls.LoadingScreen(
            (if (live) "el canal" else "el t\u00edtulo") + (if (retries > 0) " (intento ${retries + 1})" else "")
        )
    }
}
