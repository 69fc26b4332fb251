/*
 * Waits four minutes (240,000 ms), then clears the crash reporter's startup-pending flag unless
 * the player cache is open.
 */
package app.home

import android.content.Context
import app.crash.CrashReporter
import app.player.PlayerState
import kotlinx.coroutines.delay

suspend fun delayedSetupCoroutine(context: Context) {
    delay(240_000L)
    if (!PlayerState.cacheOpen) CrashReporter.clearStartupPending(context)
}
