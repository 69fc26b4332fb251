/*
 * Hides the hint, then runs search on queries of at least four characters; success clears the
 * query, failure shows the hint briefly before clearing both.
 */
package app.ui

import kotlinx.coroutines.delay
import androidx.compose.runtime.MutableState

private suspend fun searchDebounce(
    search: (String) -> Boolean,
    showHint: MutableState<Boolean>,
    query: MutableState<String>
) {
    showHint.value = false
    if (query.value.length < 4) {
        return
    }
    delay(120L)
    val entered = query.value
    if (search.invoke(entered)) {
        query.value = ""
        return
    }
    showHint.value = true
    delay(700L)
    query.value = ""
    showHint.value = false
}
