package app.home

import android.content.Context
import app.player.PlaybackExtras
import app.xtream.LiveChannel
import app.xtream.Movie
import com.valronia.player.ui.PlayerActivity

class PlaybackLauncher(
    private val viewModel: MainViewModel,
    private val context: Context,
    private val caseIndex: Int,
) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        return when (caseIndex) {
            0 -> {
                val item = p0 as Movie
                val session = MainViewModel.currentSession()
                // Nothing launches when there is no session or no URL can be built.
                val url = session?.buildEpisodeUrl(item)
                if (url != null) {
                    // Resets the shared playback extras first, so values from an earlier launch
                    // are not carried into this one.
                    PlaybackExtras.label = ""
                    PlaybackExtras.values = emptyMap()
                    PlaybackExtras.mode = 1
                    MainViewModel.addRecentVod(MainViewModel.episodeUrl(item))
                    val eid = MainViewModel.episodeUrl(item)
                    val eidKey = MainViewModel.episodeUrl(item)
                    // The stored position for this episode key goes into the player intent.
                    val savedMs = MainViewModel.profileFlow().positionFor(eidKey)
                    val filtered = filterItems(item)
                    val intent = PlayerActivity.createPlayerIntent(
                        context,
                        url,
                        item.name,
                        eid,
                        savedMs,
                        episodes = filtered,
                    )
                    context.startActivity(intent)
                }
                Unit
            }
            else -> {
                val channel = p0 as LiveChannel
                // Any other index plays a live channel instead of an episode.
                viewModel.startChannelPlayback(context, channel, true)
                Unit
            }
        }
    }
}
