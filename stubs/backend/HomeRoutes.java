/*
 * STAND-IN routes of the backend stand-in (see BackendStandIn) for the home area: the global search
 * of SearchPlaceHomeActivity and the destination picker (SearchPlaceActivity) of the vacation
 * searches, answered from the products of the stand-in's data.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.StandInData.str;

/**
 * Answers the keyword and hot-destination routes from the stored products, and builds the global
 * search, where each hit goes under groupTour for kind frn, under ad for visa and under ep for the
 * other kinds. The trip and coupon flags are set when the text of ep contains the matching app
 * link. Places are listed once per place code, and a blank keyword matches nothing.
 */
final class HomeRoutes {
    private HomeRoutes() {
    }

    static void register(BackendStandIn s) {
        StandInData d = s.data;
        s.on("GET", "/6/vacation/frn/options/(?:cruise/)?keywords", req -> BackendStandIn.Answer.json(places(d, req.param("keyword", ""))));
        s.on("GET", "/6/vacation/frn/s/[^/]+/frn_hot_options\\.json", req -> BackendStandIn.Answer.json(hotOptions(d)));
    }

    /** The app link that opens a product of the given kind (UrlTool's routes). */
    static String prodUrl(JsonObject p) {
        switch (str(p, "kind")) {
            case "frn":
                return "ezapp://vacation/introduction/" + str(p, "id");
            case "tw":
                return "ezapp://trip/introduction/" + str(p, "id");
            case "ticket":
                return "ezapp://activity/detail/" + str(p, "id");
            default:
                return "ezapp://visa/detail/" + str(p, "id") + "?doc_type=" + str(p, "docType");
        }
    }

    /**
     * The global search (SeatchDataModel under "data"): group tours, and the tickets and domestic
     * trips as product chips, the visas as recommended rows; the quick searches are offered for the
     * kinds that have hits.
     */
    static JsonObject globalSearch(BackendStandIn.Req req, StandInData d) {
        String keyword = req.param("keyword", "");
        JsonArray group = new JsonArray();
        JsonArray ep = new JsonArray();
        JsonArray ad = new JsonArray();
        for (JsonObject p : d.products(null)) {
            if (keyword.trim().isEmpty() || !StandInRoutes.matchesKeyword(p, keyword)) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("name", str(p, "title"));
            item.addProperty("desc", str(p, "placeName"));
            item.addProperty("prodURL", prodUrl(p));
            item.addProperty("isHighLight", false);
            item.addProperty("timeSensitive", false);
            String kind = str(p, "kind");
            ("frn".equals(kind) ? group : "visa".equals(kind) ? ad : ep).add(item);
        }
        JsonObject hot = new JsonObject();
        hot.add("hotels", new JsonArray());
        hot.add("independentTour", new JsonArray());
        hot.add("groupTour", group);
        JsonObject data = new JsonObject();
        data.add("hotOption", hot);
        data.add("ad", ad);
        data.add("ep", ep);
        data.add("feature", new JsonArray());
        data.addProperty("tripEnable", ep.toString().contains("trip/introduction"));
        data.addProperty("couponEnable", ep.toString().contains("activity/detail"));
        data.addProperty("frnEnable", group.size() > 0);
        JsonObject out = new JsonObject();
        out.add("data", data);
        return out;
    }

    /** The places (Item) of the group tours that match the keyword, each once. */
    static JsonArray places(StandInData d, String keyword) {
        JsonArray out = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject p : d.products("frn")) {
            if (keyword.trim().isEmpty() || !StandInRoutes.matchesKeyword(p, keyword) || seen.contains(str(p, "place"))) {
                continue;
            }
            seen.add(str(p, "place"));
            out.add(place(p));
        }
        return out;
    }

    static JsonObject place(JsonObject p) {
        JsonObject item = new JsonObject();
        item.addProperty("name", str(p, "placeName"));
        item.addProperty("code", str(p, "place"));
        item.addProperty("country", str(p, "country"));
        item.addProperty("type", "city");
        item.addProperty("display", str(p, "placeName"));
        item.addProperty("keywords", str(p, "placeName"));
        return item;
    }

    /** The hot destinations of the picker (HotOptions): the places of all group tours. */
    static JsonObject hotOptions(StandInData d) {
        JsonArray items = places(d, "");
        for (JsonObject p : d.products("frn")) {
            if (!items.toString().contains("\"" + str(p, "place") + "\"")) {
                items.add(place(p));
            }
        }
        JsonObject hot = new JsonObject();
        hot.addProperty("title", "熱門目的地");
        hot.add("items", items);
        JsonArray hots = new JsonArray();
        hots.add(hot);
        JsonObject out = new JsonObject();
        out.addProperty("blockTitle", "熱門搜尋");
        out.add("hots", hots);
        return out;
    }
}
