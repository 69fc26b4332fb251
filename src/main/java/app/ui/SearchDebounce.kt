package app.ui

import D2.y_2
import N.a0_2

private suspend fun searchDebounce(
    search: (String) -> Boolean,
    showHint: a0_2<Boolean>,
    query: a0_2<String>
) {
    showHint.value = false
    // Queries under four characters clear the hint and stay untouched.
    if (query.value.length < 4) {
        return
    }
    y_2.g(120L)
    // Read after y_2.g, so later typing is included.
    val entered = query.value
    if (search.invoke(entered)) {
        query.value = ""
        return
    }
    showHint.value = true
    y_2.g(700L)
    query.value = ""
    showHint.value = false
}
