/*
 * Single-method interface; onApiResponse may throw any Exception, which passes back to whatever
 * invokes it.
 */
package com.valnelor.common.apiclient;

/**
 * Screen-side receiver of a RestApiClient request: called on the main thread with the parsed
 * response (null when the request failed) and the tag given to createCallback.
 */
public interface ApiCallback {
    void onApiResponse(Object response, String tag) throws Exception;
}
