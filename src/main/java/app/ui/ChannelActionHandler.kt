/*
 * Adapts a channel to ListStateHelper.handleChannel, forwarding the player info, coroutine scope,
 * two callbacks and six Boolean states unchanged together with the channel.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.home.PlayerInfoState
import app.xtream.LiveChannel
import kotlinx.coroutines.CoroutineScope

class ChannelActionHandler(
    val channelSource: PlayerInfoState,
    val onSelect: CoroutineScope,
    val onFavorite: (Any?) -> Any?,
    val hiddenState: MutableState<Boolean>,
    val focusState: MutableState<Boolean>,
    val lastState: MutableState<Boolean>,
    val scrollState: MutableState<Boolean>,
    val loadingState: MutableState<Boolean>,
    val onDismiss: (Any?) -> Any?,
    val errorState: MutableState<Boolean>,
    val kind: Int
) : (LiveChannel) -> Unit {
    override operator fun invoke(item: LiveChannel) {
        // Every kind value reaches the same call with the same arguments, so kind does not change
        // the result; the item is always passed last.
        when (kind) {
            0 -> ListStateHelper.handleChannel(channelSource, onSelect, onFavorite, hiddenState, focusState, lastState, scrollState, loadingState, onDismiss, errorState, item)
            1 -> ListStateHelper.handleChannel(channelSource, onSelect, onFavorite, hiddenState, focusState, lastState, scrollState, loadingState, onDismiss, errorState, item)
            else -> ListStateHelper.handleChannel(channelSource, onSelect, onFavorite, hiddenState, focusState, lastState, scrollState, loadingState, onDismiss, errorState, item)
        }
    }
}
