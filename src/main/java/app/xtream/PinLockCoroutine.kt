package app.xtream

/**
 * Categories load before series, using the cache and including adult content.
 */
suspend fun XtreamRepository.loadSeriesCatalog() {
    seriesCategories(forceRefresh = false, includeAdult = true)
    series(forceRefresh = false, includeAdult = true)
}
