/*
 * Reloads the series screen state. It sets loading and fetches categories and series, forcing a
 * refresh when asked. It then builds category counts and the list on a background dispatcher and
 * publishes them, or a friendly error.
 */
package app.home

import app.xtream.Category
import app.xtream.SeriesInfo
import app.xtream.XtreamRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.withContext
import java.util.concurrent.CancellationException

class RefreshStateSuspend(
    val repo: XtreamRepository,
    val viewModel: MainViewModel,
    val refresh: Boolean
) {
suspend fun run(
    coroutineScope: CoroutineScope
) {
    this.viewModel.seriesState.update { currentState -> currentState.copy(loading = true, error = null) }
    try {
        val categories: List<Category> = this.repo.getSeriesCategories(force = this.refresh, pagination = false)
        val limitedLargeItems: List<SeriesInfo> = this.repo.getSeries(force = this.refresh, pagination = false)
        val favoriteIds = MainViewModel.prefs().getFavorites()
        var expectedCategory: String? = this.viewModel.seriesState.value.selectedCategoryId
        // With no selection it falls back to the "__all__" key, which is also stored as the
        // selection afterwards.
        if (expectedCategory == null) {
            expectedCategory = "__all__"
        }
        @Suppress("UNCHECKED_CAST")
        val targetSeries: Pair<List<CategoryCount>, List<SeriesInfo>> = withContext(Dispatchers.Default, SeriesListLoader(this.viewModel, categories, limitedLargeItems, expectedCategory, favoriteIds, null) as suspend CoroutineScope.() -> Pair<List<CategoryCount>, List<SeriesInfo>>)
        // If the user chose a different category meanwhile, only the categories update and the
        // shown series stay; with no selection, "__all__" is stored and the new list is shown.
        this.viewModel.seriesState.update { s -> s.copy(loading = false, categories = targetSeries.first, selectedCategoryId = s.selectedCategoryId ?: expectedCategory, series = if ((s.selectedCategoryId ?: expectedCategory) == expectedCategory) targetSeries.second else s.series) }
    } catch (e: CancellationException) {
        // Rethrown so a cancelled load is not shown as an error.
        throw e
    } catch (e: Throwable) {
        this.viewModel.seriesState.update { s -> s.copy(loading = false, error = this.viewModel.friendlyError(error = e)) }
    }
}
}
