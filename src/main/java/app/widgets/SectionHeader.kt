/*
 * Renders a section title as a focusable, clickable row whose text turns the accent colour while
 * it has focus.
 */
package app.widgets

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.onFocusChanged
import androidx.compose.ui.unit.dp
import app.theme.Accent
import app.theme.SectionTitleStyle
import app.theme.TextPrimary

/**
 * The title of a home section; clicking it opens the whole section.
 */
@Composable
fun SectionHeader(title: String, onClick: () -> Unit) {
    // Each header tracks its own focus, and onFocusChanged below is its only writer.
    var focused by remember { mutableStateOf(false) }
    // The vertical padding comes after clickable, so it adds to the click target instead of
    // sitting outside it.
    Row(
        Modifier
            .onFocusChanged { focused = it.isFocused }
            .clickable(onClick = onClick)
            .padding(vertical = 2.dp)
    ) {
        Text(title, color = if (focused) Accent else TextPrimary, style = SectionTitleStyle)
    }
}
