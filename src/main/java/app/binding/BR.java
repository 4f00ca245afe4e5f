/*
 * Holds the single binding id this package uses, which the mapper names as "_all".
 */
package app.binding;

/**
 * Data-binding ids of this package (normally generated): _all is the id that means "every
 * property changed".
 */
public class BR {
    public static final int _all = 0;
}
