/*
 * STAND-IN for play-services-wallet (Google Pay, not served by the registry). No Google Pay here:
 * the client answers that it is not ready to pay, and a payment request is never paid.
 */
package com.google.android.gms.wallet;

public final class IsReadyToPayRequest {
    private final String json;

    private IsReadyToPayRequest(String json) {
        this.json = json;
    }

    public static IsReadyToPayRequest fromJson(String json) {
        return new IsReadyToPayRequest(json);
    }

    public String toJson() {
        return json;
    }
}
