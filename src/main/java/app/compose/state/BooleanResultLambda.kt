/*
 * Turns a focus request into a one-argument Boolean function: the receiver is cast to
 * FocusTargetNode and asked for focus in the FocusDirection built from value.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package app.compose.state

import androidx.compose.ui.focus.FocusDirection
import androidx.compose.ui.focus.FocusTargetNode
import androidx.compose.ui.focus.requestFocus
import kotlin.jvm.internal.Lambda

/** Comprueba el nodo recibido con [value]; un resultado nulo cuenta como false. */
class BooleanResultLambda(@JvmField val value: Int, @JvmField val kind: Int) :
    Lambda<Boolean>(1), (Any?) -> Boolean {
    override fun invoke(receiver: Any?): Boolean = when (kind) {
        // Kind 0 and every other kind run the same request, so kind never changes the result.
        0 -> (receiver as FocusTargetNode).requestFocus(FocusDirection(value)) ?: false
        else -> (receiver as FocusTargetNode).requestFocus(FocusDirection(value)) ?: false
    }
}
