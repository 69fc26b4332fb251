/*
 * Fills the whole screen with the app background and shows a single message centred on it.
 */
package app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import app.theme.BackgroundColor
import app.theme.TextPrimary
import app.theme.TitleStyle

/** Una pantalla con solo un mensaje centrado. */
@Composable
fun MessageScreen(message: String) {
    // Padding comes after the background, so the colour covers the full screen while the 32 dp
    // inset only keeps long text off the edges.
    Box(Modifier.fillMaxSize().background(BackgroundColor).padding(32.dp), contentAlignment = Alignment.Center) {
        // Centre alignment applies to wrapped lines as well as to the text's place in the box.
        Text(message, color = TextPrimary, textAlign = TextAlign.Center, style = TitleStyle)
    }
}
