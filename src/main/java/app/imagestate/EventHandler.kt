/*
 * Implements many small callbacks in one class: each instance stores an integer kind and three
 * untyped captured values, and invoke casts those values back to their real types according to
 * kind. The dedicated constructors fix kind at 6, 7 or 8 and put their arguments in particular
 * slots. Other kinds come from the four-argument constructor, whose slot order must match what the
 * chosen branch casts. Branches cover image-state dispatch, episode and channel playback, PIN
 * checks, a decoder preference toggle, lifecycle observer registration and lazy list items; a
 * wrong slot order shows up only as a ClassCastException when invoked.
 */
package app.imagestate

import android.content.Context
import androidx.lifecycle.LifecycleOwner
import app.home.ChannelItem
import app.home.DetailState
import app.home.id
import app.home.MainViewModel
import app.home.LifecycleCallbackObserver
import app.home.playEpisode
import app.layout.LifecycleDisposable as ObserverDisposable
import app.ui.FieldSelector
import app.ui.IndexedLambda
import app.ui.ScreenMarker
import app.ui.SeasonItemContent
import app.xtream.Episode
import app.xtream.ParentalControl
import com.valronia.player.ui.PlayerActivity
import androidx.compose.runtime.internal.composableLambdaInstance
import app.crash.AppHolder
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.foundation.lazy.LazyListScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import app.player.PlayerState

/**
 * Callback whose behaviour is selected by [kind]; the captured values are kept in
 * [first], [second] and [third].
 */
class EventHandler : (Any?) -> Any? {
    /**
     * Selects the branch of invoke; any value outside 0 to 8 falls through to the else branch.
     */
    @JvmField val kind: Int
    @JvmField val second: Any?
    @JvmField val first: Any?
    @JvmField val third: Any?

    constructor(context: Context, onResult: (Any?) -> Any?, state: MutableState<Any?>) {
        // Slot layout for kind 6: context in second, result callback in first and state in third,
        // matching the casts in the kind 6 branch.
        kind = 6
        second = context
        first = onResult
        third = state
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(o: Any?): Any? {
        // Kinds 3 and 5 return an ObserverDisposable, kinds 6 and 7 return whether the PIN was
        // accepted, and every other branch returns Unit.
        return when (kind) {
            // The safe calls skip null callback slots, so a caller may leave any of the three
            // empty, and an EmptyState reaches no callback at all.
            0 -> {
                // Forwards the image state to the matching optional callback.
                when (val state = o as ImageState) {
                    is LoadingState -> (first as ((Any?) -> Any?)?)?.invoke(state)
                    is SuccessState -> (second as ((Any?) -> Any?)?)?.invoke(state)
                    is ErrorState -> (third as ((Any?) -> Any?)?)?.invoke(state)
                    is EmptyState -> {}
                }
                Unit
            }
            1 -> {
                // Plays the episode given as the argument, passing -1L as the final argument.
                playEpisode(first as MainViewModel, second as DetailState, third as Context, o as Episode, -1L)
                Unit
            }
            2 -> {
                // The toggled value goes into the UI state and is persisted under
                // decodificadores_ffmpeg; after that the current player is released and playback
                // is restarted with the context from second.
                val enabled = o as Boolean
                (third as MutableState<Any?>).value = enabled
                AppHolder.getInstance().prefs.prefs.edit().putBoolean("decodificadores_ffmpeg", enabled).apply()
                PlayerState.releasePlayer()
                val context = second as Context
                (first as MainViewModel).restartPlayback(context)
                Unit
            }
            3 -> {
                // Registers an observer on the owner in first and returns an ObserverDisposable
                // built from that owner and observer.
                val observer = LifecycleCallbackObserver(second as PlayerActivity, 0, third as Context)
                val owner = first as LifecycleOwner
                owner.lifecycle.addObserver(observer)
                ObserverDisposable(owner, 2, observer)
            }
            4 -> {
                val item = o as ChannelItem
                val context = first as Context
                val channelId = item.channel.id
                // Blocked channels are not played: their id is put in the state from third, and
                // only unblocked channels reach playChannel.
                if (ParentalControl.isCategoryBlocked(context, "canales", channelId.toString())) {
                    (third as MutableState<Any?>).value = channelId
                } else {
                    (second as PlayerActivity).viewModel.playChannel(channelId)
                }
                Unit
            }
            5 -> {
                val observer = LifecycleCallbackObserver(second as MutableState<*>, 1, third as MutableState<*>)
                val owner = first as LifecycleOwner
                owner.lifecycle.addObserver(observer)
                ObserverDisposable(owner, 3, observer)
            }
            6 -> {
                // On a correct PIN the callback receives null, the state becomes true and true is
                // returned; on a wrong PIN nothing changes and false is returned.
                var accepted = false
                if (ParentalControl.verifyPin(second as Context, o as String)) {
                    (first as (Any?) -> Any?).invoke(null)
                    (third as MutableState<Any?>).value = true
                    accepted = true
                }
                accepted
            }
            7 -> {
                // Works like kind 6, but the context sits in third and the second callback
                // receives false instead of a state being set.
                var accepted = false
                if (ParentalControl.verifyPin(third as Context, o as String)) {
                    (first as (Any?) -> Any?).invoke(null)
                    (second as (Any?) -> Any?).invoke(false)
                    accepted = true
                }
                accepted
            }
            8 -> {
                // Emits one lazy item per list entry; keys and content types come from
                // IndexedLambda over the same list, and each item renders SeasonItemContent over
                // the list, the detail state and the selection callback.
                val scope = o as LazyListScope
                val items = second as List<Any?>
                val keySelector = FieldSelector(9)
                val content = SeasonItemContent(items as List<Int>, third as DetailState, first as (Int) -> Unit)
                scope.items(
                    items.size,
                    IndexedLambda(keySelector, items) as (Int) -> Any,
                    IndexedLambda(1, items),
                    composableLambdaInstance(-632812321, true, content) as @Composable LazyItemScope.(Int) -> Unit,
                )
                Unit
            }
            else -> {
                // Runs first when the state currently holds a ScreenMarker and second otherwise;
                // both are no-argument callbacks.
                if ((third as MutableState<*>).value is ScreenMarker) {
                    (first as () -> Any?).invoke()
                } else {
                    (second as () -> Any?).invoke()
                }
                Unit
            }
        }
    }

    /**
     * Slot layout for kind 7; unlike kind 6, the context goes in third here.
     */
    constructor(context: Context, onResult: (Any?) -> Any?, onChecked: (Any?) -> Any?) {
        kind = 7
        third = context
        first = onResult
        second = onChecked
    }

    /**
     * Used for kinds without a dedicated constructor; the caller must put each value in the slot
     * that the chosen branch casts.
     */
    constructor(first: Any?, second: Any?, third: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
    }

    /**
     * Slot layout for kind 8: the list goes in second, the detail state in third and the selection
     * callback in first.
     */
    constructor(items: List<Any?>, detailState: DetailState, onSelect: (Any?) -> Any?) {
        kind = 8
        second = items
        third = detailState
        first = onSelect
    }
}
