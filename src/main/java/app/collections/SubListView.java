/*
 * Presents a window over a PersistentList without copying it. Each read adds the stored offset to
 * the index and goes to the source list. Nested sublists are flattened, so every view points
 * straight at the original source and never at another view.
 */
package app.collections;

import androidx.compose.runtime.external.kotlinx.collections.immutable.internal.ListImplementation;

import kotlin.collections.AbstractList;

import R.PersistentList;

import java.util.List;

public final class SubListView extends AbstractList {

    public final PersistentList source;

    public final int size;

    public final int offset;

    public SubListView(PersistentList source, int fromIndex, int toIndex) {
        this.source = source;
        this.offset = fromIndex;
        // The range is checked against the source size before size is computed, so a bad from/to
        // throws here. For example, from 2 and to 5 gives size 3.
        ListImplementation.checkRangeIndexes$runtime_release(fromIndex, toIndex, source.getSize());
        this.size = toIndex - fromIndex;
    }

    @Override
    public final int getSize() {
        return this.size;
    }

    @Override
    public final Object get(int index) {
        ListImplementation.checkElementIndex$runtime_release(index, this.size);
        // Index 0 of a view at offset 2 reads source element 2.
        return this.source.get(this.offset + index);
    }

    @Override
    public final List subList(int fromIndex, int toIndex) {
        ListImplementation.checkRangeIndexes$runtime_release(fromIndex, toIndex, this.size);
        // Offsets add up. A view at offset 2 asked for subList(1, 3) becomes a view on the source
        // from 3 to 5, checked first against this view's own size.
        return new SubListView(this.source, this.offset + fromIndex, this.offset + toIndex);
    }
}
