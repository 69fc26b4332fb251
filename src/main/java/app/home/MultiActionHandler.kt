/*
 * Implements a single-argument callback whose kind picks the branch that runs. Its captured values
 * sit in five untyped slots, and each branch casts them back in its own way. The two typed
 * constructors fill the slots for kinds 1 and 2, and the general one takes any kind. Kind 0
 * applies a kids-mode switch and reloads the view model, kind 1 checks a parental PIN, and kind 2
 * turns parental control on or off through PIN dialogs. Kind 3 passes a category's id and two
 * follow-up actions to a callback, and any other kind adds items to a lazy grid.
 */
package app.home

import android.content.Context
import androidx.compose.runtime.MutableState
import androidx.lifecycle.viewModelScope
import app.crash.AppHolder
import app.layout.ListIndexLambda
import app.player.PlayerState as PlaybackManager
import app.ui.ContentKind as BrowseSection
import app.ui.EpisodeItemContent as GridItemContent
import app.ui.FieldSelector as GridItemKey
import app.ui.PedidoDePin as PinRequest
import app.invoke.IndexChecker as ListContentTypeLambda
import app.xtream.ParentalControl
import app.home.HomeTab as Screen
import app.home.CategoryCount as CategoryEntry
import app.home.DispatchAction as DismissAction
import app.home.StateAction as CategoryAction
import androidx.compose.foundation.lazy.grid.LazyGridItemScope
import androidx.compose.foundation.lazy.grid.LazyGridScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.internal.composableLambdaInstance
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

/** Several UI callbacks sharing one class; [kind] selects which one runs. */
@Suppress("UNCHECKED_CAST")
class MultiActionHandler : (Any?) -> Any? {
    /**
     * Kinds 0 to 3 have their own branches, and every other value falls through to the grid
     * branch.
     */
    val kind: Int
    /**
     * The slots first to fifth hold values whose types depend on kind. invoke casts them
     * unchecked, so a slot filled with the wrong type fails only when the callback runs.
     */
    val first: Any?
    val second: Any?
    val third: Any?
    val fourth: Any?
    val fifth: Any?

    constructor(
        context: Context,
        onUnlocked: () -> Unit,
        counter: MutableState<*>,
        selectionState: MutableState<*>,
        dialogState: MutableState<*>
    ) {
        // Layout for kind 1: first is the unlock callback, second the context, third a numeric
        // counter state, and fourth and fifth are states cleared after a correct PIN.
        kind = 1
        second = context
        first = onUnlocked
        third = counter
        fourth = selectionState
        fifth = dialogState
    }

    constructor(
        context: Context,
        showPinRequest: (PinRequest?) -> Unit,
        onChanged: () -> Unit,
        enabledState: MutableState<*>,
        pinDialogState: MutableState<*>
    ) {
        // Kind 2 uses a different layout from kind 1: fifth holds the change callback and third
        // the enabled-flag state, matching the casts in the kind 2 branch.
        kind = 2
        second = context
        first = showPinRequest
        fifth = onChanged
        third = enabledState
        fourth = pinDialogState
    }

    /**
     * This constructor serves kinds 0, 3 and the grid branch. The caller must put each value in
     * the slot that branch casts.
     */
    constructor(first: Any?, second: Any?, third: Any?, fourth: Any?, fifth: Any?, kind: Int) {
        this.kind = kind
        this.first = first
        this.second = second
        this.third = third
        this.fourth = fourth
        this.fifth = fifth
    }

    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> {
                // Kids mode toggled: store it, reset filters and reload every section
                val enabled = o as Boolean
                // The flag is stored under modo_infantil with apply, which updates the in-memory
                // preferences at once and writes to disk in the background.
                AppHolder.getInstance().prefs.prefs.edit().putBoolean("modo_infantil", enabled).apply()
                (third as MutableState<Any?>).value = enabled
                (fourth as MutableState<Any?>).value = false
                // first must be the MainViewModel. Above this line, third receives the new flag
                // and fourth is set to false.
                val viewModel = first as MainViewModel
                viewModel.pendingFilters.clear()
                // Leaving kids mode also resets the live category selection to the __all__ id.
                // Entering it keeps the current selection.
                if (!enabled) {
                    viewModel.liveState.update { it.copy(selectedCategoryId = "__all__") }
                }
                // The session is reset before currentSession is read, so the loaders below use the
                // repository available after the reset.
                viewModel.resetSession()
                val repository = viewModel.currentSession()
                // Without a repository nothing is loaded: the live state stops loading and shows
                // the error text.
                if (repository == null) {
                    viewModel.liveState.update { it.copy(loading = false, error = "No hay un perfil activo") }
                } else {
                    // The three jobs are stored on the view model and launched in its
                    // viewModelScope, so they are cancelled when the view model is cleared. Each
                    // loader gets false as its last argument.
                    viewModel.sessionJob = viewModel.viewModelScope.launch { loadLists(repository, viewModel, false) }
                    viewModel.moviesLoadJob = viewModel.viewModelScope.launch { LoadFiltersCoroutine(viewModel, repository, false)() }
                    viewModel.seriesLoadJob = viewModel.viewModelScope.launch { RefreshStateSuspend(repository, viewModel, false).run(this) }
                }
                // Entering kids mode also resets the player, clears the channel info and restarts
                // the VOD search with false. In both modes fifth then switches to the Dashboard
                // screen.
                if (enabled) {
                    PlaybackManager.resetPlayer()
                    viewModel.channelState.value = PlayerInfoState()
                    viewModel.startVodSearch(false)
                }
                (fifth as MutableState<Any?>).value = Screen.Dashboard
                Unit
            }
            // Example: with a correct PIN, the block cache is marked stale, the counter goes from
            // 4 to 5, the fourth and fifth states are cleared, onUnlocked runs, and true is
            // returned. A wrong PIN returns false and changes nothing.
            1 -> {
                val context = second as Context
                val onUnlocked = first as () -> Unit
                val counter = third as MutableState<Any?>
                val pin = o as String
                if (ParentalControl.verifyPin(context, pin)) {
                    ParentalControl.blockCacheStale = true
                    counter.value = (counter.value as Number).toInt() + 1
                    (fourth as MutableState<Any?>).value = null
                    (fifth as MutableState<Any?>).value = null
                    onUnlocked.invoke()
                    true
                } else {
                    false
                }
            }
            2 -> {
                val enable = o as Boolean
                val enabledState = third as MutableState<Any?>
                val pinDialogState = fourth as MutableState<Any?>
                val context = second as Context
                val showPinRequest = first as (PinRequest?) -> Unit
                val onChanged = fifth as () -> Unit
                if (enable) {
                    // The PIN is read from the xui_parental preferences, and a missing entry
                    // counts as 0000.
                    val pin = context.applicationContext.getSharedPreferences("xui_parental", 0)
                        .getString("pin", "0000")
                    // A null from getString also leads to the create-PIN dialog instead of
                    // enabling control directly.
                    if ((pin ?: "0000") == "0000") {
                        // Still the default PIN: ask for a new one first
                        val afterPinCreated = ContextStateAction(context, onChanged, enabledState, 4)
                        val dismiss = DismissAction(9, pinDialogState) as () -> Unit
                        // The new PIN goes to ParentalPinHandler kind 5, which opens a repeat
                        // dialog. On a match, kind 6 saves the PIN and runs afterPinCreated.
                        // dismiss is the cancel action of both dialogs.
                        val onNewPin = ParentalPinHandler(showPinRequest, dismiss, context, afterPinCreated) as (String) -> Boolean
                        showPinRequest(
                            PinRequest(
                                "CREAR PIN", "Eleg\u00ed un PIN de 4 cifras para los candados", onNewPin,
                                "Eleg\u00ed otro n\u00famero: ese es el de f\u00e1brica", false, dismiss
                            )
                        )
                    } else {
                        // When a PIN is already set, enabling needs no dialog: the flag state, the
                        // stored setting and onChanged are updated in that order.
                        enabledState.value = true
                        ParentalControl.setEnabled(context, true)
                        onChanged()
                    }
                } else {
                    // Turning control off needs the current PIN. ParentalPinHandler kind 4 checks
                    // it, then closes the dialog, clears enabledState, disables control and calls
                    // onChanged.
                    val onPin = ParentalPinHandler(context, showPinRequest, onChanged, enabledState, 4) as (String) -> Boolean
                    val dismiss = DismissAction(10, pinDialogState) as () -> Unit
                    showPinRequest(
                        PinRequest(
                            "APAGAR EL CONTROL PARENTAL", "Escrib\u00ed el PIN para quitar los candados",
                            onPin, "PIN incorrecto", true, dismiss
                        )
                    )
                }
                Unit
            }
            3 -> {
                val cc = o as CategoryEntry
                val category = cc.category
                // Both CategoryAction objects share the third and fourth states; only the second
                // also gets fifth. They go to the three-argument callback in first together with
                // the category id.
                val firstAction = CategoryAction(second as Any, cc, third as MutableState<Any?>, fourth as MutableState<Any?>, 6)
                val secondAction = CategoryAction(cc, third as MutableState<Any?>, fourth as MutableState<Any?>, fifth as MutableState<Any?>, 7)
                (first as (Any?, Any?, Any?) -> Any?).invoke(category.id, firstAction, secondAction)
                Unit
            }
            else -> {
                // Adds the grid items of the selected section
                val scope = o as LazyGridScope
                // Only BrowseSection.Movies uses the second list, key selector 4 and the fourth
                // item callback. Every other section uses third, selector 3 and fifth.
                val section = first as BrowseSection
                if (section == BrowseSection.Movies) {
                    val key = GridItemKey(4)
                    val items = second as List<*>
                    // The item count is the list size, so an empty list adds no grid items.
                    val count = items.size
                    val keyLambda = ListIndexLambda(key, 15, items)
                    val contentType = ListContentTypeLambda(2, items)
                    val content = GridItemContent(items, fourth as (Any?) -> Any?, 1)
                    val composable = composableLambdaInstance(699646206, true, content) as @Composable LazyGridItemScope.(Int) -> Unit
                    // Passing null as the span argument gives every item the grid's default span.
                    scope.items(count, keyLambda, null, contentType, composable)
                } else {
                    val key = GridItemKey(3)
                    val items = third as List<*>
                    val count = items.size
                    val keyLambda = ListIndexLambda(key, 16, items)
                    val contentType = ListContentTypeLambda(3, items)
                    val content = GridItemContent(items, fifth as (Any?) -> Any?, 0)
                    val composable = composableLambdaInstance(699646206, true, content) as @Composable LazyGridItemScope.(Int) -> Unit
                    // This uses the same composable key as the Movies branch. Only the list and
                    // item callback passed to the content differ.
                    scope.items(count, keyLambda, null, contentType, composable)
                }
                Unit
            }
        }
    }
}
