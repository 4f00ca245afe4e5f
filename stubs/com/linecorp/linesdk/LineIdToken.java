/*
 * STAND-IN for the LINE SDK (com.linecorp.linesdk, not served by the registry): the ID token of a
 * LINE login, of which the app reads the raw text.
 */
package com.linecorp.linesdk;

/**
 * Keeps only the raw text; LINE's token also parses claims.
 */
public final class LineIdToken {
    private final String rawString;

    public LineIdToken(String rawString) {
        this.rawString = rawString;
    }

    public String getRawString() {
        return rawString;
    }
}
