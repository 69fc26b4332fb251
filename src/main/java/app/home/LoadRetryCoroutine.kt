package app.home

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun loadWithRetry(
    viewModel: HomeViewModel,
    context: Context,
    bootState: MutableState<BootState>,
    bootRetries: MutableState<Int>,
    screen: MutableState<Screen>,
) {
    // Retries happen only after a connection failure; a finished boot resets the counter.
    if (!bootState.value.sinConexion) {
        if (bootState.value.done) bootRetries.value = 0
        return
    }
    if (screen.value != Screen.Loading) return
    // Past the end of retryDelays, every attempt waits 60 s.
    delay(retryDelays.getOrElse(bootRetries.value) { 60_000L })
    bootRetries.value = bootRetries.value + 1
    viewModel.initializeRepositories(context, cacheOnly = false)
}
