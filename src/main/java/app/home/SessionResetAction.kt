/*
 * Both modes apply the same UI reset: they clear the logged-out and busy flags, increment
 * pinState, and increment profileState only while the tab state is Login. They differ only in
 * cleanup.
 */
package app.home

import android.content.Context
import androidx.compose.runtime.MutableState
import app.crash.AppHolder
import app.crash.CrashReporter
import app.crash.StartupStateWriter as PreferencesTask
import app.player.PlayerState

/**
 * Resets the session-related UI state. [mode] 0 also clears stored player data and
 * releases the player; any other mode marks the startup as finished instead.
 */
class SessionResetAction(
    val context: Context,
    val channelRepo: MainViewModel,
    val isLoggedOutState: MutableState<Boolean>,
    val isBusyState: MutableState<Boolean>,
    val pinState: MutableState<Int>,
    val userTypeState: MutableState<HomeTab?>,
    val profileState: MutableState<Int>,
    val mode: Int
) : () -> Unit {
    override fun invoke() {
        when (mode) {
            0 -> {
                val preferences = CrashReporter.getCrashPreferences(context)
                // The preference write runs on the crash reporter's executor, not on the calling
                // thread.
                CrashReporter.executor.execute(PreferencesTask(preferences, 3))
                PlayerState.clearStored(context.applicationContext)
                isLoggedOutState.value = false
                isBusyState.value = false
                // Incrementing instead of assigning a fixed value gives every call a new value, so
                // observers see a change each time.
                pinState.value = pinState.value + 1
                if (userTypeState.value == HomeTab.Login) {
                    profileState.value = profileState.value + 1
                }
                // The player is released last, after the UI states are updated.
                channelRepo.releasePlayer(context)
            }
            else -> {
                CrashReporter.markStartupOk(context)
                isLoggedOutState.value = false
                isBusyState.value = false
                pinState.value = pinState.value + 1
                if (userTypeState.value == HomeTab.Login) {
                    profileState.value = profileState.value + 1
                }
                // Clears the app-wide session held by AppHolder.
                AppHolder.getInstance().session = null
            }
        }
    }
}
