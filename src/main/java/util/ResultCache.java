/*
 * Static and untyped: callers cast on read, and null means nothing is cached.
 */
package util;

/**
 * The last results and filter of the vacation search, kept while the app runs.
 */
public final class ResultCache {

    public static Object cachedResult;
    public static Object cachedFilter;

    private ResultCache() {
    }
}
