package com.valnelor.tool.event;

import android.content.Context;
import android.text.TextUtils;

import com.syleza.sdk.d_2;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import app.util2.DateUtil;
import app.logging.BaseTracker;

public class QuantumTracker extends BaseTracker {


    /**
     * Only 8-character values are converted from yyyyMMdd to yyyy-MM-dd. Anything else, including
     * the "" that get() returns for a missing key, passes through unchanged.
     */
    public static String formatDate(String rawDate) {
        if (rawDate.length() == 8) {
            return new DateUtil().convertDateFormat(rawDate, "yyyyMMdd", "yyyy-MM-dd");
        }
        return rawDate;
    }

    // 轉換為時間戳記
    public static long toTimestamp(String rawDate) {
        // Any length other than 8 gives 0, so a missing date is sent as timestamp 0.
        if (rawDate.length() == 8) {
            return new DateUtil().parseDate(rawDate, "yyyyMMdd").getTime();
        }

        return 0;

    }

    /**
     * Returns "" for null or unmatched input, so the deeplink param is never null.
     */
    public static String buildDeepLink(String url) {
        if (url == null) {
            return "";
        }


        if (url.contains("flight.booking.example")) {
            return "ezapp://flight" + url.split("flight.booking.example")[1];
        }

        if (url.contains("hotel.booking.example")) {
            return "ezapp://hotel" + url.split("hotel.booking.example")[1];
        }


        if (url.startsWith("ezapp")) {
            return url;
        }

        return "";
    }


    /**
     * Several package-like ltypes share one bucket, so "vacation/frn" builds event names such as
     * "product_package".
     */
    public static String mapCategoryName(String original) {
        switch (original) {
            case "ftkhtf":
            case "vacation/fit":
            case "vacation/frn":
            case "vacation/frt":
            case "vacation/cruise":
            case "cruise":
            case "vacation/vdr":
            case "vacation":
                return "package";
            case "coupon":
                return "ticket";
            default:
                return original;
        }
    }


    /**
     * Exceptions are caught inside this method, so a partially filled object is still returned.
     */
    public static JSONObject buildProductJson(ECommerceModel model) {
        JSONObject json = new JSONObject();
        try {
            //product type
            json.put("category_name", model.get("ltype"));

            switch ((String) model.get("ltype")) {
                case "hotel":
                    json.put("destination_country", model.get("country"));
                    json.put("destination_province", model.get("province"));
                    json.put("destination_city", model.get("city"));
                    json.put("start_date", formatDate(model.get("startdate").toString()));
                    json.put("start_date_timestamp", toTimestamp(model.get("startdate").toString()));
                    json.put("end_date", formatDate(model.get("enddate").toString()));
                    json.put("end_date_timestamp", toTimestamp(model.get("enddate").toString()));
                    break;
                case "flight":
                    json.put("flight_type", model.get("flyType"));
                    json.put("origin_city", model.get("origin"));
                    json.put("destination_city", model.get("dest"));
                    json.put("number_adults", toInt(model.get("adults")));
                    json.put("number_kids", toInt(model.get("kids")));
                    json.put("number_infants", toInt(model.get("infants")));
                    json.put("class", model.get("cabin"));
                    json.put("start_date", formatDate(model.get("startdate").toString()));
                    json.put("start_date_timestamp", toTimestamp(model.get("startdate").toString()));
                    json.put("end_date", formatDate(model.get("enddate").toString()));
                    json.put("end_date_timestamp", toTimestamp(model.get("enddate").toString()));

                    break;
                case "rxt":
                    json.put("flight_type", model.get("flyType"));
                    json.put("origin_city", model.get("origin"));
                    json.put("destination_city", model.get("dest"));
                    // The rxt dates are sent raw, with no formatting and no timestamps.
                    json.put("start_date", model.get("startdate"));
                    json.put("end_date", model.get("enddate"));
                    break;
                case "vacation/frt":
                    // This mutates the model's field, so every later get("ltype") on this model
                    // returns "vacation/fit". It then falls through into the shared vacation
                    // fields.
                    model.ltype = "vacation/fit";
                case "vacation/cruise":
                case "vacation":
                case "vacation/frn":
                case "vacation/vdr":
                case "vacation/fit":
                case "trip":
                case "trip/vdr":
                case "cruise":
                    json.put("origin_city", model.get("origin"));
                    json.put("destination_city", model.get("dest"));
                    json.put("start_date", formatDate(model.get("startdate").toString()));
                    json.put("start_date_timestamp", toTimestamp(model.get("startdate").toString()));
                    json.put("end_date", formatDate(model.get("enddate").toString()));
                    json.put("end_date_timestamp", toTimestamp(model.get("enddate").toString()));
                    json.put("availability", model.get("availability"));
                    break;
                case "ftkhtf":
                    json.put("destination_country", model.get("country"));
                    json.put("origin_city", model.get("origin"));
                    json.put("destination_city", model.get("dest"));
                    json.put("number_rooms", toInt(model.get("qty")));
                    json.put("number_adults", toInt(model.get("psgNum")));
                    json.put("number_kids", toInt(model.get("kidQty")));
                    json.put("class", model.get("cabin"));
                    json.put("start_date", formatDate(model.get("startdate").toString()));
                    json.put("start_date_timestamp", toTimestamp(model.get("startdate").toString()));
                    json.put("end_date", formatDate(model.get("enddate").toString()));
                    json.put("end_date_timestamp", toTimestamp(model.get("enddate").toString()));

                    break;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }


    public static void trackProductView(Context context, ECommerceModel model) {
        d_2 qg = d_2.u(context);

        final JSONObject params = buildProductJson(model);

        // Only JSONException is caught here. A cast failure propagates to the caller's catch, and
        // no event is sent.
        try {

            switch ((String) model.get("ltype")) {
                case "cruise":
                case "vacation/cruise":
                case "vacation":
                case "vacation/vdr":
                case "vacation/fit":
                case "vacation/frn":
                case "trip":
                case "trip/vdr":
                case "coupon":
                    params.put("product_deeplink", model.get("appLink"));

                    if ("coupon".equalsIgnoreCase((String) model.get("ltype"))) {
                        params.put("destination_country", model.get("country"));
                        params.put("destination_city", model.get("city"));
                        params.put("product_type", model.get("product_type"));

                    }
                    break;
                case "ftkhtf":
                    params.put("airline_preference", model.get("airLine"));
                    params.put("product_deeplink", buildDeepLink((String) model.get("url")));

                    break;
            }


            params.put("product_id", model.get("prodNo"));
            params.put("product_name", model.get("prodName"));
            params.put("product_image_url", model.get("prodImg"));
            params.put("product_price", toDouble(model.get("price")));
            params.put("product_url", model.get("url"));

            // The same params go into both a category-specific event and a generic one.
            qg.J("product_" + mapCategoryName((String) model.get("ltype")), params);
            qg.J("product_viewed", params);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }


    public static void trackListView(Context context, ECommerceModel model) {
        d_2 qg = d_2.u(context);
        final JSONObject params = buildProductJson(model);

        try {

            switch ((String) model.get("ltype")) {
                case "vacation/fit":
                    // Falls through on purpose so that vacation/fit also gets list_deeplink.
                    params.put("airline_preference", model.get("airline_preference"));
                case "cruise":
                case "vacation/cruise":
                case "vacation":
                case "vacation/vdr":
                case "vacation/frn":
                case "trip":
                case "trip/vdr":
                    params.put("list_deeplink", model.get("appLink"));
                    break;
                case "rxt":
                    params.put("list_deeplink", model.get("appLink"));
                    break;
                case "coupon":
                    params.put("keyword", model.get("keyword"));
                    params.put("list_deeplink", model.get("appLink"));
                    break;
                case "ftkhtf":
                    params.put("airline_preference", model.get("airLine"));
                    params.put("list_deeplink", buildDeepLink((String) model.get("url")));
                    break;
                case "hotel":
                    params.put("number_people", toInt(model.get("psgNum")));
                    params.put("list_deeplink", buildDeepLink((String) model.get("url")));
                    break;
                case "flight":
                    params.put("airline_preference", model.get("airLine"));
                    params.put("list_deeplink", buildDeepLink((String) model.get("url")));
                    break;
            }

            params.put("list_url", model.get("url"));

            qg.J("list_" + mapCategoryName((String) model.get("ltype")), params);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackOrderFormUnfinished(Context context, ECommerceModel model) {
        d_2 qg = d_2.u(context);

        final JSONObject params = buildProductJson(model);

        try {
            switch ((String) model.get("ltype")) {
                // Coupon falls through into the vacation case, which overwrites product_qty with
                // the same value and adds product_id and product_price.
                case "coupon":
                    params.put("destination_country", model.get("country"));
                    params.put("destination_city", model.get("city"));
                    params.put("product_type", model.get("product_type"));
                    params.put("product_qty", toInt(model.get("prodQty")));
                case "cruise":
                case "vacation/cruise":
                case "vacation":
                case "vacation/vdr":
                case "vacation/fit":
                case "vacation/frn":
                case "trip":
                case "trip/vdr":
                    params.put("product_id", model.get("prodNo"));
                    params.put("product_price", model.get("product_price"));
                    params.put("product_qty", toInt(model.get("prodQty")));
                    break;
                case "ftkhtf":
                    params.put("product_id", model.get("prodNo"));
                    params.put("airline", model.get("airLine"));
                    params.put("product_qty", toInt(model.get("prodQty")));
                    break;
                case "rxt":
                    params.put("product_id", model.get("flyType"));
                    params.put("number_adults", model.get("adults"));
                    params.put("number_kids", model.get("kids"));
                    params.put("number_senior", model.get("senior"));
                    params.put("number_disabled", model.get("disabled"));
                    params.put("class", model.get("cabin"));
                    break;
                case "hotel":
                    params.put("product_id", model.get("prodNo"));
                    params.put("product_qty", toInt(model.get("prodQty")));
                    break;
                case "flight":
                    params.put("product_id", model.get("flyType"));
                    params.put("airline", model.get("airLine"));
                    params.put("product_qty", toInt(model.get("prodQty")));
                    break;
            }

            params.put("product_name", model.get("prodName"));
            // The currency is fixed regardless of the model's content.
            params.put("price_currency", "TWD");
            params.put("order_amount", toDouble(model.get("price")));

            qg.J("orderform_unfinished_" + mapCategoryName((String) model.get("ltype")), params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    public static void trackAddToCart(Context context, ECommerceModel model) {
        d_2 qg = d_2.u(context);

        final JSONObject params = buildProductJson(model);

        String ltype = (String) model.get("ltype");
        try {

            switch (ltype) {
                case "trip":
                case "cruise":
                case "vacation/cruise":
                case "vacation":
                case "vacation/vdr":
                case "vacation/fit":
                case "vacation/frn":
                case "trip/vdr":
                    params.put("product_id", model.get("prodNo"));
                    params.put("product_price", model.get("product_price"));
                    break;

                case "ftkhtf":
                    params.put("product_id", model.get("prodNo"));
                    params.put("airline", model.get("airLine"));
                    break;
                case "rxt":
                    params.put("product_id", model.get("flyType"));
                    params.put("number_adults", model.get("adults"));
                    params.put("number_kids", model.get("kids"));
                    params.put("number_senior", model.get("senior"));
                    params.put("number_disabled", model.get("disabled"));
                    params.put("class", model.get("cabin"));
                    break;
                case "hotel":
                    params.put("product_id", model.get("prodNo"));
                    break;
                case "flight":
                    params.put("product_id", model.get("flyType"));
                    params.put("airline", model.get("airLine"));
                    break;
            }
            // Matches any ltype that contains "coupon", and overwrites any product_id set in the
            // switch.
            if (ltype.contains("coupon")) {
                params.put("destination_country", model.get("country"));
                params.put("destination_city", model.get("city"));
                params.put("product_type", model.get("product_type"));
                params.put("product_id", model.get("prodNo"));
                params.put("product_price", model.get("product_price"));

            }
            params.put("product_name", model.get("prodName"));
            params.put("product_qty", toInt(model.get("prodQty")));
            params.put("price_currency", "TWD");
            params.put("order_amount", toDouble(model.get("price")));

            qg.J("product_added_to_cart", params);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void trackCheckoutCompleted(Context context, ECommerceModel model) {
        d_2 qg = d_2.u(context);

        int productCount = 0;
        if (model.getProducts() != null) {
            productCount = model.getProducts().size();
        }
        final JSONObject params = new JSONObject();

        try {
            params.put("order_id", model.get("id"));
            params.put("product_qty", productCount);
            // Always 1; revenue and price are not used for this event.
            params.put("order_amount", 1);
            params.put("category_name", model.get("ltype"));

            qg.J("checkout_completed", params);

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Sends one product_purchased event per product after the order event. product_sku is
        // included only when non-empty.
        for (int i = 0; i < productCount; i++) {
            final JSONObject productParams = new JSONObject();

            try {
                ECommerceModel.ProductInfo info = model.getProducts().get(i);
                productParams.put("category_name", info.getLtype());
                productParams.put("order_id", model.get("id"));
                productParams.put("product_id", info.getId());
                productParams.put("product_name", info.getName());
                productParams.put("product_price", info.getPrice());
                productParams.put("product_qty", info.getQuantity());
                if (!TextUtils.isEmpty(info.getProdSku()))
                    productParams.put("product_sku", info.getProdSku());

                qg.J("product_purchased", productParams);

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

}
