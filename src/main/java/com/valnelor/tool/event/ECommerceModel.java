package com.valnelor.tool.event;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import app.util2.ListJoiner;

/** 通用電商模組 **/
public class ECommerceModel implements Serializable {

    /**
     * Outside get(), 1 is the only value of this field that counts; any other value makes
     * get("success") read the map instead.
     */
    public int success;
    public int revenue;
    public String id;
    public String name;
    public String ltype;
    public String destination;
    public ArrayList<ProductInfo> products;
    public String appLink;
    public String prodNo;
    public String origin;
    public String originName;
    public ArrayList<String> destListName;
    public ArrayList<Object> prodList = new ArrayList<>();
    /**
     * Fallback store for get(): for prodName, prodNo, ltype, appLink and id, a non-empty field
     * always wins over the map entry.
     */
    public HashMap<String, Object> allDataMap = new HashMap<>();
    public HashMap<String, Object> redisData = new HashMap<>();


    public String getAppLink() {
        return appLink;
    }

    public String getOriginName() {
        return originName;
    }

    public String getOrigin() {
        return origin;
    }

    public ArrayList<String> getDestListName() {
        return destListName;
    }

    public String getDestination() {
        return destination;
    }

    public ArrayList<Object> getProdList() {
        return prodList;
    }


    public String getLtype() {
        return ltype;
    }

    public String getProdNo() {
        return prodNo;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }

    public int getRevenue() {
        return revenue;
    }

    public ArrayList<ProductInfo> getProducts() {
        return products;
    }

    /**
     * Returns "" rather than null when nothing is found. The one exception is "success": when the
     * field is not 1 and the map has no "success" entry, this returns null. Callers compare
     * results with equals("") or cast them to String, so the "" default matters.
     */
    public Object get(String tag) {

        Object result = "";

        switch (tag) {
            case "prodName":
                if (!TextUtils.isEmpty(name))
                    result = name;
                else if (allDataMap.get(tag) != null)
                    result = allDataMap.get(tag);

                break;

            case "prodNo":
                if (TextUtils.isEmpty(prodNo)) {
                    if (allDataMap.get(tag) != null)
                        result = allDataMap.get(tag);

                } else {
                    result = prodNo;
                }
                break;

            case "ltype":
                if (TextUtils.isEmpty(ltype)) {
                    if (allDataMap.get(tag) != null)
                        result = allDataMap.get(tag);

                } else {
                    result = ltype;
                }
                break;

            // A list value is joined with "/", so ["Tokyo","Osaka"] becomes "Tokyo/Osaka". Any
            // other value is returned as stored.
            case "country":
            case "city":
                if (allDataMap.get(tag) != null) {
                    if (allDataMap.get(tag) instanceof ArrayList) {
                        result = new ListJoiner().joinToString((ArrayList<String>) allDataMap.get(tag), "/");
                    } else {
                        result = allDataMap.get(tag);
                    }
                } else {
                    result = "";
                }
                break;

            case "appLink":
                if (TextUtils.isEmpty(appLink)) {
                    if (allDataMap.get(tag) != null)
                        result = allDataMap.get(tag);

                } else {
                    result = appLink;
                }
                break;
            case "id":
                // The map fallback for "id" is read from the "orderNo" key, not from "id".
                if (TextUtils.isEmpty(id)) {
                    if (allDataMap.get("orderNo") != null)
                        result = allDataMap.get("orderNo");

                } else {
                    result = id;
                }
                break;

            case "success":
                // A success field of 0 defers to the map, which may hold null.
                if (success == 1) {
                    result = success;
                } else {
                    result = allDataMap.get(tag);
                }
                break;
            default:
                if (allDataMap.get(tag) != null)
                    result = allDataMap.get(tag);

                break;
        }


        return result;
    }


    /**
     * Writes only to the map, so a key whose field is non-empty keeps returning the field value
     * from get().
     */
    public void put(String key, Object value) {

        allDataMap.put(key, value);
    }

    public class ProductInfo implements Serializable {

        public String id;
        public String name;
        public String prodSku;
        public String ltype;
        public double price;
        public int quantity;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getProdSku() {
            return prodSku;
        }

        public int getQuantity() {
            return quantity;
        }

        public double getPrice() {
            return price;
        }

        public String getLtype() {
            return ltype;
        }

    }


}
