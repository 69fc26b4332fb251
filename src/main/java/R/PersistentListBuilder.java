package R;

import java.util.List;

/**
 * Mutable builder of a PersistentList: elements are added to it, and build() returns the list.
 */
public interface PersistentListBuilder extends List {
    PersistentList build();
}
