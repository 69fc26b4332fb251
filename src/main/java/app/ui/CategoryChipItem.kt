/*
 * Renders the category at index as one OptionRow with its name in capitals. It shows the
 * category's count unless the category is already in selectedIds, and marks the row current when
 * its id equals selectedName. Only the row at selectedIndex gets focusRequester.
 */
package app.ui

import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import app.home.CategoryCount

@Composable
internal fun CategoryChipItem(
    index: Int,
    categories: List<CategoryCount>,
    selectedIds: Set<String>,
    selectedName: String?,
    onSelect: (String) -> Unit,
    selectedIndex: Int,
    focusRequester: FocusRequester,
    selectedState: MutableState<Boolean>,
) {
    // index must be within categories, or this throws.
    val entry: CategoryCount = categories[index]
    val label = entry.category.name.uppercase() // siempre MAYÚSCULAS
    val isSelected = entry.category.id in selectedIds
    // A selected entry shows 0; for example, a category with count 12 that is in selectedIds
    // renders 0.
    val count = if (isSelected) 0 else entry.count
    val isSelectedName = entry.category.id == selectedName
    OptionRow(
        text = label,
        count = count,
        locked = isSelected,
        current = isSelectedName,
        onClick = {
            selectedState.value = true
            onSelect(entry.category.id)
        },
        modifier = if (index == selectedIndex) Modifier.focusRequester(focusRequester) else Modifier,
    )
}
