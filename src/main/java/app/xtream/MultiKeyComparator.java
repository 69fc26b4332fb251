/*
 * Orders items by a kind chosen at construction. Kind 0 sorts Category values by where their
 * normalized name sits in an order list. Kind 1 sorts LiveChannel values by the position of their
 * stream id in a list. Kind 2 wraps a comparator and breaks its ties on field c. Any other kind
 * wraps another MultiKeyComparator and breaks its ties on field g.
 */
package app.xtream;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import kotlin.comparisons.ComparisonsKt;

public final class MultiKeyComparator implements Comparator {
    public final Object comparator;
    public final int kind;

    public MultiKeyComparator(int kind, Object comparator) {
        this.kind = kind;
        this.comparator = comparator;
    }

    @Override 
    public final int compare(Object first, Object second) {
        Object comparator = this.comparator;
        switch (this.kind) {
            case 0:
                Category category = (Category) first;
                List list = CategorySections.liveExcluded;
                String normalizeName = CategorySections.normalizeName(category.name);
                ArrayList arrayList = (ArrayList) comparator;
                // Names missing from the order list go last
                int indexOf = arrayList.indexOf(normalizeName);
                // Example: with the order list [NEWS, SPORTS], NEWS gets 0, SPORTS gets 1 and any
                // unlisted name gets 2, so all unlisted categories tie after the listed ones.
                Integer position = Integer.valueOf(indexOf < 0 ? arrayList.size() : indexOf);
                int otherIndexOf = arrayList.indexOf(CategorySections.normalizeName(((Category) second).name));
                return ComparisonsKt.compareValues(position, Integer.valueOf(otherIndexOf < 0 ? arrayList.size() : otherIndexOf));
            case 1:
                // Here a missing id gets indexOf -1, so unlisted channels sort before every listed
                // one.
                return ComparisonsKt.compareValues(((List) comparator).indexOf(((LiveChannel) first).streamId), ((List) comparator).indexOf(((LiveChannel) second).streamId));
            case 2:
                int compare = ((Comparator) comparator).compare(first, second);
                return compare == 0 ? y0.A_2.O.compare(((F0.n_2) first).c, ((F0.n_2) second).c) : compare;
            default:
                int nextCompare = ((MultiKeyComparator) comparator).compare(first, second);
                return nextCompare == 0 ? ComparisonsKt.compareValues(Integer.valueOf(((F0.n_2) first).g), Integer.valueOf(((F0.n_2) second).g)) : nextCompare;
        }
    }

    public MultiKeyComparator(Comparator comparator) {
        this.kind = 2;
        this.comparator = comparator;
    }
}
