/*
 * STAND-IN routes of the member area (see BackendStandIn): the member's frequent travellers, the
 * order list of the order tab and of the guest lookup, opening an order from the list, and the
 * earlier orders of the sample members
 * (data/member-orders.json), which are numbered and stored like the orders the app books.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.StandInData.str;

final class MemberRoutes {
    private MemberRoutes() {
    }

    static void register(BackendStandIn s) {
        StandInData d = s.data;
        try {
            for (JsonElement e : s.readData("member-orders.json").getAsJsonArray()) {
                d.addOrder(e.getAsJsonObject().deepCopy());
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        s.on("POST", "(?:/6)?/order/openurl", req -> BackendStandIn.Answer.json(openOrder(req, d)));
        // frequent travellers (MBRFriendListActivity): a page of the member's list
        s.on("POST", "/5/member/friends", req -> StandInRoutes.memberOnly(req, d, m -> friends(req, m)));
    }

    /** The orders of the signed-in member, or of a guest by the "email" of the lookup. */
    static List<JsonObject> ordersOf(BackendStandIn.Req req, StandInData d) {
        JsonObject member = d.memberOf(req);
        if (member != null) {
            return d.ordersOf(str(member, "custNo"));
        }
        String email = req.param("email", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : d.ordersOf("")) {
            if (!email.isEmpty() && email.equalsIgnoreCase(str(o, "email"))) {
                list.add(o);
            }
        }
        return list;
    }

    /**
     * One page of the order list (MBROrdersFragment: orders of MBROrderResultModel, hasMore); type
     * "all" lists every order, "pay" the unpaid ones, "paid" the paid ones.
     */
    static JsonObject orderList(BackendStandIn.Req req, StandInData d, String type, int page) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : ordersOf(req, d)) {
            boolean paid = o.get("paid").getAsBoolean();
            if ("all".equals(type) || ("pay".equals(type) && !paid) || ("paid".equals(type) && paid)) {
                hits.add(o);
            }
        }
        JsonArray orders = new JsonArray();
        for (JsonObject o : StandInRoutes.page(hits, page)) {
            boolean paid = o.get("paid").getAsBoolean();
            JsonObject r = new JsonObject();
            r.addProperty("orderNo", str(o, "orderNo"));
            r.addProperty("aesOrderNo", str(o, "orderNo"));
            r.addProperty("tags", paid ? "已付款" : "待付款");
            r.addProperty("prodDesc", str(o, "prodDesc"));
            r.addProperty("subTitleOne", "訂購日 " + str(o, "orderDt"));
            r.addProperty("subTitleTwo", "出發日 " + str(o, "depDate"));
            r.addProperty("unreadCount", "0");
            r.addProperty("isCanPayOrder", paid ? "N" : "Y");
            r.addProperty("isChkNewOrderProd", false);
            orders.add(r);
        }
        JsonObject out = new JsonObject();
        out.add("orders", orders);
        out.addProperty("hasMore", page * StandInRoutes.PAGE_SIZE < hits.size());
        return out;
    }

    static JsonArray friends(BackendStandIn.Req req, JsonObject member) {
        List<JsonObject> all = new ArrayList<>();
        if (member.has("friends")) {
            for (JsonElement e : member.getAsJsonArray("friends")) {
                all.add(e.getAsJsonObject());
            }
        }
        int page = StandInRoutes.intParam(req, "page", 1);
        int size = Math.max(1, StandInRoutes.intParam(req, "pageSize", StandInRoutes.PAGE_SIZE));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(all.size(), page * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    /** Opening an order from the list: its number when it is the asker's, else a message. */
    static JsonObject openOrder(BackendStandIn.Req req, StandInData d) {
        String orderNo = req.param("orderNo", "");
        JsonObject out = new JsonObject();
        for (JsonObject o : ordersOf(req, d)) {
            if (orderNo.equals(str(o, "orderNo"))) {
                out.addProperty("orderNo", orderNo);
                return out;
            }
        }
        out.addProperty("message", "查無此訂單");
        return out;
    }
}
