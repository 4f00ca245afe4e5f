/*
 * STAND-IN routes of the member area, second part (see BackendStandIn): the news list, the
 * member's wish list, hotel reviews, the member's discount codes and e-vouchers, and of an order
 * its receipts and flight seats (seat list, seat map, seat booking). Data: data/member-more.json, the discount
 * codes of data/payment.json, and the stored orders.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.StandInData.str;

final class MemberMoreRoutes {
    private MemberMoreRoutes() {
    }

    static void register(BackendStandIn s) {
        StandInData d = s.data;
        JsonObject more;
        JsonObject pay = d.payment;
        try {
            more = s.readData("member-more.json").getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        // the receipts and flights of the sample orders go with the stored orders of their product
        JsonObject details = more.getAsJsonObject("orderDetails");
        synchronized (d) {
            for (JsonObject o : d.orders.values()) {
                if (details.has(str(o, "prodNo"))) {
                    o.add("more", details.getAsJsonObject(str(o, "prodNo")).deepCopy());
                }
            }
        }
        JsonArray likes = more.getAsJsonArray("likes");
        d.likes = likes;

        // news (MBRNewsActivity), newest first
        s.on("GET", "/1/news", req -> {
            JsonArray list = new JsonArray();
            for (JsonObject n : news(more)) {
                JsonObject item = n.deepCopy();
                item.addProperty("image", StandInRoutes.imageUrl(req, str(n, "image")));
                list.add(item);
            }
            JsonObject out = new JsonObject();
            out.add("notifications", list);
            return BackendStandIn.Answer.json(out);
        });
        // the member tab's news slider: the titles of the same news, newest first
        s.on("GET", "/1/latestnews", req -> {
            JsonArray titles = new JsonArray();
            news(more).forEach(n -> titles.add(str(n, "title")));
            return BackendStandIn.Answer.json(titles);
        });
        // wish list (MBRCollectionActivity): a page of the member's likes by product type and date
        s.on("POST", "/5/member/like/list/(\\d+)", req -> StandInRoutes.memberOnly(req, d,
                m -> likeList(req, likes, m, Integer.parseInt(req.group(1)))));
        s.on("DELETE", "/5/member/like", req -> StandInRoutes.memberOnly(req, d, m -> deleteLike(req, likes, m)));
        // hotel reviews (MBREvaluationFragment): stays not yet reviewed, and reviewed ones
        s.on("GET", "/2/hotel/query(Undone|HtlDone)Review", req -> StandInRoutes.memberOnly(req, d,
                m -> reviews(more.getAsJsonArray("reviews"), m, "HtlDone".equals(req.group(1)))));
        // the member's discount codes (MBRCouponMainActivity); claiming is PaymentRoutes' claim
        s.on("POST", "/5/member/discount", req -> StandInRoutes.memberOnly(req, d, m -> discounts(pay, m)));
        // of an order: receipts (MBROrderReceiptInfoActivity), flight seats (MBRFLSeatInfo/MBRFLSeat)
        s.on("POST", "/6/order/receipt", req -> BackendStandIn.Answer.json(receipt(req, d)));
        // e-vouchers (MBRElectronicDocActivity): the tickets of the member's paid ticket orders
        s.on("POST", "/6/order/certificate", req -> StandInRoutes.memberOnly(req, d, m -> vouchers(d, m)));
        s.on("GET", "/6/order/flight/seatInfo/(\\w+)", req -> seatInfo(req, d, req.group(1)));
        s.on("GET", "/6/order/flight/seatmap", req -> seatMap(req, d));
        s.on("POST", "/6/order/flight/bookingSeat", req -> BackendStandIn.Answer.json(bookSeats(req, d)));
    }

    /** The order detail (StandInRoutes.orderInfo): its travellers, whether it has receipts and flight seats. */
    static void detail(JsonObject order, JsonObject out) {
        JsonObject more = order.has("more") ? order.getAsJsonObject("more") : new JsonObject();
        if (more.has("custInfos")) {
            out.add("custInfos", more.get("custInfos"));
        }
        out.addProperty("haveReceipt", more.has("recs"));
        out.addProperty("flightSeat", more.has("flights"));
    }

    static List<JsonObject> news(JsonObject more) {
        List<JsonObject> news = objects(more.getAsJsonArray("news"));
        news.sort(Comparator.comparing((JsonObject n) -> str(n, "time")).reversed());
        return news;
    }

    /** The member's likes (the member tab's wishList counts them). */
    static List<JsonObject> likesOf(StandInData d, JsonObject member) {
        List<JsonObject> own = new ArrayList<>();
        synchronized (d.likes) {
            for (JsonObject l : objects(d.likes)) {
                if (str(l, "custNo").equals(str(member, "custNo"))) {
                    own.add(l);
                }
            }
        }
        return own;
    }

    static List<JsonObject> objects(JsonArray array) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : array) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    static JsonObject likeList(BackendStandIn.Req req, JsonArray likes, JsonObject member, int page) {
        String type = "ALL";
        if (req.body != null && req.body.has("filterProdType") && req.body.get("filterProdType").isJsonArray()
                && req.body.getAsJsonArray("filterProdType").size() > 0) {
            type = req.body.getAsJsonArray("filterProdType").get(0).getAsString();
        }
        List<JsonObject> hits = new ArrayList<>();
        synchronized (likes) {
            for (JsonObject l : objects(likes)) {
                if (str(l, "custNo").equals(str(member, "custNo")) && ("ALL".equals(type) || type.equals(str(l, "prodType")))) {
                    hits.add(l);
                }
            }
        }
        Comparator<JsonObject> byDate = Comparator.comparing((JsonObject l) -> str(l, "likedAt"));
        hits.sort("DATE:DESC".equals(req.param("sort", "DATE:ASC")) ? byDate.reversed() : byDate);
        JsonArray data = new JsonArray();
        for (JsonObject l : StandInRoutes.page(hits, page)) {
            JsonObject item = new JsonObject();
            for (String key : new String[]{"collectionId", "prodName", "description", "prodUrl"}) {
                item.addProperty(key, str(l, key));
            }
            String useDate = StandInData.day(l.get("useInDays").getAsInt(), "yyyy-MM-dd");
            boolean expired = l.get("useInDays").getAsInt() < 0;
            item.addProperty("isExpire", expired);
            item.addProperty("expireDescription", expired ? "已過出發日 " + useDate : "");
            JsonObject images = new JsonObject();
            images.addProperty("_1x", StandInRoutes.imageUrl(req, str(l, "collectionId")));
            item.add("imageUrl", images);
            data.add(item);
        }
        JsonObject pagination = new JsonObject();
        pagination.addProperty("next", page * StandInRoutes.PAGE_SIZE < hits.size() ? page + 1 : 0);
        JsonObject out = new JsonObject();
        out.add("data", data);
        out.add("pagination", pagination);
        return out;
    }

    static JsonObject deleteLike(BackendStandIn.Req req, JsonArray likes, JsonObject member) {
        String id = req.param("collectionId", "");
        JsonObject out = new JsonObject();
        synchronized (likes) {
            for (int i = 0; i < likes.size(); i++) {
                JsonObject l = likes.get(i).getAsJsonObject();
                if (id.equals(str(l, "collectionId")) && str(l, "custNo").equals(str(member, "custNo"))) {
                    likes.remove(i);
                    out.addProperty("status", true);
                    out.addProperty("message", "已刪除收藏");
                    return out;
                }
            }
        }
        out.addProperty("status", false);
        out.addProperty("message", "查無此收藏");
        return out;
    }

    static JsonObject reviews(JsonArray reviews, JsonObject member, boolean done) {
        JsonArray items = new JsonArray();
        for (JsonObject r : objects(reviews)) {
            if (str(r, "custNo").equals(str(member, "custNo")) && str(r, "score").isEmpty() != done) {
                JsonObject item = r.deepCopy();
                item.remove("custNo");
                item.addProperty("isEvaluation", done ? "Y" : "N");
                item.addProperty("cryptoOrderNo", str(r, "orderNo"));
                item.addProperty("cryptoProdNo", str(r, "prodNo"));
                items.add(item);
            }
        }
        JsonObject out = new JsonObject();
        out.add("item", items);
        return out;
    }

    /** The member's claimed codes: usable ones (valid) and expired ones (invalid); codes to claim (available). */
    static JsonObject discounts(JsonObject pay, JsonObject member) {
        JsonArray claimed = member.has("claimedCodes") ? member.getAsJsonArray("claimedCodes") : new JsonArray();
        JsonArray valid = new JsonArray();
        JsonArray available = new JsonArray();
        JsonArray invalid = new JsonArray();
        for (JsonObject code : objects(pay.getAsJsonArray("discountCodes"))) {
            if (claimed.contains(code.get("discountCode"))) {
                JsonObject shown = PaymentRoutes.discountCode(code, "VALID");
                boolean expired = code.get("expiresInDays").getAsInt() < 0;
                (expired ? invalid : valid).add(shown);
            } else if (code.has("projNo")) {
                available.add(PaymentRoutes.discountCode(code, "CLAIM"));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("hint", valid.size() == 0 ? "尚無可使用的折扣碼" : "");
        out.add("valid", valid);
        out.add("available", available);
        out.add("used", new JsonArray());
        out.add("invalid", invalid);
        return out;
    }

    /** The stored order of the number when the asker may see it (its member, or anyone for a guest order), else null. */
    static JsonObject order(BackendStandIn.Req req, StandInData d, String orderNo) {
        JsonObject o;
        synchronized (d) {
            o = d.orders.get(orderNo);
        }
        JsonObject member = d.memberOf(req);
        if (o == null || (!str(o, "custNo").isEmpty() && (member == null || !str(member, "custNo").equals(str(o, "custNo"))))) {
            return null;
        }
        return o;
    }

    static JsonObject receipt(BackendStandIn.Req req, StandInData d) {
        JsonObject o = order(req, d, req.param("orderNo", ""));
        JsonObject owner = new JsonObject();
        owner.addProperty("isOrderOwner", o != null);
        JsonObject member = d.memberOf(req);
        owner.addProperty("role", member == null ? "" : str(member, "role"));
        owner.addProperty("isCustOrder", o != null && !str(o, "custNo").isEmpty());
        JsonObject out = new JsonObject();
        out.addProperty("shareOrder", false);
        out.add("checkOrderOwnerShip", owner);
        if (o != null && o.has("more")) {
            JsonObject more = o.getAsJsonObject("more");
            out.add("orderRecs", more.get("recs"));
            out.add("orderSheets", more.get("sheets"));
        }
        return out;
    }

    static JsonObject vouchers(StandInData d, JsonObject member) {
        JsonArray vouchers = new JsonArray();
        for (JsonObject o : d.ordersOf(str(member, "custNo"))) {
            if ("ticket".equals(str(o, "kind")) && o.get("paid").getAsBoolean()) {
                JsonObject v = new JsonObject();
                v.addProperty("name", str(o, "prodDesc"));
                v.addProperty("orderNo", str(o, "orderNo"));
                v.addProperty("orderSeq", "1");
                v.addProperty("deliverTimeRange", str(o, "depDate"));
                v.addProperty("usable", o.has("qty") ? o.get("qty").getAsInt() : 1);
                vouchers.add(v);
            }
        }
        JsonObject out = new JsonObject();
        out.add("vouchers", vouchers);
        return out;
    }

    static BackendStandIn.Answer seatInfo(BackendStandIn.Req req, StandInData d, String orderNo) {
        JsonObject o = order(req, d, orderNo);
        if (o == null || !o.has("more") || !o.getAsJsonObject("more").has("flights")) {
            return BackendStandIn.Answer.json(404, StandInRoutes.status(false, "查無此訂單的航班: " + orderNo));
        }
        JsonObject more = o.getAsJsonObject("more");
        JsonArray flights = new JsonArray();
        for (JsonObject f : objects(more.getAsJsonArray("flights"))) {
            JsonObject flight = f.deepCopy();
            flight.remove("rows");
            flight.remove("columns");
            // the seats booked for the flight, or none yet: then it is open for choosing
            JsonArray booked = more.has("booked") && more.getAsJsonObject("booked").has(str(f, "segRef"))
                    ? more.getAsJsonObject("booked").getAsJsonArray(str(f, "segRef")) : new JsonArray();
            flight.add("rows", booked);
            flight.addProperty("seatOpen", "AVAILABLE");
            flights.add(flight);
        }
        JsonObject pnr = new JsonObject();
        pnr.addProperty("pnrCode", str(more, "pnrCode"));
        pnr.add("paxInfos", more.get("pax"));
        pnr.add("flightSeats", flights);
        JsonArray pnrSeats = new JsonArray();
        pnrSeats.add(pnr);
        JsonArray desc = new JsonArray();
        desc.add("每位旅客需一次完成選位，送出後不可更改。");
        JsonObject out = new JsonObject();
        out.add("pnrSeats", pnrSeats);
        out.add("desc", desc);
        return BackendStandIn.Answer.json(out);
    }

    /** The flight named by the query's pnrCode and flight number, in the order's data, or null. */
    static JsonObject flight(JsonObject more, String pnrCode, String flightNo) {
        if (!str(more, "pnrCode").equals(pnrCode)) {
            return null;
        }
        for (JsonObject f : objects(more.getAsJsonArray("flights"))) {
            if (str(f, "flightNo").equals(flightNo)) {
                return f;
            }
        }
        return null;
    }

    static BackendStandIn.Answer seatMap(BackendStandIn.Req req, StandInData d) {
        JsonObject query = JsonParser.parseString(req.param("query", "{}")).getAsJsonObject();
        JsonObject o = order(req, d, str(query, "orderNo"));
        JsonObject seat = query.has("flightSeat") ? query.getAsJsonObject("flightSeat") : new JsonObject();
        JsonObject f = o == null || !o.has("more") ? null : flight(o.getAsJsonObject("more"), str(query, "pnrCode"), str(seat, "flightNo"));
        if (f == null) {
            return BackendStandIn.Answer.json(404, StandInRoutes.status(false, "查無此航班"));
        }
        JsonArray rows = new JsonArray();
        String columns = str(f, "columns");
        // a head row naming the columns, and each row's number before its seats, as a seat map labels them
        JsonArray head = new JsonArray();
        head.add(cell("row", null, null));
        for (char c : columns.toCharArray()) {
            head.add(cell("column", String.valueOf(c), null));
        }
        rows.add(head);
        for (JsonElement r : f.getAsJsonArray("rows")) {
            JsonArray row = new JsonArray();
            row.add(cell("row", null, r.getAsInt()));
            for (char c : columns.toCharArray()) {
                JsonObject s = new JsonObject();
                s.addProperty("type", "seat");
                s.addProperty("column", String.valueOf(c));
                s.addProperty("row", r.getAsInt());
                s.addProperty("available", true);
                row.add(s);
            }
            rows.add(row);
        }
        JsonObject out = new JsonObject();
        out.addProperty("code", str(f, "segRef"));
        out.addProperty("gds", "1A");
        out.add("seatMap", rows);
        return BackendStandIn.Answer.json(out);
    }

    private static JsonObject cell(String type, String column, Integer row) {
        JsonObject c = new JsonObject();
        c.addProperty("type", type);
        c.addProperty("column", column);
        c.addProperty("row", row);
        return c;
    }

    /** Books the seats of the flight for the order's passengers: each passenger once, on a seat of the map. */
    static JsonObject bookSeats(BackendStandIn.Req req, StandInData d) {
        JsonObject o = order(req, d, req.param("orderNo", ""));
        JsonObject seat = req.body.has("flightSeat") ? req.body.getAsJsonObject("flightSeat") : new JsonObject();
        JsonObject out = new JsonObject();
        JsonObject more = o == null || !o.has("more") ? null : o.getAsJsonObject("more");
        JsonObject f = null;
        if (more != null && str(more, "pnrCode").equals(req.param("pnrCode", ""))) {
            for (JsonObject c : objects(more.getAsJsonArray("flights"))) {
                if (str(c, "segRef").equals(str(seat, "segRef"))) {
                    f = c;
                }
            }
        }
        JsonArray rows = seat.has("rows") ? seat.getAsJsonArray("rows") : new JsonArray();
        List<Integer> paxSeen = new ArrayList<>();
        boolean ok = f != null && !(more.has("booked") && more.getAsJsonObject("booked").has(str(f, "segRef")));
        for (JsonObject row : objects(rows)) {
            ok &= f != null && f.getAsJsonArray("rows").contains(row.get("rowNum"));
            for (JsonObject s : objects(row.getAsJsonArray("seats"))) {
                ok &= f != null && str(f, "columns").contains(str(s, "column")) && s.has("paxSeq")
                        && !paxSeen.contains(s.get("paxSeq").getAsInt());
                if (s.has("paxSeq")) {
                    paxSeen.add(s.get("paxSeq").getAsInt());
                }
            }
        }
        ok &= more != null && paxSeen.size() == more.getAsJsonArray("pax").size();
        if (ok) {
            synchronized (d) {
                if (!more.has("booked")) {
                    more.add("booked", new JsonObject());
                }
                more.getAsJsonObject("booked").add(str(f, "segRef"), rows.deepCopy());
            }
            out.addProperty("success", true);
            out.addProperty("title", "選位完成");
            out.addProperty("msg", "已為 " + paxSeen.size() + " 位旅客完成 " + str(f, "airline") + str(f, "flightNo") + " 選位。");
        } else {
            out.addProperty("success", false);
            out.addProperty("title", "選位失敗");
            out.addProperty("msg", "座位或旅客不符，請重新選位。");
        }
        return out;
    }
}
