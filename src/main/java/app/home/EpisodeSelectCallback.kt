/*
 * Turns a one-argument selection event into one of two actions, chosen by the constructor used.
 * The activity constructor sets variant 0: the selected Episode and all held states go to
 * PlayerActivity.playEpisode. The function-pair constructor sets variant 1: the selected
 * CategoryCount is wrapped in a CategorySelectAction and a CategoryItemAction, and both are passed
 * with the category id to the stored three-argument function. invoke casts item without checking,
 * so the item must match the variant.
 */
package app.home

import androidx.compose.runtime.MutableState
import app.ui.CategoryItemAction
import app.xtream.Episode
import com.valronia.player.ui.PlayerActivity

/**
 * Single-argument callback; variant 0 plays a selected episode, variant 1 handles a
 * selected category item.
 */
class EpisodeSelectCallback : (Any?) -> Unit {
    /**
     * Set only by the constructors, to 0 or 1; invoke runs the category branch for every value
     * other than 0.
     */
    val variant: Int
    val target: Any?
    val subscriptionState: MutableState<Any?>
    val titleState: MutableState<String?>
    val urlState: MutableState<Any?>
    val startMsState: MutableState<Any?>
    val loadingState: MutableState<Boolean>
    val seasonMapState: MutableState<Any?>
    /**
     * Holds the episodes state in variant 0 and the onChoose function in variant 1.
     */
    val extra: Any?

    constructor(
        activity: PlayerActivity,
        subscriptionState: MutableState<Any?>,
        titleState: MutableState<String?>,
        urlState: MutableState<Any?>,
        startMsState: MutableState<Any?>,
        loadingState: MutableState<Boolean>,
        seasonMapState: MutableState<Any?>,
        episodesState: MutableState<Any?>
    ) {
        variant = 0
        target = activity
        this.subscriptionState = subscriptionState
        this.titleState = titleState
        this.urlState = urlState
        this.startMsState = startMsState
        this.loadingState = loadingState
        this.seasonMapState = seasonMapState
        extra = episodesState
    }

    constructor(
        onSelect: (String, Any?, Any?) -> Any?,
        onChoose: (Any?) -> Any?,
        subscriptionState: MutableState<Any?>,
        titleState: MutableState<String?>,
        urlState: MutableState<Any?>,
        startMsState: MutableState<Any?>,
        loadingState: MutableState<Boolean>,
        seasonMapState: MutableState<Any?>
    ) {
        variant = 1
        target = onSelect
        extra = onChoose
        this.subscriptionState = subscriptionState
        this.titleState = titleState
        this.urlState = urlState
        this.startMsState = startMsState
        this.loadingState = loadingState
        this.seasonMapState = seasonMapState
    }

    override fun invoke(item: Any?) {
        when (variant) {
            0 -> {
                val activity = target as PlayerActivity
                // Zeroed on the activity before every play attempt made through this callback.
                activity.retryCount = 0
                if (!PlayerActivity.playEpisode(
                        activity,
                        subscriptionState,
                        titleState,
                        urlState,
                        startMsState,
                        loadingState,
                        seasonMapState,
                        extra as MutableState<Any?>,
                        item as Episode
                    )
                ) {
                    // Runs only when playEpisode returns false: the message is shown through the
                    // title state and loading is switched off, so the screen is not left busy.
                    titleState.value = "El panel no devolvió la dirección de ese episodio."
                    PlayerActivity.setStateValue(loadingState, false)
                }
            }
            else -> {
                val entry = item as CategoryCount
                val category = entry.category
                val selectAction = CategorySelectAction(
                    entry,
                    extra as (Any?) -> Any?,
                    subscriptionState,
                    titleState,
                    urlState,
                    startMsState,
                    loadingState
                )
                // Built next to selectAction from the same entry; target receives both together
                // with category.id, which is read from entry.category.
                val itemAction = CategoryItemAction(entry, 3, seasonMapState)
                (target as (String, Any?, Any?) -> Any?).invoke(category.id, selectAction, itemAction)
            }
        }
    }
}
