package line.message;

/**
 * Anything that exposes a name through name().
 */
public interface NamedEntry {
    String name();
}
