package app.screens

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.unit.dp
import app.theme.CaptionStyle
import app.theme.Danger
import app.theme.TextMuted
import app.theme.TextSecondary
import app.theme.WarningColor

/** Draws the lines of a log (a crash report, the debug log) one row each. */
object LogLineRenderer {
    /**
     * One log line: its number as given, muted, then its text in a fixed-width face. Lines that
     * carry an error or an exception are drawn in red, warnings in orange.
     */
    @JvmStatic
    @Composable
    fun render(text: String, line: Int) {
        val color = when {
            text.contains("Exception") || text.contains("Error") || text.contains(" E/") -> Danger
            text.contains(" W/") || text.contains("WARN") -> WarningColor
            else -> TextSecondary
        }
        Row(modifier = Modifier.fillMaxWidth().padding(vertical = 1.dp)) {
            Text(
                text = line.toString().padStart(4),
                color = TextMuted,
                style = CaptionStyle.copy(fontFamily = FontFamily.Monospace),
            )
            Spacer(Modifier.width(8.dp))
            Text(text = text, color = color, style = CaptionStyle.copy(fontFamily = FontFamily.Monospace))
        }
    }
}
