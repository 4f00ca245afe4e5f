/*
 * STAND-IN routes of the backend stand-in for tickets and attractions: the ticket home
 * (TicketMainModel), the product page reached by the server's apiUrl, and the attraction pages
 * (AttractionDetailModel, AttractionMapModel) with the counts of the members' 想去/去過 marks,
 * which it keeps, and the high-speed rail order's trip detail and booking.
 * Answers are computed from products.json, stations.json and tickets.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static backend.StandInData.str;

final class TicketRoutes {
    private TicketRoutes() {
    }

    static void register(BackendStandIn s) {
        StandInData d = s.data;
        JsonObject tickets;
        try {
            tickets = s.readData("tickets.json").getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.on("GET", "/coupon/index", req -> BackendStandIn.Answer.json(ticketHome(req, d, tickets.getAsJsonObject("ticketHome"))));
        s.on("GET", "/2/ticket/results", req -> BackendStandIn.Answer.json(StandInRoutes.ticketResults(req, d, tickets.getAsJsonArray("places"))));
        s.on("GET", "/2/ticket/prod/([\\w-]+)", req -> product(req, d, tickets.getAsJsonArray("places"), req.group(1)));
        // the product page opened by an apiUrl the server handed out (UrlTool: activity/detail/ID)
        s.on("GET", "/2/ticket/detail/([\\w-]+)", req -> product(req, d, tickets.getAsJsonArray("places"), req.group(1)));
        s.on("POST", "/2/ticket/checkOrder", req -> BackendStandIn.Answer.json(checkOrder(req, d)));
        s.on("POST", "/2/ticket/orderForm", req -> orderForm(req, d, tickets.getAsJsonObject("orderForm")));
        // the coupon check of the order form (B2eCheckModel): a member's discount codes for tickets
        s.on("POST", "/5/member/booking/check/ticket", req -> BackendStandIn.Answer.json(PaymentRoutes.bookingCheck(req, d, "ticket")));
        // who marked each attraction 想去 (wantTo) or 去過 (beenTo), by "kind/place": the member's custNo
        Map<String, Set<String>> marks = new HashMap<>();
        s.on("GET", "/1/ep/place/([\\w-]+)", req -> place(req, d, tickets.getAsJsonArray("places"), req.group(1), marks));
        s.on("GET", "/1/ep/(wantTo|beenTo)/([\\w-]+)/([01])", req -> placeById(tickets.getAsJsonArray("places"), req.group(2)) == null
                ? BackendStandIn.Answer.json(404, StandInRoutes.status(false, "查無此景點: " + req.group(2)))
                : StandInRoutes.memberOnly(req, d, m -> mark(marks, req.group(1) + "/" + req.group(2), str(m, "custNo"), "1".equals(req.group(3)))));
        s.on("GET", "/1/ep/placesMap/([-\\d.]+)/([-\\d.]+)/(\\d+)", req -> BackendStandIn.Answer.json(placesMap(
                tickets.getAsJsonArray("places"), Double.parseDouble(req.group(1)), Double.parseDouble(req.group(2)),
                Double.parseDouble(req.group(3)), req.param("mainEP", ""))));
        // the high-speed rail order (TicketHsrOrderConfirmActivity): the fares and add-on products of its trains, and its booking
        s.on("POST", "/1/thsrc/tripDetail", req -> hsrTripDetail(req, d, tickets.getAsJsonArray("hsrProducts")));
        s.on("POST", "/1/thsrc/order/booking", req -> BackendStandIn.Answer.json(hsrBooking(req, d, tickets.getAsJsonArray("hsrProducts"))));
    }

    /**
     * A ticket product whose plan can be ordered without a date ("ALL"), or, when the product has
     * dates, on one of them (chosen on the calendar): an adult and a reduced ticket, up to 10 or
     * the seats left. Its locations are the places that sell it, each a landmark with its photos.
     */
    static BackendStandIn.Answer product(BackendStandIn.Req req, StandInData d, JsonArray places, String id) {
        BackendStandIn.Answer answer = StandInRoutes.ticketProduct(req, d, id);
        if (answer.status != 200) {
            return answer;
        }
        JsonObject out = JsonParser.parseString(new String(answer.bytes, StandardCharsets.UTF_8)).getAsJsonObject();
        JsonObject p = d.product(id);
        int max = Math.min(10, p.get("seats").getAsInt());
        // the calendar's dates as yyyyMMdd
        List<String> dates = new ArrayList<>();
        for (JsonElement e : StandInData.dates(p)) {
            dates.add(e.getAsString().replace("-", ""));
        }
        JsonObject availItemsCal = new JsonObject();
        for (JsonElement e : out.getAsJsonArray("items")) {
            JsonObject item = e.getAsJsonObject();
            JsonArray skus = new JsonArray();
            skus.add(sku(str(item, "itemNo") + "-1", "全票", skuPrice(p, str(item, "itemNo") + "-1"), max));
            skus.add(sku(str(item, "itemNo") + "-2", "優待票", skuPrice(p, str(item, "itemNo") + "-2"), max));
            JsonObject time = new JsonObject();
            time.addProperty("time", "全日");
            time.addProperty("maxQty", max);
            time.addProperty("minQty", 1);
            time.add("skus", skus);
            JsonArray times = new JsonArray();
            times.add(time);
            JsonObject map = new JsonObject();
            for (String date : dates.isEmpty() ? List.of("ALL") : dates) {
                JsonObject day = new JsonObject();
                day.addProperty("name", date);
                day.add("times", times);
                map.add(date, day);
                JsonArray avail = new JsonArray();
                avail.add(str(item, "itemNo"));
                availItemsCal.add(date, avail);
            }
            item.add("dateTimeMap", map);
        }
        if (!dates.isEmpty()) {
            JsonObject calendar = out.getAsJsonObject("calendar");
            calendar.addProperty("isUseDate", true);
            calendar.add("availItemsCal", availItemsCal);
        }
        JsonArray locations = new JsonArray();
        for (JsonElement e : places) {
            JsonObject place = e.getAsJsonObject();
            if (!place.getAsJsonArray("tickets").contains(new com.google.gson.JsonPrimitive(id))) {
                continue;
            }
            JsonObject landmark = new JsonObject();
            landmark.addProperty("title", str(place, "pNm"));
            landmark.addProperty("desc", str(place, "pDesc"));
            landmark.addProperty("latitude", Double.parseDouble(str(place, "lat")));
            landmark.addProperty("longitude", Double.parseDouble(str(place, "lng")));
            JsonArray photos = new JsonArray();
            photos.add(StandInRoutes.imageUrl(req, str(place, "pId")));
            photos.add(StandInRoutes.imageUrl(req, str(place, "pId") + "-2"));
            landmark.add("imgUrls", photos);
            JsonArray items = new JsonArray();
            items.add(landmark);
            JsonObject desc = new JsonObject();
            desc.addProperty("info", str(place, "addr"));
            JsonObject location = new JsonObject();
            location.addProperty("name", str(place, "pNm"));
            location.add("items", items);
            location.add("desc", desc);
            locations.add(location);
        }
        out.add("locations", locations);
        return BackendStandIn.Answer.json(out);
    }

    /** The tickets chosen: the items come as JSON or as the text of a map, and every "selectedQty" counts. */
    static int selectedQty(JsonElement body) {
        int qty = 0;
        for (java.util.regex.Matcher m = java.util.regex.Pattern.compile("selectedQty\\W*(\\d+)").matcher(String.valueOf(body)); m.find(); ) {
            qty += Integer.parseInt(m.group(1));
        }
        return qty;
    }

    /** A ticket's price by its sku (skuNo as product serves it): the reduced ticket (-2) at half the product's price, the adult one at the price. */
    static int skuPrice(JsonObject p, String skuNo) {
        return skuNo.endsWith("-2") ? p.get("price").getAsInt() / 2 : p.get("price").getAsInt();
    }

    /** What the tickets chosen cost: each sku that a skuMap names at its price, once for each of its selectedQty; qty at the product's price when none is named. */
    static JsonArray prices(JsonObject p, JsonElement body, int qty) {
        JsonArray named = new JsonArray();
        skuPrices(p, body, named);
        return named.size() > 0 ? named : StandInRoutes.each(p.get("price").getAsInt(), qty);
    }

    static void skuPrices(JsonObject p, JsonElement e, JsonArray out) {
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                skuPrices(p, x, out);
            }
        } else if (e != null && e.isJsonObject()) {
            for (java.util.Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                if ("skuMap".equals(en.getKey()) && en.getValue().isJsonObject()) {
                    for (java.util.Map.Entry<String, JsonElement> sku : en.getValue().getAsJsonObject().entrySet()) {
                        out.addAll(StandInRoutes.each(skuPrice(p, sku.getKey()), StandInRoutes.parseIntOr(StandInRoutes.findFirst(sku.getValue(), "selectedQty"), 0)));
                    }
                } else {
                    skuPrices(p, en.getValue(), out);
                }
            }
        }
    }

    /** An order can go on while the product has seats for all the tickets chosen (qtyInfo.selectedQty). */
    static JsonObject checkOrder(BackendStandIn.Req req, StandInData d) {
        JsonObject body = req.body == null ? new JsonObject() : req.body;
        JsonObject p = d.product(str(body, "prodNo"));
        int qty = selectedQty(body);
        boolean canOrder = p != null && qty > 0 && qty <= p.get("seats").getAsInt();
        JsonObject out = new JsonObject();
        out.addProperty("canOrder", canOrder);
        if (!canOrder) {
            JsonObject alert = new JsonObject();
            alert.addProperty("title", "無法訂購");
            alert.addProperty("message", p == null ? "查無此商品" : "剩餘數量不足");
            out.add("alert", alert);
        }
        return out;
    }

    /**
     * The order form of the product sent in selectedInfo (TicketOrderFormModel): each chosen plan
     * (itemNo) asks the passenger fields of tickets.json per ticket; no pickup stores (e-tickets),
     * unless tickets.json gives the product fields and stores of its own.
     */
    static BackendStandIn.Answer orderForm(BackendStandIn.Req req, StandInData d, JsonObject conf) {
        String prodNo = StandInRoutes.findFirst(req.body, "prodNo");
        if (d.product(prodNo) == null) {
            return BackendStandIn.Answer.json(404, StandInRoutes.status(false, "查無此商品: " + prodNo));
        }
        // a product of its own asks its own passenger fields and may be picked up at a store
        if (conf.has("products") && conf.getAsJsonObject("products").has(prodNo)) {
            JsonObject own = conf.getAsJsonObject("products").getAsJsonObject(prodNo);
            JsonObject merged = conf.deepCopy();
            own.entrySet().forEach(en -> merged.add(en.getKey(), en.getValue()));
            conf = merged;
        }
        boolean hasRequired = conf.has("hasRequired") && conf.get("hasRequired").getAsBoolean();
        JsonObject plans = new JsonObject();
        // the chosen items come as JSON or as the text of a map
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("itemNo\\W*([\\w-]+)").matcher(String.valueOf(req.body));
        while (m.find()) {
            JsonObject plan = new JsonObject();
            plan.addProperty("hasRequired", hasRequired);
            plan.add("tktPart_passenger", conf.get("passenger"));
            plans.add(m.group(1), plan);
        }
        JsonObject item = new JsonObject();
        item.add(prodNo, plans);
        JsonObject out = new JsonObject();
        out.add("item", item);
        out.add("order", new JsonArray());
        out.add("stores", conf.has("stores") ? conf.get("stores") : new JsonArray());
        out.addProperty("remarkDesc", str(conf, "remarkDesc"));
        String host = req.header("host");
        out.addProperty("odInfo", "http://" + (host == null || host.isEmpty() ? "127.0.0.1" : host) + str(conf, "notice"));
        // what a discount code is chosen for (the discount panel hands it on): the product and the amount the booking charges
        JsonObject discount = new JsonObject();
        discount.addProperty("prodNo", prodNo);
        discount.addProperty("amount", StandInRoutes.sum(prices(d.product(prodNo), req.body, selectedQty(req.body))));
        out.add("discount", discount);
        return BackendStandIn.Answer.json(out);
    }

    // ------------------------------------------------------------------ high-speed rail orders

    /** The legs of an HSR order's trainOrder (outbound, then inbound when it has one). */
    static List<JsonObject> hsrLegs(JsonObject body) {
        List<JsonObject> legs = new ArrayList<>();
        JsonElement order = body == null ? null : body.get("trainOrder");
        for (String key : new String[] {"outbound", "inbound"}) {
            if (order != null && order.isJsonObject() && order.getAsJsonObject().has(key) && order.getAsJsonObject().get(key).isJsonObject()) {
                legs.add(order.getAsJsonObject().getAsJsonObject(key));
            }
        }
        return legs;
    }

    /** A passenger type's fare on a leg, as the HSR search prices it (stops apart, class, type's rate); -1 for unknown stations. */
    static int hsrFare(StandInData d, JsonObject leg, String paxType) {
        JsonObject dep = StandInRoutes.station(d, str(leg, "depStation"));
        JsonObject arr = StandInRoutes.station(d, str(leg, "arrStation"));
        if (dep == null || arr == null || dep == arr) {
            return -1;
        }
        int stops = Math.abs(dep.get("order").getAsInt() - arr.get("order").getAsInt());
        return StandInRoutes.hsrFare(stops, "business".equals(str(leg, "trainClass"))) * StandInRoutes.hsrRate(paxType) / 100;
    }

    /** An add-on product's price on a day: its adult ticket's price, and the weekend surcharge tickets.json gives it on Saturdays and Sundays. */
    static int hsrProductPrice(JsonObject p, JsonObject own, LocalDate day) {
        boolean weekend = day.getDayOfWeek() == DayOfWeek.SATURDAY || day.getDayOfWeek() == DayOfWeek.SUNDAY;
        return skuPrice(p, str(p, "id") + "-A-1") + (weekend && own.has("weekend") ? own.get("weekend").getAsInt() : 0);
    }

    /** A price of the trip detail (TicketHsrTripDetail.HsrDate). */
    static JsonObject hsrDate(int price, int maxQty) {
        JsonObject o = new JsonObject();
        o.addProperty("sitePrice", price);
        o.addProperty("marketPrice", Math.round(price * 1.2));
        o.addProperty("maxQty", maxQty);
        return o;
    }

    /** The add-on product of tickets.json's hsrProducts with the product number, or null. */
    static JsonObject hsrProduct(JsonArray groups, String prodNo) {
        for (JsonElement g : groups) {
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("products")) {
                if (prodNo.equals(str(e.getAsJsonObject(), "prodNo"))) {
                    return e.getAsJsonObject();
                }
            }
        }
        return null;
    }

    /**
     * The trip detail of the trains an HSR order names (TicketHsrTripDetail): each passenger type's fare in each
     * leg's class (at the full-fare rate 100, which the trains and products name), and the add-on products of
     * tickets.json, each priced on every day of the trip, up to 10 or its seats left.
     */
    static BackendStandIn.Answer hsrTripDetail(BackendStandIn.Req req, StandInData d, JsonArray groups) {
        List<JsonObject> legs = hsrLegs(req.body);
        LocalDate from = legs.isEmpty() ? null : StandInRoutes.parseDate(str(legs.get(0), "date"));
        LocalDate to = legs.isEmpty() ? null : StandInRoutes.parseDate(str(legs.get(legs.size() - 1), "date"));
        if (from == null || to == null || to.isBefore(from) || legs.stream().anyMatch(leg -> hsrFare(d, leg, "F") < 0)) {
            return BackendStandIn.Answer.json(400, StandInRoutes.status(false, "請選擇不同的出發站與到達站及日期"));
        }
        JsonObject price = new JsonObject();
        for (JsonObject leg : legs) {
            JsonObject byType = new JsonObject();
            for (String[] t : StandInRoutes.HSR_TICKET_TYPES) {
                JsonObject byRate = new JsonObject();
                byRate.add("100", hsrDate(hsrFare(d, leg, t[0]), 10));
                byType.add(t[0], byRate);
            }
            price.add(str(leg, "trainClass"), byType);
        }
        JsonObject rate = new JsonObject();
        rate.addProperty("outbound", 100);
        rate.addProperty("inbound", 100);
        JsonArray productGroups = new JsonArray();
        for (JsonElement g : groups) {
            JsonArray products = new JsonArray();
            for (JsonElement e : g.getAsJsonObject().getAsJsonArray("products")) {
                JsonObject p = d.product(str(e.getAsJsonObject(), "prodNo"));
                int max = Math.min(10, p.get("seats").getAsInt());
                JsonObject dateMap = new JsonObject();
                for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
                    dateMap.add(day.format(StandInRoutes.HSR_DATE), hsrDate(hsrProductPrice(p, e.getAsJsonObject(), day), max));
                }
                JsonObject prod = new JsonObject();
                prod.addProperty("prodNo", str(p, "id"));
                prod.addProperty("prodNm", str(p, "title"));
                prod.addProperty("itemNo", str(p, "id") + "-A");
                prod.addProperty("skuNo", str(p, "id") + "-A-1");
                prod.addProperty("prodImg", StandInRoutes.imageUrl(req, str(p, "id")));
                prod.addProperty("source", "standin");
                prod.addProperty("time", "全日");
                prod.add("txrFareSeqNo", rate);
                prod.add("dateMap", dateMap);
                prod.addProperty("sitePrice", hsrProductPrice(p, e.getAsJsonObject(), from));
                prod.addProperty("marketPrice", Math.round(hsrProductPrice(p, e.getAsJsonObject(), from) * 1.2));
                prod.addProperty("tripTag", str(g.getAsJsonObject(), "tripTag"));
                prod.addProperty("outDiscountRate", 100);
                prod.addProperty("inDiscountRate", 100);
                products.add(prod);
            }
            JsonObject group = new JsonObject();
            group.addProperty("title", str(g.getAsJsonObject(), "title"));
            group.addProperty("discountRate", 100);
            group.addProperty("alertRateStr", "");
            group.add("lowestDiscountRate", rate);
            group.add("products", products);
            productGroups.add(group);
        }
        JsonArray ticketInfos = new JsonArray();
        JsonObject info = new JsonObject();
        info.addProperty("desc", "高鐵優惠，每位旅客需搭配一份票券");
        info.addProperty("focus", true);
        ticketInfos.add(info);
        JsonObject out = new JsonObject();
        out.add("productGroups", productGroups);
        out.add("ticketInfos", ticketInfos);
        out.addProperty("orderInfo", "");
        out.add("price", price);
        return BackendStandIn.Answer.json(out);
    }

    /**
     * Books an HSR order: each leg's tickets by type at the fare hsrFare gives them, and each add-on product's
     * chosen sku on its date at hsrProductPrice, checked against its seats; stored unpaid at their sum, one
     * traveller per outbound ticket, each with the price of their tickets and products. A senior or disabled
     * ticket needs its ID.
     */
    static JsonObject hsrBooking(BackendStandIn.Req req, StandInData d, JsonArray groups) {
        List<JsonObject> legs = hsrLegs(req.body);
        // each traveller's price: the fares of their tickets (a leg's tickets in the order it lists them), then
        // the add-on products, one per traveller in turn
        List<Integer> prices = new ArrayList<>();
        int amount = 0;
        int qty = 0;
        String refused = legs.isEmpty() ? "請選擇車次" : null;
        List<String> trains = new ArrayList<>();
        for (JsonObject leg : legs) {
            trains.add(str(leg, "number"));
            int traveller = 0;
            for (JsonElement e : leg.has("ticketOrder") && leg.get("ticketOrder").isJsonArray() ? leg.getAsJsonArray("ticketOrder") : new JsonArray()) {
                String paxType = str(e.getAsJsonObject(), "paxType");
                int n = StandInRoutes.parseIntOr(str(e.getAsJsonObject(), "orderQty"), 0);
                int fare = hsrFare(d, leg, paxType);
                String name = hsrTypeName(paxType);
                if (fare < 0 || name == null) {
                    refused = "查無此車次或票種";
                    continue;
                }
                if (n <= 0) {
                    continue;
                }
                amount += fare * n;
                for (int i = 0; i < n; i++, traveller++) {
                    if (traveller < prices.size()) {
                        prices.set(traveller, prices.get(traveller) + fare);
                    } else {
                        prices.add(fare);
                    }
                }
                if (leg == legs.get(0)) {
                    qty += n;
                    if (("E".equals(paxType) && ids(req.body, "seniorIds") < n) || ("W".equals(paxType) && ids(req.body, "disabledIds") < n)) {
                        refused = "請填寫旅客身分證字號";
                    }
                }
            }
        }
        if (refused == null && (qty == 0 || StandInRoutes.parseDate(str(legs.get(0), "date")) == null)) {
            refused = "請選擇日期與張數";
        }
        // the add-on products: prodNo, then each date's skus of its selected items
        java.util.Map<JsonObject, Integer> taken = new java.util.LinkedHashMap<>();
        int next = 0;
        JsonElement products = req.body == null ? null : req.body.get("productOrder");
        for (JsonElement e : products != null && products.isJsonArray() ? products.getAsJsonArray() : new JsonArray()) {
            String prodNo = str(e.getAsJsonObject(), "prodNo");
            if (prodNo.isEmpty()) {
                continue;
            }
            JsonObject own = hsrProduct(groups, prodNo);
            JsonObject p = d.product(prodNo);
            JsonElement selected = e.getAsJsonObject().get("selectedItems");
            for (JsonElement item : own == null || selected == null || !selected.isJsonArray() ? new JsonArray() : selected.getAsJsonArray()) {
                JsonElement dates = item.getAsJsonObject().get("dateTimeMap");
                for (java.util.Map.Entry<String, JsonElement> date : dates != null && dates.isJsonObject() ? dates.getAsJsonObject().entrySet() : new JsonObject().entrySet()) {
                    LocalDate day = StandInRoutes.parseDate(date.getKey());
                    int n = selectedQty(date.getValue());
                    if (day == null) {
                        refused = "請選擇使用日期";
                    } else if (n > 0) {
                        amount += hsrProductPrice(p, own, day) * n;
                        for (int i = 0; i < n && !prices.isEmpty(); i++, next++) {
                            prices.set(next % prices.size(), prices.get(next % prices.size()) + hsrProductPrice(p, own, day));
                        }
                        taken.merge(p, n, Integer::sum);
                    }
                }
            }
            if (own == null) {
                refused = "查無此商品: " + prodNo;
            }
        }
        synchronized (d) {
            for (java.util.Map.Entry<JsonObject, Integer> t : taken.entrySet()) {
                if (refused == null && t.getKey().get("seats").getAsInt() < t.getValue()) {
                    refused = str(t.getKey(), "title") + " 名額不足";
                }
            }
            if (refused != null) {
                JsonObject failed = new JsonObject();
                failed.addProperty("status", "FAIL");
                failed.addProperty("title", "訂購失敗");
                failed.addProperty("message", refused);
                JsonObject out = StandInRoutes.status(false, refused);
                out.add("processStatus", failed);
                return out;
            }
            taken.forEach((p, n) -> p.addProperty("seats", p.get("seats").getAsInt() - n));
        }
        JsonObject first = legs.get(0);
        JsonObject order = StandInRoutes.saveOrder(req, d, "thsrc", "THSR-" + str(first, "number"),
                "高鐵 " + str(StandInRoutes.station(d, str(first, "depStation")), "name") + " - " + str(StandInRoutes.station(d, str(first, "arrStation")), "name") + " " + String.join("/", trains),
                qty, amount, StandInRoutes.parseDate(str(first, "date")).toString());
        JsonArray each = new JsonArray();
        prices.forEach(each::add);
        order.add("prices", each);
        return StandInRoutes.booked(order, "訂購完成，請於期限內付款");
    }

    /** The name of a passenger type (HSR_TICKET_TYPES), or null. */
    static String hsrTypeName(String paxType) {
        for (String[] t : StandInRoutes.HSR_TICKET_TYPES) {
            if (t[0].equals(paxType)) {
                return t[1];
            }
        }
        return null;
    }

    /** How many IDs the request's list (seniorIds, disabledIds) fills in. */
    static int ids(JsonObject body, String key) {
        int n = 0;
        for (JsonElement e : body.has(key) && body.get(key).isJsonArray() ? body.getAsJsonArray(key) : new JsonArray()) {
            n += e.isJsonPrimitive() && !e.getAsString().trim().isEmpty() ? 1 : 0;
        }
        return n;
    }

    static JsonObject sku(String no, String name, int price, int max) {
        JsonObject sku = new JsonObject();
        sku.addProperty("skuNo", no);
        sku.addProperty("name", name);
        sku.addProperty("sitePrice", price);
        sku.addProperty("marketPrice", Math.round(price * 1.2));
        sku.addProperty("maxQty", max);
        sku.addProperty("minQty", 0);
        return sku;
    }

    /** Ticket home: the sections of tickets.json filled with the ticket products they select. */
    static JsonObject ticketHome(BackendStandIn.Req req, StandInData d, JsonObject conf) {
        JsonObject out = new JsonObject();
        out.addProperty("searchHint", str(conf, "searchHint"));
        out.add("city", conf.get("city"));
        out.add("tktType", conf.get("tktType"));
        JsonArray top = new JsonArray();
        for (JsonElement e : conf.getAsJsonArray("topAd")) {
            top.add(adType(req, d, e.getAsJsonObject()));
        }
        out.add("topAd", top);
        out.add("largeAd", adType(req, d, conf.getAsJsonObject("largeAd")));
        JsonArray middle = new JsonArray();
        for (JsonElement e : conf.getAsJsonArray("middleAd")) {
            middle.add(adType(req, d, e.getAsJsonObject()));
        }
        out.add("middleAd", middle);
        out.add("smallAd", adType(req, d, conf.getAsJsonObject("smallAd")));
        return out;
    }

    /** One section: the ticket products matching its keyword and place, each opening its product page. */
    static JsonObject adType(BackendStandIn.Req req, StandInData d, JsonObject section) {
        JsonArray list = new JsonArray();
        for (JsonObject p : d.products("ticket")) {
            String place = str(section, "place");
            if (!StandInRoutes.matchesKeyword(p, str(section, "keyword")) || (!place.isEmpty() && !place.equals(str(p, "place")))) {
                continue;
            }
            JsonObject data = new JsonObject();
            data.addProperty("prodNo", str(p, "id"));
            data.addProperty("keywords", str(section, "keyword"));
            data.addProperty("city", str(p, "place"));
            JsonObject item = new JsonObject();
            item.addProperty("type", "PROD");
            item.addProperty("price", String.valueOf(p.get("price").getAsInt()));
            item.addProperty("image", StandInRoutes.imageUrl(req, str(p, "id")));
            item.addProperty("prodName", str(p, "title"));
            item.add("data", data);
            list.add(item);
        }
        JsonObject out = new JsonObject();
        out.addProperty("title", str(section, "title"));
        out.addProperty("icon", str(section, "icon"));
        out.add("adList", list);
        return out;
    }

    static JsonObject placeById(JsonArray places, String id) {
        for (JsonElement e : places) {
            if (id.equals(str(e.getAsJsonObject(), "pId"))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Metres between two points (equirectangular; the places are close together). */
    static double metres(JsonObject p, double lat, double lng) {
        double dLat = Math.toRadians(Double.parseDouble(str(p, "lat")) - lat);
        double dLng = Math.toRadians(Double.parseDouble(str(p, "lng")) - lng) * Math.cos(Math.toRadians(lat));
        return 6371000 * Math.sqrt(dLat * dLat + dLng * dLng);
    }

    /** An attraction with its basic info, photos, ticket ads and the other places by distance. */
    static BackendStandIn.Answer place(BackendStandIn.Req req, StandInData d, JsonArray places, String id, Map<String, Set<String>> marks) {
        JsonObject p = placeById(places, id);
        if (p == null) {
            JsonObject err = StandInRoutes.status(false, "查無此景點: " + id);
            return BackendStandIn.Answer.json(404, err);
        }
        JsonObject out = new JsonObject();
        for (String key : new String[] {"pNm", "pNmEng", "pDesc", "lat", "lng"}) {
            out.addProperty(key, str(p, key));
        }
        synchronized (marks) {
            out.addProperty("wantTo", String.valueOf(marks.getOrDefault("wantTo/" + id, Set.of()).size()));
            out.addProperty("beenTo", String.valueOf(marks.getOrDefault("beenTo/" + id, Set.of()).size()));
        }
        JsonArray images = new JsonArray();
        images.add(StandInRoutes.imageUrl(req, id));
        out.add("images", images);
        JsonObject basic = new JsonObject();
        for (String key : new String[] {"tel", "addr", "website", "expense", "openHours", "traffic"}) {
            basic.addProperty(key, str(p, key));
        }
        out.add("basicInfo", basic);
        List<JsonObject> near = new ArrayList<>();
        for (JsonElement e : places) {
            if (!e.getAsJsonObject().equals(p)) {
                near.add(e.getAsJsonObject());
            }
        }
        double lat = Double.parseDouble(str(p, "lat"));
        double lng = Double.parseDouble(str(p, "lng"));
        near.sort((a, b) -> Double.compare(metres(a, lat, lng), metres(b, lat, lng)));
        JsonArray nearPlaces = new JsonArray();
        for (JsonObject n : near) {
            JsonObject o = new JsonObject();
            o.addProperty("pId", str(n, "pId"));
            o.addProperty("pNm", str(n, "pNm"));
            o.addProperty("pNmEng", str(n, "pNmEng"));
            o.addProperty("image", StandInRoutes.imageUrl(req, str(n, "pId")));
            nearPlaces.add(o);
        }
        out.add("nearPlaces", nearPlaces);
        JsonArray tktAds = new JsonArray();
        for (JsonElement t : p.getAsJsonArray("tickets")) {
            JsonObject prod = d.product(t.getAsString());
            if (prod != null) {
                JsonObject ad = new JsonObject();
                ad.addProperty("prodNo", str(prod, "id"));
                ad.addProperty("prodNm", str(prod, "title"));
                ad.addProperty("price", prod.get("price").getAsInt());
                tktAds.add(ad);
            }
        }
        out.add("tktAds", tktAds);
        out.add("frnAds", new JsonArray());
        out.add("htfAds", new JsonArray());
        return BackendStandIn.Answer.json(out);
    }

    /** A member's mark of a place set (on) or taken back; answers how many members now hold it. */
    static JsonObject mark(Map<String, Set<String>> marks, String key, String custNo, boolean on) {
        synchronized (marks) {
            Set<String> who = marks.computeIfAbsent(key, k -> new HashSet<>());
            if (on) {
                who.add(custNo);
            } else {
                who.remove(custNo);
            }
            return StandInRoutes.status(true, String.valueOf(who.size()));
        }
    }

    /** The places within the radius (metres) of a point, by kind, leaving out the main one. */
    static JsonObject placesMap(JsonArray places, double lat, double lng, double radius, String mainId) {
        JsonObject out = new JsonObject();
        JsonArray types = new JsonArray();
        for (String type : new String[] {"OTH", "RES", "SHO", "PAR"}) {
            JsonArray list = new JsonArray();
            for (JsonElement e : places) {
                JsonObject p = e.getAsJsonObject();
                if (type.equals(str(p, "type")) && !mainId.equals(str(p, "pId")) && metres(p, lat, lng) <= radius) {
                    JsonObject o = new JsonObject();
                    for (String key : new String[] {"pId", "pNm", "lat", "lng"}) {
                        o.addProperty(key, str(p, key));
                    }
                    list.add(o);
                }
            }
            if (list.size() > 0) {
                types.add(type);
            }
            out.add(type, list);
        }
        out.add("viewType", types);
        return out;
    }
}
