package app.player

/** Extras shared with the next playback launch; a launch resets them before starting. */
object PlaybackExtras {
    @Volatile
    var label: String = ""

    @Volatile
    var values: Map<String, String> = emptyMap()

    @Volatile
    var mode: Int = 0
}
