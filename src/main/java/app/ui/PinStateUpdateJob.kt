/*
 * Unless disabled, waits 200 ms and checks locked again. If still unlocked, it advances pinState
 * with config's selected category id.
 */
package app.ui

import androidx.compose.runtime.MutableState
import app.home.CatalogState
import app.invoke.Nudge
import kotlinx.coroutines.delay

suspend fun pinStateUpdateJob(
    disabled: Boolean,
    config: CatalogState,
    locked: MutableState<Boolean>,
    pinState: MutableState<Nudge>,
) {
    if (disabled) return
    delay(200)
    if (locked.value) return
    pinState.value = pinState.value.advance(config.selectedCategoryId)
}
