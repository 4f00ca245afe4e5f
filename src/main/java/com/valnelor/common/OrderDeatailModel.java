/*
 * Reads an order from a JSON object once, in the constructor, into plain fields and three parallel
 * lists. The status, title and message come from "processStatus" when present, otherwise from the
 * top level. Each entry of "blocks" adds one title, one list of group names and one list of group
 * rows at the same index, and each group's "items" become string maps through readItems.
 */
package com.valnelor.common;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

/**
 * An order as the booking and order-detail answers give it: the booking status with its title and
 * message ("processStatus"), the order number and date, the sales contact, the amount still to
 * pay, whether it is unpaid, and the order's blocks. Each block has a title and groups; each group
 * has a name and item rows (string maps such as name, price, payStatus).
 */
public class OrderDeatailModel implements Serializable {

    public String status = "";
    public String title;
    public String message;
    public String orderNo = "";
    public String orderDt = "";
    public String saleManNm = "";
    public String saleExtNo = "";
    public int inNeedAmt;
    public boolean isNonPaid;
    public ArrayList<String> blockTitle = new ArrayList<>();
    /** Per block, the names of its groups. */
    public ArrayList<ArrayList<String>> groupData = new ArrayList<>();
    /** Per block, per group, the item rows. */
    public ArrayList<ArrayList<ArrayList<HashMap<String, String>>>> childrenData = new ArrayList<>();

    public OrderDeatailModel(JSONObject json) {
        JSONObject process = json.optJSONObject("processStatus");
        // When there is no "processStatus" object, these three fields are read from the top level
        // instead.
        JSONObject statusSource = process != null ? process : json;
        status = statusSource.optString("status", "");
        // title and message stay null when their key is missing, while the other strings default
        // to "".
        title = statusSource.has("title") ? statusSource.optString("title") : null;
        message = statusSource.has("message") ? statusSource.optString("message") : null;

        orderNo = json.optString("orderNo", "");
        orderDt = json.optString("orderDt", "");
        saleManNm = json.optString("saleManNm", "");
        saleExtNo = json.optString("saleExtNo", "");
        inNeedAmt = json.optInt("inNeedAmt", 0);
        isNonPaid = json.optBoolean("isNonPaid", false);

        JSONArray blocks = json.optJSONArray("blocks");
        // Without a "blocks" array, the three lists stay empty.
        if (blocks == null) {
            return;
        }
        for (int i = 0; i < blocks.length(); i++) {
            JSONObject block = blocks.optJSONObject(i);
            // Entries that are not objects are skipped, so a list index need not match the
            // position in the JSON array, but the three lists stay aligned with one another.
            if (block == null) {
                continue;
            }
            blockTitle.add(block.optString("title", ""));
            ArrayList<String> groupNames = new ArrayList<>();
            ArrayList<ArrayList<HashMap<String, String>>> groupRows = new ArrayList<>();
            JSONArray groups = block.optJSONArray("groups");
            if (groups != null) {
                for (int j = 0; j < groups.length(); j++) {
                    JSONObject group = groups.optJSONObject(j);
                    if (group == null) {
                        continue;
                    }
                    groupNames.add(group.optString("name", ""));
                    groupRows.add(readItems(group.optJSONArray("items")));
                }
            }
            // A block is added even when it has no groups, keeping all three lists the same
            // length. For example, [{title:"A",groups:[{name:"g",items:[{name:"x"}]}]}] gives
            // ["A"], [["g"]] and [[[{name=x}]]].
            groupData.add(groupNames);
            childrenData.add(groupRows);
        }
    }

    private static ArrayList<HashMap<String, String>> readItems(JSONArray items) {
        ArrayList<HashMap<String, String>> rows = new ArrayList<>();
        if (items == null) {
            return rows;
        }
        for (int k = 0; k < items.length(); k++) {
            JSONObject item = items.optJSONObject(k);
            if (item == null) {
                continue;
            }
            HashMap<String, String> row = new HashMap<>();
            Iterator<String> keys = item.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                // Each value is stored as its text, so numbers and nested objects become strings
                // in the row.
                row.put(key, item.optString(key));
            }
            rows.add(row);
        }
        return rows;
    }
}
