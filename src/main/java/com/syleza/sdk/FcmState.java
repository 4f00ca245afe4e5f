package com.syleza.sdk;

/**
 * Whether the SDK has an FCM token for this install (set once the token is fetched).
 */
public final class FcmState {
    public static boolean sEnabled;

    private FcmState() {
    }
}
