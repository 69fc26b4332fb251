package app.ui

import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

/** An empty square [size] dp wide and high, as the gap between two items of a row or column. */
@Composable
fun SizedSpacer(size: Float) {
    Spacer(Modifier.size(size.dp))
}
