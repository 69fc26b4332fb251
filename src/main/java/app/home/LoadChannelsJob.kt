package app.home

import app.xtream.CategoryType
import app.xtream.XtreamRepository
import android.content.Context
import kotlinx.coroutines.CancellationException

/**
 * Carga las categorías y los streams de live y, si el arranque automático está activo,
 * reproduce el canal inicial.
 */
internal class LoadChannelsJob(
    private val repository: XtreamRepository,
    private val viewModel: MainViewModel,
    private val context: Context
) {
    suspend fun run() {
        // A failed category load becomes an empty list, and the streams are still fetched.
        val categories = (
            try {
                viewModel.visibleCategories(CategoryType.CANALES, repository.getLiveCategories(false, false))
            } catch (cancellationException: CancellationException) {
                throw cancellationException
            } catch (exception: Throwable) {
                null
            }
            ) ?: emptyList()

        // On failure, pickStartChannel gets an empty list instead of the job aborting.
        val streams = try {
            viewModel.filterChannelsByCategories(repository.getLiveStreams(false, false), categories)
        } catch (cancellationException: CancellationException) {
            throw cancellationException
        } catch (exception: Throwable) {
            null
        }

        // Nothing plays when no initial channel is found, whatever the auto-play setting.
        val start = viewModel.pickStartChannel(streams ?: emptyList(), categories) ?: return
        if (!viewModel.isAutoResume()) {
            return
        }
        viewModel.startChannelPlayback(context, start, true)
    }
}
