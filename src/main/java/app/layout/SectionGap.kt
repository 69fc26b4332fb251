package app.layout

import androidx.compose.foundation.layout.height
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** The vertical gap between two sections of a page (a Spacer's modifier). */
fun Modifier.sectionGap(): Modifier = height(16.dp)
