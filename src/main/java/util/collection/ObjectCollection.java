package util.collection;

import java.util.Collection;

import kotlin.jvm.internal.markers.KMappedMarker;

/**
 * Abstract Collection of Object that also carries Kotlin's read-only collection marker (KMappedMarker); subclasses implement the
 * methods.
 */
public abstract class ObjectCollection implements Collection<Object>, KMappedMarker {
}
