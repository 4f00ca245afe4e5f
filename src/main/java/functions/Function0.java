package functions;

/** A function that takes 0 arguments. */
public interface Function0<R> extends kotlin.Function<R> {
    /** Invokes the function. */
    R invoke();
}
