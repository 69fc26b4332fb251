/*
 * Starts a daemon thread for the item whose URL file name matches PlayerLoader.idPattern, skipping
 * repeats of the last type and id and resetting PlayerLoader for URLs that don't match.
 */
package app.home

import androidx.compose.runtime.MutableState
import app.crash.PlayerLoaderTask
import app.player.PlayerLoader

internal fun loadThumbnail(isEpisode: Boolean, itemState: MutableState<Pair<String, Any>>) {
    val raw = itemState.value.first
    val noQuery = raw.substringBefore('?')
    val lastSegment = noQuery.substringAfterLast('/', noQuery)
    // Example: path a/b/123.mp4?t=1 reduces to 123.
    val noExtension = lastSegment.substringBeforeLast('.')
    val numericId = PlayerLoader.idPattern
    val type = if (isEpisode) "episode" else "movie"
    if ((type != "movie" && type != "episode") || !numericId.matches(noExtension)) {
        PlayerLoader.reset()
        return
    }
    val key = "$type/$noExtension"
    // Same type and id as the last start: return without another thread.
    if (key == PlayerLoader.cachedUrl) return
    PlayerLoader.reset()
    PlayerLoader.cachedUrl = key
    PlayerLoader.lastType = type
    PlayerLoader.lastId = noExtension
    val started = PlayerLoaderTask(type, noExtension, PlayerLoader.resetCount)
    val worker = Thread(started)
    // A daemon thread does not keep the process alive.
    worker.isDaemon = true
    worker.name = "miniaturas"
    worker.start()
}
