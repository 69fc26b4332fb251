/*
 * Loads live categories, then live streams, passing false to each.
 */
package app.xtream

suspend fun XtreamRepository.loadLiveCatalog() {
    loadLiveCategories(false)
    loadLiveStreams(false)
}
