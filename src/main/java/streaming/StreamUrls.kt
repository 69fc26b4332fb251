package streaming

import java.util.Locale

/** Stream URL checks shared by the player and the view model. */
object StreamUrls {

    // An HLS playlist: the path (without query or fragment) ends in .m3u8 or .m3u.
    fun isHls(url: String): Boolean {
        val path = url.substringBefore('#').substringBefore('?').lowercase(Locale.ROOT)
        return path.endsWith(".m3u8") || path.endsWith(".m3u")
    }
}
