package app.components

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import app.theme.BackgroundColor

/**
 * The full-screen frame of the kids screens: the app background behind the content.
 */
@Composable
fun KidsScaffold(content: @Composable () -> Unit) {
    Box(Modifier.fillMaxSize().background(BackgroundColor)) {
        content()
    }
}
