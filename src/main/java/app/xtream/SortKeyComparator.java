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
                return ComparisonsKt.compareValues((Long) ((kotlin.Pair) second).getSecond(), (Long) ((kotlin.Pair) first).getSecond());
            case 2:
                return ComparisonsKt.compareValues(((EpgProgram) first).startMs, ((EpgProgram) second).startMs);
            case 3:
                return ComparisonsKt.compareValues(((Episode) first).episodeNum, ((Episode) second).episodeNum);
            case 4:
                return ComparisonsKt.compareValues(((Episode) first).episodeNum, ((Episode) second).episodeNum);
            case 5:
                // Kind 5 is RecyclerView's GapWorker task order (GapWorker.Task is package-private)
                // and the last kind compares an unidentified g3.g: library comparators that R8
                // merged into this class. Java cannot reach their types, and nothing in the app
                // builds these kinds.
            default:
                // Any kind other than 0 to 5 lands here.
                throw new UnsupportedOperationException("library internals, kind " + this.kind);
        }
    }
}
