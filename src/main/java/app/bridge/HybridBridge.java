/*
 * Base class for objects exposed to the web page. It holds the hosting H5Container and sends each
 * result or error back through sendBridgeCallback, keyed by the callback tag the page supplied.
 */
package app.bridge;

import com.valnelor.shanghai.hybrid.H5Container;

import org.json.JSONObject;

public class HybridBridge {
    public H5Container container;

    public HybridBridge(H5Container container) {
        this.container = container;
    }

    public void sendResult(String callbackTag, JSONObject value) {
        // A null error argument marks the callback as a success. sendError passes the same value
        // together with an error message.
        container.sendBridgeCallback(callbackTag, value, null);
    }

    public void sendError(String callbackTag, JSONObject value, String error) {
        container.sendBridgeCallback(callbackTag, value, error);
    }

    public void onCall(String jsonSerializedRequest) {
    }

    public void release() {

    }

    public H5Container getContainer() {
        return this.container;
    }
}
