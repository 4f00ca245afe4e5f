/*
 * Assembles Google Pay request JSON from two private builders that return fresh objects on every
 * call, so the fields one public method adds never appear in another's result. The readiness
 * request carries only the card method; the payment request adds tokenization, the transaction and
 * the merchant.
 */
package googlepay;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the Google Pay request objects of the pay page: whether Google Pay can pay with a card
 * here, and the payment-data request for an amount in NT$. Cards are tokenized directly with the
 * merchant public key that the pay API sends. Both return null when the JSON can't be built.
 */
public final class GooglePayHelper {
    /** The Google Pay test environment (WalletConstants.ENVIRONMENT_TEST): no real charge. */
    public static final int environment = 3;

    private static final JSONArray ALLOWED_AUTH_METHODS = new JSONArray()
            .put("PAN_ONLY").put("CRYPTOGRAM_3DS");
    private static final JSONArray ALLOWED_CARD_NETWORKS = new JSONArray()
            .put("JCB").put("MASTERCARD").put("VISA");

    private GooglePayHelper() {
    }

    private static JSONObject baseRequest() throws JSONException {
        return new JSONObject().put("apiVersion", 2).put("apiVersionMinor", 0);
    }

    private static JSONObject baseCardPaymentMethod() throws JSONException {
        JSONObject parameters = new JSONObject()
                .put("allowedAuthMethods", ALLOWED_AUTH_METHODS)
                .put("allowedCardNetworks", ALLOWED_CARD_NETWORKS);
        // The allowed auth methods and networks apply to both the readiness check and the payment,
        // so a card network change here changes both.
        return new JSONObject().put("type", "CARD").put("parameters", parameters);
    }

    /** Whether the user can pay with one of the allowed cards. */
    public static JSONObject getIsReadyToPayRequest() {
        try {
            return baseRequest().put("allowedPaymentMethods", new JSONArray().put(baseCardPaymentMethod()));
        } catch (JSONException e) {
            return null;
        }
    }

    /** The request for paying totalPrice NT$, tokenized with the merchant's public key. */
    public static JSONObject getPaymentDataRequest(String totalPrice, String publicKey) {
        try {
            // DIRECT tokenization with ECv2 has Google Pay encrypt the payment data for the
            // merchant's public key; a null publicKey leaves the key out, since JSONObject.put
            // drops a mapping whose value is null.
            JSONObject tokenization = new JSONObject()
                    .put("type", "DIRECT")
                    .put("parameters", new JSONObject()
                            .put("protocolVersion", "ECv2")
                            .put("publicKey", publicKey));
            JSONObject cardPaymentMethod = baseCardPaymentMethod()
                    .put("tokenizationSpecification", tokenization);
            // totalPrice goes in as given, e.g. "1200" for NT$1,200; FINAL marks it as the price
            // to be charged, not an estimate, and a null totalPrice leaves the key out.
            JSONObject transactionInfo = new JSONObject()
                    .put("totalPrice", totalPrice)
                    .put("totalPriceStatus", "FINAL")
                    .put("countryCode", "TW")
                    .put("currencyCode", "TWD");
            return baseRequest()
                    .put("allowedPaymentMethods", new JSONArray().put(cardPaymentMethod))
                    .put("transactionInfo", transactionInfo)
                    .put("merchantInfo", new JSONObject().put("merchantName", "Valnelor"));
        } catch (JSONException e) {
            return null;
        }
    }
}
