/*
 * Runnable that applies one synchronous SharedPreferences commit chosen by kind and swallows any
 * failure. Kind 0 clears the pending flag, and kind 1 removes the saved trace and time. Kind 2
 * marks startup finished and zeroes both failure counters and modo_seguro_pegado, while kind 3
 * does only the zeroing. Any other kind flags the video-player start as pending.
 */
package app.crash

import android.content.SharedPreferences

class StartupStateWriter(private val preferences: SharedPreferences, private val kind: Int) : Runnable {
    override fun run() {
        when (kind) {
            0 -> {
                runCatching {
                    preferences.edit().putBoolean("startup_pending", false).commit()
                }
            }
            1 -> {
                runCatching {
                    preferences.edit().remove("trace").remove("when").commit()
                }
            }
            2 -> {
                runCatching {
                    preferences.edit()
                        .putBoolean("startup_pending", false)
                        .putString("startup_stage", "listo")
                        .putInt("arranques_fallidos_seguidos", 0)
                        .putInt("volcados_seguidos", 0)
                        .putBoolean("modo_seguro_pegado", false)
                        .commit()
                }
            }
            3 -> {
                runCatching {
                    preferences.edit()
                        .putInt("arranques_fallidos_seguidos", 0)
                        .putInt("volcados_seguidos", 0)
                        .putBoolean("modo_seguro_pegado", false)
                        .commit()
                }
            }
            else -> {
                runCatching {
                    // Writes only when the pending flag or the stage differs, so repeating the
                    // call with both already set causes no commit.
                    if (!preferences.getBoolean("startup_pending", false) ||
                        preferences.getString("startup_stage", null) != "arranque del reproductor de video"
                    ) {
                        preferences.edit()
                            .putBoolean("startup_pending", true)
                            .putString("startup_stage", "arranque del reproductor de video")
                            .commit()
                    }
                }
            }
        }
    }
}
