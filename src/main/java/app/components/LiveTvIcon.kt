package app.components

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.LiveTv
import androidx.compose.ui.graphics.vector.ImageVector

/** The icon of the live TV section. */
val liveTvIcon: ImageVector get() = Icons.Filled.LiveTv
