/*
 * STAND-IN routes of the backend stand-in (see BackendStandIn) for Taiwan flights
 * (RestFlightTwServiceAPI): the airports, and the flights between two airports with seats for
 * the travellers (outbound, and return for a round trip), each with its fares as the results
 * screen and the ticket dialog read them; international fares between two cities
 * (RestFlightServiceAPI), one way or round trip. Data: data/flights_tw.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;

import static backend.StandInData.str;

final class FlightRoutes {
    private FlightRoutes() {
    }

    static void register(BackendStandIn s) {
        JsonObject data;
        try {
            data = s.readData("flights_tw.json").getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.on("GET", "/flight/tw/airports", req -> BackendStandIn.Answer.json(data.getAsJsonArray("airports")));
        s.on("GET", "/flight/tw/flights", req -> {
            int people = Math.max(1, StandInRoutes.intParam(req, "peopleNum", 1));
            String from = req.param("from", "");
            String to = req.param("to", "");
            JsonObject out = new JsonObject();
            out.add("index", new JsonArray());
            out.add("operation", data.getAsJsonArray("operation"));
            out.add("go", flights(data, from, to, req.param("goDate", ""), people));
            if (req.param("backDate", null) != null) {
                out.add("back", flights(data, to, from, req.param("backDate", ""), people));
            }
            return BackendStandIn.Answer.json(out);
        });
        s.on("GET", "/flight/frn/flights", req -> {
            boolean round = req.param("backDate", null) != null;
            JsonArray out = new JsonArray();
            for (JsonElement e : data.getAsJsonArray("international")) {
                JsonObject f = e.getAsJsonObject().deepCopy();
                if (str(f, "goDepAirport").equals(req.param("from", "")) && str(f, "goArrAirport").equals(req.param("to", ""))) {
                    f.addProperty("totalSeqNo", str(f, "totalKey") + "-" + req.param("goDate", ""));
                    f.addProperty("goSeqNo", str(f, "totalKey") + "-G");
                    if (round) {
                        f.addProperty("returnSeqNo", str(f, "totalKey") + "-R");
                    } else {
                        for (String k : new String[]{"returnDepAirport", "returnArrAirport", "returnDepTime", "returnArrTime", "returnFlightTime", "returnStops"}) {
                            f.remove(k);
                        }
                    }
                    out.add(f);
                }
            }
            return BackendStandIn.Answer.json(out);
        });
    }

    static String airportName(JsonObject data, String code) {
        for (JsonElement e : data.getAsJsonArray("airports")) {
            if (str(e.getAsJsonObject(), "code").equals(code)) {
                return str(e.getAsJsonObject(), "name");
            }
        }
        return code;
    }

    /** Flights from, to, with at least people seats, in the results' shape (date yyyy-MM-dd). */
    static JsonArray flights(JsonObject data, String from, String to, String date, int people) {
        JsonArray out = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("flights")) {
            JsonObject f = e.getAsJsonObject();
            if (!str(f, "airFrom").equals(from) || !str(f, "airTo").equals(to) || f.get("seats").getAsInt() < people) {
                continue;
            }
            JsonObject o = new JsonObject();
            for (String k : new String[]{"airLine", "airName", "airTitleName", "airNo", "airFrom", "airTo", "airDepTime", "airArrTime"}) {
                o.addProperty(k, str(f, k));
            }
            o.addProperty("from", from);
            o.addProperty("fromName", airportName(data, from));
            o.addProperty("toName", airportName(data, to));
            o.addProperty("airFromName", airportName(data, from));
            o.addProperty("airToName", airportName(data, to));
            o.addProperty("travelStartTime", date + " " + str(f, "airDepTime"));
            o.addProperty("travelEndTime", date + " " + str(f, "airArrTime"));
            o.addProperty("boolBoatTranport", false);
            JsonObject index = new JsonObject();
            JsonObject items = new JsonObject();
            for (Map.Entry<String, JsonElement> fare : f.getAsJsonObject("fares").entrySet()) {
                JsonObject t = new JsonObject();
                t.addProperty("type", fare.getKey());
                t.addProperty("price", String.valueOf(fare.getValue().getAsInt()));
                t.addProperty("tag", fare.getKey());
                t.addProperty("name", fare.getKey());
                t.addProperty("titleName", str(f, "airTitleName"));
                t.addProperty("note", "");
                items.add(fare.getKey(), t);
            }
            index.addProperty("adult", String.valueOf(f.getAsJsonObject("fares").get("adult").getAsInt()));
            JsonObject group = new JsonObject();
            // numbers as text: the app reads them through toString()
            group.addProperty("qty", String.valueOf(Math.min(9, f.get("seats").getAsInt())));
            group.add("item", items);
            o.add("listIndex", index);
            o.addProperty("groupNum", 1);
            o.add("groupNormal", group);
            out.add(o);
        }
        return out;
    }
}
