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
            0 -> (item as f2.j_2).d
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
            15 -> kotlinx.serialization.json.l_2.a(item as O2.a_2)
            16 -> {
                val entry = item as Map.Entry<*, *>
                kotlinx.serialization.json.x_2.a(entry)
            }
            17 -> {
                // A null item throws here, before the invoke runs.
                item!!
                f.c_2.e.invoke()
            }
            else -> item == null
        }
    }
}
