/*
 * Function object whose result depends on kind. Kind 0 returns the Int at index item in the
 * receiver list, and kind 1 returns null. Kind 2 calls every function in the receiver list with
 * item and returns Unit. Higher kinds return the receiver.
 */
package app.ui

class IndexedLambda(
    private val kind: Int,
    val receiver: Any?
) : (Any?) -> Any? {
    constructor(selector: FieldSelector, list: List<*>) : this(0, list)

    @Suppress("UNCHECKED_CAST")
    override operator fun invoke(item: Any?): Any? {
        return when (kind) {
            // An item that is not a Number, or an index out of range, throws.
            0 -> (receiver as List<*>)[(item as Number).toInt()] as Int
            1 -> {
                (receiver as List<*>)[(item as Number).toInt()]
                null
            }
            2 -> {
                val callbacks = receiver as List<*>
                val size = callbacks.size
                for (i in 0 until size) {
                    (callbacks[i] as (Any?) -> Any?).invoke(item)
                }
                Unit
            }
            3 -> {
                (item as Number).toInt()
                receiver
            }
            else -> {
                (item as Number).toInt()
                receiver
            }
        }
    }
}
