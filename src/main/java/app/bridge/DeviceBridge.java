/*
 * Gives page scripts native device actions through the host activity: a paid-call confirmation
 * dialog, a map screen, URL opening and text sharing. Three of the methods wrap the raw argument
 * in a BridgeRequest, turn its JSON back into a map with Gson and read fixed keys from it. mapPage
 * instead reads the argument directly as a JSON object. The activity field is set once from the
 * container in the constructor and is the context for every intent.
 */
package app.bridge;

import android.app.Activity;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import com.valnelor.common.BaseActivity;
import com.valnelor.common.MapActivity;
import com.valnelor.shanghai.hybrid.H5Container;
import com.valnelor.tool.common.UrlTool;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class DeviceBridge extends HybridBridge {

    public static String pluginName = "ezCommon";

    /**
     * Same object as the container handed to the superclass, kept as an Activity for starting
     * intents and showing dialogs.
     */
    public Activity activity;

    public DeviceBridge(H5Container container) {
        super(container);
        activity = container;
    }

    @JavascriptInterface
    public void callOnNative(String params) {
        BridgeRequest request = new BridgeRequest(params);
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<HashMap>() {}.getType();
        HashMap<String, String> dataMap = gson.fromJson(request.getJson().toString(), type);

        // The host must be a BaseActivity, since the confirmation dialog comes from that class.
        BaseActivity baseActivity = (BaseActivity) activity;
        // The dialog text and the tag both carry the "tel" value, so the dialog's handler can
        // recover the number from the tag after the user confirms.
        baseActivity.showDialog("撥打付費電話\n"+(String) dataMap.get("tel"),"","callOnNativeÄ"+(String) dataMap.get("tel"),"撥打","取消");
    }

    @JavascriptInterface
    public void mapPage(String data) {
        Intent intent = new Intent(activity, MapActivity.class);
        try {
            // Each key is optional; a missing latitude or longitude just leaves that extra unset
            // for the map screen.
            JSONObject obj = new JSONObject(data);
            if(obj.has("latitude"))
                intent.putExtra("latitude", obj.getDouble("latitude"));
            if(obj.has("longitude"))
                intent.putExtra("longitude", obj.getDouble("longitude"));
            if(obj.has("title")) {
                String titleName = obj.getString("title");
                intent.putExtra("titleName", titleName);
            }
            if(obj.has("subTitle")){
                String address = obj.getString("subTitle");
                intent.putExtra("address", address);
            }else{
                intent.putExtra("address","");
            }
            activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @JavascriptInterface
    public void openUrl(String params) {
        BridgeRequest request = new BridgeRequest(params);
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<HashMap>() {}.getType();
        HashMap<String, String> dataMap = gson.fromJson(request.getJson().toString(), type);

        UrlTool urlTool = new UrlTool();
        String outside = "h5";
        // The "h5" flag tells the resolver the request came from a web page; a null intent means
        // the URL was not resolved and nothing is launched.
        Intent intent = urlTool.resolveIntent((String) dataMap.get("openUrl"),activity, outside);
        if(intent != null)
            activity.startActivity(intent);
    }

    @JavascriptInterface
    public void shareOnNative(String params) {
        BridgeRequest request = new BridgeRequest(params);
        Gson gson = new Gson();
        java.lang.reflect.Type type = new TypeToken<HashMap>() {}.getType();
        HashMap<String, String> dataMap = gson.fromJson(request.getJson().toString(), type);

        UrlTool urlTool = new UrlTool();
        // Title and body come from the request's "title" and "body" keys; the third text is the
        // fixed chooser label.
        urlTool.shareText((String) dataMap.get("title"),(String) dataMap.get("body"),"分享此行程",activity);
    }
}
