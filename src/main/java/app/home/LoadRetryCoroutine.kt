/*
 * Decides whether a finished boot attempt should retry the download, waiting longer after each
 * retry.
 */
package app.home

import android.content.Context
import androidx.compose.runtime.MutableState
import kotlinx.coroutines.delay

suspend fun loadWithRetry(
    viewModel: MainViewModel,
    context: Context,
    bootState: MutableState<BootState>,
    bootRetries: MutableState<Int>,
    screen: MutableState<HomeTab>,
) {
    if (!bootState.value.sinConexion) {
        // A completed boot resets the counter, so a later outage starts again at 3 s.
        if (bootState.value.done) bootRetries.value = 0
        return
    }
    // Only the loading screen retries.
    if (screen.value != HomeTab.Loading) return
    // Retries 0–4 wait 3, 5, 10, 20 and 30 s; from retry 5 on getOrElse waits 60 s.
    delay(retryDelays.getOrElse(bootRetries.value) { 60_000L })
    bootRetries.value = bootRetries.value + 1
    viewModel.startDownload(context, false)
}

// Waits before each automatic retry of the boot download, growing with the retry count.
private val retryDelays = listOf(3_000L, 5_000L, 10_000L, 20_000L, 30_000L)
