package app.logging;

import android.content.Context;

import com.appsflyer.AFInAppEventParameterName;
import com.appsflyer.AFInAppEventType;
import com.appsflyer.AppsFlyerLib;
import com.valnelor.tool.event.ECommerceModel;

import java.util.HashMap;
import java.util.Map;

/**
 * Sends the purchase event with the revenue and order id; the currency is always TWD.
 */
public class AppsFlyerTracker {
    public static void logPurchase(Context context, ECommerceModel eCommerce){
        Map<String, Object> eventValue = new HashMap<>();
        eventValue.put(AFInAppEventParameterName.REVENUE, eCommerce.revenue);
        eventValue.put(AFInAppEventParameterName.ORDER_ID, eCommerce.id);
        eventValue.put(AFInAppEventParameterName.CURRENCY, "TWD");
        AppsFlyerLib.getInstance().logEvent(context, AFInAppEventType.PURCHASE, eventValue);
    }
}
