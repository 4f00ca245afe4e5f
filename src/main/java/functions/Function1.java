package functions;

/** A function that takes 1 argument. */
public interface Function1<P1, R> extends kotlin.Function<R> {
    /** Invokes the function with the specified argument. */
    R invoke(P1 p1);
}
