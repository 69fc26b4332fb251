/*
 * Two shared zero-argument instances return a fixed value chosen by kind.
 */
package app.compose.state

import kotlin.jvm.internal.Lambda

/** () → constante según [kind]: 0 → false; cualquier otro → Unit. */
class ConstantResultLambda(arity: Int, @JvmField val kind: Int) : Lambda<Any>(arity), () -> Any {
    companion object {
        @JvmField val ALWAYS_FALSE = ConstantResultLambda(0, 0)
        @JvmField val DO_NOTHING = ConstantResultLambda(0, 1)
    }

    /**
     * Any kind other than 0, including the 1 used by DO_NOTHING, yields Unit.
     */
    override fun invoke(): Any = when (kind) { 0 -> false; else -> Unit }
}
