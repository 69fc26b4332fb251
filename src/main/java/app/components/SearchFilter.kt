package app.components

/**
 * The items whose text contains the query, ignoring case. While search is not active, or the
 * query is blank, every item is kept.
 */
fun <T> filterBySearch(items: List<T>, query: String, active: Boolean, text: (T) -> String): List<T> {
    val q = query.trim()
    if (!active || q.isEmpty()) return items
    return items.filter { text(it).contains(q, ignoreCase = true) }
}
