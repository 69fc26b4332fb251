package app.home

import android.content.Context
import androidx.compose.runtime.MutableState
import app.crash.CrashReporter
import kotlinx.coroutines.delay

// Estando en la pestaña Login y sin el aviso visible, espera 25 s, avisa a
// CrashReporter y muestra el aviso.
suspend fun runLoginDelay(
    context: Context,
    loginState: MutableState<HomeTab>,
    visible: MutableState<Boolean>,
) {
    // The condition is checked only once. A tab change during the wait still reports and shows the
    // notice.
    if (loginState.value != HomeTab.Login || visible.value) return
    delay(25_000L)
    CrashReporter.onLoginStalled(context)
    visible.value = true
}
