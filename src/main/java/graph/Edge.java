package graph;

/**
 * Marker interface for a {@link Link}.
 */
public interface Edge extends Link {}
