package app.xtream

/**
 * Plain value holder; equality, hashCode and copy come from the data class.
 */
data class EpgProgram(val title: String, val description: String, val startMs: Long, val endMs: Long, val hasArchive: Boolean)
