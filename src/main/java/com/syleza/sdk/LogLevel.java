package com.syleza.sdk;

/**
 * Log levels passed to the SDK's logger.
 */
public enum LogLevel {
    /**
     * Level used for all in-app diagnostics.
     */
    DEBUG,
    SETTINGS,
    DEVELOPER_ERRORS,
    AIQP
}
