/*
 * Copies user and client values from a JavaScript bridge call into PreferenceStore, then answers
 * the page through sendResult with a null payload. Each method parses its argument with
 * BridgeRequest. That object holds no JSON when the input is empty or malformed, so nothing is
 * stored in that case, but the callback is still sent.
 */
package app.bridge;

import android.webkit.JavascriptInterface;

import com.valnelor.shanghai.hybrid.H5Container;

import app.util.ClipboardHelper;
import app.util.PreferenceStore;

import org.json.JSONObject;

public class AppBridge extends HybridBridge{
    public static String pluginName = "User_a";


    public AppBridge(H5Container container) {
        super(container);
    }


    @JavascriptInterface
    public void initClientId(String requestJson) {
        BridgeRequest request = new BridgeRequest(requestJson);

        JSONObject json = request.getJson();
        if(null!=json){
            String clientId = json.optString("clientId");
            // Skips an empty clientId or the literal text "null" in any letter case, so the stored
            // id is kept.
            if(!ClipboardHelper.isEmpty(clientId)&&!"null".equalsIgnoreCase(clientId)){
                PreferenceStore.putString("ezapp.hybrid.clientID", clientId);
            }
        }
        // Runs whether or not anything was stored, so the page's callback always fires.
        sendResult(request.getCallbackTagname(), null);
    }

    @JavascriptInterface
    public void login(String requestJson){
        BridgeRequest request = new BridgeRequest(requestJson);

        JSONObject json = request.getJson();
        if(null!=json){
            String cardNo = json.optString("cardNo");
            String cardType = json.optString("cardType");
            String lastNameEn = json.optString("lastNameEn");
            String firstNameEn = json.optString("firstNameEn");
            String displayName = json.optString("displayName");
            String token = json.optString("token");
            int memberId = json.optInt("memberId");
            boolean isLogin = json.optBoolean("isLogin");
            ClipboardHelper.isEmpty(lastNameEn);
            ClipboardHelper.isEmpty(firstNameEn);
            // optString gives "" and optInt gives 0 for missing keys, so absent fields overwrite
            // the stored values with "" and "0" instead of keeping them.
            PreferenceStore.putString("crmCustomerName",displayName);
            PreferenceStore.putString("crmUserToken", token);
            PreferenceStore.putString("crmUserKey", cardNo);
            PreferenceStore.putString("crmUserToken",token);
            PreferenceStore.putString("crmMemberId",String.valueOf(memberId));
        }
        sendResult(request.getCallbackTagname(), null);
    }
}
