package app.home

import com.valronia.player.data.PlayerPreferences
import app.xtream.SeriesInfo
import app.xtream.XtreamRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

private class ChannelSelectionJob(
    private val repository: XtreamRepository,
    private val series: SeriesInfo,
    private val viewModel: MainViewModel
) {
    suspend fun run() {
        try {
            val seriesInfo = repository.getSeriesInfo(series)
            val resumeEpisode = MainViewModel.resolveResumeEpisode(seriesInfo)
            // This runs before the check below, so it happens even if the user has left this
            // series.
            MainViewModel.markReady(seriesInfo, resumeEpisode)
            val current = viewModel.detailState.value.series
            // Results are dropped when the detail screen now shows another series or none.
            if (current == null || current.id != series.id) {
                return
            }

            viewModel.detailState.update {
                // In the season choice below, key 0 is used only when no key is above 0, and it is
                // null when there are no seasons.
                val episodesBySeason = seriesInfo.episodesBySeason
                val episode = resumeEpisode.episode
                // Season holding the resume episode, else its own season, else the first regular season
                val season = episode?.let { ep -> episodesBySeason.entries.firstOrNull { ep in it.value }?.key }
                    ?: episode?.season
                    ?: episodesBySeason.keys.filter { key -> key > 0 }.firstOrNull()
                    ?: episodesBySeason.keys.firstOrNull()
                val favorite = MainViewModel.prefs.favorites().contains(PlayerPreferences.seriesKey(series.id))
                it.copy(
                    loading = false,
                    seriesDetail = seriesInfo,
                    selectedSeason = season,
                    isFavorite = favorite,
                    resumeEpisode = resumeEpisode.episode,
                    episodePositionMs = resumeEpisode.positionMs
                )
            }
        } catch (cancellationException: CancellationException) {
            // Rethrown so that cancellation is not shown as an error.
            throw cancellationException
        } catch (th: Throwable) {
            // Errors for a series that is no longer shown are discarded.
            if (viewModel.detailState.value.series?.id == series.id) {
                viewModel.detailState.update {
                    it.copy(loading = false, error = viewModel.friendlyError(th))
                }
            }
        }
    }
}
