/*
 * Mutable builder seeded from a LocalsMap: it copies the map's root and size into inherited fields
 * and keeps the map as its cached result. Lookups and remove accept only n0_2 keys and otherwise
 * return null or the default. b() produces a LocalsMap, reusing the cached one when the root
 * object is unchanged.
 */
package collections.persistent;

import N.W0_2;
import N.n0_2;
import S.n_2;

public final class LocalsMapBuilder extends S.e_2
{
    public LocalsMap map;
    
    public LocalsMapBuilder(final LocalsMap map) {
        // d gets a new U.b_2 here and again whenever b() builds a new map.
        this.d = new U.b_2();
        // e and h mirror map.d and map.e, so a builder with no edits makes b() return the very map
        // it was created from.
        this.e = map.d;
        this.h = map.e;
        this.map = map;
    }
    
    @Override
    public final boolean containsKey(final Object o) {
        return o instanceof n0_2 && super.containsKey((n0_2)o);
    }
    
    @Override
    public final boolean containsValue(final Object o) {
        return o instanceof W0_2 && super.containsValue((W0_2)o);
    }
    
    @Override
    public final Object get(final Object o) {
        if (!(o instanceof n0_2)) {
            return null;
        }
        return (W0_2)super.get((n0_2)o);
    }
    
    @Override
    public final Object getOrDefault(final Object o, final Object o2) {
        if (!(o instanceof n0_2)) {
            return o2;
        }
        return (W0_2)super.getOrDefault((n0_2)o, (W0_2)o2);
    }
    
    @Override
    public final Object remove(final Object o) {
        if (!(o instanceof n0_2)) {
            return null;
        }
        // A key of another type removes nothing and returns null, the same result as a missing
        // key.
        return (W0_2)super.remove((n0_2)o);
    }
    
    // Builds a new map only when the root node changed since the last build
    public final LocalsMap b() {
        final n_2 e = this.e;
        LocalsMap map;
        // Compared by reference, so any edit sequence that leaves the same root node object in
        // place also reuses the old map.
        if (e != (map = this.map).d) {
            this.d = new U.b_2();
            map = new LocalsMap(this.e, this.h);
        }
        // map is updated on both paths, so the next b() compares against the latest result.
        return this.map = map;
    }
}
