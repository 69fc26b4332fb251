/*
 * Runs a delayed startup bookkeeping step once. After eight seconds it either clears the pending
 * startup mark or queues a preferences write, then records that the step ran.
 */
package app.home

import android.content.Context
import androidx.compose.runtime.MutableState
import app.crash.AppHolder
import app.crash.CrashReporter
import app.crash.PreferencesWriteTask
import app.player.PlayerState
import kotlinx.coroutines.delay

@Suppress("UNUSED_PARAMETER", "UNUSED_VARIABLE")
suspend fun syncPreferencesCoroutine(autoSyncFrozen: Boolean,
                                     context: Context,
                                     awaitingSyncUpdate: MutableState<Boolean>) {
    // Nothing happens unless autoSyncFrozen is true and the flag set below is still false.
    if (!autoSyncFrozen) return
    if (awaitingSyncUpdate.value) return

    delay(8_000L)

    val playing = PlayerState.playbackActive
    if (AppHolder.getInstance().isStartupComplete()) {
        if (!playing) CrashReporter.clearStartupPending(context)
    } else {
        val preferences = CrashReporter.getCrashPreferences(context)
        CrashReporter.executor.execute(PreferencesWriteTask(preferences, !playing, !CrashReporter.recordingEnabled))
    }
    // The flag is set only after the work, so a cancellation during the delay leaves it false and
    // a later call repeats the step.
    awaitingSyncUpdate.value = true
}
