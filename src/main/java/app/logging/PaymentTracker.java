package app.logging;

import com.valnelor.tool.event.ECommerceModel;
import com.google.gson.Gson;

import java.util.HashMap;

import app.tracking.AnalyticsClient;
import app.util.MapEncoder;

public class PaymentTracker {
    /**
     * Only flight and hotel map to a platform; every other line, including null, gives null.
     */
    public static String platformOf(String line){
        if( "flight".equals(line) ){
            return "app-abs";
        }
        else if( "hotel".equals(line) ){
            return "app-hbs";
        }

        return null;
    }

    public static void sendEvent(String category, String action, String line){
        AnalyticsClient.trackEvent(category, action, PaymentTracker.platformOf(line));
    }

    public static void sendEventWithParams(String category, String action, HashMap<String, String> params, String line){
        AnalyticsClient.sendEvent(category, action, MapEncoder.encode(params), PaymentTracker.platformOf(line));
    }

    public static void sendOrder(HashMap<String, String> params, String line){
        AnalyticsClient.sendOrder(params, PaymentTracker.platformOf(line));
    }

    public static void sendScreen(String screen, String line){
        AnalyticsClient.trackEvent("motoinput_html5", screen, PaymentTracker.platformOf(line));
    }

    public static void sendRaw(String category, String action, String platform){
        AnalyticsClient.trackEvent(category, action, platform);
    }

    public static void trackPaymentScreen(ECommerceModel eCommerce, String line){
        PaymentTracker.sendScreen("支付頁", line);

        HashMap<String, String> params = new HashMap<>();
        params.put("orderId", eCommerce.id);
        // Status "10" marks reaching the payment page, and trackPayResult sends "30" on success.
        params.put("orderStatus", "10");
        params.put("price", "" + eCommerce.revenue);
        params.put("currency", "TWD");
        PaymentTracker.sendOrder(params, line);

    }

    public static void trackPayResult(ECommerceModel eCommerce, String line) {
        HashMap<String, String> params = new HashMap<>();
        HashMap<String, String> order = new HashMap<>();
        String event;

        // success must be a non-null Integer. Only a success sends the order record, while both
        // outcomes send the event and pay_result.
        if (((Integer)eCommerce.get("success")) == 1) {
            event = "log_pay_success";
            params.put("total", "" + eCommerce.revenue);
            order.put("orderId", (String)eCommerce.get("id"));
            order.put("orderStatus", "30");

            HashMap<String, Object> p = new HashMap<>();
            p.put("order", (String)eCommerce.get("id"));
            AnalyticsTracker.trackEventWithParams("pay_success",p);
        } else {
            event = "log_pay_failure";
            params.put("message", (String)eCommerce.get("message"));
        }

        params.put("orderNo", (String)eCommerce.get("id"));
        params.put("payChoice", (String)eCommerce.get("payChoice"));
        PaymentTracker.sendEventWithParams(event, "motoinput_html5", params, line);
        if (((Integer)eCommerce.get("success")) == 1)
            PaymentTracker.sendOrder(order, line);

        HashMap<String, Object> p = new HashMap<>();
        p.put("name", event);
        // params is serialized after orderNo and payChoice are added, so the detail JSON holds the
        // same fields as the event.
        p.put("detail", new Gson().toJson(params));
        AnalyticsTracker.trackEventWithParams("pay_result", p);
    }
}
