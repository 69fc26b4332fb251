package app.theme

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.darkColorScheme
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.runtime.internal.ComposableLambda
import androidx.compose.ui.graphics.Color

private val AppColorScheme = darkColorScheme(
    primary = Accent,
    onPrimary = Color.Black,
    secondary = Highlight,
    onSecondary = Color.Black,
    background = BackgroundColor,
    onBackground = TextPrimary,
    surface = SurfaceColor,
    onSurface = TextPrimary,
    onSurfaceVariant = TextSecondary,
    outline = OutlineColor,
    error = Danger,
    onError = Color.Black,
)

/** Dark Material theme around the app's screens (Java calls it as ThemeKt.AppTheme). */
@Composable
fun AppTheme(content: @Composable () -> Unit) {
    MaterialTheme(colorScheme = AppColorScheme, content = content)
}

private val appThemeEntry: @Composable (@Composable () -> Unit) -> Unit = { AppTheme(it) }

/**
 * [AppTheme] for code that drives the Composer by hand (ContentLambda): [content] is a composable
 * lambda in its compiled form, and [changed] the caller's change bits.
 */
fun ActivityProviderContent(content: (Composer, Int) -> Any?, composer: Composer, changed: Int) {
    @Suppress("UNCHECKED_CAST")
    (appThemeEntry as ComposableLambda).invoke(content, composer, changed)
}
