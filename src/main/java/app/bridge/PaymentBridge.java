/*
 * Opens the native payment screen for an order. paymentPage copies fcid and fsid from the request
 * into the "adIdData" shared preferences, then starts PMTNewMethodActivity with the order number
 * and ltype. It never sends a callback to the page.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.valnelor.payment.PMTNewMethodActivity;
import com.valnelor.shanghai.hybrid.H5Container;
import com.valnelor.tool.others.SharedPrefUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class PaymentBridge extends HybridBridge {
    public static String tag = "ezPayment";
    public Activity activity;

    public PaymentBridge(H5Container container) {
        super(container);
        activity = container;
    }

    @JavascriptInterface
    public void paymentPage(String jsonSerializedRequest) {
        BridgeRequest request = new BridgeRequest(jsonSerializedRequest);

        Gson gson = new Gson();
        // The raw HashMap holds Gson's untyped values, so each String cast below fails if the page
        // sends a number, because Gson reads numbers as Double.
        HashMap recordHash = gson.fromJson(request.getJson().toString(), new TypeToken<HashMap>(){}.getType());
        SharedPrefUtils.SharedPref adIdPref = SharedPrefUtils.getSharedPref("adIdData");
        adIdPref.set("fcid", (String) recordHash.get("fcid"));
        adIdPref.set("fsid", (String) recordHash.get("fsid"));
        Intent paymentIntent = new Intent(this.activity, PMTNewMethodActivity.class);
        paymentIntent.putExtra("aesOrderNo", (String) recordHash.get("aesOrderNo"));
        // ltype becomes the payment screen's type extra. parentStyle marks the launch as coming
        // from the hybrid container.
        paymentIntent.putExtra("type", (String) recordHash.get("ltype"));
        paymentIntent.putExtra("parentStyle", "hybrid");
        activity.startActivity(paymentIntent);

    }
}
