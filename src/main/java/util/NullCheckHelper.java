package util;

/**
 * Null checks of values read from the server's answers. Its one caller only creates it.
 */
public class NullCheckHelper {
}
