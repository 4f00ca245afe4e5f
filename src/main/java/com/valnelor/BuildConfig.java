package com.valnelor;

/**
 * Build constants of the app (what the Android build would generate). WEB_URL is the official static
 * web server that EzShizueActivity resets to; the start command and the tests point the API domain at
 * the backend stand-in on this machine instead.
 */
public final class BuildConfig {
    public static final boolean DEBUG = true;
    public static final String APPLICATION_ID = "com.valnelor";
    public static final String BUILD_TYPE = "debug";
    public static final int VERSION_CODE = 1;
    public static final String VERSION_NAME = "1.0.0";
    public static final String WEB_URL = "http://127.0.0.1:8080/";
}
