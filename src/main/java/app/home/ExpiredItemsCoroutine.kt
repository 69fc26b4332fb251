/*
 * After a short pause, loads cached program items for one live channel and writes the airing and
 * next program into the view model's channel state. Nothing is written if the scope was cancelled
 * during the load, and the state is left unchanged if another channel was selected meanwhile.
 */
package app.home

import app.xtream.LiveChannel
import app.xtream.XtreamRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.isActive

class ExpiredItemsCoroutine(
    private val scope: CoroutineScope,
    private val repository: XtreamRepository,
    private val config: LiveChannel,
    private val viewModel: MainViewModel,
) {
    suspend operator fun invoke() {
        delay(500)
        val items = repository.getCachedItem(config.streamId, 4)
        if (!scope.isActive) return
        val now = System.currentTimeMillis()
        viewModel.channelState.update { current ->
            if (current.channel?.streamId == config.streamId) {
                // El programa en emision o, si no hay ninguno, el ultimo de la lista
                val nowItem = items.firstOrNull { now < it.endMs && it.startMs <= now } ?: items.lastOrNull()
                // Example: with items 10–20 and 20–30 and now at 5, no item is airing, so nowItem
                // falls back to 20–30 and nextItem is 10–20.
                val nextItem = items.firstOrNull { it.startMs > now }
                PlayerInfoState(current.channel, nowItem, nextItem)
            } else current
        }
    }
}
