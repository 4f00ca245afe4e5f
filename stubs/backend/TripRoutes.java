/*
 * STAND-IN routes of the backend stand-in (see BackendStandIn) for domestic trips (traveltw, under
 * /6/vacation/tw) and flight+hotel packages (frt, under /6/vacation/frt): search, a product by id
 * and its departure calendar, computed from the "tw" and "frt" products of the stand-in's data.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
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

    static void register(BackendStandIn s) {
        StandInData d = s.data;
        s.on("GET", "/6/vacation/tw/(?:results|keywords|project/[\\w-]+|combine/[\\w-]+)",
                req -> BackendStandIn.Answer.json(twResults(req, d)));
        s.on("GET", "/6/vacation/tw/(?:detail|p)/([\\w-]+)", req -> twDetail(req, d, req.group(1)));
        s.on("GET", "/6/vacation/tw/calendar/([\\w-]+)", req -> BackendStandIn.Answer.json(calendar(d, req.group(1))));
    }

    /** The search of domestic trips (ResultList): place (viewList), keyword, dates, seats, price. */
    static JsonObject twResults(BackendStandIn.Req req, StandInData d) {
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
            if ((!place.isEmpty() && !place.equalsIgnoreCase(str(p, "place")))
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
        for (String key : new String[]{"depart", "viewList", "kw", "depDateFrom", "depDateTo", "priceBeg", "priceEnd", "orderBy", "projNo"}) {
            condition.addProperty(key, req.param(key, ""));
        }
        condition.addProperty("depNm", "TPE".equals(req.param("depart", "")) ? "台北" : req.param("depart", ""));
        condition.addProperty("arrNm", arrNm);
        condition.addProperty("availableOnly", availableOnly);
        condition.addProperty("page", String.valueOf(page));
        JsonObject price = new JsonObject();
        price.addProperty("min", hits.isEmpty() ? 0 : min);
        price.addProperty("max", max);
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
        out.addProperty("backDt", dep.isEmpty() ? "" : LocalDate.parse(dep, DAY).plusDays(p.get("days").getAsInt() - 1).format(DAY));
        out.addProperty("travelDays", p.get("days").getAsInt());
        JsonObject imgs = new JsonObject();
        JsonArray first = new JsonArray();
        first.add(StandInRoutes.imageUrl(req, str(p, "id")));
        imgs.add("0", first);
        out.add("imgUrls", imgs);
        for (String list : new String[]{"trafficInfo", "schedule", "hotelInfo", "descInfos", "rmdInfos", "installments"}) {
            out.add(list, new JsonArray());
        }
        out.addProperty("shareUrl", "");
        out.addProperty("favorStatus", false);
        return BackendStandIn.Answer.json(out);
    }

    /** The departure dates of a product (CalendarData: date and its label). */
    static JsonArray calendar(StandInData d, String prodNo) {
        JsonArray out = new JsonArray();
        JsonObject p = d.product(prodNo);
        if (p != null && p.has("dates")) {
            for (JsonElement e : p.getAsJsonArray("dates")) {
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
        for (JsonElement e : p.getAsJsonArray("dates")) {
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
