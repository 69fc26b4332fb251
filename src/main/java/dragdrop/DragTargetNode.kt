/*
 * Forwards drag events down a chain of DragTargetNode instances, each keeping in child the
 * descendant currently under the drag point. onMoved recomputes that child on each move and turns
 * changes into entered, moved and exited calls on the old and new targets. onStarted, onEntered
 * and onEnded pass straight through, while onExited and onReset clear child.
 */
package dragdrop

import android.view.DragEvent
import app.layout.DragEventHolder
import app.layout.DragSearchLambda
import V0.DragHitTest
import V0.NodeTraversal
import W.LazyFactory
import Z.BaseDragNode
import kotlin.jvm.internal.Ref
import y0.DragTarget
import y0.TraversalKeyOwner

/** Node type representing the drag-target API. */
class DragTargetNode : BaseDragNode(), DragTarget, TraversalKeyOwner {
    /**
     * The descendant drag target currently beneath this node, or null when the drag point is over
     * none.
     */
    var child: DragTargetNode? = null

    override fun onReset() {
        child = null
    }

    override val key: Any
        get() = DragTargetKey

    fun onStarted(event: DragEventHolder): Boolean {
        return child?.onStarted(event) ?: false
    }

    fun onEntered(event: DragEventHolder) {
        child?.onEntered(event)
    }

    fun onMoved(event: DragEventHolder) {
        // The current child is kept while the drag point stays inside it, so descendants are
        // searched only once it leaves or when there is no child.
        val newHostTarget =
            child?.takeIf {
                val dragEvent = event.dragEvent as DragEvent
                DragHitTest.contains(it, LazyFactory.offsetOf(dragEvent.x, dragEvent.y))
            }
                ?: if (!node.isAttachedToDragTargetRoot) {
                    null
                } else {
                    // Search the descendants for a target under the drag position.
                    val found = Ref.ObjectRef<TraversalKeyOwner?>()
                    NodeTraversal.traverseDescendants(this, DragSearchLambda(found, this, event, 5))
                    found.element as DragTargetNode?
                }

        when {
            newHostTarget != null && child == null -> {
                // Re-entered the DragTarget Node.
                newHostTarget.onEntered(event)
                newHostTarget.onMoved(event)
            }
            newHostTarget == null && child != null -> {
                // Exited the DragTarget Node.
                child?.onExited(event)
            }
            newHostTarget != child -> {
                // Entered the child drag source node.
                newHostTarget?.onEntered(event)
                newHostTarget?.onMoved(event)

                // Exited the old child drag source node.
                child?.onExited(event)
            }
            // The same target as before gets only a move, with no enter or exit.
            newHostTarget != null -> {
                newHostTarget.onMoved(event)
            }
        }

        // Set the child
        child = newHostTarget
    }

    fun onEnded(event: DragEventHolder) {
        child?.onEnded(event)
    }

    /**
     * Clearing child makes the next onMoved treat any target it finds as a fresh entry.
     */
    fun onExited(event: DragEventHolder) {
        child?.onExited(event)
        child = null
    }
}
