/*
 * Loads series categories, then the series list, passing false to each.
 */
package app.xtream

suspend fun XtreamRepository.loadSeriesCatalog() {
    loadSeriesCategories(false)
    loadSeries(false)
}
