/*
 * Loads a series' full info, works out which episode to resume, and publishes both into the view
 * model's movie detail state. run fetches the info through the repository, then asks the view
 * model to resolve and sync resume progress. It updates the state only while the detail screen
 * still shows the same series id. Other failures set loading to false with a friendly error under
 * the same check, while cancellation is rethrown.
 */
package app.home

import app.xtream.ContentIds
import app.xtream.Episode
import app.xtream.SeriesInfo
import app.xtream.XtreamRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.flow.update

internal class ChannelSelectionJob(
    private val repository: XtreamRepository,
    private val series: SeriesInfo,
    private val viewModel: MainViewModel
) {
    suspend fun run() {
        try {
            val seriesInfo = repository.getSeriesInfo(series)
            val resumeEpisode = viewModel.resolveResumeEpisode(seriesInfo)
            viewModel.syncSeriesProgress(seriesInfo, resumeEpisode)
            val current = viewModel.movieDetailState.value.series
            // A cleared or changed series means the user moved on, so the stale result is dropped;
            // progress was already synced above either way.
            if (current == null || current.seriesId != series.seriesId) {
                return
            }

            viewModel.movieDetailState.update {
                val episodesBySeason = seriesInfo.seasons as Map<Int, List<Episode>>
                // Example: with season keys 0, 1, 2 and no resume episode, the chain picks 1,
                // because keys above 0 win; only a map holding just key 0 yields 0.
                val episode = resumeEpisode.episodio
                // Season holding the resume episode, else its own season, else the first regular season
                val season = episode?.let { ep -> episodesBySeason.entries.firstOrNull { ep in it.value }?.key }
                    ?: episode?.season
                    ?: episodesBySeason.keys.filter { key -> key > 0 }.firstOrNull()
                    ?: episodesBySeason.keys.firstOrNull()
                // Favorite status is read from stored favorites at update time, keyed by the
                // series id.
                val favorite = viewModel.preferences().getFavorites().contains(ContentIds.seriesKey(series.seriesId))
                it.copy(
                    loading = false,
                    seriesDetail = seriesInfo,
                    selectedSeason = season,
                    favorite = favorite,
                    continuarEpisodio = resumeEpisode.episodio,
                    continuarPosicionMs = resumeEpisode.posicionMs
                )
            }
        } catch (cancellationException: CancellationException) {
            // Rethrown before the generic catch so cancellation is never turned into an error
            // state.
            throw cancellationException
        } catch (th: Throwable) {
            if (viewModel.movieDetailState.value.series?.seriesId == series.seriesId) {
                viewModel.movieDetailState.update {
                    it.copy(loading = false, error = viewModel.friendlyError(th))
                }
            }
        }
    }
}
