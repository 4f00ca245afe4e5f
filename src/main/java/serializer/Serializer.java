package serializer;

/**
 * <p>Converts instances of <code>T</code> to and from their serialized form.</p>
 */
public interface Serializer<T> {
    /**
     * <p>Serialize an instance of class <code>T</code>.</p>
     *
     * @param instance an instance of <code>T</code>.
     * @return The serialized object.
     */
    Object serialize(T instance);

    /**
     * <p>Deserialize an object into an instance of <code>T</code>.</p>
     *
     * @param object an instance of <code>java.lang.Object</code>.
     * @return An instance of <code>T</code>.
     */
    T deserialize(Object object);
}
