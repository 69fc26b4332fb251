/*
 * Lowers flagState, waits 150 ms, then retries focus up to eight times, 110 ms apart; the worst
 * case is 1030 ms.
 */
package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class DelayedResetLoop(private val flagState: MutableState<Boolean>, private val tickActionCopy: FocusRequester) {

    internal suspend fun CoroutineScope.run() {
        // Lowering the flag first means only a set made after this point ends the loop early.
        flagState.value = false
        delay(150)
        // Reintenta el foco hasta que la bandera vuelva a subir.
        for (i in 0 until 8) {
            runCatching { tickActionCopy.requestFocus() }
            delay(110)
            if (flagState.value) break
        }
    }
}
