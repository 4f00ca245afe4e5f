/*
 * Exposes a JavaScript-callable method to page scripts that takes a JSON string, flattens its
 * top-level entries into a string map for a payment analytics event, and then opens the discount
 * selection screen. The same parsed map feeds both steps: the event uses every key, while the
 * launch intent copies only selected keys. The screen is started for a result from the container,
 * so the container receives the outcome.
 */
package app.bridge;

import android.content.Intent;
import android.webkit.JavascriptInterface;

import app.logging.PaymentTracker;
import com.valnelor.payment.b2ecoupon.DiscountSelectActivity;
import com.valnelor.shanghai.hybrid.H5Container;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class AnalyticsBridge {

    /**
     * Name under which this bridge is meant to be registered with the web view; it is a mutable
     * static field shared by every instance.
     */
    public static String pluginName = "EzInH5Plugin";

    /**
     * Host activity used both as the intent context and to start the discount screen for a result.
     */
    public H5Container container;

    public AnalyticsBridge(H5Container container) {
        this.container = container;
    }


    @JavascriptInterface
    public void bookingDiscountListPage(String data) {
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<HashMap<String, Object>>() {}.getType();
        // Gson turns JSON numbers in an Object-valued map into doubles, so a JSON value of 5
        // reaches the event below as "5.0".
        HashMap dataMap = gson.fromJson(data, type);

        // A failure while building or sending the event is printed and swallowed, so the discount
        // screen below is still opened.
        try {
            HashMap<String, String> analyticParams = new HashMap<>();
            Set<Map.Entry<String, Object>> allDataSet = dataMap.entrySet(); // 所有 key/value 的集合
            for (Map.Entry<String, Object> entry : allDataSet) {
                String key = entry.getKey();
                String value = entry.getValue().toString();
                analyticParams.put(key, value);
            }
            PaymentTracker.sendEventWithParams("log_booking_discount", "motoinput_html5", analyticParams, "hotel");
        } catch (Exception e) {
            e.printStackTrace();
        }


        Intent intent = new Intent(container, DiscountSelectActivity.class);
        if (dataMap.containsKey("selectedCode")) {
            intent.putExtra("selectedCode", dataMap.get("selectedCode").toString());
        }
        // The nested "data" object goes in as a map extra; when the key is absent the extra is
        // simply null.
        intent.putExtra("h5DiscountData", (Serializable) (Map) dataMap.get("data"));
        if (dataMap.containsKey("callback_tagname")) {
            intent.putExtra("callbackTagName", dataMap.get("callback_tagname").toString());
        }
        // The line type defaults to "hotel", becomes "flight" when tid is "abs", and an explicit
        // ltype overrides both, so {"tid":"abs","ltype":"train"} yields "train".
        String lineType = "hotel";
        if (dataMap.containsKey("tid")) {
            String tid = dataMap.get("tid").toString();
            intent.putExtra("tid", tid);
            if ("abs".equals(tid)) {
                lineType = "flight";
            }
        }
        if (dataMap.containsKey("ltype")) {
            lineType = dataMap.get("ltype").toString();
        }
        intent.putExtra("line", lineType);
        // The container only receives this screen's result under request code 1021, so that code
        // must match what the container checks.
        container.startActivityForResult(intent, 1021);
    }

}
