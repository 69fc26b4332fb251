@file:JvmName("ListItems")

package app.screens

import app.home.CategoryCount
import app.xtream.Category
import app.xtream.LiveChannel
import app.xtream.Movie
import app.xtream.SeriesInfo

/** The key a list item is selected and focused by: the panel id of what it stands for. */
internal fun itemKey(item: Any?): Any? = when (item) {
    is CategoryCount -> item.category.id
    is Category -> item.id
    is LiveChannel -> item.streamId
    is Movie -> item.streamId
    is SeriesInfo -> item.seriesId
    else -> item
}

/** The text a list item is shown with. */
internal fun itemLabel(item: Any?): String = when (item) {
    is CategoryCount -> item.category.name
    is Category -> item.name
    is LiveChannel -> item.name
    is Movie -> item.name
    is SeriesInfo -> item.name
    else -> item?.toString() ?: ""
}

/** How many entries an item holds (a category's count), or 0 when it holds none. */
internal fun itemCount(item: Any?): Int = if (item is CategoryCount) item.count else 0
