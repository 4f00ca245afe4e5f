/*
 * STAND-IN routes of the push/in-app SDK's server (com.syleza.sdk, app.inapp): the in-app campaigns
 * that InAppRepository fetches (inbox messages among them), picked by the request's flags, and the PDF documents that web pages
 * link to (PdfDownloader), built with the page count of data/sdk.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;

final class SdkRoutes {
    private static final long DAY = 24L * 60 * 60 * 1000;

    private SdkRoutes() {
    }

    static void register(BackendStandIn s) {
        JsonObject data;
        try {
            data = s.readData("sdk.json").getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        s.on("GET", "/aiq-data", req -> BackendStandIn.Answer.json(inApp(req, data)));
        s.on("GET", "/pdf/([\\w-]+)\\.pdf", req -> pdf(data, req.group(1)));
    }

    /** {"inapp": {"campaigns": [{"inApp": ...}]}}: first-time and push-only campaigns only when the request says so. */
    static JsonObject inApp(BackendStandIn.Req req, JsonObject data) {
        boolean firstTime = "1".equals(req.param("firstTime", "0"));
        boolean push = "1".equals(req.param("pushNotifications", "0"));
        long now = System.currentTimeMillis();
        JsonArray campaigns = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("campaigns")) {
            JsonObject c = e.getAsJsonObject();
            if ((c.has("firstTimeOnly") && !firstTime) || (c.has("pushOnly") && !push)) {
                continue;
            }
            JsonObject inApp = new JsonObject();
            for (String key : new String[]{"notificationId", "messageNo", "type", "title", "text", "deepLink", "qgPayload", "preconditions"}) {
                if (c.has(key)) {
                    inApp.add(key, c.get(key));
                }
            }
            // an inbox message (type 4, AiqInbox) has an image and its times in seconds
            long unit = c.get("type").getAsInt() == 4 ? 1000 : 1;
            inApp.addProperty(unit == 1 ? "icon" : "image", StandInRoutes.imageUrl(req, c.get("icon").getAsString()));
            inApp.addProperty("startTime", (now + c.get("startDays").getAsLong() * DAY) / unit);
            inApp.addProperty("endTime", (now + c.get("endDays").getAsLong() * DAY) / unit);
            JsonObject when = new JsonObject();
            when.addProperty("eventName", c.get("event").getAsString());
            inApp.add("whenCond", when);
            JsonObject campaign = new JsonObject();
            campaign.add("inApp", inApp);
            campaigns.add(campaign);
        }
        JsonObject list = new JsonObject();
        list.add("campaigns", campaigns);
        JsonObject out = new JsonObject();
        out.add("inapp", list);
        return out;
    }

    /** A PDF document with the named document's pages; 404 for an unknown name. */
    static BackendStandIn.Answer pdf(JsonObject data, String name) {
        JsonElement pages = data.getAsJsonObject("documents").get(name);
        if (pages == null) {
            return BackendStandIn.Answer.json(404, StandInRoutes.status(false, "no document " + name));
        }
        int count = pages.getAsInt();
        StringBuilder kids = new StringBuilder();
        StringBuilder objects = new StringBuilder();
        for (int i = 0; i < count; i++) {
            kids.append(3 + i).append(" 0 R ");
            objects.append(3 + i).append(" 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 595 842] >> endobj\n");
        }
        String pdf = "%PDF-1.4\n1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
                + "2 0 obj << /Type /Pages /Kids [" + kids + "] /Count " + count + " >> endobj\n"
                + objects + "trailer << /Root 1 0 R >>\n%%EOF\n";
        return new BackendStandIn.Answer(200, pdf.getBytes(StandardCharsets.ISO_8859_1), "application/pdf");
    }
}
