/*
 * Exposes each icon as a getter that returns the Icons.Filled vector on every read, so callers
 * share the library's cached instances rather than holding copies here.
 */
package app.icons

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Menu
import androidx.compose.material.icons.filled.Movie
import androidx.compose.material.icons.filled.PlayArrow
import androidx.compose.material.icons.filled.Refresh
import androidx.compose.material.icons.filled.Search
import androidx.compose.material.icons.filled.Star
import androidx.compose.material.icons.filled.StarBorder
import androidx.compose.material.icons.filled.VideoLibrary
import androidx.compose.ui.graphics.vector.ImageVector

// The icons the screens use, taken from the material icon sets.

val HomeIcon: ImageVector get() = Icons.Filled.Home
val SearchIcon: ImageVector get() = Icons.Filled.Search
val MovieIcon: ImageVector get() = Icons.Filled.Movie
/**
 * Series take the VideoLibrary vector, not a series-named one.
 */
val SeriesIcon: ImageVector get() = Icons.Filled.VideoLibrary
val RefreshIcon: ImageVector get() = Icons.Filled.Refresh
/**
 * Favorite is the filled star and its removal the outlined StarBorder, so the pair reads as a
 * toggle.
 */
val FavoriteIcon: ImageVector get() = Icons.Filled.Star
val RemoveFavoriteIcon: ImageVector get() = Icons.Filled.StarBorder
/**
 * Watching a channel shows the PlayArrow vector.
 */
val WatchChannelIcon: ImageVector get() = Icons.Filled.PlayArrow

fun menuIcon(): ImageVector = Icons.Filled.Menu
