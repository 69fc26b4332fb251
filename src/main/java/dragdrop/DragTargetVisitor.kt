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
    val holder: DragEventHolder?

    constructor(
        holder: DragEventHolder,
        node: DragTargetNode,
        anyChildAccepts: Ref.BooleanRef,
    ) : super(1) {
        mode = 0
        this.anyChildAccepts = anyChildAccepts
        this.holder = holder
    }

    constructor(anyChildAccepts: Ref.BooleanRef) : super(1) {
        mode = 1
        this.anyChildAccepts = anyChildAccepts
        holder = null
    }

    override fun invoke(node: Any?): TraversalResult {
        when (mode) {
            0 -> {
                if (!(node as DragTargetNode).isAttachedToDragTargetRoot) {
                    // Don't traverse into the subtree of a node that is not attached.
                    return TraversalResult.SkipSubtreeAndContinueTraversal
                }
                // A child that accepts the drag sets the flag; later children are still asked.
                anyChildAccepts.element = anyChildAccepts.element
                    || node.onStarted(holder!!)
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
