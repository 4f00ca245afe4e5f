/*
 * Carries a message, and optionally the underlying cause, for SDK failures that callers must
 * handle.
 */
package com.minevel.common;

/**
 * The checked exception of the Minevel SDK: a value that could not be read or written in the
 * shape the SDK expects.
 */
public class MinevelException extends Exception {

    public MinevelException(String message) {
        super(message);
    }

    public MinevelException(String message, Throwable cause) {
        super(message, cause);
    }
}
