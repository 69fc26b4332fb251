package app.ui

import androidx.compose.runtime.MutableState
import app.home.PlayerInfoState
import app.xtream.LiveChannel
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Handlers of the channel lists. */
object ListStateHelper {
    /**
     * A channel picked from a list. The one already playing ([current]) runs [onCurrent] (back
     * to it in full); any other closes the list panels (hidden set, focus and scroll cleared,
     * [last] marks that a pick was made), clears the error and shows loading while [onPlay] starts it
     * in [scope].
     */
    fun handleChannel(
        current: PlayerInfoState,
        scope: CoroutineScope,
        onPlay: (Any?) -> Any?,
        hidden: MutableState<Boolean>,
        focus: MutableState<Boolean>,
        last: MutableState<Boolean>,
        scroll: MutableState<Boolean>,
        loading: MutableState<Boolean>,
        onCurrent: (Any?) -> Any?,
        error: MutableState<Boolean>,
        channel: LiveChannel,
    ) {
        if (current.channel?.streamId == channel.streamId) {
            onCurrent(channel)
            return
        }
        hidden.value = true
        focus.value = false
        scroll.value = false
        last.value = true
        error.value = false
        loading.value = true
        scope.launch {
            try {
                onPlay(channel)
            } finally {
                loading.value = false
            }
        }
    }
}
