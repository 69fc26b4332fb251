/*
 * Builds one season tab of a lazy list from the season at the given index.
 */
package app.ui

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import app.home.DetailState

class SeasonItemContent(
    private val seasons: List<Int>,
    private val seasonState: DetailState,
    private val onSeasonSelected: (Int) -> Unit
) {
    @Composable
    operator fun invoke(scope: LazyItemScope, index: Int) {
        val season = seasons[index]
        val text = "Temporada $season"
        val selectedSeason = seasonState.selectedSeason
        // With no selection, nothing is highlighted. Seasons [1, 3] at index 1 give "Temporada 3",
        // which is selected only when selectedSeason is 3.
        val isSelected = selectedSeason != null && season == selectedSeason
        selectableTab(text, isSelected, { onSeasonSelected(season) })
    }
}
