/*
 * Static helpers only; the private constructor keeps the class from being instantiated.
 */
package com.valnelor.member;

/**
 * Checks on form input.
 */
public final class InputValidator {

    private InputValidator() {
    }

    /**
     * True when the text is non-empty and holds only the digits 0-9.
     */
    public static boolean isDigits(String text) {
        if (text == null || text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            // Compares raw chars, so full-width or other Unicode digits fail: "０１" is false while
            // "01" is true.
            if (c < '0' || c > '9') {
                return false;
            }
        }
        return true;
    }
}
