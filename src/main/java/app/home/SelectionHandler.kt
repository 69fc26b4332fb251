/*
 * Forwards a selected item to applySelection together with the detail state, navigation
 * controller, view model and both states, and always returns Unit.
 */
package app.home

import androidx.compose.runtime.MutableState
import app.xtream.Movie
import app.xtream.SeriesInfo

class SelectionHandler(
    private val handler: DetailState,
    private val scope: androidx.navigation.NavController,
    private val viewModel: MainViewModel,
    private val stateA: MutableState<Any?>,
    private val stateB: MutableState<Any?>,
    private val caseIndex: Int,
) : (Any?) -> Any? {
    override fun invoke(p0: Any?): Any? {
        when (caseIndex) {
            // Indexes 0, 1, 4 and 5 expect a Movie and every other index a SeriesInfo; a
            // mismatched item throws ClassCastException.
            0, 1, 4, 5 -> {
                val item = p0 as Movie
                applySelection(handler, scope, viewModel, stateA, stateB, item)
            }
            else -> {
                val item = p0 as SeriesInfo
                applySelection(handler, scope, viewModel, stateA, stateB, item)
            }
        }
        return Unit
    }
}
