package app.home

import android.os.SystemClock
import androidx.compose.runtime.MutableState
import com.valronia.player.ui.PlayerActivity

/**
 * Chooses [entry] the way PlayerActivity.selectEpisode chooses an episode: the category already
 * shown without an error is left alone; shown with an error, a second pick within 2 s only shows
 * the repeat notice, otherwise it is chosen again with loading shown; another category becomes
 * the current one. Choosing clears the error and hands the entry to [onChoose].
 */
class CategorySelectAction(
    private val entry: CategoryCount,
    private val onChoose: (Any?) -> Any?,
    private val currentIdState: MutableState<Any?>,
    private val errorState: MutableState<String?>,
    private val lastPickAtState: MutableState<Any?>,
    private val repeatNoticeState: MutableState<Any?>,
    private val loadingState: MutableState<Boolean>,
) : () -> Unit {
    override fun invoke() {
        val id = entry.category.id
        if (id == currentIdState.value) {
            if (errorState.value == null) return
            val now = SystemClock.elapsedRealtime()
            if (now - ((lastPickAtState.value as? Long) ?: 0L) < 2000L) {
                repeatNoticeState.value = true
                return
            }
            lastPickAtState.value = now
            PlayerActivity.setLoading(loadingState, true)
        } else {
            currentIdState.value = id
        }
        errorState.value = null
        onChoose(entry)
    }
}
