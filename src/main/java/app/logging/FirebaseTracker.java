package app.logging;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.valnelor.tool.event.ECommerceModel;
import com.google.firebase.analytics.FirebaseAnalytics;

public class FirebaseTracker extends BaseTracker {
    public static void setScreen(Activity activity, String name) {
        FirebaseAnalytics.getInstance(activity).setCurrentScreen(activity, name, null);
    }

    public static void logAddPaymentInfo(Context context, ECommerceModel eCommerce) {
        Bundle param = new Bundle();
        String id;
        String name;

        // ltype must be present; a null value makes the string switch throw. Flight and rxt items
        // use flyType as the id, all others prodNo.
        switch ((String)eCommerce.get("ltype")) {
            case "flight":
            case "rxt":
                id = (String)eCommerce.get("flyType");
                name = (String)eCommerce.get("prodName");
                break;
            default:
                id = (String)eCommerce.get("prodNo");
                name = (String)eCommerce.get("prodName");
        }

        param.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, truncate((String)eCommerce.get("ltype")));
        param.putString(FirebaseAnalytics.Param.ITEM_ID, truncate(id));
        param.putString(FirebaseAnalytics.Param.ITEM_NAME, truncate(name));

        FirebaseAnalytics.getInstance(context).logEvent("add_payment_info", param);

        // Failures in the second tracker are printed and swallowed, so the Firebase event already
        // logged still stands.
        try {
            AnalyticsTracker.logAddPaymentInfo(param);
        } catch (Exception e) {e.printStackTrace();}
    }

    public static void logAddToCart(Context context, ECommerceModel eCommerce) {
        Bundle params = new Bundle();

        // Flight, hotel and rxt always report success as 1; other lines copy the model's own
        // success value.
        switch ((String)eCommerce.get("ltype")) {
            case "flight":
                params.putLong("success", 1);
                params.putString(FirebaseAnalytics.Param.ITEM_ID, truncate((String) eCommerce.get("flyType")));
                break;
            case "hotel":
                params.putLong("success", 1);
                params.putString(FirebaseAnalytics.Param.ITEM_ID, truncate((String) eCommerce.get("prodNo")));
                break;

            case "rxt":
                params.putString(FirebaseAnalytics.Param.ITEM_ID, truncate((String) eCommerce.get("flyType")));
                params.putLong("success", 1);
                break;
            case "ftkhtf":
            case "coupon":
            default:
                params.putLong("success", toLong(eCommerce.get("success")));
                params.putString(FirebaseAnalytics.Param.ITEM_ID, truncate((String) eCommerce.get("prodNo")));
                break;
        }

        params.putString(FirebaseAnalytics.Param.TRANSACTION_ID, truncate((String) eCommerce.get("id")));
        params.putString(FirebaseAnalytics.Param.ITEM_NAME, truncate((String) eCommerce.get("prodName")));
        params.putString(FirebaseAnalytics.Param.CURRENCY, "TWD");
        // Quantity and value share one try block: if prodQty fails to convert, value is never
        // added, but the event is still logged.
        try {
            params.putLong(FirebaseAnalytics.Param.QUANTITY, toLong(eCommerce.get("prodQty")));
            params.putDouble(FirebaseAnalytics.Param.VALUE, toDouble(eCommerce.get("price")));
        } catch(Exception ex) {
            ex.printStackTrace();
        }
        params.putString(FirebaseAnalytics.Param.ITEM_CATEGORY, truncate((String) eCommerce.get("ltype")));

        FirebaseAnalytics.getInstance(context).logEvent("add_to_cart", params);
        try {
            AnalyticsTracker.logAddToCart(params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void logBeginSearch(Context context, String line) {
        Bundle param = new Bundle();
        param.putString("item_category", line);
        FirebaseAnalytics.getInstance(context).logEvent("begin_search", param);
        try {
            AnalyticsTracker.logBeginSearch(param);
        } catch (Exception e) {e.printStackTrace();}
    }

    public static void logBeginCheckout(Context context, ECommerceModel eCommerce) {
        Bundle param = new Bundle();
        param.putString("item_category", truncate((String)eCommerce.get("ltype")));
        param.putString("transaction_id", truncate(eCommerce.id));
        FirebaseAnalytics.getInstance(context).logEvent("begin_checkout", param);
        try {
            AnalyticsTracker.logCheckOut(param);
        } catch (Exception e) {e.printStackTrace();}
    }

    /**
     * Null becomes "" and longer strings are cut to 100 characters, e.g. a 130-character name
     * keeps its first 100.
     */
    public static String truncate(String value) {
        return value == null ? "" :
            value.length() > 100 ? value.substring(0, 100) : value;
    }

    public static void logGaEvent(Context context, String category, String action, String label, Long value) {
        Bundle param = new Bundle();
        param.putString("category", truncate(category));
        param.putString("action", truncate(action));
        param.putString("label", truncate(label));
        if (value != null)
            param.putLong(FirebaseAnalytics.Param.VALUE, value);

        FirebaseAnalytics.getInstance(context).logEvent("ez_ga_event", param);
    }

    public static void logPurchase(Context context, ECommerceModel eCommerce) {
        Bundle param = new Bundle();

        // success must be a non-null Integer or the unboxing throws. Failed purchases send only
        // id, payment type and success, with no amounts.
        if (((Integer)eCommerce.get("success")) == 1) {
            param.putString("item_category", truncate((String)eCommerce.get("ltype")));
            param.putLong(FirebaseAnalytics.Param.QUANTITY, eCommerce.products.size());
            param.putString(FirebaseAnalytics.Param.CURRENCY, "TWD");
            param.putDouble(FirebaseAnalytics.Param.VALUE, eCommerce.revenue);
        }

        param.putString(FirebaseAnalytics.Param.TRANSACTION_ID, truncate((String)eCommerce.get("id")));
        param.putString(FirebaseAnalytics.Param.PAYMENT_TYPE, truncate((String)eCommerce.get("payChoice")));

        param.putLong("success", toLong(eCommerce.get("success")));

        FirebaseAnalytics.getInstance(context).logEvent("purchase", param);
        try {
            AnalyticsTracker.logPurchase(param);
        } catch (Exception e) {e.printStackTrace();}
    }

    public static void logSearch(Context context, String line, String check, String oraddr) {
        Bundle param = new Bundle();
        param.putString(FirebaseAnalytics.Param.SEARCH_TERM, check);
        param.putString("item_category",line);
        param.putString("item_name", oraddr);
        FirebaseAnalytics.getInstance(context).logEvent(FirebaseAnalytics.Event.SEARCH, param);
    }

    public static void logViewItem(Context context, ECommerceModel eCommerce) {
        Bundle params = new Bundle();

        String id;
        String name;
        Double value = toDouble(eCommerce.get("price"));
        switch ((String)eCommerce.get("ltype")) {
            // Hotel falls through after adding destination, so every line then takes prodNo and
            // prodName.
            case "hotel":
                params.putString("destination", truncate((String)eCommerce.get("country")));
            case "coupon":
            case "trip":
            case "trip/vdr":
            case "vacation":
            case "vacation/vdr":
            case "vacation/cruise":
            case "vacation/frn":
            case "vacation/fit":
            case "ftkhtf":
            default:
                id = (String)eCommerce.get("prodNo");
                name = (String)eCommerce.get("prodName");
        }

        params.putString("item_category", truncate((String)eCommerce.get("ltype")));
        params.putString("item_id", truncate(id));
        params.putString("item_name", truncate(name));
        params.putDouble("value", value);
        params.putString("currency", "TWD");

        FirebaseAnalytics.getInstance(context).logEvent("view_item", params);
        try {
            AnalyticsTracker.logViewItem(params);
        } catch (Exception e) {e.printStackTrace();}
    }

    public static void logViewItemList(Context context, ECommerceModel eCommerce) {
        Bundle params = new Bundle();

        switch ((String)eCommerce.get("ltype")) {
            // Only hotel adds anything; every other case falls through to the default, which adds
            // nothing.
            case "hotel":
                params.putString("destination", truncate((String)eCommerce.get("country")));
            case "flight":
            case "rxt":
            case "trip":
            case "trip/vdr":
            case "coupon":
            case "vacation":
            case "vacation/vdr":
            case "vacation/cruise":
            case "vacation/frn":
            case "vacation/fit":
            case "ftkhtf":
            default:
        }

        params.putString("item_category", truncate((String)eCommerce.get("ltype")));

        FirebaseAnalytics.getInstance(context).logEvent("view_item_list", params);
        try {
            AnalyticsTracker.logViewItemList(params);
        } catch (Exception e) {e.printStackTrace();}
    }
}
