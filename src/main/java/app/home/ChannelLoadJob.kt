package app.home

import android.content.Context
import app.xtream.CategoryType
import app.xtream.XtreamRepository
import java.util.concurrent.CancellationException

class ChannelLoadJob(
    private val repository: XtreamRepository,
    private val viewModel: MainViewModel,
    private val appContext: Context
) {

    /**
     * Loads live categories and streams, picks a channel and may start it. The finally block
     * clears playbackStarted on success, failure and cancellation alike.
     */
    suspend fun run() {
        try {
            // Failures while loading are ignored; cancellation is passed on.
            val categories = try {
                viewModel.applyCategoryFilter(CategoryType.CANALES, repository.getLiveCategories(false, false))
            } catch (e: CancellationException) {
                // Cancellation is rethrown before the Throwable catch, which would otherwise
                // swallow it.
                throw e
            } catch (e: Throwable) {
                // A failed category load becomes an empty list, so stream filtering and channel
                // picking still run.
                null
            } ?: emptyList()

            val filteredChannels = try {
                viewModel.filterChannelsByCategories(repository.getLiveStreams(false, false), categories)
            } catch (e: CancellationException) {
                throw e
            } catch (e: Throwable) {
                null
            }

            val channel = viewModel.pickStartChannel(
                filteredChannels ?: emptyList(),
                categories
            )

            if (channel != null && viewModel.isAppVisible()) {
                viewModel.startChannelPlayback(appContext, channel, true)
            }
        } finally {
            viewModel.playbackStarted = false
        }
    }
}
