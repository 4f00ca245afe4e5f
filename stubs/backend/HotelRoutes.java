/*
 * STAND-IN routes of the backend stand-in (see BackendStandIn) for Taiwan hotels
 * (RestHotelServiceAPI): popular cities, hotel search by city, region and filter, hotels near a
 * point, hotel detail with its rooms for the stay, reviews, and the booking (stored and numbered);
 * foreign hotels (RestHotelFrnServiceAPI): popular places, places by keyword, hotels of a place
 * filtered by name, stars, rating and budget, and a hotel with its rooms.
 * Data: data/hotels.json, data/hotels_frn.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.List;

import static backend.StandInData.str;

final class HotelRoutes {
    private HotelRoutes() {
    }

    static void register(BackendStandIn s) {
        JsonObject data;
        JsonObject frn;
        try {
            data = s.readData("hotels.json").getAsJsonObject();
            frn = s.readData("hotels_frn.json").getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        StandInData d = s.data;
        s.on("GET", "/hotel/tw/city/popular", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("cities")) {
                JsonObject c = new JsonObject();
                c.addProperty("cityCd", str(e.getAsJsonObject(), "cityCd"));
                c.addProperty("name", str(e.getAsJsonObject(), "name"));
                out.add(c);
            }
            return BackendStandIn.Answer.json(out);
        });
        s.on("GET", "/hotel/tw/hotels", req -> BackendStandIn.Answer.json(hotels(req, data)));
        s.on("GET", "/hotel/tw/radius", req -> BackendStandIn.Answer.json(near(req, data)));
        s.on("GET", "/hotel/tw/hotel/([\\w-]+)", req -> {
            JsonObject h = hotel(data, req.group(1));
            return h == null ? BackendStandIn.Answer.json(404, null) : BackendStandIn.Answer.json(detail(req, h));
        });
        s.on("GET", "/hotel/tw/reviews/([\\w-]+)", req -> {
            JsonObject h = hotel(data, req.group(1));
            if (h == null) {
                return BackendStandIn.Answer.json(404, null);
            }
            return BackendStandIn.Answer.json(reviews(h, Math.max(0, StandInRoutes.intParam(req, "page", 0))));
        });
        s.on("POST", "/hotel/tw/booking", req -> BackendStandIn.Answer.json(booking(req, data, d)));

        s.on("GET", "/hotel/frn/places/popular", req -> BackendStandIn.Answer.json(frn.getAsJsonArray("places")));
        s.on("GET", "/hotel/frn/keywords", req -> {
            String key = req.param("keywords", "");
            JsonObject out = new JsonObject();
            JsonArray citys = named(frn.getAsJsonArray("places"), key);
            JsonArray regions = named(frn.getAsJsonArray("regions"), key);
            JsonArray hotels = new JsonArray();
            for (JsonElement e : frn.getAsJsonArray("hotels")) {
                JsonObject h = e.getAsJsonObject();
                if (!key.isEmpty() && str(h, "nameChn").contains(key)) {
                    JsonObject o = new JsonObject();
                    for (String k : new String[]{"gid", "country", "city"}) {
                        o.addProperty(k, str(h, k));
                    }
                    o.addProperty("cname", str(h, "nameChn"));
                    o.addProperty("count", "1");
                    o.addProperty("popular", "N");
                    o.addProperty("prod", str(h, "hotelId"));
                    hotels.add(o);
                }
            }
            // only the kinds that found something
            if (citys.size() > 0) {
                out.add("citys", citys);
            }
            if (regions.size() > 0) {
                out.add("regions", regions);
            }
            if (hotels.size() > 0) {
                out.add("searchHotels", hotels);
            }
            return out.size() == 0 ? BackendStandIn.Answer.json(404, null) : BackendStandIn.Answer.json(out);
        });
        // a page past the last is no answer: the results screen reads that as the end of the list
        s.on("GET", "/hotel/frn/hotels", req -> {
            JsonArray page = frnHotels(req, frn);
            return page.size() == 0 ? BackendStandIn.Answer.json(404, null) : BackendStandIn.Answer.json(page);
        });
        s.on("GET", "/hotel/frn/hotel/([\\w-]+)", req -> {
            for (JsonElement e : frn.getAsJsonArray("hotels")) {
                if (str(e.getAsJsonObject(), "hotelId").equals(req.group(1))) {
                    JsonObject h = e.getAsJsonObject().deepCopy();
                    JsonArray photos = new JsonArray();
                    photos.add(StandInRoutes.imageUrl(req, str(h, "hotelId")));
                    h.add("photoURLs", photos);
                    h.add("prodInfo", new JsonObject());
                    return BackendStandIn.Answer.json(h);
                }
            }
            return BackendStandIn.Answer.json(404, null);
        });
        // Taiwan flights, the other part of this area
        FlightRoutes.register(s);
    }

    /** The places whose name holds the keyword. */
    static JsonArray named(JsonArray places, String key) {
        JsonArray out = new JsonArray();
        for (JsonElement e : places) {
            if (!key.isEmpty() && str(e.getAsJsonObject(), "cname").contains(key)) {
                out.add(e);
            }
        }
        return out;
    }

    /** Foreign hotels of the place (a hotel, a region or a city), by name, stars, rating and budget; price per room and night. */
    static JsonArray frnHotels(BackendStandIn.Req req, JsonObject frn) {
        String prod = req.param("prod", "");
        String viewcd = req.param("viewcd", "");
        String name = req.param("hotelName", "");
        String star = req.param("star", "");
        double rating = Double.parseDouble(req.param("rating", "").isEmpty() ? "0" : req.param("rating", ""));
        int min = StandInRoutes.parseIntOr(req.param("customBudgetMin", ""), 0);
        int max = StandInRoutes.parseIntOr(req.param("customBudgetMax", ""), Integer.MAX_VALUE);
        JsonArray found = new JsonArray();
        for (JsonElement e : frn.getAsJsonArray("hotels")) {
            JsonObject h = e.getAsJsonObject();
            int price = Integer.MAX_VALUE;
            for (JsonElement r : h.getAsJsonArray("rooms")) {
                price = Math.min(price, r.getAsJsonObject().getAsJsonObject("price").get("salepriceAvgNTD").getAsInt());
            }
            if (!str(h, "city").equals(req.param("city", "")) || (!prod.isEmpty() && !prod.equals(str(h, "hotelId")))
                    || (!viewcd.isEmpty() && !viewcd.equals(str(h, "viewcd"))) || !str(h, "nameChn").contains(name)
                    || !anyIn(star, Arrays.asList(str(h, "starLevel"))) || Double.parseDouble(str(h, "ezScore")) < rating
                    || price < min || price > max) {
                continue;
            }
            JsonObject o = new JsonObject();
            for (String k : new String[]{"hotelId", "nameChn", "area", "starLevel"}) {
                o.addProperty(k, str(h, k));
            }
            o.addProperty("ezScore", Double.parseDouble(str(h, "ezScore")));
            o.addProperty("photoURL", StandInRoutes.imageUrl(req, str(h, "hotelId")));
            o.addProperty("price", price);
            o.addProperty("orderStatus", "OK");
            found.add(o);
        }
        int page = Math.max(1, StandInRoutes.intParam(req, "page", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * StandInRoutes.PAGE_SIZE; i < found.size() && i < page * StandInRoutes.PAGE_SIZE; i++) {
            out.add(found.get(i));
        }
        return out;
    }

    /** A page of the hotel's reviews (pages count from 0) and their number. */
    static JsonObject reviews(JsonObject h, int page) {
        JsonArray all = h.getAsJsonArray("reviews");
        JsonArray items = new JsonArray();
        for (int i = page * StandInRoutes.PAGE_SIZE; i < all.size() && i < (page + 1) * StandInRoutes.PAGE_SIZE; i++) {
            items.add(all.get(i));
        }
        JsonObject out = new JsonObject();
        out.addProperty("reviewNum", String.valueOf(all.size()));
        out.add("items", items);
        return out;
    }

    static JsonObject hotel(JsonObject data, String cd) {
        for (JsonElement e : data.getAsJsonArray("hotels")) {
            if (str(e.getAsJsonObject(), "cd").equals(cd)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** Nights of the stay (checkin, checkout as yyyyMMdd), at least one. */
    static long nights(BackendStandIn.Req req) {
        try {
            DateTimeFormatter f = DateTimeFormatter.BASIC_ISO_DATE;
            return Math.max(1, ChronoUnit.DAYS.between(LocalDate.parse(req.param("checkin", ""), f),
                    LocalDate.parse(req.param("checkout", ""), f)));
        } catch (RuntimeException e) {
            return 1;
        }
    }

    /** The lowest price of a room of the hotel for the stay. */
    static int lowest(JsonObject h, long nights) {
        int min = Integer.MAX_VALUE;
        for (JsonElement r : h.getAsJsonArray("rooms")) {
            min = Math.min(min, r.getAsJsonObject().get("price").getAsInt());
        }
        return (int) (min * nights);
    }

    static JsonObject summary(BackendStandIn.Req req, JsonObject h) {
        JsonObject o = new JsonObject();
        for (String k : new String[]{"cd", "name", "addr", "score", "star", "lat", "lng"}) {
            o.addProperty(k, str(h, k));
        }
        o.addProperty("price", lowest(h, nights(req)));
        o.addProperty("img", StandInRoutes.imageUrl(req, str(h, "cd")));
        return o;
    }

    private static boolean anyIn(String picked, List<String> values) {
        if (picked.isEmpty()) {
            return true;
        }
        for (String p : picked.split(",")) {
            if (values.contains(p)) {
                return true;
            }
        }
        return false;
    }

    static JsonArray hotels(BackendStandIn.Req req, JsonObject data) {
        String city = req.param("city", "");
        String region = req.param("regionCd", "");
        String name = req.param("htlName", "");
        String[] range = req.param("priceRange", "").split("-", -1);
        double rating = Double.parseDouble(req.param("rating", "0"));
        long nights = nights(req);
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("hotels")) {
            JsonObject h = e.getAsJsonObject();
            int price = lowest(h, nights);
            List<String> roomTypes = new java.util.ArrayList<>();
            for (JsonElement r : h.getAsJsonArray("rooms")) {
                roomTypes.add(str(r.getAsJsonObject(), "roomType"));
            }
            List<String> equips = new java.util.ArrayList<>();
            for (JsonElement q : h.getAsJsonArray("equips")) {
                equips.add(str(q.getAsJsonObject(), "nm"));
            }
            if (!city.equals(str(h, "city")) || (!region.isEmpty() && !region.equals(str(h, "regionCd")))
                    || (req.param("nobnb", null) != null && h.has("bnb") && h.get("bnb").getAsBoolean())
                    || !str(h, "name").contains(name)
                    || (!range[0].isEmpty() && price < Integer.parseInt(range[0]))
                    || (range.length > 1 && !range[1].isEmpty() && price > Integer.parseInt(range[1]))
                    || Double.parseDouble(str(h, "score")) < rating
                    || !anyIn(req.param("roomType", ""), roomTypes)
                    || !anyIn(req.param("star", ""), Arrays.asList(str(h, "star")))
                    || !anyIn(req.param("htlType", ""), Arrays.asList(str(h, "htlType")))
                    || !anyIn(req.param("htlEquip", ""), equips)) {
                continue;
            }
            found.add(summary(req, h));
        }
        int page = Math.max(1, StandInRoutes.intParam(req, "page", 1));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * StandInRoutes.PAGE_SIZE; i < found.size() && i < page * StandInRoutes.PAGE_SIZE; i++) {
            out.add(found.get(i));
        }
        return out;
    }

    /** Hotels within radius km of lat, lng. */
    static JsonArray near(BackendStandIn.Req req, JsonObject data) {
        double lat = Double.parseDouble(req.param("lat", "0"));
        double lng = Double.parseDouble(req.param("lng", "0"));
        double radius = Double.parseDouble(req.param("radius", "1"));
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("hotels")) {
            JsonObject h = e.getAsJsonObject();
            double dLat = Math.toRadians(Double.parseDouble(str(h, "lat")) - lat);
            double dLng = Math.toRadians(Double.parseDouble(str(h, "lng")) - lng);
            double a = Math.pow(Math.sin(dLat / 2), 2) + Math.cos(Math.toRadians(lat))
                    * Math.cos(Math.toRadians(Double.parseDouble(str(h, "lat")))) * Math.pow(Math.sin(dLng / 2), 2);
            if (6371 * 2 * Math.asin(Math.sqrt(a)) <= radius) {
                out.add(summary(req, h));
            }
        }
        return out;
    }

    /** The hotel with its rooms for the stay: each room's price is for all nights; a room with none left is a waiting one. */
    static JsonObject detail(BackendStandIn.Req req, JsonObject h) {
        JsonObject o = h.deepCopy();
        o.add("reviews", reviews(h, 0));
        o.addProperty("img", StandInRoutes.imageUrl(req, str(h, "cd")));
        long nights = nights(req);
        for (JsonElement r : o.getAsJsonArray("rooms")) {
            JsonObject room = r.getAsJsonObject();
            room.addProperty("price", room.get("price").getAsInt() * nights);
            room.addProperty("isWait", room.get("qty").getAsInt() <= 0);
        }
        return o;
    }

    /** Books the rooms of the request: each room must be in the hotel with enough left; the order is stored and numbered. */
    static JsonObject booking(BackendStandIn.Req req, JsonObject data, StandInData d) {
        JsonObject out = new JsonObject();
        JsonObject h = hotel(data, req.param("cd", ""));
        JsonArray rooms = req.body != null && req.body.has("rooms") ? req.body.getAsJsonArray("rooms") : new JsonArray();
        int amount = 0;
        synchronized (d) {
            for (JsonElement e : rooms) {
                JsonObject want = e.getAsJsonObject();
                JsonObject room = null;
                for (JsonElement r : h == null ? new JsonArray() : h.getAsJsonArray("rooms")) {
                    if (str(r.getAsJsonObject(), "roomCd").equals(str(want, "roomCd"))) {
                        room = r.getAsJsonObject();
                    }
                }
                int qty = StandInRoutes.parseIntOr(str(want, "roomQty"), 0);
                if (room == null || qty <= 0 || room.get("qty").getAsInt() < qty) {
                    out.addProperty("status", "FAIL");
                    out.addProperty("title", "訂房失敗");
                    out.addProperty("message", room == null || qty <= 0 ? "查無此房型" : "房間已售完");
                    return out;
                }
                amount += StandInRoutes.parseIntOr(str(want, "price"), 0) * qty;
            }
            if (h == null || rooms.size() == 0) {
                out.addProperty("status", "FAIL");
                out.addProperty("title", "訂房失敗");
                out.addProperty("message", "查無此飯店");
                return out;
            }
            for (JsonElement e : rooms) {
                for (JsonElement r : h.getAsJsonArray("rooms")) {
                    JsonObject room = r.getAsJsonObject();
                    if (str(room, "roomCd").equals(str(e.getAsJsonObject(), "roomCd"))) {
                        room.addProperty("qty", room.get("qty").getAsInt() - StandInRoutes.parseIntOr(str(e.getAsJsonObject(), "roomQty"), 0));
                    }
                }
            }
        }
        JsonObject member = d.memberOf(req);
        JsonObject order = new JsonObject();
        order.addProperty("custNo", member != null ? str(member, "custNo") : "");
        order.addProperty("kind", "hotel");
        order.addProperty("prodNo", str(h, "cd"));
        order.addProperty("prodDesc", str(h, "name"));
        order.addProperty("amount", amount);
        order.addProperty("depDate", req.param("checkin", ""));
        order.addProperty("paid", false);
        order.add("request", req.body);
        d.addOrder(order);
        out.addProperty("status", "BOOKED");
        out.addProperty("orderNo", str(order, "orderNo"));
        out.addProperty("amount", amount);
        out.addProperty("message", "訂房完成，請於期限內付款");
        return out;
    }
}
