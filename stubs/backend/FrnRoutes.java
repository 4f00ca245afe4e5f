/*
 * STAND-IN routes of the backend stand-in (see BackendStandIn) for group tours (FRN) and cruises:
 * the search options, the results (filtered by departure, destination, dates, seats, airline,
 * days and keywords, sorted by rankBy, paged), the cruise home's index, a tour (a cruise sailing
 * from its port, with no flights), its order (a vendor's tour through its own order form and
 * price), computed from data/frn.json. Departure dates are
 * given as days from today, so a tour always has dates ahead.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import static backend.StandInData.str;

final class FrnRoutes {
    static final DateTimeFormatter DAY = DateTimeFormatter.BASIC_ISO_DATE;

    /** The last day (yyyyMMdd) of a product of the given days that leaves on date. */
    static String backDate(String date, int days) {
        return LocalDate.parse(date, DAY).plusDays(days - 1).format(DAY);
    }

    private FrnRoutes() {
    }

    static void register(BackendStandIn s, JsonObject trips) {
        JsonObject data;
        try {
            data = s.readData("frn.json").getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.on("GET", "/vacation/frn/line_options", req -> BackendStandIn.Answer.json(data.get("lines")));
        s.on("GET", "/vacation/frn/travel_options", req -> BackendStandIn.Answer.json(data.get("places")));
        s.on("GET", "/6/vacation/frn/s/\\w+/frn_team_options\\.json", req -> BackendStandIn.Answer.json(departures(data.get("departures"))));
        s.on("GET", "/6/vacation/frn/s/\\w+/cruise_travel_options\\.json", req -> BackendStandIn.Answer.json(data.get("cruise")));
        s.on("GET", "/6/vacation/frn/s/\\w+/cruise_index\\.json", req -> BackendStandIn.Answer.json(cruiseIndex(req, data)));
        s.on("GET", "/6/vacation/frn/(?:ez|p_)?detail/(?:[\\w-]*/)?(VDR\\d{7})(?:/(\\d{8}|VDR\\d+))?", req -> detail(req, data, req.group(1), req.group(2)));
        // the group tours of the home's searches and ads (products.json numbers) are the tours of the same title
        s.on("GET", "/6/vacation/frn/(?:ez|p_)?detail/(?:[\\w-]*/)?(FRN-[\\w-]+)", req -> detail(req, data, sameTitle(data, s.data.product(req.group(1))), null));
        s.on("GET", "/6/vacation/frn/calendar/(?:[\\w-]+/)?(VDR\\d{7})\\d*", req -> BackendStandIn.Answer.json(calendar(tour(data, req.group(1)))));
        s.on("POST", "/6/vacation/frn/vacancyReport", req -> BackendStandIn.Answer.json(vacancyReport(req, s.data, data)));
        s.on("GET", "/6/vacation/frn/options/(cruise/)?keywords", req -> BackendStandIn.Answer.json(places(data, req.group(1) != null, req.param("keyword", ""))));
        s.on("GET", "/6/vacation/frn/eztraveler/(VDR\\d{7})/(\\d{8})", req -> ezTraveler(data, req.group(1), req.group(2)));
        s.on("POST", "/6/vacation/frn/roomFinalPrice/(VDR\\d{7})/(\\d{8})", req -> roomFinalPrice(req, data, req.group(1), req.group(2)));
        // a vendor's tour: its order form (traveler) and the price of its travellers
        s.on("GET", "/6/vacation/frn/traveler/(\\w+)/(VDR\\d{7})", req -> traveler(data, req.group(1), req.group(2)));
        s.on("POST", "/6/vacation/frn/roomFinalPrice/\\w+:VDR\\d{13}:(VDR\\d{7})/(\\d{8})", req -> roomFinalPrice(req, data, req.group(1), req.group(2)));
        s.on("POST", "/vacation/frn/booking", req -> BackendStandIn.Answer.json(vendorBooking(req, s.data, data)));
        s.on("GET", "/6/vacation/frn/ezexpense/(VDR\\d{7})/(\\d{8})", req -> ezExpense(data, req.group(1), req.group(2)));
        s.on("POST", "/6/vacation/frn/ezbooking", req -> BackendStandIn.Answer.json(ezBooking(req, s.data, data, trips)));
        // the discount check of a tour order: TripRoutes (no discount codes for tours)
        s.on("GET", "/6/vacation/frn/(results|keywords)(?:/([\\w-]+))?(?:/([\\w-]+))?", req -> BackendStandIn.Answer.json(results(req, data)));
    }

    /** The number of the tour titled as the product, "" when there is none. */
    static String sameTitle(JsonObject data, JsonObject product) {
        for (JsonElement e : data.getAsJsonArray("tours")) {
            if (product != null && str(e.getAsJsonObject(), "title").equals(str(product, "title"))) {
                return str(e.getAsJsonObject(), "id");
            }
        }
        return "";
    }

    /** The deposit that each traveller of a tour pays first: the product answer's deposit, the stored order's pay items' partPaymentAmt. */
    static int deposit(JsonObject tour) {
        return 10000;
    }

    static JsonObject tour(JsonObject data, String id) {
        for (JsonElement e : data.getAsJsonArray("tours")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /** The departure dates of a tour (CalendarData): date, seats left, price. */
    static JsonArray calendar(JsonObject tour) {
        JsonArray out = new JsonArray();
        if (tour != null) {
            for (String d : dates(tour)) {
                JsonObject c = new JsonObject();
                c.addProperty("date", d);
                c.addProperty("display", "$" + tour.get("price").getAsInt());
                c.addProperty("qty", tour.get("seats").getAsInt());
                c.addProperty("prodNo", str(tour, "id"));
                out.add(c);
            }
        }
        return out;
    }

    /**
     * One tour on one departure date (FRNDetailModel): the date named by the path (yyyyMMdd, or the
     * group number id+yyMMdd), else the first; a full tour offers the vacancy notice.
     */
    static BackendStandIn.Answer detail(BackendStandIn.Req req, JsonObject data, String id, String which) {
        JsonObject t = tour(data, id);
        if (t == null) {
            JsonObject err = new JsonObject();
            err.addProperty("status", "404");
            err.addProperty("message", "查無此商品: " + id);
            return BackendStandIn.Answer.json(404, err);
        }
        List<String> dates = dates(t);
        String date = dates.get(0);
        for (String d : dates) {
            if (which != null && (which.equals(d) || which.equals(id + d.substring(2)))) {
                date = d;
            }
        }
        int seats = t.get("seats").getAsInt();
        int days = t.get("days").getAsInt();
        JsonObject out = new JsonObject();
        out.addProperty("pfProdNo", id);
        out.addProperty("pfGProdNo", id + date.substring(2));
        out.addProperty("prodNm", str(t, "title"));
        out.addProperty("prodType", "cruise".equals(str(t, "line")) ? "CRUISE" : "GROUP");
        out.addProperty("saleDt", date);
        out.addProperty("backDt", backDate(date, days));
        out.addProperty("depCode", t.getAsJsonArray("departs").get(0).getAsString());
        out.addProperty("travelCode", str(t, "city"));
        out.addProperty("ezPrice", t.get("price").getAsInt());
        out.addProperty("strikePrice", t.get("originalPrice").getAsInt() > t.get("price").getAsInt() ? t.get("originalPrice").getAsInt() : 0);
        out.addProperty("deposit", deposit(t));
        out.addProperty("taxPrice", 0);
        out.addProperty("manLimit", 16);
        out.addProperty("allotQty", seats);
        out.addProperty("totQty", 30);
        out.addProperty("fullStatus", seats > 0 ? "NONE" : "FULL");
        if (t.has("vendor")) {
            out.addProperty("vendNo", str(t, "vendor"));
        }
        JsonObject imgs = new JsonObject();
        JsonArray urls = new JsonArray();
        urls.add(StandInRoutes.imageUrl(req, id));
        imgs.add("0", urls);
        out.add("imgUrls", imgs);
        JsonArray intros = new JsonArray();
        JsonObject intro = new JsonObject();
        intro.addProperty("title", "行程特色");
        intro.addProperty("desc", str(t, "title") + "：" + str(t, "keywords"));
        intros.add(intro);
        out.add("intros", intros);
        out.add("operatingInfo", new JsonArray());
        // a tour with no airline (a cruise) sails from its port of departure, and has no flights
        boolean sails = str(t, "airline").isEmpty();
        String home = sails ? portName(data, out.get("depCode").getAsString()) : "桃園機場";
        JsonArray days_ = new JsonArray();
        for (int i = 1; i <= days; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("days", i);
            d.addProperty("procBrief", i == 1 ? home + " → " + str(t, "city") : i == days ? str(t, "city") + " → " + home : "自由活動");
            d.addProperty("procContext", "第" + i + "天行程");
            d.addProperty("breakfast", i == 1 ? "敬請自理" : "飯店內");
            d.addProperty("lunch", "當地料理");
            d.addProperty("dinner", "當地料理");
            d.addProperty("htlDesc", i == days ? "溫暖的家" : sails ? "郵輪客艙" : "市區飯店");
            days_.add(d);
        }
        out.add("scheduleds", days_);
        // the suggested flights of the tour's airline, and what may be added on at the tour's city
        JsonObject air = new JsonObject();
        JsonArray go = new JsonArray();
        go.add(segment(str(t, "airline"), "TPE", str(t, "city"), date, "0830", "1245"));
        JsonArray ret = new JsonArray();
        ret.add(segment(str(t, "airline"), str(t, "city"), "TPE", out.get("backDt").getAsString(), "1400", "1700"));
        air.add("goSegments", go);
        air.add("returnSegments", ret);
        air.addProperty("full", seats <= 0);
        air.addProperty("trafficDiffPrice", 0);
        JsonArray airs = new JsonArray();
        if (!sails) {
            airs.add(air);
            out.addProperty("airInfoHint", "實際航班以說明會資料為準");
        }
        out.add("airInfoGroups", airs);
        JsonObject item = new JsonObject();
        item.addProperty("name", str(t, "city") + " 市區半日遊");
        item.addProperty("adultPrice", "1500");
        item.addProperty("childPrice", "1000");
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject part = new JsonObject();
        part.addProperty("title", "自費行程");
        part.add("items", items);
        JsonArray parts = new JsonArray();
        parts.add(part);
        JsonObject addPart = new JsonObject();
        addPart.addProperty("hint", "可於當地加購");
        addPart.add("parts", parts);
        out.add("addPart", addPart);
        out.add("installments", new JsonArray());
        out.add("hotelGroups", new JsonArray());
        out.addProperty("shareUrl", "https://vacation.tourapp.example/vacation/introduction/" + id);
        if (seats <= 0) {
            JsonObject vacancy = new JsonObject();
            vacancy.addProperty("adultLimit", 4);
            vacancy.addProperty("childLimit", 2);
            vacancy.addProperty("infantLimit", 1);
            out.add("vacancyReport", vacancy);
        }
        JsonObject ecommerce = new JsonObject();
        ecommerce.addProperty("id", id);
        ecommerce.addProperty("ltype", "frn");
        ecommerce.addProperty("originName", "台北");
        JsonArray dest = new JsonArray();
        dest.add(str(t, "city"));
        ecommerce.add("destListName", dest);
        out.add("ecommerce", ecommerce);
        return BackendStandIn.Answer.json(out);
    }

    /** The name of a cruise port of departure (the cruise options), its code when it has none. */
    static String portName(JsonObject data, String code) {
        for (JsonElement e : data.getAsJsonObject("cruise").getAsJsonArray("departure")) {
            if (code.equals(str(e.getAsJsonObject(), "code"))) {
                return str(e.getAsJsonObject(), "name") + "港";
            }
        }
        return code;
    }

    /** The cruise home's ads (LNRMainIndexActivity, in the shape of the home's sections): one section of every cruise. */
    static JsonObject cruiseIndex(BackendStandIn.Req req, JsonObject data) {
        JsonArray secItems = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("tours")) {
            JsonObject t = e.getAsJsonObject();
            if ("cruise".equals(str(t, "line"))) {
                JsonObject si = new JsonObject();
                si.addProperty("title", str(t, "title"));
                si.addProperty("subTitle", portName(data, t.getAsJsonArray("departs").get(0).getAsString()) + "出發 " + str(t, "days") + "天");
                si.addProperty("price", str(t, "price"));
                si.addProperty("text", str(t, "keywords"));
                si.addProperty("prodURL", "ezapp://vacation/introduction/" + str(t, "id"));
                si.addProperty("prodImg", StandInRoutes.imageUrl(req, str(t, "id")));
                JsonArray tags = new JsonArray();
                tags.add(str(t, "city"));
                si.add("tags", tags);
                secItems.add(si);
            }
        }
        JsonObject item = new JsonObject();
        item.addProperty("secTitle", "全球郵輪");
        item.addProperty("indexTitle", "郵輪");
        item.addProperty("secStyle", "01");
        item.addProperty("secShowOn", "APP");
        item.add("secItems", secItems);
        JsonArray items = new JsonArray();
        items.add(item);
        JsonObject out = new JsonObject();
        out.add("items", items);
        out.addProperty("gaTitle", "全球郵輪");
        return out;
    }

    /** A vacancy notice: kept with the orders (kind "vacancy") when the tour exists and is full. */
    static JsonObject vacancyReport(BackendStandIn.Req req, StandInData d, JsonObject data) {
        JsonObject t = tour(data, req.param("prodNo", ""));
        JsonObject out = new JsonObject();
        boolean ok = t != null && t.get("seats").getAsInt() <= 0 && !req.param("communNm", "").isEmpty();
        if (ok) {
            JsonObject report = req.body.deepCopy();
            report.addProperty("kind", "vacancy");
            d.addOrder(report);
        }
        out.addProperty("isSuccess", ok);
        out.addProperty("alertTitle", ok ? "已收到您的有位通知" : "無法登記");
        out.addProperty("alertMessage", ok ? "有空位時將通知 " + req.param("communEmail", "") : t == null ? "查無此商品" : "此行程仍可報名");
        return out;
    }

    /** Destinations (searchPlace Item) whose name holds the keyword: cruise ports, or tour cities and countries. */
    static JsonArray places(JsonObject data, boolean cruise, String keyword) {
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<>();
        JsonArray from = cruise ? data.getAsJsonObject("cruise").getAsJsonArray("destination") : data.getAsJsonArray("places");
        for (JsonElement e : from) {
            JsonObject p = e.getAsJsonObject();
            for (String[] f : cruise ? new String[][]{{"name", "code"}} : new String[][]{{"l3Name", "l3Id"}, {"l2Name", "l2Id"}}) {
                String name = str(p, f[0]);
                if (!keyword.isEmpty() && name.contains(keyword) && !seen.contains(str(p, f[1]))) {
                    seen.add(str(p, f[1]));
                    JsonObject item = new JsonObject();
                    item.addProperty("name", name);
                    item.addProperty("code", str(p, f[1]));
                    item.addProperty("type", cruise ? "cruise" : "frn");
                    item.addProperty("display", name + (cruise ? " 郵輪" : " 團體旅遊"));
                    out.add(item);
                }
            }
        }
        return out;
    }

    /** The guest types of a tour room: name, age type (cond2Type), bed type (cond3Type), price share in percent. */
    static final String[][] GUESTS = {{"成人", "1", "1", "100"}, {"孩童不佔床", "3", "2", "70"}, {"嬰兒", "4", "2", "10"}};

    /**
     * A tour's guest types: its own (a vendor's tour names them with the vendor's codes, and the bed
     * type's name after the share), else GUESTS.
     */
    static String[][] guests(JsonObject tour) {
        if (tour == null || !tour.has("guests")) {
            return GUESTS;
        }
        JsonArray list = tour.getAsJsonArray("guests");
        String[][] out = new String[list.size()][];
        for (int i = 0; i < out.length; i++) {
            JsonArray g = list.get(i).getAsJsonArray();
            out[i] = new String[g.size()];
            for (int j = 0; j < g.size(); j++) {
                out[i][j] = g.get(j).getAsString();
            }
        }
        return out;
    }

    /** The name of a guest type: its name and, where it has one, its bed type's name. */
    static String guestName(String[] g) {
        return g.length > 4 ? g[0] + g[4] : g[0];
    }

    /** The room types of a tour: beds (htlNum), name, quick key, surcharge per bed-holder. */
    static final String[][] ROOMS = {{"2", "雙人房", "雙人", "0"}, {"1", "單人房", "單人", "8000"}};

    static int guestPrice(JsonObject tour, String htlNum, String cond2Type, String cond3Type) {
        for (String[] r : ROOMS) {
            for (String[] g : guests(tour)) {
                if (r[0].equals(htlNum) && g[1].equals(cond2Type) && g[2].equals(cond3Type)) {
                    int price = tour.get("price").getAsInt() * Integer.parseInt(g[3]) / 100;
                    return "1".equals(cond3Type) ? price + Integer.parseInt(r[3]) : price;
                }
            }
        }
        return -1;
    }

    /**
     * A tour's order form on a departure date (TrafficHotel): its flights (the tour's airline, and
     * another with a price difference when the tour has seats), one hotel group with its room types,
     * each with the guest types and their prices.
     */
    static BackendStandIn.Answer ezTraveler(JsonObject data, String id, String date) {
        JsonObject t = tour(data, id);
        if (t == null || !dates(t).contains(date)) {
            JsonObject err = new JsonObject();
            err.addProperty("message", "查無此出發日: " + id + " " + date);
            return BackendStandIn.Answer.json(404, err);
        }
        int seats = t.get("seats").getAsInt();
        String back = backDate(date, t.get("days").getAsInt());
        JsonObject out = new JsonObject();
        out.addProperty("prodNo", id);
        out.addProperty("prodName", str(t, "title"));
        out.addProperty("prodType", "GROUP");
        out.addProperty("depDate", date);
        out.addProperty("backDate", back);
        out.addProperty("contract", "https://vacation.tourapp.example/contract/" + id);
        out.addProperty("odInfo", "https://vacation.tourapp.example/odinfo/" + id);
        JsonArray traffics = new JsonArray();
        String[][] flights = {{str(t, "airline"), "0", String.valueOf(seats)}, {"CI", "3000", String.valueOf(Math.min(seats, 6))}};
        for (String[] f : flights) {
            JsonObject tr = new JsonObject();
            tr.addProperty("qty", Integer.parseInt(f[2]));
            tr.addProperty("price", Integer.parseInt(f[1]));
            tr.addProperty("ptkGroupNo", id + "-" + f[0]);
            JsonArray go = new JsonArray();
            go.add(segment(f[0], "TPE", str(t, "city"), date, "0830", "1245"));
            JsonArray ret = new JsonArray();
            ret.add(segment(f[0], str(t, "city"), "TPE", back, "1400", "1700"));
            tr.add("goSegments", go);
            tr.add("returnSegments", ret);
            traffics.add(tr);
        }
        out.add("traffics", traffics);
        JsonArray rooms = new JsonArray();
        for (String[] r : ROOMS) {
            JsonObject room = new JsonObject();
            room.addProperty("qty", Math.min(4, seats));
            room.addProperty("htlNum", r[0]);
            room.addProperty("htlNumName", r[1]);
            room.addProperty("quick", r[2]);
            room.addProperty("price", guestPrice(t, r[0], "1", "1"));
            JsonArray items = new JsonArray();
            for (String[] g : GUESTS) {
                JsonObject item = new JsonObject();
                item.addProperty("htlNum", r[0]);
                item.addProperty("name", g[0]);
                item.addProperty("price", guestPrice(t, r[0], g[1], g[2]));
                item.addProperty("cond1Type", "1");
                item.addProperty("cond2Type", g[1]);
                item.addProperty("cond3Type", g[2]);
                items.add(item);
            }
            room.add("items", items);
            rooms.add(room);
        }
        JsonObject group = new JsonObject();
        group.addProperty("htlCrowdNo", id + "-H1");
        group.addProperty("name", str(t, "city") + " 市區飯店");
        group.addProperty("totalRoomsQty", Math.min(4, seats) * ROOMS.length);
        group.add("rooms", rooms);
        JsonArray groups = new JsonArray();
        groups.add(group);
        out.add("hotelGroups", groups);
        return BackendStandIn.Answer.json(out);
    }

    /**
     * The traveller options of a tour's order (FRNTravelerDataModel), by guest type key (room type,
     * age and bed type, as roomFinalPrice names them): the bed type, and no own-pay items, tickets or visas.
     */
    static BackendStandIn.Answer ezExpense(JsonObject data, String id, String date) {
        JsonObject t = tour(data, id);
        if (t == null || !dates(t).contains(date)) {
            JsonObject err = new JsonObject();
            err.addProperty("message", "查無此出發日: " + id + " " + date);
            return BackendStandIn.Answer.json(404, err);
        }
        JsonObject out = new JsonObject();
        for (String[] r : ROOMS) {
            for (String[] g : GUESTS) {
                JsonObject options = new JsonObject();
                options.addProperty("bedType", "1".equals(g[2]) ? "佔床" : "不佔床");
                options.add("oths", new JsonArray());
                options.add("tkts", new JsonArray());
                options.add("vsas", new JsonArray());
                out.add(r[0] + "-" + g[1] + "-" + g[2], options);
            }
        }
        return BackendStandIn.Answer.json(out);
    }

    /**
     * A tour order (FRNOrderContactEz): kept as an unpaid order of the member when the tour leaves on
     * the date, has the seats and every traveller names a known room and guest type; its amount is
     * priced from the tour (guests plus the flight's difference). A flight+hotel package (FRT) is
     * kept the same way; other products go to the common booking.
     */
    static JsonObject ezBooking(BackendStandIn.Req req, StandInData d, JsonObject data, JsonObject trips) {
        JsonObject info = req.body == null || !req.body.has("orderFrnProdInfo") ? new JsonObject() : req.body.getAsJsonObject("orderFrnProdInfo");
        JsonObject frt = TripRoutes.frt(trips, str(info, "prodNo"));
        JsonObject t = frt != null ? frt : tour(data, str(info, "prodNo"));
        if (t == null) {
            return StandInRoutes.booking(req, d, "frn");
        }
        JsonArray customers = req.body.has("orderCustomers") ? req.body.getAsJsonArray("orderCustomers") : new JsonArray();
        int diff = str(info, "ptkGroupNo").endsWith("-" + str(t, "airline")) ? 0 : 3000;
        JsonArray prices = new JsonArray();
        String refused = customers.size() == 0 ? "請填寫旅客資料" : !dates(t).contains(str(info, "depDate")) ? "此日期無出團"
                : customers.size() > t.get("seats").getAsInt() ? "名額不足" : "";
        for (JsonElement ce : customers) {
            JsonObject room = ce.getAsJsonObject().has("orderFrnHtlProduct") ? ce.getAsJsonObject().getAsJsonObject("orderFrnHtlProduct") : new JsonObject();
            int price = frt != null ? TripRoutes.frtGuestPrice(frt, str(room, "htlNum"), str(room, "cond2Type"), str(room, "cond3Type"))
                    : guestPrice(t, str(room, "htlNum"), str(room, "cond2Type"), str(room, "cond3Type"));
            if (price < 0) {
                refused = "旅客房型不符";
            }
            prices.add(price + ("4".equals(str(room, "cond2Type")) ? 0 : diff));
        }
        JsonObject out = new JsonObject();
        if (!refused.isEmpty()) {
            JsonObject failed = new JsonObject();
            failed.addProperty("status", "FAIL_ALWAYS");
            failed.addProperty("title", "訂購失敗");
            failed.addProperty("message", refused);
            out.addProperty("status", "409");
            out.addProperty("message", refused);
            out.add("processStatus", failed);
            return out;
        }
        JsonObject order = StandInRoutes.saveOrder(req, d, "frn", str(t, "id"), str(t, "title"), customers.size(), StandInRoutes.sum(prices), str(info, "depDate"));
        order.add("prices", prices);
        // a package (FRT) shows no deposit, and asks none
        order.addProperty("deposit", frt != null ? 0 : deposit(t));
        return StandInRoutes.booked(order, "訂購完成，請於期限內付款");
    }

    /**
     * A vendor's tour order (FRNOrderContactActivity): kept as an unpaid order of the member when the
     * vendor sells the tour, a contact is named and its travellers (orderCusts) fit the seats; the form
     * names no guest types, so each traveller is priced at the tour's price, on its first departure.
     */
    static JsonObject vendorBooking(BackendStandIn.Req req, StandInData d, JsonObject data) {
        JsonObject t = tour(data, req.param("pfProdNo", ""));
        JsonArray customers = req.body != null && req.body.has("orderCusts") && req.body.get("orderCusts").isJsonArray()
                ? req.body.getAsJsonArray("orderCusts") : new JsonArray();
        JsonObject contact = req.body != null && req.body.has("mainContact") ? req.body.getAsJsonObject("mainContact") : new JsonObject();
        String refused = t == null || !req.param("vendNo", "").equals(str(t, "vendor")) ? "查無此商品"
                : customers.size() == 0 ? "請填寫旅客資料" : str(contact, "name").isEmpty() ? "請填寫聯絡人"
                : customers.size() > t.get("seats").getAsInt() ? "名額不足" : "";
        JsonObject out = new JsonObject();
        JsonObject status = new JsonObject();
        out.add("processStatus", status);
        if (!refused.isEmpty()) {
            status.addProperty("status", "FAIL");
            status.addProperty("title", "訂購失敗");
            status.addProperty("message", refused);
            return out;
        }
        JsonObject order = StandInRoutes.saveOrder(req, d, "frn", str(t, "id"), str(t, "title"), customers.size(),
                customers.size() * t.get("price").getAsInt(), dates(t).get(0));
        order.addProperty("deposit", deposit(t));
        status.addProperty("status", "BOOKED");
        out.addProperty("orderNo", str(order, "orderNo"));
        out.addProperty("aesOrderNo", str(order, "orderNo"));
        out.addProperty("orderDt", str(order, "orderDt"));
        out.addProperty("inNeedAmt", order.get("amount").getAsInt());
        out.addProperty("isNonPaid", true);
        return out;
    }

    static JsonObject segment(String airline, String from, String to, String date, String dep, String arr) {
        JsonObject s = new JsonObject();
        s.addProperty("type", "AIR");
        s.addProperty("airline", airline);
        s.addProperty("departAirport", from);
        s.addProperty("arriveAirport", to);
        s.addProperty("departDate", date);
        s.addProperty("departTime", dep);
        s.addProperty("arriveTime", arr);
        return s;
    }

    /**
     * The final price of the chosen rooms (FRNFinalPriceEzModel): each guest priced from the tour's
     * own prices by room type and guest type, plus the flight's price difference per bed-holder and
     * child; a room the request names with an unknown type, or no room at all, is refused.
     */
    static BackendStandIn.Answer roomFinalPrice(BackendStandIn.Req req, JsonObject data, String id, String date) {
        JsonObject t = tour(data, id);
        JsonArray products = req.body == null || !req.body.has("products") ? new JsonArray() : req.body.getAsJsonArray("products");
        int diff = Integer.parseInt(req.param("trafficDiffPrice", "0"));
        JsonObject out = new JsonObject();
        out.addProperty("name", req.param("name", ""));
        out = priceRooms(products, out, true, (p, room, c) -> {
            String htlNum = str(p, "htlNum");
            int price = t == null ? -1 : guestPrice(t, htlNum, str(c, "cond2Type"), str(c, "cond3Type"));
            if (price < 0) {
                return null;
            }
            String name = "";
            for (String[] g : guests(t)) {
                if (g[1].equals(str(c, "cond2Type")) && g[2].equals(str(c, "cond3Type"))) {
                    name = guestName(g);
                }
            }
            JsonObject hp = new JsonObject();
            hp.addProperty("name", name);
            hp.addProperty("cond2Type", str(c, "cond2Type"));
            hp.addProperty("cond3Type", str(c, "cond3Type"));
            hp.addProperty("condTypesKey", htlNum + "-" + str(c, "cond2Type") + "-" + str(c, "cond3Type"));
            hp.addProperty("htlNum", htlNum);
            hp.addProperty("roomBreak", room.has("roomBreak") ? room.get("roomBreak").getAsInt() : 0);
            hp.addProperty("price", price);
            return new Guest(hp, "4".equals(str(c, "cond2Type")) ? 0 : diff);
        }, (p, n, roomPrice, peopleList, guests) -> {
            JsonObject r = new JsonObject();
            r.addProperty("htlNumName", str(p, "htlNumName"));
            r.addProperty("roomPrice", String.valueOf(roomPrice));
            r.add("peopleList", peopleList);
            r.add("orderFrnHtlProduct", guests);
            r.add("orderProducts", guests);
            return r;
        });
        if (out == null) {
            JsonObject err = new JsonObject();
            err.addProperty("message", "房型或旅客類型不符");
            return BackendStandIn.Answer.json(400, err);
        }
        if (t == null || out.getAsJsonArray("rooms").size() == 0) {
            JsonObject err = new JsonObject();
            err.addProperty("message", "請選擇房型及數量");
            return BackendStandIn.Answer.json(400, err);
        }
        return BackendStandIn.Answer.json(out);
    }

    /** A kind of guest of a room, priced: one guest's entry (its name and price) and the price difference of each. */
    record Guest(JsonObject entry, int diff) {
    }

    /** Prices a kind of guest (customer: qty, cond2Type, cond3Type) of a product's room; null refuses it. */
    interface GuestPrice {
        Guest of(JsonObject product, JsonObject room, JsonObject customer);
    }

    /** A priced room of the answer from its product, its number in the product, its price, people list and guests. */
    interface PricedRoom {
        JsonObject of(JsonObject product, int n, int roomPrice, JsonArray peopleList, JsonArray guests);
    }

    /**
     * The final price of the chosen rooms (products, each with its rooms of customers), for group tours,
     * FRT packages and domestic trips: each kind of guest priced, one entry per guest, a kind of no qty
     * refused (refuseNone) or left out; out gets the people, the total, the price difference and the rooms.
     * Null when a guest is refused.
     */
    static JsonObject priceRooms(JsonArray products, JsonObject out, boolean refuseNone, GuestPrice pricing, PricedRoom priced) {
        JsonArray rooms = new JsonArray();
        int people = 0;
        int total = 0;
        int totalDiff = 0;
        for (JsonElement pe : products) {
            JsonObject p = pe.getAsJsonObject();
            int n = 0;
            for (JsonElement re : p.getAsJsonArray("rooms")) {
                JsonObject room = re.getAsJsonObject();
                int roomPrice = 0;
                JsonArray peopleList = new JsonArray();
                JsonArray guests = new JsonArray();
                for (JsonElement ce : room.getAsJsonArray("customers")) {
                    JsonObject c = ce.getAsJsonObject();
                    int qty = c.get("qty").getAsInt();
                    if (qty <= 0 && !refuseNone) {
                        continue;
                    }
                    Guest g = qty <= 0 ? null : pricing.of(p, room, c);
                    if (g == null) {
                        return null;
                    }
                    JsonObject pl = new JsonObject();
                    pl.addProperty("name", str(g.entry(), "name"));
                    pl.addProperty("qty", qty);
                    peopleList.add(pl);
                    for (int i = 0; i < qty; i++) {
                        guests.add(g.entry().deepCopy());
                    }
                    roomPrice += g.entry().get("price").getAsInt() * qty;
                    totalDiff += g.diff() * qty;
                    people += qty;
                }
                total += roomPrice;
                rooms.add(priced.of(p, ++n, roomPrice, peopleList, guests));
            }
        }
        out.addProperty("totalPeople", people);
        out.addProperty("totalPrice", total);
        out.addProperty("totalDiffPrice", totalDiff);
        out.addProperty("totalPromoPrice", 0);
        out.addProperty("totalPriceDesc", "含稅總價");
        out.add("rooms", rooms);
        return out;
    }

    /**
     * A vendor's tour on its first departure (the order form of FRNProdOrderConfirmActivity): seats,
     * and the double room's price per kind of traveller (htlInfos); 404 for no tour of this vendor.
     */
    static BackendStandIn.Answer traveler(JsonObject data, String vendor, String id) {
        JsonObject t = tour(data, id);
        if (t == null || !vendor.equals(str(t, "vendor"))) {
            JsonObject err = new JsonObject();
            err.addProperty("message", "查無此商品: " + vendor + "/" + id);
            return BackendStandIn.Answer.json(404, err);
        }
        String date = dates(t).get(0);
        JsonObject out = new JsonObject();
        out.addProperty("vendNo", vendor);
        out.addProperty("pfProdNo", id);
        out.addProperty("pfGProdNo", id + date.substring(2));
        out.addProperty("prodNo", id);
        out.addProperty("prodNm", str(t, "title"));
        out.addProperty("saleDt", date);
        out.addProperty("backDate", backDate(date, t.get("days").getAsInt()));
        out.addProperty("allotQty", t.get("seats").getAsInt());
        out.addProperty("oddAlertMsg", "單數旅客需補單人房差");
        out.addProperty("hotelName", str(t, "city") + " 市區飯店");
        out.addProperty("contract", "https://vacation.tourapp.example/contract/" + id);
        JsonArray infos = new JsonArray();
        for (String[] g : guests(t)) {
            JsonObject h = new JsonObject();
            h.addProperty("htlNum", ROOMS[0][0]);
            h.addProperty("htlNumName", ROOMS[0][1]);
            h.addProperty("cond2Type", g[1]);
            h.addProperty("cond2TypeName", g[0]);
            h.addProperty("cond3Type", g[2]);
            h.addProperty("cond3TypeName", g.length > 4 ? g[4] : "");
            h.addProperty("ezPrice", guestPrice(t, ROOMS[0][0], g[1], g[2]));
            infos.add(h);
        }
        out.add("htlInfos", infos);
        return BackendStandIn.Answer.json(out);
    }

    static JsonObject departures(JsonElement list) {
        JsonObject out = new JsonObject();
        out.add("departure", list);
        return out;
    }

    /** The departure dates of a tour, yyyyMMdd, from today's offsets. */
    static List<String> dates(JsonObject tour) {
        List<String> out = new ArrayList<>();
        for (JsonElement e : tour.getAsJsonArray("dayOffsets")) {
            out.add(LocalDate.now().plusDays(e.getAsInt()).format(DAY));
        }
        return out;
    }

    static boolean listed(String csv, String value) {
        return csv.isEmpty() || Arrays.asList(csv.split(",")).contains(value);
    }

    /** The travelDays filter code of a tour length: 1 (up to 3 days), 2 (4-5), 3 (6-7), 4 (8 and more). */
    static String dayRange(int days) {
        return days <= 3 ? "1" : days <= 5 ? "2" : days <= 7 ? "3" : "4";
    }

    static JsonObject results(BackendStandIn.Req req, JsonObject data) {
        boolean keywordPath = "keywords".equals(req.group(1));
        String city = req.group(2) == null ? "" : req.group(2);
        String travelCode = req.group(3) == null ? "" : req.group(3);
        // without vacationLine (a link's results path) the tours of both lines are searched
        String line = req.param("vacationLine", "");
        // one segment only: a departure code names the city, anything else the destination
        if (travelCode.isEmpty() && !city.isEmpty() && !data.get("departures").toString().contains("\"" + city + "\"")
                && !data.getAsJsonObject("cruise").get("departure").toString().contains("\"" + city + "\"")) {
            travelCode = city;
            city = "";
        }
        String keywords = req.param("keywords", "");
        String from = req.param("dateFrom", "");
        String to = req.param("dateTo", "");
        boolean availableOnly = "true".equals(req.param("availableOnly", ""));
        String airlines = req.param("airlines", "");
        String dayRanges = req.param("dayRanges", "");
        String rankBy = req.param("rankBy", "PROMO:DESC");
        int page = Math.max(1, Integer.parseInt(req.param("page", "1")));

        List<JsonObject> hits = new ArrayList<>();
        JsonArray airlineOptions = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("tours")) {
            JsonObject t = e.getAsJsonObject();
            String country = "";
            for (JsonElement p : data.getAsJsonArray("places")) {
                if (str(p.getAsJsonObject(), "l3Id").equals(str(t, "city"))) {
                    country = str(p.getAsJsonObject(), "l2Id");
                }
            }
            String date = null;
            for (String d : dates(t)) {
                if (date == null && (from.isEmpty() || d.compareTo(from) >= 0) && (to.isEmpty() || d.compareTo(to) <= 0)) {
                    date = d;
                }
            }
            if ((!line.isEmpty() && !line.equals(str(t, "line"))) || date == null
                    || (!city.isEmpty() && !t.getAsJsonArray("departs").toString().contains("\"" + city + "\""))
                    || (!travelCode.isEmpty() && !travelCode.equals(str(t, "city")) && !travelCode.equals(country))
                    || (!keywords.isEmpty() && !(str(t, "title") + " " + str(t, "keywords")).contains(keywords))
                    || (availableOnly && t.get("seats").getAsInt() <= 0)
                    || !listed(dayRanges, dayRange(t.get("days").getAsInt()))) {
                continue;
            }
            for (JsonElement a : data.getAsJsonArray("airlines")) {
                if (str(a.getAsJsonObject(), "code").equals(str(t, "airline")) && !airlineOptions.contains(a)) {
                    airlineOptions.add(a);
                }
            }
            if (!listed(airlines, str(t, "airline"))) {
                continue;
            }
            JsonObject r = new JsonObject();
            r.addProperty("pfProdNo", str(t, "id"));
            r.addProperty("pfGProdNo", str(t, "id") + date.substring(2));
            r.addProperty("vendNo", "");
            r.addProperty("saleDt", date);
            r.addProperty("prodNm", str(t, "title"));
            r.addProperty("imgUrl", StandInRoutes.imageUrl(req, str(t, "id")));
            r.addProperty("mark", t.get("days").getAsInt() + "天");
            r.addProperty("greyDesc", date.substring(0, 4) + "/" + date.substring(4, 6) + "/" + date.substring(6) + " 出發");
            int seats = t.get("seats").getAsInt();
            r.addProperty("statusDesc", seats > 0 ? "可售 " + seats : "額滿");
            r.addProperty("fullStatus", seats > 0 ? "NONE" : "FULL");
            r.addProperty("sumPrice", t.get("price").getAsInt());
            r.addProperty("originalPrice", t.get("originalPrice").getAsInt());
            r.addProperty("pricePrefix", "$");
            hits.add(r);
        }
        if (rankBy.startsWith("PRICE")) {
            hits.sort(Comparator.comparingInt(r -> r.get("sumPrice").getAsInt()));
        } else if (rankBy.startsWith("DEP_DATE")) {
            hits.sort(Comparator.comparing(r -> str(r, "saleDt")));
        } else if (rankBy.startsWith("TRAVEL_DAY")) {
            hits.sort(Comparator.comparingInt(r -> Integer.parseInt(str(r, "mark").replace("天", ""))));
        }
        JsonArray results = new JsonArray();
        for (JsonObject r : StandInRoutes.page(hits, page)) {
            results.add(r);
        }

        JsonObject condition = new JsonObject();
        condition.addProperty("page", page);
        condition.addProperty("vacationLine", line.isEmpty() ? (hits.isEmpty() ? "frn" : str(tour(data, str(hits.get(0), "pfProdNo")), "line")) : line);
        condition.addProperty("layoutType", keywordPath ? "keyword" : req.param("layoutType", "frn"));
        condition.addProperty("depCode", city);
        condition.addProperty("travelCode", travelCode);
        if (!from.isEmpty() && !to.isEmpty()) {
            condition.addProperty("dateFrom", from);
            condition.addProperty("dateTo", to);
        }
        condition.addProperty("availableOnly", availableOnly ? "true" : "false");
        condition.addProperty("rankBy", rankBy);
        condition.addProperty("keywords", keywords);
        condition.addProperty("title", keywords.isEmpty() ? travelCode : keywords);
        if (!airlines.isEmpty()) {
            condition.addProperty("airlines", airlines);
        }
        if (!dayRanges.isEmpty()) {
            condition.addProperty("dayRanges", dayRanges);
        }
        JsonArray travelDays = new JsonArray();
        String[] dayTexts = {"3天以下", "4-5天", "6-7天", "8天以上"};
        for (int i = 0; i < dayTexts.length; i++) {
            JsonObject d = new JsonObject();
            d.addProperty("value", String.valueOf(i + 1));
            d.addProperty("text", dayTexts[i]);
            travelDays.add(d);
        }
        JsonObject filter = new JsonObject();
        filter.add("travelDays", travelDays);
        filter.add("airlines", airlineOptions);
        filter.addProperty("weekend", false);

        JsonObject out = new JsonObject();
        out.add("results", results);
        out.addProperty("totalPage", StandInRoutes.totalPages(hits.size()));
        out.add("condition", condition);
        out.add("filter", filter);
        return out;
    }
}
