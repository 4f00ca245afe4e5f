package serializer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * {@link TargetClass} names a class for the annotated field.
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TargetClass {
    // Any class is accepted, and runtime retention lets reflection read it.
    Class<? extends Object> targetClass();
}
