/*
 * Fetches the series and their categories from the repository, then builds one category's series
 * list on Dispatchers.Default through SeriesPageLoader. The result is published to the view
 * model's series state along with the selected category. Any other failure becomes a friendly
 * error in that same state.
 */
package app.home

import app.xtream.SeriesInfo
import app.xtream.XtreamRepository
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

internal suspend fun loadContentCoroutine(
    repo: XtreamRepository,
    viewModel: MainViewModel,
    category: String,
) {
    try {
        val raw = repo.getSeries(false, false)
        val serieCategories = repo.getSeriesCategories(false, false)
        val series =
            withContext(Dispatchers.Default, asBlock<List<SeriesInfo>>(SeriesPageLoader(viewModel, raw, serieCategories, category, null)))
        viewModel.seriesState.update { it.copy(selectedCategoryId = category, series = series) }
    } catch (e: CancellationException) {
        throw e
    } catch (t: Throwable) {
        viewModel.seriesState.update { it.copy(error = viewModel.friendlyError(t)) }
    }
}
