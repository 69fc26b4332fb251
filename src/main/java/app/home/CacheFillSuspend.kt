/*
 * Waits 320 ms, fetches VOD details for one movie, caches them by stream id in the view model and
 * sets them as the infantil state's ficha; any fetch failure other than cancellation leaves both
 * untouched.
 */
package app.home

import app.xtream.DirectorInfo
import app.xtream.Movie
import app.xtream.XtreamRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import java.util.concurrent.CancellationException

class CacheFillSuspend(
    val cacheItem: Movie,
    val repo: XtreamRepository,
    val viewModel: MainViewModel
) {
suspend fun run(
    coroutineScope: CoroutineScope
) {
    delay(timeMillis = 320L)
    val info: DirectorInfo? = try {
        this.repo.getVodInfo(this.cacheItem)
    } catch (e: CancellationException) {
        throw e
    } catch (e: Throwable) {
        null
    }
    if (info == null) {
        return
    }
    // Past 200 entries the whole cache is dropped, not trimmed.
    if (this.viewModel.detailCache.size > 200) {
        this.viewModel.detailCache.clear()
    }
    this.viewModel.detailCache[this.cacheItem.streamId] = info
    this.viewModel.infantilState.update { currentState -> currentState.copy(ficha = info) }
}
}
