/*
 * STAND-IN routes of the backend stand-in (see BackendStandIn) for domestic trips (traveltw, under
 * /6/vacation/tw) and flight+hotel packages (frt, under /6/vacation/frt): search, a product by id
 * and its departure calendar, an HSR trip's trains, a package's order form, room price and traveller
 * options (on the group tours' order paths), computed from the "tw" and "frt" products of the
 * stand-in's data; an HSR package's shifts, price and order (under /6/vacation/tw/hsr).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static backend.StandInData.str;
import static backend.StandInRoutes.intParam;

final class TripRoutes {
    static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyyMMdd");

    private TripRoutes() {
    }

    static void register(BackendStandIn s, JsonObject trips) {
        StandInData d = s.data;
        s.on("GET", "/vacation/frt/line_options", req -> BackendStandIn.Answer.json(trips.get("frtLines")));
        s.on("GET", "/vacation/frt/travel_options", req -> BackendStandIn.Answer.json(trips.get("frtPlaces")));
        s.on("GET", "/6/vacation/frt/options", req -> {
            JsonObject out = new JsonObject();
            out.add("departure", trips.get("frtDepartures"));
            return BackendStandIn.Answer.json(out);
        });
        s.on("GET", "/6/vacation/frt/detail/([\\w-]+)", req -> frtDetail(req, trips, req.group(1)));
        // a package's order (FRNProdOrderEzConfirmActivity and its contact screen, on the group tours' order paths)
        s.on("GET", "/6/vacation/frn/eztraveler/(FRT-[\\w-]+)/(\\d{8})", req -> frtTraveler(trips, req.group(1), req.group(2)));
        s.on("POST", "/6/vacation/frn/roomFinalPrice/(FRT-[\\w-]+)/(\\d{8})", req -> frtFinalPrice(req, trips, req.group(1), req.group(2)));
        s.on("GET", "/6/vacation/frn/ezexpense/(FRT-[\\w-]+)/(\\d{8})", req -> frtExpense(trips, req.group(1), req.group(2)));
        s.on("GET", "/6/vacation/frt/otherDates/([\\w-]+)", req -> BackendStandIn.Answer.json(calendar(frt(trips, req.group(1)))));
        s.on("GET", "/6/vacation/frt/(?:results|keywords|travels)(?:/([\\w-]+))?(?:/([\\w-]+))?",
                req -> BackendStandIn.Answer.json(frtResults(req, trips)));
        s.on("GET", "/6/vacation/tw/(?:results|keywords|(?:project|combine)/([\\w-]+))",
                req -> BackendStandIn.Answer.json(twResults(req, d, trips)));
        s.on("GET", "/6/vacation/tw/(?:detail|p)/([\\w-]+)", req -> twDetail(req, d, req.group(1)));
        s.on("GET", "/6/vacation/tw/calendar/([\\w-]+)", req -> BackendStandIn.Answer.json(calendar(d.product(req.group(1)))));
        s.on("GET", "/6/vacation/tw/traffic_hotel/([\\w-]+)/(\\d+)", req -> BackendStandIn.Answer.json(trafficHotel(d, trips, req.group(1), req.group(2))));
        s.on("POST", "/6/vacation/tw/hsr_virt/([\\w-]+)/(\\d+)", req -> BackendStandIn.Answer.json(hsrVirt(req, d, trips)));
        s.on("POST", "/6/vacation/tw/hsr/shifts", req -> BackendStandIn.Answer.json(hsrShifts(req, d)));
        s.on("POST", "/6/vacation/tw/hsr/price", req -> BackendStandIn.Answer.json(hsrPrice(req.body, d, trips)));
        s.on("POST", "/6/vacation/tw/grp/roomFinalPrice/([\\w-]+)/(\\d+)", req -> BackendStandIn.Answer.json(roomFinalPrice(req)));
        // the optional expenses of a trip's travellers per kind and day: the stand-in's trips have none
        s.on("GET", "/6/vacation/tw/(?:hsr/)?expense/([\\w-]+)/(\\d+)", req -> "200".equals(str(trafficHotel(d, trips, req.group(1), req.group(2)), "status"))
                ? BackendStandIn.Answer.json(new JsonObject()) : BackendStandIn.Answer.json(404, StandInRoutes.status(false, "查無行程")));
        // a trip's order: stored as an unpaid order for its travellers (one seat each)
        s.on("POST", "/6/vacation/tw/(?:grp|odt|hsr)/booking", req -> {
            if (req.body.has("pkgtwOrderCustomerList")) {
                req.body.addProperty("qty", req.body.getAsJsonArray("pkgtwOrderCustomerList").size());
            } else if (req.body.has("hsrOrderInfo") && req.body.getAsJsonObject("hsrOrderInfo").get("travelerInfo").isJsonArray()) {
                req.body.addProperty("qty", req.body.getAsJsonObject("hsrOrderInfo").getAsJsonArray("travelerInfo").size());
            }
            return BackendStandIn.Answer.json(StandInRoutes.booking(req, d, "tw", (p, qty) -> prices(req.body, d, trips, p, qty)));
        });
        // a G9 package's order (FXHOrderContactActivity): stored as an unpaid order for its passengers
        s.on("POST", "/2/package/booking", req -> BackendStandIn.Answer.json(packageBooking(req, d)));
        // the coupon check of the order confirmations (B2eCheckModel), the way TicketRoutes answers it:
        // the stand-in holds no discount codes for trips, visas, G9 packages or group tours
        s.on("POST", "/5/member/booking/check/(trip|visa|htftkt|vacation)", req -> {
            JsonObject out = new JsonObject();
            out.addProperty("canUseDiscount", false);
            out.addProperty("businessType", req.group(1));
            return BackendStandIn.Answer.json(out);
        });
    }

    /**
     * What a trip's booking costs, as its order confirmation priced it: an HSR package (hsrOrderInfo)
     * at hsrPrice for its rooms and tickets, one total; else each traveller at the price of the room kind that it
     * stays in (trafficHotel) plus the difference of each HSR train chosen (hsrVirt), a child's own.
     */
    static JsonArray prices(JsonObject body, StandInData d, JsonObject trips, JsonObject p, int qty) {
        if (body.has("hsrOrderInfo")) {
            JsonObject info = body.getAsJsonObject("hsrOrderInfo");
            JsonObject ask = new JsonObject();
            ask.addProperty("prodNo", str(p, "id"));
            for (String[] key : new String[][]{{"productId", "productId"}, {"needRoomIsN", "needRoomIsN"}, {"hsrInfo", "hsrTraffic"}}) {
                if (info.has(key[0]) && !info.get(key[0]).isJsonNull()) {
                    ask.add(key[1], info.get(key[0]));
                }
            }
            JsonObject price = hsrPrice(ask, d, trips);
            return StandInRoutes.each(price.has("data") ? price.getAsJsonObject("data").get("totalPrice").getAsInt() : p.get("price").getAsInt() * qty, 1);
        }
        if (!body.has("pkgtwOrderCustomerList")) {
            return StandInRoutes.each(p.get("price").getAsInt(), qty);
        }
        JsonObject confirm = trafficHotel(d, trips, str(p, "id"), StandInRoutes.findFirst(body.get("pkgtwOrderProdInfo"), "depdate"));
        JsonObject hsr = trips.getAsJsonObject("twHsr").getAsJsonObject(str(p, "id"));
        JsonArray prices = new JsonArray();
        for (JsonElement ce : body.getAsJsonArray("pkgtwOrderCustomerList")) {
            JsonObject room = ce.getAsJsonObject().has("pkgtwOrderHotelInfo") ? ce.getAsJsonObject().getAsJsonObject("pkgtwOrderHotelInfo") : new JsonObject();
            int price = roomKindPrice(confirm, room, p.get("price").getAsInt());
            String diff = "3".equals(str(room, "cond2Type")) ? "childDiff" : "diff";
            for (JsonElement te : body.has("pkgtwOrderTrafficInfoList") && hsr != null ? body.getAsJsonArray("pkgtwOrderTrafficInfoList") : new JsonArray()) {
                for (JsonElement train : hsr.getAsJsonArray("trains")) {
                    if (str(train.getAsJsonObject(), "no").equals(str(te.getAsJsonObject(), "cond1Type")) && train.getAsJsonObject().has(diff)) {
                        price += train.getAsJsonObject().get(diff).getAsInt();
                    }
                }
            }
            prices.add(price);
        }
        return prices;
    }

    /** The price that a trip's order form (trafficHotel) gives the room kind a traveller names (htlNum, cond2Type, cond3Type), else otherwise. */
    static int roomKindPrice(JsonObject confirm, JsonObject room, int otherwise) {
        int price = otherwise;
        for (JsonElement ge : confirm.has("hotelGroups") ? confirm.getAsJsonArray("hotelGroups") : new JsonArray()) {
            for (JsonElement re : ge.getAsJsonObject().getAsJsonArray("rooms")) {
                for (JsonElement ie : re.getAsJsonObject().getAsJsonArray("items")) {
                    JsonObject item = ie.getAsJsonObject();
                    if (str(item, "htlNum").equals(str(room, "htlNum")) && str(item, "cond2Type").equals(str(room, "cond2Type"))
                            && str(item, "cond3Type").equals(str(room, "cond3Type"))) {
                        price = item.get("price").getAsInt();
                    }
                }
            }
        }
        return price;
    }

    /** A G9 package order: its summary key, passengers and total fare as the contact screen sends them. */
    static JsonObject packageBooking(BackendStandIn.Req req, StandInData d) {
        String key = req.body.has("summaryKey") ? str(req.body, "summaryKey") : "";
        int qty = req.body.has("passengers") && req.body.get("passengers").isJsonArray() ? req.body.getAsJsonArray("passengers").size() : 0;
        JsonObject out = new JsonObject();
        if (key.isEmpty() || qty == 0) {
            JsonObject failed = new JsonObject();
            failed.addProperty("status", "FAIL_ALWAYS");
            failed.addProperty("title", "訂購失敗");
            failed.addProperty("message", key.isEmpty() ? "查無此行程" : "沒有旅客");
            out.addProperty("status", "409");
            out.add("processStatus", failed);
            return out;
        }
        return StandInRoutes.booked(StandInRoutes.saveOrder(req, d, "fxh", key, "G9 " + key, qty, intParam(req, "totalFare", 0), null), null);
    }

    static JsonObject data(BackendStandIn s) {
        try {
            return s.readData("trips.json").getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
    }

    /**
     * The search of domestic trips (ResultList): a project's trips (its number in the path), place
     * (viewList), keyword, dates, seats, price.
     */
    static JsonObject twResults(BackendStandIn.Req req, StandInData d, JsonObject trips) {
        String projNo = req.group(1) == null ? req.param("projNo", "") : req.group(1);
        JsonObject project = projNo.isEmpty() ? null : trips.getAsJsonObject("twProjects").getAsJsonObject(projNo);
        String place = req.param("viewList", "");
        String kw = req.param("kw", "");
        String from = req.param("depDateFrom", "");
        String to = req.param("depDateTo", "");
        boolean availableOnly = "true".equalsIgnoreCase(req.param("availableOnly", req.param("avaliableOnly", "")));
        int priceBeg = intParam(req, "priceBeg", 0);
        int priceEnd = intParam(req, "priceEnd", Integer.MAX_VALUE);
        int page = intParam(req, "page", 1);
        List<JsonObject> hits = new ArrayList<>();
        String arrNm = "";
        for (JsonObject p : d.products("tw")) {
            int price = p.get("price").getAsInt();
            if ((!projNo.isEmpty() && (project == null || !project.getAsJsonArray("prodNos").toString().contains("\"" + str(p, "id") + "\"")))
                    || (!place.isEmpty() && !place.equalsIgnoreCase(str(p, "place")))
                    || !StandInRoutes.matchesKeyword(p, kw)
                    || !StandInRoutes.matchesDates(p, dashed(from), dashed(to))
                    || (availableOnly && p.get("seats").getAsInt() <= 0) || price < priceBeg || price > priceEnd) {
                continue;
            }
            hits.add(p);
            if (!place.isEmpty()) {
                arrNm = str(p, "placeName");
            }
        }
        if ("PRICE".equalsIgnoreCase(req.param("orderBy", ""))) {
            hits.sort(Comparator.comparingInt(p -> p.get("price").getAsInt()));
        }
        JsonArray results = new JsonArray();
        int min = Integer.MAX_VALUE;
        int max = 0;
        for (JsonObject p : hits) {
            min = Math.min(min, p.get("price").getAsInt());
            max = Math.max(max, p.get("price").getAsInt());
        }
        for (JsonObject p : StandInRoutes.page(hits, page)) {
            JsonObject r = new JsonObject();
            r.addProperty("prodNo", str(p, "id"));
            r.addProperty("name", str(p, "title"));
            r.addProperty("imageUrl", StandInRoutes.imageUrl(req, str(p, "id")));
            r.addProperty("price", p.get("price").getAsInt());
            r.addProperty("travelDay", p.get("days").getAsInt());
            r.addProperty("depDate", firstDate(p, dashed(from)));
            r.add("trafficTypes", new JsonArray());
            results.add(r);
        }
        JsonObject condition = new JsonObject();
        for (String key : new String[]{"depart", "viewList", "kw", "depDateFrom", "depDateTo", "priceBeg", "priceEnd", "orderBy",
                "tourTypeList", "trafficList", "travelDayList", "spFilter"}) {
            // dates only when asked, as in frtResults (the date tab reads a given date as yyyyMMdd)
            if (!key.startsWith("depDate") || !req.param(key, "").isEmpty()) {
                condition.addProperty(key, req.param(key, ""));
            }
        }
        condition.addProperty("projNo", projNo);
        condition.addProperty("depNm", "TPE".equals(req.param("depart", "")) ? "台北" : req.param("depart", ""));
        condition.addProperty("arrNm", arrNm);
        condition.addProperty("availableOnly", availableOnly);
        condition.addProperty("page", String.valueOf(page));
        JsonObject price = new JsonObject();
        // whole steps of the interval, so that the top step ("+") still holds the dearest trip
        price.addProperty("min", hits.isEmpty() ? 0 : min / 1000 * 1000);
        price.addProperty("max", (max + 999) / 1000 * 1000);
        price.addProperty("interval", 1000);
        JsonObject filter = new JsonObject();
        filter.add("price", price);
        filter.add("tourTypes", new JsonArray());
        filter.add("traffics", new JsonArray());
        JsonObject out = new JsonObject();
        out.add("condition", condition);
        out.add("filter", filter);
        out.add("results", results);
        out.add("tags", new JsonArray());
        // the list is in sort order (no project tabs)
        out.addProperty("orderBy", true);
        out.addProperty("shareUrl", "");
        out.addProperty("shareTitle", "");
        out.addProperty("pageCount", StandInRoutes.totalPages(hits.size()));
        out.addProperty("isEnd", page >= StandInRoutes.totalPages(hits.size()));
        return out;
    }

    /** One domestic trip on a departure date (TwProdInfo); the first date when none is asked. */
    static BackendStandIn.Answer twDetail(BackendStandIn.Req req, StandInData d, String prodNo) {
        JsonObject p = d.product(prodNo);
        if (p == null || !"tw".equals(str(p, "kind"))) {
            return StandInRoutes.productOr404(d, prodNo, "tw");
        }
        String dep = firstDate(p, dashed(req.param("depDate", "")));
        int seats = p.get("seats").getAsInt();
        JsonObject out = new JsonObject();
        out.addProperty("prodNo", str(p, "id"));
        out.addProperty("prodNoDesc", str(p, "id"));
        out.addProperty("title", str(p, "title"));
        out.addProperty("subtitle", str(p, "keywords"));
        out.addProperty("tripType", "GRP");
        out.addProperty("prodType", "TOUR");
        out.addProperty("referencePrice", p.get("price").getAsInt());
        out.addProperty("ezPrice", p.get("price").getAsInt());
        out.addProperty("fullStatus", seats > 0 ? "NONE" : "TEMPFULL");
        out.addProperty("manLimit", 2);
        out.addProperty("allotQty", seats);
        out.addProperty("saleDt", dep);
        out.addProperty("backDt", dep.isEmpty() ? "" : FrnRoutes.backDate(dep, p.get("days").getAsInt()));
        out.addProperty("travelDays", p.get("days").getAsInt());
        JsonObject imgs = new JsonObject();
        JsonArray first = new JsonArray();
        first.add(StandInRoutes.imageUrl(req, str(p, "id")));
        imgs.add("0", first);
        out.add("imgUrls", imgs);
        for (String list : new String[]{"trafficInfo", "schedule", "hotelInfo", "descInfos", "installments"}) {
            out.add(list, new JsonArray());
        }
        JsonObject notice = new JsonObject();
        notice.addProperty("title", "作業說明");
        notice.addProperty("desc", str(p, "manLimit").isEmpty() ? "報名人數未達2人不成行。" : str(p, "manLimit"));
        JsonArray notices = new JsonArray();
        notices.add(notice);
        out.add("rmdInfos", notices);
        out.addProperty("shareUrl", "");
        out.addProperty("favorStatus", false);
        return BackendStandIn.Answer.json(out);
    }

    /**
     * The order options of a trip on one date (TwConfirmInfo): a coach there and back, and for a trip
     * with nights its hotel with two- and four-person rooms; a date the trip does not leave on is
     * answered with status 404. A trip with an HSR timetable in the data (twHsr) goes by HSR instead:
     * its city pairs, the trains chosen on the order (hsr_virt).
     */
    static JsonObject trafficHotel(StandInData d, JsonObject trips, String prodNo, String depDate) {
        JsonObject p = d.product(prodNo);
        JsonObject out = new JsonObject();
        if (p == null || !"tw".equals(str(p, "kind")) || !depDate.equals(firstDate(p, dashed(depDate)))) {
            out.addProperty("status", "404");
            out.addProperty("title", "查無行程");
            out.addProperty("message", "此日期無出團: " + prodNo + " " + depDate);
            return out;
        }
        int days = p.get("days").getAsInt();
        int seats = p.get("seats").getAsInt();
        out.addProperty("status", "200");
        out.addProperty("prodNo", str(p, "id"));
        out.addProperty("prodName", str(p, "title"));
        out.addProperty("depdate", depDate);
        out.addProperty("backdate", FrnRoutes.backDate(depDate, days));
        out.addProperty("tripType", "GRP");
        out.addProperty("prodType", "TOUR");
        out.addProperty("isHsrVact", false);
        // the number of traffic parts the order takes: a coach there and one back
        out.addProperty("trafficNum", 2);
        JsonArray traffics = new JsonArray();
        for (int leg = 0; leg < 2; leg++) {
            JsonObject option = new JsonObject();
            option.addProperty("day", leg == 0 ? 1 : days);
            option.addProperty("daySeq", "1");
            option.addProperty("partNo", str(p, "id") + "-T" + leg);
            option.addProperty("crowdNo", "C" + leg);
            option.addProperty("name", "遊覽車");
            option.addProperty("schedule", leg == 0 ? "去程" : "回程");
            option.addProperty("fromTitle", leg == 0 ? "台北" : str(p, "placeName"));
            option.addProperty("toTitle", leg == 0 ? str(p, "placeName") : "台北");
            option.addProperty("depTime", leg == 0 ? "0730" : "1500");
            option.addProperty("arrTime", leg == 0 ? "1130" : "1900");
            option.addProperty("qty", seats);
            JsonArray options = new JsonArray();
            options.add(option);
            JsonObject sub = new JsonObject();
            sub.add("option", options);
            JsonArray subs = new JsonArray();
            subs.add(sub);
            JsonObject traffic = new JsonObject();
            traffic.add("subOptions", subs);
            traffic.addProperty("defaultIndex", 0);
            traffics.add(traffic);
        }
        out.add("traffics", traffics);
        JsonObject hsr = trips.getAsJsonObject("twHsr").getAsJsonObject(str(p, "id"));
        if (hsr != null) {
            out.addProperty("prodType", "HSRVIRT_VACATION");
            out.add("hsrCityOptions", hsr.get("cities"));
            out.add("traffics", new JsonArray());
        }
        JsonObject shift = trips.getAsJsonObject("twHsrShift").getAsJsonObject(str(p, "id"));
        if (shift != null) {
            hsrShiftTrip(d, shift, seats, out);
        }
        JsonArray rooms = new JsonArray();
        for (int people = 2; people <= 4; people += 2) {
            JsonObject room = new JsonObject();
            room.addProperty("price", p.get("price").getAsInt());
            room.addProperty("htlNum", people);
            room.addProperty("htlNumName", people == 2 ? "二人房" : "四人房");
            room.addProperty("qty", seats / people);
            // who may stay in the room (cond2Type 1 adult, 3 child; cond3Type 1 with a bed, 2 without)
            room.add("items", roomItems(people, p.get("price").getAsInt(),
                    new String[][]{{"大人", "0", "1", "1"}, {"孩童佔床", "1000", "3", "1"}, {"孩童不佔床", "3000", "3", "2"}}));
            rooms.add(room);
        }
        JsonObject hotel = new JsonObject();
        hotel.addProperty("name", str(p, "placeName") + "住宿");
        hotel.addProperty("htlCrowdNo", "H1");
        hotel.add("rooms", rooms);
        JsonArray hotels = new JsonArray();
        if (days > 1) {
            hotels.add(hotel);
        }
        out.add("hotelGroups", hotels);
        return out;
    }

    /**
     * The HSR trains of an HSR trip's legs (TWTrafficHSRVirtModel each, in the order asked): for a leg
     * (date, placeFrom, placeTo, time HHmm) on the trip's way out or back, up to three trains of its
     * timetable leaving at or after the time, with the times of the page before and after.
     */
    static JsonObject hsrVirt(BackendStandIn.Req req, StandInData d, JsonObject trips) {
        JsonObject confirm = trafficHotel(d, trips, req.group(1), req.group(2));
        JsonObject hsr = trips.getAsJsonObject("twHsr").getAsJsonObject(req.group(1));
        if (hsr == null || !"200".equals(str(confirm, "status"))) {
            confirm.addProperty("status", "404");
            confirm.addProperty("message", "此行程無高鐵班次: " + req.group(1) + " " + req.group(2));
            return confirm;
        }
        JsonArray all = hsr.getAsJsonArray("trains");
        JsonArray traffics = new JsonArray();
        for (JsonElement le : req.body.getAsJsonArray("hsrInfoList")) {
            JsonObject leg = le.getAsJsonObject();
            JsonObject city = null;
            boolean back = false;
            for (JsonElement ce : hsr.getAsJsonArray("cities")) {
                JsonObject c = ce.getAsJsonObject();
                if (str(c, "cd").equals(str(leg, "placeFrom")) && str(c, "toCd").equals(str(leg, "placeTo"))
                        && str(leg, "date").equals(str(confirm, "depdate"))) {
                    city = c;
                } else if (str(c, "toCd").equals(str(leg, "placeFrom")) && str(c, "cd").equals(str(leg, "placeTo"))
                        && str(leg, "date").equals(str(confirm, "backdate"))) {
                    city = c;
                    back = true;
                }
            }
            int first = all.size();
            for (int i = all.size() - 1; i >= 0; i--) {
                if (str(all.get(i).getAsJsonObject(), "time").compareTo(str(leg, "time")) >= 0) {
                    first = i;
                }
            }
            JsonObject model = new JsonObject();
            JsonArray trains = new JsonArray();
            for (int i = first; city != null && i < Math.min(first + 3, all.size()); i++) {
                JsonObject t = all.get(i).getAsJsonObject();
                int minutes = city.get("minutes").getAsInt();
                LocalTime dep = LocalTime.parse(str(t, "time"), DateTimeFormatter.ofPattern("HHmm"));
                JsonObject train = new JsonObject();
                train.addProperty("partNo", req.group(1) + (back ? "-HSR1" : "-HSR0"));
                train.addProperty("daySeq", "1");
                train.addProperty("cond1Type", str(t, "no"));
                train.addProperty("name", "高鐵");
                train.addProperty("schedule", str(t, "no") + "車次");
                train.addProperty("durationTime", minutes + "分");
                train.addProperty("depTime", dep.toString());
                train.addProperty("arrTime", dep.plusMinutes(minutes).toString());
                train.addProperty("placeFrom", str(leg, "placeFrom"));
                train.addProperty("placeTo", str(leg, "placeTo"));
                train.addProperty("fromTitle", str(city, back ? "toName" : "name"));
                train.addProperty("toTitle", str(city, back ? "name" : "toName"));
                train.addProperty("price", t.has("diff") ? t.get("diff").getAsInt() : 0);
                train.addProperty("childPrice", t.has("childDiff") ? t.get("childDiff").getAsInt() : 0);
                trains.add(train);
            }
            if (city != null && first > 0) {
                model.addProperty("previousTime", str(all.get(Math.max(0, first - 3)).getAsJsonObject(), "time"));
            }
            if (city != null && first + 3 < all.size()) {
                model.addProperty("nextTime", str(all.get(first + 3).getAsJsonObject(), "time"));
            }
            model.add("train", trains);
            traffics.add(model);
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", "200");
        out.add("traffics", traffics);
        return out;
    }

    /**
     * An HSR package (isHsrVact): its product id, the stations out (each of its departure stations
     * to its station) and back, and its hotel's two-person room for a trip's people (adults, kids).
     */
    static void hsrShiftTrip(StandInData d, JsonObject shift, int seats, JsonObject out) {
        out.addProperty("isHsrVact", true);
        out.addProperty("productId", str(shift, "productId"));
        out.add("traffics", new JsonArray());
        String to = str(shift, "to");
        JsonArray outward = new JsonArray();
        for (JsonElement from : shift.getAsJsonArray("from")) {
            outward.add(departure(d, from.getAsString(), to));
        }
        JsonArray back = new JsonArray();
        back.add(departure(d, to, shift.getAsJsonArray("from").get(0).getAsString()));
        JsonObject stations = new JsonObject();
        stations.add("outwardDeparture", outward);
        stations.add("returnDeparture", back);
        out.add("hsrStationInfo", stations);
        JsonArray items = new JsonArray();
        for (String[] kind : new String[][]{{"大人", "ADULT"}, {"孩童", "KID"}}) {
            JsonObject item = new JsonObject();
            item.addProperty("name", kind[0]);
            item.addProperty("type", kind[1]);
            items.add(item);
        }
        JsonObject room = new JsonObject();
        room.addProperty("id", "R2");
        room.addProperty("name", "雙人房");
        room.addProperty("quick", "雙人");
        room.addProperty("qty", seats / 2);
        room.addProperty("maxNoPerson", 2);
        room.addProperty("minNoPerson", 1);
        room.addProperty("stdNoPerson", 2);
        room.add("items", items);
        JsonArray rooms = new JsonArray();
        rooms.add(room);
        JsonObject hotel = new JsonObject();
        hotel.addProperty("id", str(shift, "hotelId"));
        hotel.addProperty("name", str(shift, "hotel"));
        hotel.add("rooms", rooms);
        out.add("hsrHotelInfo", hotel);
    }

    static JsonObject departure(StandInData d, String from, String to) {
        JsonObject dep = new JsonObject();
        dep.addProperty("departureCode", from);
        dep.addProperty("departureCity", str(StandInRoutes.station(d, from), "name"));
        dep.addProperty("destinationCode", to);
        dep.addProperty("destinationCity", str(StandInRoutes.station(d, to), "name"));
        return dep;
    }

    /** Stops between two stations of data/stations.json, or -1 when one is unknown or both are the same. */
    static int stops(StandInData d, JsonArray station) {
        JsonObject a = station.size() == 2 ? StandInRoutes.station(d, station.get(0).getAsString()) : null;
        JsonObject b = station.size() == 2 ? StandInRoutes.station(d, station.get(1).getAsString()) : null;
        int n = a == null || b == null ? 0 : Math.abs(a.get("order").getAsInt() - b.get("order").getAsInt());
        return n == 0 ? -1 : n;
    }

    /**
     * The HSR shifts of each asked leg (TWTrafficHSRShiftModel under "data", in the order asked):
     * the timetable of the ticket search (one train an hour, 06:00 to 22:00, numbered and timed by
     * the stops between the stations), three trains from the asked time (HHmm) with the times of
     * the page before and after; none for a day before today.
     */
    static JsonObject hsrShifts(BackendStandIn.Req req, StandInData d) {
        JsonArray data = new JsonArray();
        for (JsonElement le : req.body.getAsJsonArray("hsrTraffic")) {
            JsonObject leg = le.getAsJsonObject();
            int stops = stops(d, leg.getAsJsonArray("station"));
            LocalDate date = LocalDate.parse(str(leg, "date"), DAY);
            int from = Math.max(6, Integer.parseInt(str(leg, "time")) / 100);
            JsonArray trains = new JsonArray();
            boolean south = stops > 0 && StandInRoutes.station(d, leg.getAsJsonArray("station").get(0).getAsString()).get("order").getAsInt()
                    < StandInRoutes.station(d, leg.getAsJsonArray("station").get(1).getAsString()).get("order").getAsInt();
            for (int hour = from; stops > 0 && !date.isBefore(LocalDate.now()) && hour <= Math.min(22, from + 2); hour++) {
                LocalTime leave = LocalTime.of(hour, 0);
                JsonObject t = new JsonObject();
                t.addProperty("number", String.format("%04d", StandInRoutes.hsrTrain(hour, south)));
                t.addProperty("deptTime", leave.format(DateTimeFormatter.ofPattern("HHmm")));
                t.addProperty("destTime", leave.plusMinutes(stops * StandInRoutes.HSR_MINUTES_PER_STOP).format(DateTimeFormatter.ofPattern("HHmm")));
                t.addProperty("durationTime", stops * StandInRoutes.HSR_MINUTES_PER_STOP + "分");
                trains.add(t);
            }
            JsonObject model = new JsonObject();
            model.addProperty("previousTime", from - 3 >= 6 ? String.format("%02d00", from - 3) : "");
            model.addProperty("nextTime", from + 3 <= 22 ? String.format("%02d00", from + 3) : "");
            model.add("train", trains);
            data.add(model);
        }
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    /**
     * The price of an HSR package (TwHsrPriceCountModel): each room's people at the trip's price
     * (a kid 1,000 less) plus each leg's tickets at the ticket search's fare by stops (business
     * class "J" 1.6 times, child, senior and disabled tickets half); the tickets must match the
     * people. The travellers of each room for the contact screen.
     */
    static JsonObject hsrPrice(JsonObject body, StandInData d, JsonObject trips) {
        JsonObject p = d.product(str(body, "prodNo"));
        JsonObject shift = trips.getAsJsonObject("twHsrShift").getAsJsonObject(str(body, "prodNo"));
        JsonObject out = new JsonObject();
        String error = p == null || shift == null || !str(shift, "productId").equals(str(body, "productId")) ? "查無此行程"
                : !body.has("needRoomIsN") || !body.has("hsrTraffic") ? "請選擇行程人數與高鐵班次" : null;
        int adults = 0;
        int kids = 0;
        int total = 0;
        JsonArray passengers = new JsonArray();
        for (JsonElement re : error == null ? body.getAsJsonArray("needRoomIsN") : new JsonArray()) {
            JsonObject room = re.getAsJsonObject();
            int a = room.get("adultCount").getAsInt();
            int k = room.get("kidCount").getAsInt();
            adults += a;
            kids += k;
            total += a * p.get("price").getAsInt() + k * (p.get("price").getAsInt() - 1000);
            JsonArray travelers = new JsonArray();
            for (int i = 0; i < a + k; i++) {
                JsonObject t = new JsonObject();
                t.addProperty("name", i < a ? "成人" : "孩童");
                t.addProperty("profile", i < a ? "1" : "2");
                t.addProperty("travelId", "T" + (passengers.size() + 1) + "-" + (i + 1));
                travelers.add(t);
            }
            JsonObject passenger = new JsonObject();
            passenger.addProperty("title", "雙人房 第" + (passengers.size() + 1) + "間");
            passenger.add("traveler", travelers);
            passengers.add(passenger);
        }
        for (JsonElement le : error == null ? body.getAsJsonArray("hsrTraffic") : new JsonArray()) {
            JsonObject leg = le.getAsJsonObject();
            int full = leg.get("adultCount").getAsInt();
            int half = leg.get("childCount").getAsInt() + leg.get("seniorCount").getAsInt() + leg.get("disabledCount").getAsInt();
            int stops = stops(d, leg.getAsJsonArray("station"));
            if (stops < 0 || full + half - leg.get("childCount").getAsInt() != adults || leg.get("childCount").getAsInt() != kids) {
                error = "高鐵車票與行程人數不符";
            }
            int fare = StandInRoutes.hsrFare(stops, "J".equals(str(leg, "class")));
            total += full * fare + half * fare / 2;
        }
        out.addProperty("status", error == null && adults + kids > 0);
        if (error != null || adults + kids == 0) {
            out.addProperty("title", "無法計價");
            out.addProperty("message", error == null ? "行程人數不可為 0" : error);
            return out;
        }
        JsonObject data = new JsonObject();
        data.addProperty("totalPeople", adults + kids);
        data.addProperty("totalPrice", total);
        data.addProperty("totalPriceDesc", "含稅總價");
        data.add("passengers", passengers);
        out.add("data", data);
        return out;
    }

    /**
     * The price of the chosen rooms (TWDiscountModel): each room type's rooms with their people
     * (price and count per kind, as TWOrderConfirmActivity sends them), and apart from them, in
     * totalDiffPrice, the coach's price difference per adult or child; the travellers of each room for the contact screen.
     */
    static JsonObject roomFinalPrice(BackendStandIn.Req req) {
        int adultDiff = req.body.has("adultTrafficDiffPrice") ? req.body.get("adultTrafficDiffPrice").getAsInt() : 0;
        int childDiff = req.body.has("childTrafficDiffPrice") ? req.body.get("childTrafficDiffPrice").getAsInt() : 0;
        JsonArray passengers = new JsonArray();
        JsonObject out = FrnRoutes.priceRooms(req.body.getAsJsonArray("products"), new JsonObject(), false, (product, room, c) -> {
            int each = "3".equals(str(c, "cond2Type")) ? childDiff : adultDiff;
            JsonObject customer = new JsonObject();
            customer.addProperty("name", str(c, "name"));
            customer.addProperty("price", c.get("price").getAsInt());
            customer.addProperty("condTypesKey", str(c, "cond2Type") + "_" + str(c, "cond3Type"));
            JsonObject hotelInfo = new JsonObject();
            hotelInfo.addProperty("htlNum", product.get("htlNum").getAsString());
            hotelInfo.addProperty("cond2Type", str(c, "cond2Type"));
            hotelInfo.addProperty("cond3Type", str(c, "cond3Type"));
            customer.add("pkgtwOrderHotelInfo", hotelInfo);
            return new FrnRoutes.Guest(customer, each);
        }, (product, n, roomPrice, peopleList, customers) -> {
            JsonObject passenger = new JsonObject();
            passenger.addProperty("title", str(product, "htlNumName") + " 第" + n + "間");
            passenger.add("customerList", customers);
            passengers.add(passenger);
            JsonObject room = new JsonObject();
            room.addProperty("htlNumName", str(product, "htlNumName"));
            room.addProperty("roomPrice", roomPrice);
            room.add("peopleList", peopleList);
            return room;
        });
        out.addProperty("totalPriceDesc", "$" + out.get("totalPrice").getAsInt());
        out.add("passengers", passengers);
        return out;
    }

    /**
     * The pick-up stores open on a trip's departure date (StoreModel): whether papers can be posted,
     * and each store's name, code and address as the picker lists them.
     */
    static JsonObject storesByDate(BackendStandIn.Req req, StandInData d) {
        JsonArray stores = new JsonArray();
        for (JsonElement e : StandInRoutes.stores(req, d)) {
            JsonObject store = new JsonObject();
            store.addProperty("name", str(e.getAsJsonObject(), "name"));
            store.addProperty("code", str(e.getAsJsonObject(), "code"));
            store.addProperty("subTitle", str(e.getAsJsonObject(), "address"));
            stores.add(store);
        }
        JsonObject out = new JsonObject();
        out.addProperty("canPost", true);
        out.add("stores", stores);
        return out;
    }

    /** Flight+hotel packages (FRNResultModel list) to a place, by keyword, dates and seats, one page. */
    static JsonObject frtResults(BackendStandIn.Req req, JsonObject trips) {
        String dep = req.group(1) == null ? "" : req.group(1);
        String place = req.group(2) == null ? "" : req.group(2);
        String from = dashed(req.param("dateFrom", ""));
        String to = dashed(req.param("dateTo", ""));
        boolean availableOnly = "true".equalsIgnoreCase(req.param("availableOnly", ""));
        int page = intParam(req, "page", 1);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonElement e : trips.getAsJsonArray("frt")) {
            JsonObject p = e.getAsJsonObject();
            if ((place.isEmpty() || place.equalsIgnoreCase(str(p, "place")))
                    && StandInRoutes.matchesKeyword(p, req.param("keywords", ""))
                    && StandInRoutes.matchesDates(p, from, to)
                    && (!availableOnly || p.get("seats").getAsInt() > 0)) {
                hits.add(p);
            }
        }
        if (req.param("rankBy", "").startsWith("PRICE")) {
            hits.sort(Comparator.comparingInt(p -> p.get("price").getAsInt()));
        }
        JsonArray results = new JsonArray();
        for (JsonObject p : StandInRoutes.page(hits, page)) {
            JsonObject r = new JsonObject();
            r.addProperty("pfProdNo", str(p, "id"));
            r.addProperty("prodNm", str(p, "title"));
            r.addProperty("saleDt", firstDate(p, from));
            r.addProperty("imgUrl", StandInRoutes.imageUrl(req, str(p, "id")));
            r.addProperty("mark", p.get("days").getAsInt() + "天");
            r.addProperty("fullStatus", p.get("seats").getAsInt() > 0 ? "NONE" : "TEMPFULL");
            r.addProperty("statusDesc", p.get("seats").getAsInt() > 0 ? "可報名" : "額滿");
            r.addProperty("sumPrice", p.get("price").getAsInt());
            r.addProperty("pricePrefix", "$");
            r.add("sellTags", new JsonArray());
            results.add(r);
        }
        JsonObject condition = new JsonObject();
        condition.addProperty("page", page);
        condition.addProperty("depCode", dep);
        condition.addProperty("travelCode", place);
        // dates only when asked (the results screen reads a given date as yyyyMMdd)
        if (!from.isEmpty() && !to.isEmpty()) {
            condition.addProperty("dateFrom", req.param("dateFrom", ""));
            condition.addProperty("dateTo", req.param("dateTo", ""));
        }
        condition.addProperty("availableOnly", String.valueOf(availableOnly));
        JsonObject filter = new JsonObject();
        for (String list : new String[]{"travelDays", "prices", "sights", "airlines", "htlArea"}) {
            filter.add(list, new JsonArray());
        }
        JsonObject out = new JsonObject();
        out.add("results", results);
        out.add("condition", condition);
        out.add("filter", filter);
        out.addProperty("total", hits.size());
        out.addProperty("totalPage", StandInRoutes.totalPages(hits.size()));
        return out;
    }

    static JsonObject frt(JsonObject trips, String id) {
        for (JsonElement e : trips.getAsJsonArray("frt")) {
            if (str(e.getAsJsonObject(), "id").equalsIgnoreCase(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** One flight+hotel package on a date (FRTDetailModel); the first date when none is asked. */
    static BackendStandIn.Answer frtDetail(BackendStandIn.Req req, JsonObject trips, String prodNo) {
        JsonObject p = frt(trips, prodNo);
        if (p == null) {
            JsonObject err = StandInRoutes.status(false, "查無此商品: " + prodNo);
            err.addProperty("status", "404");
            return BackendStandIn.Answer.json(404, err);
        }
        String dep = firstDate(p, dashed(req.param("saleDate", "")));
        int seats = p.get("seats").getAsInt();
        JsonObject out = new JsonObject();
        out.addProperty("pfProdNo", str(p, "id"));
        out.addProperty("prodNm", str(p, "title"));
        out.addProperty("prodType", "FRT");
        out.addProperty("saleDt", dep);
        out.addProperty("backDt", FrnRoutes.backDate(dep, p.get("days").getAsInt()));
        out.addProperty("travelCode", str(p, "place"));
        out.addProperty("ezPrice", p.get("price").getAsInt());
        out.addProperty("manLimit", 1);
        out.addProperty("allotQty", seats);
        out.addProperty("totQty", seats);
        out.addProperty("fullStatus", seats > 0 ? "NONE" : "TEMPFULL");
        // the product as the tracker and the order read it (ECommerceModel)
        JsonObject ecommerce = new JsonObject();
        ecommerce.addProperty("id", str(p, "id"));
        ecommerce.addProperty("prodNo", str(p, "id"));
        ecommerce.addProperty("name", str(p, "title"));
        ecommerce.addProperty("ltype", "fit");
        ecommerce.addProperty("origin", str(p, "origin"));
        ecommerce.addProperty("originName", str(p, "originName"));
        ecommerce.addProperty("destination", str(p, "placeName"));
        JsonArray dest = new JsonArray();
        dest.add(str(p, "placeName"));
        ecommerce.add("destListName", dest);
        out.add("ecommerce", ecommerce);
        JsonObject imgs = new JsonObject();
        JsonArray first = new JsonArray();
        first.add(StandInRoutes.imageUrl(req, str(p, "id")));
        imgs.add("0", first);
        out.add("imgUrls", imgs);
        for (String list : new String[]{"intros", "operatingInfo", "airInfoGroups", "scheduleds", "installments",
                "gifts", "epRecommand", "promoProducts"}) {
            out.add(list, new JsonArray());
        }
        // a double room, its price per person kind under the room's key in hotelInfo (VacationRoom, VacationInfo)
        JsonObject room = new JsonObject();
        room.addProperty("infoKey", str(p, "id") + "-H1-R1");
        room.addProperty("htlName", "雙人房");
        room.addProperty("price", p.get("price").getAsInt());
        JsonArray roomPrices = new JsonArray();
        for (String[] kind : FRT_GUESTS) {
            JsonObject info = new JsonObject();
            info.addProperty("name", kind[0]);
            info.addProperty("price", p.get("price").getAsInt() - Integer.parseInt(kind[1]));
            roomPrices.add(info);
        }
        JsonObject hotelInfo = new JsonObject();
        hotelInfo.add(str(p, "id") + "-H1-R1", roomPrices);
        JsonArray rooms = new JsonArray();
        rooms.add(room);
        JsonObject hotel = new JsonObject();
        hotel.addProperty("name", str(p, "hotel"));
        hotel.addProperty("star", str(p, "star"));
        hotel.addProperty("showPrice", p.get("price").getAsInt());
        hotel.add("rooms", rooms);
        hotel.addProperty("refNo", str(p, "id") + "-H1");
        JsonArray hotelGroups = new JsonArray();
        hotelGroups.add(hotel);
        out.add("hotelGroups", hotelGroups);
        out.add("hotelInfo", hotelInfo);
        out.addProperty("shareUrl", "https://vacation.tourapp.example/fit/introduction/" + str(p, "id"));
        out.addProperty("favorStatus", false);
        out.addProperty("discount", 0);
        out.addProperty("remark", "");
        return BackendStandIn.Answer.json(out);
    }

    /**
     * A room's prices per guest kind, for trips and packages: each kind {name, off the price, cond2Type,
     * cond3Type} at the price less its reduction.
     */
    static JsonArray roomItems(int htlNum, int price, String[][] kinds) {
        JsonArray items = new JsonArray();
        for (String[] kind : kinds) {
            JsonObject item = new JsonObject();
            item.addProperty("htlNum", String.valueOf(htlNum));
            item.addProperty("name", kind[0]);
            item.addProperty("price", price - Integer.parseInt(kind[1]));
            item.addProperty("cond1Type", "1");
            item.addProperty("cond2Type", kind[2]);
            item.addProperty("cond3Type", kind[3]);
            items.add(item);
        }
        return items;
    }

    /** The guests of a package's double room: name, off the package's price, age type (cond2Type), bed type (cond3Type). */
    static final String[][] FRT_GUESTS = {{"成人", "0", "1", "1"}, {"兒童佔床", "2000", "3", "1"}};

    /** The guest kind of FRT_GUESTS that a double room's key (htlNum-cond2Type-cond3Type) names, or null. */
    static String[] frtGuest(String key) {
        for (String[] g : FRT_GUESTS) {
            if (key.equals("2-" + g[2] + "-" + g[3])) {
                return g;
            }
        }
        return null;
    }

    /** A package guest's price: the package's price less its kind's, -1 for a room or kind that the package doesn't offer. */
    static int frtGuestPrice(JsonObject p, String htlNum, String cond2Type, String cond3Type) {
        String[] kind = frtGuest(htlNum + "-" + cond2Type + "-" + cond3Type);
        return kind == null ? -1 : p.get("price").getAsInt() - Integer.parseInt(kind[1]);
    }

    /** A package on one of its dates, or null. */
    static JsonObject frtOn(JsonObject trips, String id, String date) {
        JsonObject p = frt(trips, id);
        return p != null && StandInData.dates(p).contains(new com.google.gson.JsonPrimitive(dashed(date))) ? p : null;
    }

    static BackendStandIn.Answer noDate(String id, String date) {
        JsonObject err = StandInRoutes.status(false, "查無此出發日: " + id + " " + date);
        return BackendStandIn.Answer.json(404, err);
    }

    /** A package's order form on a date (TrafficHotel): its contract and order notes, its flight with the seats left, its hotel's double room and guests. */
    static BackendStandIn.Answer frtTraveler(JsonObject trips, String id, String date) {
        JsonObject p = frtOn(trips, id, date);
        if (p == null) {
            return noDate(id, date);
        }
        int seats = p.get("seats").getAsInt();
        String back = FrnRoutes.backDate(date, p.get("days").getAsInt());
        JsonObject out = new JsonObject();
        out.addProperty("prodNo", str(p, "id"));
        out.addProperty("prodName", str(p, "title"));
        out.addProperty("prodType", "FRT");
        out.addProperty("depDate", date);
        out.addProperty("backDate", back);
        out.addProperty("contract", "https://vacation.tourapp.example/contract/" + str(p, "id"));
        out.addProperty("odInfo", "https://vacation.tourapp.example/odinfo/" + str(p, "id"));
        JsonObject traffic = new JsonObject();
        traffic.addProperty("qty", seats);
        traffic.addProperty("price", 0);
        traffic.addProperty("ptkGroupNo", str(p, "id") + "-" + str(p, "airline"));
        JsonArray go = new JsonArray();
        go.add(FrnRoutes.segment(str(p, "airline"), str(p, "origin"), str(p, "place"), date, "0850", "1310"));
        JsonArray ret = new JsonArray();
        ret.add(FrnRoutes.segment(str(p, "airline"), str(p, "place"), str(p, "origin"), back, "1420", "1710"));
        traffic.add("goSegments", go);
        traffic.add("returnSegments", ret);
        JsonArray traffics = new JsonArray();
        traffics.add(traffic);
        out.add("traffics", traffics);
        JsonObject room = new JsonObject();
        room.addProperty("qty", Math.min(4, seats));
        room.addProperty("htlNum", "2");
        room.addProperty("htlNumName", "雙人房");
        room.addProperty("quick", "雙人");
        room.addProperty("price", p.get("price").getAsInt());
        room.add("items", roomItems(2, p.get("price").getAsInt(), FRT_GUESTS));
        JsonArray rooms = new JsonArray();
        rooms.add(room);
        JsonObject hotel = new JsonObject();
        hotel.addProperty("htlCrowdNo", str(p, "id") + "-H1");
        hotel.addProperty("name", str(p, "hotel"));
        hotel.addProperty("totalRoomsQty", Math.min(4, seats));
        hotel.add("rooms", rooms);
        JsonArray hotels = new JsonArray();
        hotels.add(hotel);
        out.add("hotelGroups", hotels);
        return BackendStandIn.Answer.json(out);
    }

    /**
     * The price of the chosen double rooms (FRNFinalPriceEzModel): each guest at the package's price for
     * the kind; another room type or guest kind, or no room, is refused.
     */
    static BackendStandIn.Answer frtFinalPrice(BackendStandIn.Req req, JsonObject trips, String id, String date) {
        JsonObject p = frtOn(trips, id, date);
        JsonArray products = p == null || req.body == null || !req.body.has("products") ? new JsonArray() : req.body.getAsJsonArray("products");
        JsonObject out = new JsonObject();
        out.addProperty("name", req.param("name", ""));
        out = FrnRoutes.priceRooms(products, out, true, (product, room, c) -> {
            String key = str(product, "htlNum") + "-" + str(c, "cond2Type") + "-" + str(c, "cond3Type");
            String[] kind = frtGuest(key);
            if (kind == null) {
                return null;
            }
            JsonObject guest = new JsonObject();
            guest.addProperty("name", kind[0]);
            guest.addProperty("cond2Type", kind[2]);
            guest.addProperty("cond3Type", kind[3]);
            guest.addProperty("condTypesKey", key);
            guest.addProperty("htlNum", "2");
            guest.addProperty("roomBreak", room.has("roomBreak") ? room.get("roomBreak").getAsInt() : 0);
            guest.addProperty("price", frtGuestPrice(p, str(product, "htlNum"), str(c, "cond2Type"), str(c, "cond3Type")));
            return new FrnRoutes.Guest(guest, 0);
        }, (product, n, roomPrice, peopleList, guests) -> {
            JsonObject r = new JsonObject();
            r.addProperty("htlNumName", "雙人房");
            r.addProperty("roomPrice", String.valueOf(roomPrice));
            r.add("peopleList", peopleList);
            r.add("orderFrnHtlProduct", guests);
            return r;
        });
        if (out == null) {
            return BackendStandIn.Answer.json(400, StandInRoutes.status(false, "房型或旅客類型不符"));
        }
        if (out.getAsJsonArray("rooms").size() == 0) {
            return BackendStandIn.Answer.json(400, StandInRoutes.status(false, "請選擇房型及數量"));
        }
        return BackendStandIn.Answer.json(out);
    }

    /** The traveller options of a package's order (FRNTravelerDataModel) by guest key: the bed, no own-pay items, tickets or visas. */
    static BackendStandIn.Answer frtExpense(JsonObject trips, String id, String date) {
        if (frtOn(trips, id, date) == null) {
            return noDate(id, date);
        }
        JsonObject out = new JsonObject();
        for (String[] g : FRT_GUESTS) {
            JsonObject options = new JsonObject();
            options.addProperty("bedType", "佔床");
            for (String list : new String[]{"oths", "tkts", "vsas"}) {
                options.add(list, new JsonArray());
            }
            out.add("2-" + g[2] + "-" + g[3], options);
        }
        return BackendStandIn.Answer.json(out);
    }

    /** The departure dates of a product (CalendarData: date and its label). */
    static JsonArray calendar(JsonObject p) {
        JsonArray out = new JsonArray();
        if (p != null) {
            for (JsonElement e : StandInData.dates(p)) {
                JsonObject day = new JsonObject();
                day.addProperty("date", e.getAsString().replace("-", ""));
                day.addProperty("display", "$" + p.get("price").getAsInt());
                out.add(day);
            }
        }
        return out;
    }

    /** The first departure on or after from (yyyy-MM-dd), as yyyyMMdd; "" when there is none. */
    static String firstDate(JsonObject p, String from) {
        LocalDate f = StandInRoutes.parseDate(from);
        for (JsonElement e : StandInData.dates(p)) {
            LocalDate dep = LocalDate.parse(e.getAsString());
            if (f == null || !dep.isBefore(f)) {
                return dep.format(DAY);
            }
        }
        return "";
    }

    /** yyyyMMdd or yyyy/MM/dd as yyyy-MM-dd. */
    static String dashed(String date) {
        String digits = date == null ? "" : date.replaceAll("[^0-9]", "");
        return digits.length() == 8 ? digits.substring(0, 4) + "-" + digits.substring(4, 6) + "-" + digits.substring(6) : "";
    }
}
