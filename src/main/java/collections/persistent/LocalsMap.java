/*
 * Narrows the map inherited from S.c_2 to n0_2 keys and W0_2 values, and shares one EMPTY
 * instance. Lookups with a key of any other type return false, null or the given default instead
 * of reaching the parent with a wrong type. getOrDefault defers to l0_2 rather than to the parent
 * class.
 */
package collections.persistent;

import N.W0_2;
import N.l0_2;
import N.n0_2;
import S.n_2;

public final class LocalsMap extends S.c_2 implements l0_2
{
    public static final LocalsMap EMPTY;
    
    @Override
    public final boolean containsKey(final Object o) {
        // A null key fails the instanceof test and yields false.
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
        // uses the interface's default Map implementation
        return (W0_2)l0_2.super.getOrDefault((n0_2)o, (W0_2)o2);
    }
    
    /**
     * size is handed to the parent as given; nothing here checks it against node.
     */
    public LocalsMap(final n_2 node, final int size) {
        super(node, size);
    }
    
    static {
        // EMPTY pairs n_2.e with size 0; other instances come from the public constructor or
        // LocalsMapBuilder.b.
        EMPTY = new LocalsMap(n_2.e, 0);
    }
}
