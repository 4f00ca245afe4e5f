/*
 * STAND-IN for the LINE SDK (com.linecorp.linesdk, not served by the registry): the result codes
 * of a LINE login, as the app's login screens read them.
 */
package com.linecorp.linesdk;

public enum LineApiResponseCode {
    SUCCESS,
    CANCEL,
    AUTHENTICATION_AGENT_ERROR,
    SERVER_ERROR,
    NETWORK_ERROR,
    INTERNAL_ERROR
}
