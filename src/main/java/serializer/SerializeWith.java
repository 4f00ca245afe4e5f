package serializer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Use <code>SerializeWith</code> to annotate a field of certain type you want to serialize with
 * a specific {@link Serializer}.
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface SerializeWith {
    // Runtime retention keeps this readable through reflection. The class must implement
    // Serializer.
    Class<? extends Serializer<?>> serializerClass();
}
