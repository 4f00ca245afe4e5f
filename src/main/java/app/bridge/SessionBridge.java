/*
 * Relays e-commerce tracking events from page scripts to the native tracker. Every method follows
 * the same steps: it parses the JSON argument into a map stored on a new ECommerceModel, reads
 * "ltype" through that model, and forwards the model to one TrackerEvent call with the activity as
 * context. Only the "flight" and "hotel" line types are forwarded. Any other value, or a missing
 * ltype, makes the call a silent no-op. Each call builds its own model, so no state is shared
 * between events.
 */
package app.bridge;

import android.app.Activity;
import android.webkit.JavascriptInterface;

import com.valnelor.shanghai.hybrid.H5Container;
import com.valnelor.tool.event.ECommerceModel;
import com.valnelor.tool.event.TrackerEvent;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

public class SessionBridge extends HybridBridge {

    public static String pluginName = "ezEvent";

    /**
     * Host activity taken from the container, passed as context to every tracker call.
     */
    public Activity activity;

    public SessionBridge(H5Container container) {
        super(container);
        activity = container;
    }

    @JavascriptInterface
    public void viewItemListEvent(String data) {
        ECommerceModel ecommerce = new ECommerceModel();
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<HashMap<String, Object>>() {}.getType();
        // The whole payload is kept on the model; numbers arrive as doubles, as Gson does for
        // Object-valued maps.
        ecommerce.allDataMap = gson.fromJson(data, type);
        String ltype = (String) ecommerce.get("ltype");
        // For example, {"ltype":"train"} passes this check for neither type and is dropped without
        // any tracking.
        if ("flight".equals(ltype) || "hotel".equals(ltype))
            TrackerEvent.trackListView(activity, ecommerce);
    }

    @JavascriptInterface
    public void viewItemEvent(String data) {
        ECommerceModel ecommerce = new ECommerceModel();
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<HashMap<String, Object>>() {}.getType();
        ecommerce.allDataMap = gson.fromJson(data, type);
        String ltype = (String) ecommerce.get("ltype");
        if ("flight".equals(ltype) || "hotel".equals(ltype))
            TrackerEvent.trackProductView(activity, ecommerce);
    }

    @JavascriptInterface
    public void addToCartEvent(String data) {
        ECommerceModel ecommerce = new ECommerceModel();
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<HashMap<String, Object>>() {}.getType();
        ecommerce.allDataMap = gson.fromJson(data, type);
        // Same filter as the other events; accepted payloads go to the add-to-cart tracker, which
        // is named as applying defaults.
        String ltype = (String) ecommerce.get("ltype");
        if ("flight".equals(ltype) || "hotel".equals(ltype))
            TrackerEvent.trackAddToCartWithDefaults(activity, ecommerce);
    }

    @JavascriptInterface
    public void beginSearchEvent(String data) {
        ECommerceModel ecommerce = new ECommerceModel();
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<HashMap<String, Object>>() {}.getType();
        ecommerce.allDataMap = gson.fromJson(data, type);
        // Search starts are routed by the tracker according to the line type it reads from the
        // model.
        String ltype = (String) ecommerce.get("ltype");
        if ("flight".equals(ltype) || "hotel".equals(ltype))
            TrackerEvent.trackByLtype(activity, ecommerce);
    }

    @JavascriptInterface
    public void addPaymentInfoEvent(String data) {
        ECommerceModel ecommerce = new ECommerceModel();
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<HashMap<String, Object>>() {}.getType();
        ecommerce.allDataMap = gson.fromJson(data, type);
        String ltype = (String) ecommerce.get("ltype");
        // Payment-info events are reported through the order form tracker.
        if ("flight".equals(ltype) || "hotel".equals(ltype))
            TrackerEvent.trackOrderForm(activity, ecommerce);
    }
}
