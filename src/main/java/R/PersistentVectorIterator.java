/*
 * List iterator over a vector stored as a trie of 32-slot leaves plus a separate tail array that
 * holds the last elements. A TrieIterator walks the indexes below the tail start. next and
 * previous read tail directly once the position passes the trie's size.
 */
package R;

import androidx.compose.runtime.external.kotlinx.collections.immutable.implementations.immutableList.AbstractListIterator;

import java.util.NoSuchElementException;

public final class PersistentVectorIterator extends AbstractListIterator {

    public final Object[] tail;

    public final TrieIterator leafIterator;

    public PersistentVectorIterator(int i, int size, int shift, Object[] root, Object[] tail) {
        super(i, size);
        this.tail = tail;
        int tailOffset = size - 1;
        // Rounds size-1 down to a multiple of 32 to find where the tail starts. For size 70, 69 &
        // ~31 = 64, so indexes 0..63 come from the trie and 64..69 from tail. The start index is
        // clamped so the trie iterator is never placed past its own end.
        int tailOff = tailOffset & ~31;
        if (i > tailOff) {
            i = tailOff;
        }
        this.leafIterator = new TrieIterator(root, i, tailOff, shift);
    }


    @Override // java.util.ListIterator
    public final Object next() {
        if (!hasNext()) {
            throw new NoSuchElementException();
        }
        TrieIterator trieIterator = this.leafIterator;
        if (trieIterator.hasNext()) {
            setIndex(getIndex() + 1);
            return trieIterator.next();
        }
        int i = getIndex();
        setIndex(i + 1);
        // Past the trie, the position minus the trie size is the offset into tail. With a trie of
        // 64, index 66 reads tail[2].
        return this.tail[i - trieIterator.getSize()];
    }

    @Override // java.util.ListIterator
    public final Object previous() {
        if (!hasPrevious()) {
            throw new NoSuchElementException();
        }
        int i = getIndex();
        TrieIterator trieIterator = this.leafIterator;
        int i2 = trieIterator.getSize();
        // Only a position strictly beyond the trie size steps back into tail. At exactly the trie
        // size, the step back lands on the trie's last element.
        if (i > i2) {
            setIndex(i - 1);
            return this.tail[(i - 1) - i2];
        }
        setIndex(i - 1);
        return trieIterator.previous();
    }
}
