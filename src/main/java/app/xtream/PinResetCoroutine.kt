package app.xtream

/**
 * Categories load before streams, using the cache and including adult content.
 */
suspend fun XtreamRepository.loadLiveCatalog() {
    liveCategories(forceRefresh = false, includeAdult = true)
    liveStreams(forceRefresh = false, includeAdult = true)
}
