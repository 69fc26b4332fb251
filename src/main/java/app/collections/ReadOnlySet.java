package app.collections;

import java.util.Collection;
import java.util.Set;

import markers.KMappedMarker;

/**
 * Marker interface combining Set with KMappedMarker; it adds no members.
 */
public interface ReadOnlySet extends Set, Collection, KMappedMarker {
}
