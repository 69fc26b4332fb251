package app.compose.helpers

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier

/**
 * The full-screen frame of a content screen (Movies/Series, detail): a Box over the whole page,
 * whose scope the screen body draws into.
 */
@Composable
fun ContentBox(content: @Composable BoxScope.() -> Unit) {
    Box(Modifier.fillMaxSize(), content = content)
}
