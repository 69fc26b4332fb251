/*
 * Immutable list base whose change operations return a new list instead of altering this one.
 * Subclasses supply the element storage, indexOf, append, insert, remove, set, filter and a
 * builder. appendAll routes a batch of additions through one builder and one build call.
 * Membership tests reduce to indexOf, both iterator forms start a list iterator at position 0, and
 * subList returns a SubListView built from this list and the two bounds.
 */
package R;

import app.collections.SubListView;
import kotlin.collections.AbstractList;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

public abstract class PersistentList extends AbstractList implements List, Collection, KMappedMarker {

    public abstract PersistentList append(Object obj);

    /**
     * Adds the whole collection to one builder and builds once, so a batch of any size yields a
     * single new list. An empty collection builds a list with nothing added.
     */
    public PersistentList appendAll(Collection collection) {
        PersistentListBuilder builder = builder();
        builder.addAll(collection);
        return builder.build();
    }

    public abstract PersistentListBuilder builder();

    public abstract PersistentList filter(Function1 predicate);

    public abstract PersistentList insertAt(int index, Object element);

    public abstract PersistentList removeAt(int index);

    public abstract PersistentList setAt(int index, Object element);

    @Override // java.util.Collection
    public final boolean contains(Object element) {
        // Depends on indexOf returning -1 when nothing matches, so the equality used here is
        // whatever indexOf uses.
        return indexOf(element) != -1;
    }

    @Override // java.util.Collection
    public final boolean containsAll(Collection elements) {
        Iterable allElements = (Iterable) elements;
        boolean z = allElements instanceof Collection;
        // An empty collection is contained in any list, so this returns true without iterating.
        // For other input the loop below stops at the first element that is not found.
        if (z && ((Collection) allElements).isEmpty()) {
            return true;
        }
        Iterator it = allElements.iterator();
        while (it.hasNext()) {
            if (!contains(it.next())) {
                return false;
            }
        }
        return true;
    }

    @Override // java.util.Collection, java.lang.Iterable
    public final Iterator iterator() {
        return listIterator(0);
    }

    @Override // java.util.List
    public final ListIterator listIterator() {
        return listIterator(0);
    }

    @Override // java.util.List
    public final List subList(int fromIndex, int toIndex) {
        return new SubListView(this, fromIndex, toIndex);
    }

}
