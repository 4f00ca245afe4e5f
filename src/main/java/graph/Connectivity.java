package graph;

/**
 * Functor interface.
 */
public interface Connectivity {
    /**
     * Determines whether the two {@link Node}s are connected.
     * @param n0 A {@link Node}.
     * @param n1 A {@link Node}.
     * @return True if connected, false if not.
     */
    boolean areConnected(Node n0, Node n1);
}
