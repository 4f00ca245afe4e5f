package graph;

/**
 * Marker interface for a {@link Node}.
 */
public interface Vertex extends Node {}
