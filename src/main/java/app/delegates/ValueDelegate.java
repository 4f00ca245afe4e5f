package app.delegates;

import kotlin.reflect.KProperty;

/**
 * A property that must be set before it is read: reading it first throws IllegalStateException
 * naming the property.
 */
public final class ValueDelegate<V> implements PropertyDelegate<Object, V> {

    private V value;

    @Override
    public V getValue(Object thisRef, KProperty<?> property) {
        if (value == null) {
            throw new IllegalStateException("Property " + property.getName() + " should be initialized before get.");
        }
        return value;
    }

    @Override
    public void setValue(Object thisRef, KProperty<?> property, V value) {
        this.value = value;
    }
}
