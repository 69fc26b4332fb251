package util

/** Picks the most recently added items of a list. */
object Recency {

    // The newest [limit] items by the selector, newest first; a null value counts as 0 and equal
    // values keep their list order.
    fun <T> newest(items: List<T>, limit: Int, selector: (T) -> Long?): List<T> =
        items.sortedByDescending { selector(it) ?: 0L }.take(limit)
}
