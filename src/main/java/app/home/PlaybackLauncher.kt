/*
 * Starts playback for a chosen item. A caseIndex of 0 treats it as a Movie and opens the player
 * activity with a URL from the current session, and any other index hands a LiveChannel to the
 * view model.
 */
package app.home

import android.content.Context
import app.player.EpisodeOrdering as PlaybackExtras
import app.xtream.LiveChannel
import app.xtream.Movie

class PlaybackLauncher(
    private val viewModel: MainViewModel,
    private val context: Context,
    private val caseIndex: Int,
) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val item = p0 as Movie
                val session = viewModel.currentSession()
                val url = session?.buildMovieUrl(item)
                // With no session or no URL for the movie nothing happens, and no recent entry is
                // recorded.
                if (url != null) {
                    // Series title, episode map and season are reset before a movie starts, so the
                    // shared playback extras hold no series data.
                    PlaybackExtras.seriesTitle = ""
                    PlaybackExtras.episodes = emptyMap()
                    PlaybackExtras.season = 1
                    viewModel.addRecentVod(viewModel.movieKey(item))
                    val eid = viewModel.movieKey(item)
                    val eidKey = viewModel.movieKey(item)
                    // The saved position is looked up by the same movie key used for the recent
                    // entry and is passed to the player intent along with the movie's category
                    // ids.
                    val savedMs = viewModel.preferences().getPosition(eidKey)
                    val filtered = viewModel.movieCategoryIds(item)
                    val intent = PlayerIntents.createPlayerIntent(
                        context,
                        url,
                        item.name,
                        eid,
                        savedMs,
                        categories = filtered,
                    )
                    context.startActivity(intent)
                }
                Unit
            }
            else -> {
                val channel = p0 as LiveChannel
                viewModel.startChannelPlayback(context, channel, true)
                Unit
            }
        }
    }
}
