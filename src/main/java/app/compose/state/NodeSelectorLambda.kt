/*
 * Five shared one-argument focus functions chosen by kind: kind 0 disables focusing on
 * FocusProperties, kinds 1 and 2 map a FocusDirection to FocusRequester.Default, and kinds 3 and 4
 * request focus.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose.state

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusProperties
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.focus.requestFocus
import kotlin.jvm.internal.Lambda

/** Funciones de un argumento sin captura, elegidas por [kind]. */
class NodeSelectorLambda(arity: Int, @JvmField val kind: Int) : Lambda<Any?>(arity), (Any?) -> Any? {
    companion object {
        @JvmField val RESET_STATE = NodeSelectorLambda(1, 0)
        @JvmField val DEFAULT_RESULT = NodeSelectorLambda(1, 1)
        @JvmField val DEFAULT_RESULT_ALT = NodeSelectorLambda(1, 2)
        @JvmField val RESOLVE = NodeSelectorLambda(1, 3)
        @JvmField val RESOLVE_ALT = NodeSelectorLambda(1, 4)
    }

    /**
     * Each branch casts the receiver to the type it expects, so any other type throws
     * ClassCastException.
     */
    override fun invoke(receiver: Any?): Any? = when (kind) {
        0 -> {
            (receiver as FocusProperties).canFocus = false
            Unit
        }
        // Whatever the direction, the result is FocusRequester.Default, so kinds 1 and 2 behave
        // alike.
        1 -> {
            (receiver as FocusDirection).value
            FocusRequester.Default
        }
        2 -> {
            (receiver as FocusDirection).value
            FocusRequester.Default
        }
        // Requests focus with no direction and returns that call's result.
        3 -> (receiver as FocusTargetNode).requestFocus()
        else -> (receiver as FocusTargetNode).requestFocus()
    }
}
