/*
 * Holds one property value in a field. getValue throws IllegalStateException naming the property
 * while the field is null, and setting null makes the property unset again.
 */
package app.delegates;

import kotlin.reflect.KProperty;

/**
 * Delegate of a property that has no value until one is set: reading it first throws.
 */
public final class ValueDelegate<T> implements PropertyDelegate<Object, T> {

    private T value;

    @Override
    public T getValue(Object thisRef, KProperty<?> property) {
        if (value == null) {
            throw new IllegalStateException("Property " + property.getName() + " should be initialized before get.");
        }
        return value;
    }

    @Override
    public void setValue(Object thisRef, KProperty<?> property, T value) {
        this.value = value;
    }
}
