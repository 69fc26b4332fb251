package app.crash

import android.content.SharedPreferences

/**
 * One write to the crash preferences while the start is still under way: [clearPending] drops the
 * startup-pending mark (nothing plays, so the start did not hang in the player), and
 * [dropCloseMark] drops a close mark that no crash recording stands behind. Nothing is written
 * when neither applies, and a failing store is ignored, as in [StartupStateWriter].
 */
class PreferencesWriteTask(
    private val preferences: SharedPreferences,
    private val clearPending: Boolean,
    private val dropCloseMark: Boolean
) : Runnable {
    override fun run() {
        if (!clearPending && !dropCloseMark) return
        runCatching {
            val editor = preferences.edit()
            if (clearPending) editor.putBoolean("startup_pending", false)
            if (dropCloseMark) editor.remove("cierre_anotado")
            editor.commit()
        }
    }
}
