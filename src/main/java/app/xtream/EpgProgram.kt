/*
 * Immutable guide entry: title, description, start and end times, and archive flag.
 */
package app.xtream

data class EpgProgram(@JvmField val title: String, @JvmField val description: String, @JvmField val startMs: Long, @JvmField val endMs: Long, @JvmField val hasArchive: Boolean)
