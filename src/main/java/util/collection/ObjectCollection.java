package util.collection;

import java.util.Collection;

import markers.CollectionMarker;

/**
 * Abstract Collection of Object that also carries CollectionMarker; subclasses implement the
 * methods.
 */
public abstract class ObjectCollection implements Collection<Object>, CollectionMarker {
}
