package app.ui

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

/**
 * Si la lectura está activada y el contador no es cero, lee el estado 12 veces, cada 800 ms,
 * y publica el texto leído o el tipo de error.
 */
internal suspend fun StatusPoller(
    loadOnOpen: Boolean,
    loadCount: MutableState<Int>,
    statusReader: () -> String,
    statusState: MutableState<String>
) {
    // Nothing is read when the counter is zero or loading on open is off.
    if (loadCount.value == 0 || !loadOnOpen) return
    repeat(12) {
        delay(800)
        // A failing read shows the exception's class name, and polling still runs all 12 rounds.
        statusState.value = runCatching(statusReader)
            .getOrElse { "No se pudo leer: ${it.javaClass.simpleName}" }
    }
}
