/*
 * Refetches live streams and categories, lets ChannelsLoader build the chosen category's channel
 * list on Dispatchers.Default, then writes the category id and channels into profileState
 * together; any failure except cancellation lands as a friendly error there.
 */
package app.home

import app.xtream.LiveChannel
import app.xtream.XtreamRepository
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext

internal suspend fun refreshList(repository: XtreamRepository, holder: MainViewModel, categoryId: String) {
    try {
        val streams = repository.getLiveStreams(false, false)
        val categories = repository.getLiveCategories(false, false)
        val foreground = withContext(Dispatchers.Default, asBlock<List<LiveChannel>>(ChannelsLoader(holder, streams, categories, categoryId, null)))
        holder.profileState.update { it.copy(selectedCategoryId = categoryId, channels = foreground) }
    } catch (cancelled: CancellationException) {
        // Rethrown so a cancelled refresh stops instead of showing an error.
        throw cancelled
    } catch (failure: Throwable) {
        holder.profileState.update { it.copy(error = holder.friendlyError(failure)) }
    }
}
