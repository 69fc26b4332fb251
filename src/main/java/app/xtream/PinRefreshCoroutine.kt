package app.xtream

/**
 * Categories load before streams, using the cache and including adult content.
 */
suspend fun XtreamRepository.loadVodCatalog() {
    vodCategories(forceRefresh = false, includeAdult = true)
    vodStreams(forceRefresh = false, includeAdult = true)
}
