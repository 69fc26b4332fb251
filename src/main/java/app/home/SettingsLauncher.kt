/*
 * A no-argument callback whose behaviour is fixed by the action code given at construction, and
 * which reports outcomes through the shared state holder. Codes 0 and 1 clear a screen flag,
 * either fullscreen or the exit prompt. They then release the player and finish the activity task.
 * Code 2 opens settings for allowing unknown app sources, falling back to broader screens. Any
 * other code clears a pending crash report and resets the state to null.
 */
package app.home

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import androidx.compose.runtime.MutableState
import app.crash.CrashReporter
import app.player.PlayerState
import app.update.SecuritySettingsOpened
import app.update.UnknownSourcesSettingsOpened
import app.update.UpdateHelper

internal class SettingsLauncher(
    private val context: Context,
    private val state: MutableState<Any?>,
    private val action: Int
) : () -> Unit {
    override fun invoke() {
        when (action) {
            0 -> {
                setFullscreen(state, false)
                PlayerState.releasePlayer()
                // When the context is not an Activity, the player is still released but the task
                // is left running.
                val activity = context as? Activity
                activity?.finishAndRemoveTask()
            }
            1 -> {
                setExitPromptVisible(state, false)
                PlayerState.releasePlayer()
                val activity = context as? Activity
                activity?.finishAndRemoveTask()
            }
            2 -> {
                // The per-app unknown-sources screen exists from API 26 on; older devices go
                // straight to the fallbacks.
                if (Build.VERSION.SDK_INT >= 26) {
                    // The intent scoped to this package is tried first, then the generic list
                    // screen.
                    val intents = listOf(
                        Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES")
                            .setData(Uri.parse("package:" + context.packageName)),
                        Intent("android.settings.MANAGE_UNKNOWN_APP_SOURCES")
                    )
                    for (intent in intents) {
                        if (UpdateHelper.tryStartActivity(context, intent)) {
                            state.value = UnknownSourcesSettingsOpened
                            // Returning here skips the fallbacks and keeps this state value.
                            return
                        }
                    }
                }
                // Fallback: general security screen, then the settings root
                val fallbacks = listOf(
                    Intent("android.settings.SECURITY_SETTINGS"),
                    Intent("android.settings.SETTINGS")
                )
                for (intent in fallbacks) {
                    if (UpdateHelper.tryStartActivity(context, intent)) break
                }
                // This state is set even if no fallback could be started.
                state.value = SecuritySettingsOpened
            }
            else -> {
                // Initialization must come before the preferences are read. The clearing runs on
                // the reporter's executor, while the state is reset right away without waiting for
                // it.
                CrashReporter.ensureInitialized(context)
                val preferences = CrashReporter.getCrashPreferences(context)
                CrashReporter.executor.execute { CrashReporter.clearPendingReport(preferences) }
                state.value = null
            }
        }
    }
}
