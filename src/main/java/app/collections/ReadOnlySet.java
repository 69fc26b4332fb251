/*
 * Marker type that combines Set, Collection and the Kotlin mapped-collection marker, and adds no
 * members of its own.
 */
package app.collections;

import java.util.Collection;
import java.util.Set;

import kotlin.jvm.internal.markers.KMappedMarker;

public interface ReadOnlySet extends Set, Collection, KMappedMarker {
}
