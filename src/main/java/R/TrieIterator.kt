/*
 * Walks a 32-way trie of nested arrays in both directions, keeping in path the nodes from the root
 * down to the leaf that holds the current index. The constructor builds that chain once. After
 * that, next and previous move the index by one and refill only the levels below a 5-bit segment
 * that rolled over.
 */
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package R

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.AbstractListIterator
import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.indexSegment

internal class TrieIterator<E>(
    node: Array<Any?>,
    index: Int,
    size: Int,
    depth: Int
) : AbstractListIterator<E>(index, size) {

    private var depth = depth

    // path[i] es el nodo del nivel i en el camino hacia la posición actual.
    private var path: Array<Any?> = arrayOfNulls<Any?>(depth).also { it[0] = node }

    private var reachedEnd: Boolean = index == size

    init {
        // At the end position the chain is built for the last element, so previous can read it
        // after a plain decrement.
        fillPath(index - if (reachedEnd) 1 else 0, 1)
    }

    private fun getElement(): E {
        val leafIndex = index and 31
        @Suppress("UNCHECKED_CAST")
        return (path[depth - 1] as Array<E>)[leafIndex]
    }

    private fun fillPath(pos: Int, start: Int) {
        var shift = (depth - start) * 5
        var i = start
        while (i < depth) {
            val prevNode = path[i - 1] as Array<Any?>
            val nextNodeIdx = indexSegment(pos, shift)
            path[i] = prevNode[nextNodeIdx]
            shift -= 5
            i++
        }
    }

    // Rehace solo los niveles cuyo segmento del índice cambió.
    private fun resetPath(pos: Int) {
        var i = 0
        var diffShift = 0
        // Counts how many low segments equal pos after the move. For example, next from 1023 to
        // 1024 leaves segments 0 and 1 at zero, so i = 2 and the two lowest levels are refilled;
        // 63 to 64 gives i = 1, so only the leaf is refreshed.
        while (indexSegment(index, diffShift) == pos) {
            i = i + 1
            diffShift = i * 5
        }
        if (i > 0) {
            val levelsRemaining = depth - 1 - i
            fillPath(index, levelsRemaining + 1)
        }
    }

    override fun next(): E {
        if (!hasNext()) throw NoSuchElementException()

        val nextEntry = getElement()
        index++;

        if (index == size) reachedEnd = true;

        if (!reachedEnd) resetPath(0);

        return nextEntry
    }

    override fun previous(): E {
        if (!hasPrevious()) throw NoSuchElementException()

        if (reachedEnd) {
            index--;
            reachedEnd = false;
            return getElement();
        }

        index--;
        resetPath(31);
        return getElement();
    }
}
