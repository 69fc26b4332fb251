/*
 * Sets up the main screen's system back handling and density override, then builds a
 * MainScreenBody from the box scope and every constructor value unchanged, and invokes it
 * immediately.
 */
package app.ui

import android.content.Context
import androidx.activity.compose.BackHandler
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import app.xtream.AccountInfo
import app.xtream.BrowseState

/**
 * Callback parameters typed (Nothing) -> Unit accept any single-parameter function because
 * function parameters are contravariant. They are never called here, only passed through.
 */
private class MainScreenContent(private val onBack: () -> Unit, private val theme: Density, private val maxWidth: Float, private val minWidth: Float, private val padding: Float, private val firstFocusRequester: FocusRequester, private val firstFocusState: MutableState<*>, private val secondFocusRequester: FocusRequester, private val secondFocusState: MutableState<*>, private val account: AccountInfo, private val isLoading: Boolean, private val onItemClick: (Nothing) -> Unit, private val hasError: Boolean, private val onRetry: () -> Unit, private val context: Context, private val onItemLongClick: (Nothing) -> Unit, private val isRefreshing: Boolean, private val browseState: BrowseState, private val onSelect: (Nothing) -> Unit, private val onLongPress: (Nothing) -> Unit, private val onCategorySelect: (Nothing) -> Unit, private val isExpanded: Boolean, private val onFilterChange: (Nothing) -> Unit, private val isFiltered: Boolean, private val onSearch: (Nothing) -> Unit, private val isEnabled: Boolean, private val onSort: (Nothing) -> Unit, private val results: List<*>, private val onFirst: () -> Unit, private val onSecond: () -> Unit, private val onThird: () -> Unit, private val title: String, private val count: Int, private val isVisible: Boolean, private val label: String, private val onFourth: () -> Unit, private val onFifth: () -> Unit, private val onSixth: () -> Unit, private val onSeventh: () -> Unit, private val onEighth: () -> Unit, private val selectionState: MutableState<*>) {
    @Composable operator fun invoke(scope: BoxScope) {
        // System back presses call onBack. The same callback is also passed down to the body.
        BackHandler { onBack() }
        // Inside this block LocalDensity is replaced by theme, so dp and sp sizes in the body
        // resolve against that density rather than the device's.
        CompositionLocalProvider(LocalDensity provides theme) {
            // Arguments are passed by position, and many share a type (several () -> Unit and
            // Boolean), so a reordering here or in MainScreenBody's constructor still compiles but
            // wires the wrong values.
            MainScreenBody(scope, onBack, maxWidth, minWidth, padding, firstFocusRequester, firstFocusState, secondFocusRequester, secondFocusState, account, isLoading, onItemClick, hasError, onRetry, context, onItemLongClick, isRefreshing, browseState, onSelect, onLongPress, onCategorySelect, isExpanded, onFilterChange, isFiltered, onSearch, isEnabled, onSort, results, onFirst, onSecond, onThird, title, count, isVisible, label, onFourth, onFifth, onSixth, onSeventh, onEighth, selectionState)()
        }
    }
}
