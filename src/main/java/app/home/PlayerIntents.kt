/*
 * Builds explicit PlayerActivity intents that carry the stream URL, titles, resume key, start
 * position, series flag and catalogue metadata as extras.
 */
package app.home

import android.content.Context
import android.content.Intent
import app.crash.AppHolder
import com.valronia.player.ui.PlayerActivity

object PlayerIntents {
    fun createPlayerIntent(context: Context, url: String?, title: String, resumeKey: String, startMs: Long, subtitle: String, series: Boolean, categories: List<String>, section: String): Intent {
        return Intent(context, PlayerActivity::class.java).apply {
            putExtra("url", url)
            putExtra("title", title)
            putExtra("subtitle", subtitle)
            putExtra("resume_key", resumeKey)
            putExtra("start_ms", startMs)
            putExtra("series", series)
            // This extra requires an ArrayList, so the list is wrapped in one.
            putStringArrayListExtra("vod_cats", ArrayList(categories))
            putExtra("vod_seccion", section)
            // The kids-mode flag is read when the intent is built, not when the player starts.
            putExtra("vod_infantil", AppHolder.getInstance().prefs.isKidsMode())
        }
    }

    /**
     * Movie shortcut that fixes series to false and the section to "peliculas".
     */
    fun createPlayerIntent(context: Context, url: String?, title: String, resumeKey: String, startMs: Long, subtitle: String = "", categories: List<String>): Intent {
        return createPlayerIntent(context, url, title, resumeKey, startMs, subtitle, false, categories, "peliculas")
    }
}
