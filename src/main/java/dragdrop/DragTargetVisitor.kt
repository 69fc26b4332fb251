package dragdrop

import app.layout.DragEventHolder
import kotlin.jvm.internal.Lambda
import kotlin.jvm.internal.Ref
import s0.DragStateNode
import y0.TraversalResult

class DragTargetVisitor : Lambda<TraversalResult>, (Any?) -> TraversalResult {
    /** 0: recorrido de nodos de destino; 1: recorrido de nodos de estado. */
    val mode: Int
    val anyChildAccepts: Ref.BooleanRef

    constructor(
        holder: DragEventHolder,
        node: DragTargetNode,
        anyChildAccepts: Ref.BooleanRef,
    ) : super(1) {
        mode = 0
        this.anyChildAccepts = anyChildAccepts
    }

    constructor(anyChildAccepts: Ref.BooleanRef) : super(1) {
        mode = 1
        this.anyChildAccepts = anyChildAccepts
    }

    override fun invoke(node: Any?): TraversalResult {
        when (mode) {
            0 -> {
                if (!(node as DragTargetNode).isAttachedToDragTargetRoot) {
                    // Don't traverse into the subtree of a node that is not attached.
                    return TraversalResult.SkipSubtreeAndContinueTraversal
                }
                anyChildAccepts.element = anyChildAccepts.element
                return TraversalResult.ContinueTraversal
            }
            else -> {
                // The first active node clears the flag and stops the traversal.
                if ((node as DragStateNode).isActive) {
                    anyChildAccepts.element = false
                    return TraversalResult.CancelTraversal
                }
                return TraversalResult.ContinueTraversal
            }
        }
    }
}
