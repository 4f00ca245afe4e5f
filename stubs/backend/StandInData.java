/*
 * STAND-IN data and state of the backend stand-in (see BackendStandIn): the data files of
 * stubs/backend/data, plus what the stand-in learns while it runs: sessions of signed-in members,
 * pending auth codes, the RSA key of the account check, and the orders it has numbered.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.atomic.AtomicInteger;

final class StandInData {
    final JsonObject home;
    final JsonArray members;
    final JsonArray products;
    final JsonArray stores;
    final JsonArray stations;
    /** payment.json: pay methods, discount codes, vouchers, subsidies (PaymentRoutes; a booking's discount code). */
    final JsonObject payment;

    /** session token -> custNo */
    final Map<String, String> sessions = new LinkedHashMap<>();
    /** authKey -> custNo of the member the code was sent to */
    final Map<String, String> authKeys = new LinkedHashMap<>();
    /** authKey of a sent code -> that code */
    final Map<String, PendingCode> pendingCodes = new LinkedHashMap<>();
    /** orderNo -> order */
    final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** the members' likes (data/member-more.json; MemberMoreRoutes lists and deletes them) */
    JsonArray likes = new JsonArray();
    /** custNo -> prizes won, newest first (GameRoutes) */
    final Map<String, List<JsonObject>> prizesWon = new HashMap<>();
    /** the keys of the won prizes that their member's prize list has shown */
    final Set<String> prizesSeen = new HashSet<>();
    /** analytics posts received, oldest first */
    final JsonArray analytics = new JsonArray();
    private final AtomicInteger orderSeq = new AtomicInteger();
    private KeyPair rsaKeys;

    /**
     * A sent code: the authInfo it was sent for (the address, or the order number of CHK_ORD_MOBILE),
     * the code and the func it was sent for; for a member's own contact check (CHK_/CHG_ MOBILE/EMAIL)
     * also that member's custNo, else null.
     */
    record PendingCode(String authInfo, String code, String func, String custNo) {
    }

    StandInData(BackendStandIn standIn) throws IOException {
        home = standIn.readData("home.json").getAsJsonObject();
        members = standIn.readData("members.json").getAsJsonArray();
        products = standIn.readData("products.json").getAsJsonArray();
        stores = standIn.readData("stores.json").getAsJsonArray();
        stations = standIn.readData("stations.json").getAsJsonArray();
        payment = standIn.readData("payment.json").getAsJsonObject();
    }

    synchronized KeyPair rsa() throws NoSuchAlgorithmException {
        if (rsaKeys == null) {
            KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
            gen.initialize(1024);
            rsaKeys = gen.generateKeyPair();
        }
        return rsaKeys;
    }

    JsonObject memberByAccount(String account) {
        if (account == null) {
            return null;
        }
        String a = account.trim();
        for (JsonElement e : members) {
            JsonObject m = e.getAsJsonObject();
            if (a.equalsIgnoreCase(str(m, "account")) || a.equals(str(m, "mobile")) || a.equalsIgnoreCase(str(m, "email"))) {
                return m;
            }
        }
        return null;
    }

    JsonObject memberByCustNo(String custNo) {
        for (JsonElement e : members) {
            JsonObject m = e.getAsJsonObject();
            if (str(m, "custNo").equals(custNo)) {
                return m;
            }
        }
        return null;
    }

    /** The member whose session the request carries (header SESSION), or null. */
    synchronized JsonObject memberOf(BackendStandIn.Req req) {
        String session = req.header("SESSION");
        if (session == null || session.isEmpty()) {
            return null;
        }
        String custNo = sessions.get(session);
        return custNo == null ? null : memberByCustNo(custNo);
    }

    synchronized String openSession(JsonObject member) {
        String token = UUID.randomUUID().toString().replace("-", "");
        sessions.put(token, str(member, "custNo"));
        return token;
    }

    synchronized void closeSession(String token) {
        if (token != null) {
            sessions.remove(token);
        }
    }

    synchronized String issueAuthKey(JsonObject member) {
        String key = "AK" + UUID.randomUUID().toString().replace("-", "").substring(0, 16);
        authKeys.put(key, str(member, "custNo"));
        return key;
    }

    /** The code sent for the request's authKey when the request's authCode is that code, else null. */
    synchronized PendingCode pendingCode(BackendStandIn.Req req) {
        PendingCode pending = pendingCodes.get(req.param("authKey", ""));
        return pending != null && pending.code().equals(req.param("authCode", "")) ? pending : null;
    }

    List<JsonObject> products(String kind) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            if (kind == null || kind.equals(str(p, "kind"))) {
                list.add(p);
            }
        }
        return list;
    }

    JsonObject product(String id) {
        for (JsonElement e : products) {
            JsonObject p = e.getAsJsonObject();
            if (str(p, "id").equalsIgnoreCase(id)) {
                return p;
            }
        }
        return null;
    }

    /** Stores the order and gives it the next number, ORDyyyyMMddNNNN. */
    synchronized JsonObject addOrder(JsonObject order) {
        String orderNo = "ORD" + LocalDate.now().format(DateTimeFormatter.BASIC_ISO_DATE)
                + String.format("%04d", orderSeq.incrementAndGet());
        order.addProperty("orderNo", orderNo);
        orders.put(orderNo, order);
        return order;
    }

    synchronized List<JsonObject> ordersOf(String custNo) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : orders.values()) {
            if (custNo.equals(str(o, "custNo"))) {
                list.add(o);
            }
        }
        return list;
    }

    /** The departure dates of a product, yyyy-MM-dd, from its offsets in days from today (dayOffsets). */
    static JsonArray dates(JsonObject p) {
        JsonArray out = new JsonArray();
        if (p.has("dayOffsets")) {
            for (JsonElement e : p.getAsJsonArray("dayOffsets")) {
                out.add(LocalDate.now().plusDays(e.getAsInt()).toString());
            }
        }
        return out;
    }

    /** Today plus the given number of days, in the pattern (e.g. yyyy/MM/dd). */
    static String day(int offset, String pattern) {
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern(pattern));
    }

    static String str(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) {
            return "";
        }
        JsonElement e = o.get(key);
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }
}
