package app.home

import android.content.Context
import android.content.Intent

/** The type of PlayerActivity's companion, through which Java callers build the player's intent. */
abstract class PlayerActivityCompanion {
    companion object {
        // The compiled form of the call with defaults: the companion first, the defaults mask last.
        @JvmStatic
        fun createIntent(companion: PlayerActivityCompanion, context: Context, url: String?, title: String, resumeKey: String, startMs: Long, subtitle: String, categories: List<String>, defaults: Int): Intent =
            PlayerIntents.createPlayerIntent(context, url, title, resumeKey, startMs, subtitle, categories = categories)
    }
}
