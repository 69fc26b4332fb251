package app.lists

import androidx.compose.runtime.MutableState
import app.crash.AppHolder
import app.xtream.ContentIds
import app.xtream.LiveChannel

object ListStateHelper {
    // Flips the channel among the saved favourites. The three states stay as the caller built
    // them: no caller of this form is left to tell what they would show.
    fun toggleFavorite(list: MutableState<Any?>, flag: MutableState<Any?>, page: MutableState<Any?>, channel: LiveChannel) {
        AppHolder.getInstance().prefs.toggleFavorite(ContentIds.liveKey(channel.streamId))
    }
}
