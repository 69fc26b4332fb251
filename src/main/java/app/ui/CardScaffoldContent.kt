/*
 * Supplies the body for a column-scoped composable slot. It installs the given Density as
 * LocalDensity and then renders ContentCardContent with the same callbacks, focus state, program
 * info and scroll state. The ColumnScope receiver is never used.
 */
package app.ui

import androidx.compose.foundation.ScrollState
import androidx.compose.foundation.layout.ColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.Density
import app.update.ProgramInfo

class CardScaffoldContent(
    private val density: Density,
    private val onClick: () -> Unit,
    private val compact: Boolean,
    private val focused: MutableState<Boolean>,
    private val program: ProgramInfo,
    private val scrollState: ScrollState,
    private val focusRequester: FocusRequester,
    private val onAction: () -> Unit,
) : @Composable (ColumnScope) -> Unit {
    @Composable
    override fun invoke(p1: ColumnScope) {
        // Because of this provider, every dp size inside the card resolves against the supplied
        // density and not the ambient one. A new ContentCardContent is built on each recomposition
        // and invoked at once.
        CompositionLocalProvider(
            LocalDensity provides density,
            content = {
                ContentCardContent(
                    onClick,
                    compact,
                    focused,
                    program,
                    scrollState,
                    focusRequester,
                    onAction,
                )()
            },
        )
    }
}
