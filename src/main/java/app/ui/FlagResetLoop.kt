package app.ui

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusRequester
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

internal class FlagResetLoop(private val flagState: MutableState<Boolean>, private val tickActionCopy: FocusRequester) {

    internal suspend fun CoroutineScope.run() {
        // Baja la bandera y reintenta el foco hasta que vuelva a subir.
        flagState.value = false
        // Waits 140 ms after lowering the flag.
        delay(140)
        // Makes only 6 tries here, about 660 ms at most.
        for (i in 0 until 6) {
            runCatching { tickActionCopy.requestFocus() }
            delay(110)
            if (flagState.value) break
        }
    }
}
