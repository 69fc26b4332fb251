package app.xtream;

import java.io.File;
import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

/**
 * Comparator whose key and direction depend on kind. Every case compares ascending except kind 1,
 * which swaps the operands.
 */
public final class SortKeyComparator implements Comparator {
    public final int kind;

    public SortKeyComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public final int compare(Object first, Object second) {
        switch (this.kind) {
            case 0:
                // Ascending by modification time, so the oldest file comes first.
                return ComparisonsKt.compareValues(((File) first).lastModified(), ((File) second).lastModified());
            case 1:
                // Descending order
                return ComparisonsKt.compareValues((Long) ((f2.j_2) second).e, (Long) ((f2.j_2) first).e);
            case 2:
                return ComparisonsKt.compareValues(((EpgProgram) first).startMs, ((EpgProgram) second).startMs);
            case 3:
                return ComparisonsKt.compareValues(((Episode) first).episodeNum, ((Episode) second).episodeNum);
            case 4:
                return ComparisonsKt.compareValues(((Episode) first).episodeNum, ((Episode) second).episodeNum);
            case 5:
                androidx.recyclerview.widget.o_2 left = (androidx.recyclerview.widget.o_2) first;
                androidx.recyclerview.widget.o_2 right = (androidx.recyclerview.widget.o_2) second;
                // Items with a non-null d always sort before items whose d is null. Only after
                // that are a, b and c consulted.
                if (!((left.d == null) == (right.d == null))) {
                    return left.d == null ? 1 : -1;
                }
                // When a is equal on both sides, larger b comes first and ties fall back to
                // smaller c first.
                if (left.a == right.a) {
                    int i2 = right.b - left.b;
                    if (i2 != 0) {
                        return i2;
                    }
                    int i3 = left.c - right.c;
                    if (i3 != 0) {
                        return i3;
                    }
                    return 0;
                }
                // When a differs, the item with a true comes first.
                if (left.a) {
                    return -1;
                }
                return 1;
            default:
                // Any kind other than 0 to 5 lands here.
                return ComparisonsKt.compareValues(((g3.g) first).a, ((g3.g) second).a);
        }
    }
}
