package app.ui

import app.xtream.Episode
import app.xtream.LiveChannel
import app.xtream.Movie
import app.xtream.SeriesInfo

/**
 * kind picks the field to read. An item of the wrong type throws ClassCastException.
 */
class FieldSelector(
    val kind: Int
) : (Any?) -> Any? {
    override operator fun invoke(item: Any?): Any? {
        return when (kind) {
            0 -> (item as Pair<*, *>).first
            1 -> (item as Movie).name
            2 -> (item as SeriesInfo).name
            3 -> (item as SeriesInfo).seriesId
            4 -> (item as Movie).streamId
            5 -> (item as LiveChannel).streamId
            6 -> (item as LiveChannel).name
            7 -> (item as Episode).id
            8 -> (item as Movie).streamId
            9 -> item as Int
            10 -> (item as Movie).name
            11 -> (item as SeriesInfo).name
            // Kinds 12 and 13 return the negated Int, so 5 becomes -5.
            12 -> -(item as Int)
            13 -> -(item as Int)
            14 -> (item as Episode).id
            // Kinds 15 to 17 are kotlinx-serialization lambdas that R8 merged into this class; their
            // bodies use private library members, and nothing in the app builds them.
            15, 16, 17 -> throw UnsupportedOperationException("library internals, kind $kind")
            else -> item == null
        }
    }
}
