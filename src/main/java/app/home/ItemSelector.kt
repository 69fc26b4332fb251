/*
 * Maps one item to a single value picked by caseIndex. Indexes 0 to 2 give a Long timestamp from a
 * series or movie, 3 to 9 only check the item's type and return Unit, and 10 to 25 read one field
 * from a channel, movie or series. Indexes 26 to 28 handle effect disposal and player-view
 * release, and any other index returns the first element of a Pair.
 */
package app.home

import androidx.compose.runtime.DisposableEffectScope
import androidx.media3.ui.PlayerView
import app.player.PlayerState
import app.xtream.LiveChannel
import app.xtream.Movie
import app.xtream.SeriesInfo

class ItemSelector(private val caseIndex: Int) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val item = p0 as SeriesInfo
                // A null timestamp becomes 0L, so this case always yields a non-null Long.
                item.lastModified ?: 0L
            }
            1 -> {
                val item = p0 as Movie
                item.added ?: 0L
            }
            2 -> {
                val item = p0 as SeriesInfo
                item.lastModified ?: 0L
            }
            3, 4, 5 -> {
                // The cast throws ClassCastException if the item is not a SeriesInfo; otherwise
                // the result is Unit.
                p0 as SeriesInfo
                Unit
            }
            6 -> {
                p0 as Movie
                Unit
            }
            7, 8, 9 -> {
                p0 as Movie
                Unit
            }
            10 -> {
                val channel = p0 as LiveChannel
                channel.categoryId
            }
            11 -> {
                val channel = p0 as LiveChannel
                channel.name
            }
            12, 16, 20, 24 -> {
                val item = p0 as Movie
                item.rating
            }
            13, 17, 21, 25 -> {
                val item = p0 as SeriesInfo
                item.trailerYoutubeId
            }
            14, 18, 22 -> {
                val item = p0 as SeriesInfo
                item.categoryId
            }
            15, 19, 23 -> {
                val item = p0 as SeriesInfo
                item.name
            }
            26 -> {
                p0 as DisposableEffectScope
                ResetDisposer()
            }
            27 -> {
                val playerView = p0 as PlayerView
                playerView.player = null
                Unit
            }
            28 -> {
                val playerView = p0 as PlayerView
                playerView.player = null
                val state = PlayerState
                // The shared surface is cleared only when it still points at this view, so a
                // surface already held by another view is kept.
                if (state.surface == playerView) state.surface = null
                Unit
            }
            else -> (p0 as Pair<*, *>).first
        }
    }
}
