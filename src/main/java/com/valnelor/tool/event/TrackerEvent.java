package com.valnelor.tool.event;

import android.app.Activity;
import android.content.Context;

import com.valnelor.R;
import com.valnelor.common.ApplicationController;
import com.valnelor.tool.others.MyAESCrypt;
import com.valnelor.tool.others.SharedPrefUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import app.util2.DateUtil;

import app.logging.AnalyticsTracker;
import app.logging.AppsFlyerTracker;
import app.logging.FirebaseTracker;
import app.logging.PaymentTracker;

public class TrackerEvent {

    public enum EventType {

        /**
         * fit and visa report "vacation/fit" and "flight/vs" instead of their names. The other
         * constants report their own names, and any unlisted constant reports "home".
         */
        flight, ftkhtf, hotel, coupon, vacation, fit, trip, home, visa, rxt;

        @Override
        public String toString() {
            switch (this) {
                case flight:
                    return "flight";
                case ftkhtf:
                    return "ftkhtf";
                case hotel:
                    return "hotel";
                case coupon:
                    return "coupon";
                case vacation:
                    return "vacation";
                case fit:
                    return "vacation/fit";
                case trip:
                    return "trip";
                case rxt:
                    return "rxt";
                case visa:
                    return "flight/vs";
                default:
                    return "home";
            }
        }

    }

    /**
     * A missing timeLimit or metaLimit falls back to the default, which is in the past. Such a
     * limit counts as expired, so the stored ids are removed and the expiry values are sent as "".
     */
    public static HashMap getAdTrackingParams() {

        HashMap<String, String> map = new HashMap<>();
        String expire = "";
        String metaExpire = "";

        // 廣告相關的參數 由SharedPref取得
        SharedPrefUtils.SharedPref sharedPref = SharedPrefUtils.getSharedPref("adIdData");

        // 取得廣告參數相關的資訊
        Calendar calendar = Calendar.getInstance();
        Date currentDate = calendar.getTime();
        String dateString = sharedPref.getString("timeLimit", "20190101 00:00:00");

        Date timeLimitDate = new DateUtil().parseDate(dateString, "yyyyMMdd HH:mm:ss");
        // Only the three ids are removed here and timeLimit itself stays. The meta block below
        // also removes metaLimit.
        if (currentDate.after(timeLimitDate)) {
            sharedPref.remove("AllianceID");
            sharedPref.remove("SID");
            sharedPref.remove("OUID");
        }

        if (currentDate.after(timeLimitDate)) {
            expire = "";
        } else {
            expire = new DateUtil().formatDate(timeLimitDate, "yyyy/MM/dd_HH:mm:ss");
        }
        map.put("expire", expire);


        String metaLimit = sharedPref.getString("metaLimit", "20190101 00:00:00");
        Date metaLimitDate = new DateUtil().parseDate(metaLimit, "yyyyMMdd HH:mm:ss");
        if (currentDate.after(metaLimitDate)) {
            sharedPref.remove("metaSource");
            sharedPref.remove("metaTag");
            sharedPref.remove("metaTime");
            sharedPref.remove("metaLimit");
        }

        if (currentDate.after(metaLimitDate)) {
            metaExpire = "";
        } else {
            metaExpire = new DateUtil().formatDate(metaLimitDate, "yyyy/MM/dd_HH:mm:ss");
        }
        map.put("metaExpire", metaExpire);

        // These are read after the removals above, so expired ids come back as whatever getString
        // gives for a missing key.
        map.put("allianceid", decryptValue(sharedPref.getString("AllianceID")));
        map.put("ouid", decryptValue(sharedPref.getString("OUID")));
        map.put("sid", decryptValue(sharedPref.getString("SID")));
        map.put("bid", sharedPref.getString("bid"));
        map.put("cid", sharedPref.getString("cid"));
        map.put("did", sharedPref.getString("did"));
        map.put("fcid", sharedPref.getString("fcid"));
        map.put("fsid", sharedPref.getString("fsid"));

        map.put("metaSource", sharedPref.getString("metaSource"));
        map.put("metaTag", sharedPref.getString("metaTag"));
        map.put("metaTime", sharedPref.getString("metaTime"));


        return map;
    }

    /**
     * "" is returned as is without decrypting. Any other value is decrypted with the key text from
     * the valnelor string resource.
     */
    public static String decryptValue(String value) {
        String result = value;
        if (!"".equals(value)) {
            MyAESCrypt crypt = new MyAESCrypt();
            result = crypt.decrypt(ApplicationController.getAppContext().getResources().getString(R.string.valnelor), value);
        }
        return result;
    }

    public static void sendScreen(Activity activity, String tag) {
        FirebaseTracker.setScreen(activity, tag);

    }

    public static void trackCheckout(Context context, ECommerceModel model, String paymentMethod) {
        try {
            // These two calls sit outside the inner try blocks, so if either throws, none of the
            // purchase trackers below run.
            FirebaseTracker.logPurchase(context, model);
            PaymentTracker.trackPayResult(model, paymentMethod);

            // A null from get("success") makes this unboxing throw, and the outer catch then skips
            // all three purchase trackers.
            if ((Integer) model.get("success") == 1) {
                // 訂購成功才觸發
                try {
                    QuantumTracker.trackCheckoutCompleted(context, model);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    FacebookEventLogger.logPurchase(context, model);
                } catch (Exception e) {
                    e.printStackTrace();
                }

                try {
                    AppsFlyerTracker.logPurchase(context, model);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each tracker has its own try so that one failing call does not stop the ones after it.
     */
    public static void trackOrderForm(Context context, ECommerceModel model) {
        try {
            FirebaseTracker.logAddPaymentInfo(context, model);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            FacebookEventLogger.logFlightViewContent(context, model);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            QuantumTracker.trackOrderFormUnfinished(context, model);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackEventType(Context context, String ltype) {

        try {
            FirebaseTracker.logBeginSearch(context, ltype);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackByLtype(Context context, ECommerceModel model) {
        // A map ltype that is not a String makes this cast throw, and nothing here catches it.
        String ltypeObj = (String) model.get("ltype");
        trackEventType(context, ltypeObj);
    }

    public static void trackWithSource(Context context, ECommerceModel model, String source) {

        try {
            FirebaseTracker.logBeginCheckout(context, model);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            FacebookEventLogger.logInitiatedCheckout(context, model);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            PaymentTracker.trackPaymentScreen(model, source);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void trackAddToCartWithDefaults(Context context, ECommerceModel model) {

        try {
            String ltype = (String) model.get("ltype");
            // Hotel and flight models skip the defaults below and go to the trackers unchanged.
            if (!"hotel".equals(ltype) && !"flight".equals(ltype)) {
                // 一般商品的處理

                if (model.get("prodName").equals("")) {
                    // 取商品名稱 沒有則套上名稱
                    model.put("prodName", model.getName());
                }

                if (model.get("prodQty").equals("")) {
                    // 取數量 沒有則取商品數量
                    ArrayList<ECommerceModel.ProductInfo> produtList = model.getProducts();
                    if (produtList != null) {
                        // This is the number of product entries, not the sum of their quantities.
                        model.put("prodQty", produtList.size());
                    }
                }

                if (model.get("price").equals("")) {
                    // 取金額 沒有則加總商品金額
                    double priceAdd = 0;
                    // Prices are summed without quantity, e.g. 1000 and 500 give 1500. A null
                    // product list throws here, and the outer catch then skips all three trackers.
                    for (ECommerceModel.ProductInfo info : model.getProducts()) {
                        priceAdd += info.getPrice();
                    }
                    model.put("price", priceAdd);
                }
            }

            try {
                FirebaseTracker.logAddToCart(context, model);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                FacebookEventLogger.logAddToCart(context, model);
            } catch (Exception e) {
                e.printStackTrace();
            }

            try {
                QuantumTracker.trackAddToCart(context, model);
            } catch (Exception e) {
                e.printStackTrace();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void trackProductView(Context context, ECommerceModel model) {

        try {
            FirebaseTracker.logViewItem(context, model);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            FacebookEventLogger.logContentView(context, model);
        } catch (Exception e) {
            e.printStackTrace();
        }


        try {
            QuantumTracker.trackProductView(context, model);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public static void trackPageEvent(Context context, String action, String category, String label) {

        try {
            FirebaseTracker.logSearch(context, action, category, label);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void trackListView(Context context, ECommerceModel model) {

        try {
            FirebaseTracker.logViewItemList(context, model);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            FacebookEventLogger.logSearch(context, model);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            QuantumTracker.trackListView(context, model);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public static void trackCustomEvent(Context context, String ltype, String type, String value) {
        // 需要客製化的事件以下式進行呼叫
        AnalyticsTracker.trackGaEvent(null, String.valueOf(ltype), String.valueOf(type), String.valueOf(value));

    }

    public static void trackCustomEventNoContext(String ltype, String type, String value, String label) {
        // 需要客製化的事件以下式進行呼叫
        AnalyticsTracker.trackGaEvent(ltype, String.valueOf(type), String.valueOf(value), String.valueOf(label));
    }

    /** Screen view of the older screens. */
    public static void viewTracker(Activity activity, String screenName) {
        sendScreen(activity, screenName);
    }

    /** Category / action / label event of the older screens. */
    public static void eventTracker(Context context, String category, String action, String label) {
        eventValueTracker(context, category, action, label, null);
    }

    /** The same event with a value. */
    public static void eventValueTracker(Context context, String category, String action, String label, Integer value) {
        try {
            FirebaseTracker.logGaEvent(context, category, action, label, value == null ? null : value.longValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            AnalyticsTracker.trackGaEvent(null, String.valueOf(category), String.valueOf(action), String.valueOf(label));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Category / action / label event, under the name the home page calls. */
    public static void sendEvent(Context context, String category, String action, String label) {
        eventTracker(context, category, action, label);
    }

    /** Screen view, under the name some result pages call. */
    public static void sendScreenView(Activity activity, String screenName) {
        sendScreen(activity, screenName);
    }

    /** Purchase of an order, under the name the payment page calls. */
    public static void trackPurchase(Context context, ECommerceModel model, String paymentMethod) {
        trackCheckout(context, model, paymentMethod);
    }

    /** Start of the checkout, under the name the payment page calls. */
    public static void trackBeginCheckout(Context context, ECommerceModel model, String source) {
        trackWithSource(context, model, source);
    }

}
