/*
 * STAND-IN routes of the backend stand-in for tickets and attractions: the ticket home
 * (TicketMainModel), the product page reached by the server's apiUrl, and the attraction pages
 * (AttractionDetailModel, AttractionMapModel) with the counts of the members' 想去/去過 marks,
 * which it keeps. Answers are computed from products.json and tickets.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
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

    /** What the tickets chosen cost: each sku that a skuMap names at its price times its selectedQty; qty at the product's price when none is named. */
    static int amount(JsonObject p, JsonElement body, int qty) {
        int named = skuAmount(p, body);
        return named > 0 ? named : p.get("price").getAsInt() * qty;
    }

    static int skuAmount(JsonObject p, JsonElement e) {
        int sum = 0;
        if (e != null && e.isJsonArray()) {
            for (JsonElement x : e.getAsJsonArray()) {
                sum += skuAmount(p, x);
            }
        } else if (e != null && e.isJsonObject()) {
            for (java.util.Map.Entry<String, JsonElement> en : e.getAsJsonObject().entrySet()) {
                if ("skuMap".equals(en.getKey()) && en.getValue().isJsonObject()) {
                    for (java.util.Map.Entry<String, JsonElement> sku : en.getValue().getAsJsonObject().entrySet()) {
                        sum += skuPrice(p, sku.getKey()) * StandInRoutes.parseIntOr(StandInRoutes.findFirst(sku.getValue(), "selectedQty"), 0);
                    }
                } else {
                    sum += skuAmount(p, en.getValue());
                }
            }
        }
        return sum;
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
        discount.addProperty("amount", amount(d.product(prodNo), req.body, selectedQty(req.body)));
        out.add("discount", discount);
        return BackendStandIn.Answer.json(out);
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
