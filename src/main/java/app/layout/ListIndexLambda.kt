package app.layout

/** The key of a lazy list's entry: [key] of the item at the index; [kind] is the caller's variant. */
class ListIndexLambda(private val key: (Any?) -> Any?, val kind: Int, private val items: List<*>) : (Int) -> Any {
    override fun invoke(index: Int): Any = key(items[index])!!
}
