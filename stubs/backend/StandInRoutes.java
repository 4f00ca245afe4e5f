/*
 * STAND-IN routes of the backend stand-in (see BackendStandIn): the API paths of the app's jobs,
 * each answering from the request and the stand-in's data: home content, sign-in and member data,
 * product search and detail, stores, orders (stored and numbered); payment is in PaymentRoutes.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.math.BigInteger;
import java.security.KeyPair;
import java.security.interfaces.RSAPublicKey;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

import static backend.StandInData.str;

final class StandInRoutes {
    /** Date-time text of the pop-up windows (HomeIndexModel.HomeLineAd.startTime/endTime). */
    static final DateTimeFormatter POPUP_TIME = DateTimeFormatter.ofPattern("yyyy/MM/dd HH:mm:ss");
    static final int PAGE_SIZE = 10;

    private StandInRoutes() {
    }

    static void register(BackendStandIn s) {
        StandInData d = s.data;

        // ---- images: a small solid PNG per name, so product pictures load from this machine
        s.on("GET", "/img/([\\w.-]+)\\.png", req -> image(req.group(1)));

        // ---- home screen (HomeFragment)
        s.on("GET", "/1/hp/s/[^/]+/index\\.json", req -> BackendStandIn.Answer.json(homeAds(req, d)));
        s.on("GET", "/4/index", req -> BackendStandIn.Answer.json(homeIndex(d)));
        // "more" pages of the home sections (UnderEngineUrlBuilder) and the domestic travel start
        // screen (ApiRequestParams.getTwMainAdUrl): one section of all products of the kind
        s.on("GET", "/1/under_engine/s/[^/]+/(\\w+)\\.json", req -> kindAds(req, d, req.group(1)));
        s.on("GET", "/6/vacation/tw/s/[^/]+/tw_index\\.json", req -> kindAds(req, d, "tw"));
        s.on("GET", "/1/home/alert", req -> BackendStandIn.Answer.json(homeAlert(d)));
        s.on("POST", "/5/member/promotionPlan", req -> BackendStandIn.Answer.json(promotionPlan(req, d)));
        s.on("GET", "/1/global/options/keywords", req -> BackendStandIn.Answer.json(HomeRoutes.globalSearch(req, d)));

        // ---- sign-in (MemberAuthFragment, VerificationActivity, MBRVerifyNumberActivity)
        s.on("GET", "/5/auth/keyGen", req -> BackendStandIn.Answer.json(keyGen(d)));
        s.on("POST", "/5/auth/checkLoginAccount", req -> BackendStandIn.Answer.json(checkLoginAccount(req, d)));
        s.on("POST", "/5/auth/accountLogin", req -> BackendStandIn.Answer.json(accountLogin(req, d)));
        s.on("POST", "/5/auth/loginByAuthCode", req -> BackendStandIn.Answer.json(loginByAuthCode(req, d)));
        s.on("POST", "/5/auth/sendAuthCode", req -> BackendStandIn.Answer.json(sendAuthCode(req, d)));
        s.on("POST", "/5/auth/validateAuthCode", req -> BackendStandIn.Answer.json(validateAuthCode(req, d)));
        s.on("POST", "/5/member/create", req -> BackendStandIn.Answer.json(createMember(req, d)));
        s.on("POST", "/5/auth/logout", req -> {
            JsonObject member = d.memberOf(req);
            d.closeSession(req.header("SESSION"));
            return BackendStandIn.Answer.json(status(member != null, member != null ? "已登出" : "未登入"));
        });

        // ---- member data (MBRMainFragment)
        s.on("POST", "/5/member/home", req -> memberOnly(req, d, m -> memberHome(m, d)));
        s.on("POST", "/5/member/homeInfo", req -> memberOnly(req, d, StandInRoutes::profile));
        s.on("POST", "/5/member/homeSlowData", req -> memberOnly(req, d, m -> homeSlowData(m, d)));
        s.on("POST", "/5/member/profile", req -> memberOnly(req, d, StandInRoutes::profile));

        // ---- stores (StoreUrlBuilder)
        // a trip's pick-up stores for its departure date (depDate) answer in the trip's shape (TripRoutes)
        s.on("GET", "/2/stores", req -> BackendStandIn.Answer.json(req.param("depDate", "").isEmpty() && req.param("isVisa", "").isEmpty() ? stores(req, d) : TripRoutes.storesByDate(req, d)));
        s.on("GET", "/2/serviceUnits/(-?[\\d.Ee-]+)/(-?[\\d.Ee-]+)", req -> BackendStandIn.Answer.json(
                serviceUnits(d, Double.parseDouble(req.group(1)), Double.parseDouble(req.group(2)))));

        // ---- tickets (ApiHelper)
        // the results and a product by id: TicketRoutes
        s.on("POST", "/2/ticket/booking", req -> BackendStandIn.Answer.json(booking(req, d, "ticket", (p, qty) -> TicketRoutes.prices(p, req.body, qty))));

        // ---- high-speed rail tickets (HsrApiService)
        s.on("GET", "/1/thsrc/index", req -> BackendStandIn.Answer.json(hsrIndex(d)));
        s.on("GET", "/1/thsrc/search", req -> hsrSearch(req, d));

        // ---- visas and passports (ApiConfig)
        s.on("GET", "/1/visa/index", req -> BackendStandIn.Answer.json(visaIndex(d)));
        s.on("GET", "/1/visa/list", req -> BackendStandIn.Answer.json(visaList(req, d)));
        s.on("GET", "/1/visa/passports", req -> BackendStandIn.Answer.json(visaItems(d, "passport", null)));
        s.on("GET", "/1/visa/prod/(\\w+)/([\\w-]+)(/detail)?", req -> visaProduct(d, req.group(1), req.group(2)));
        // a visa order: one of the product for each of its passengers
        s.on("POST", "/1/visa/booking", req -> {
            if (req.body != null && req.body.has("passengers") && req.body.get("passengers").isJsonArray()) {
                req.body.addProperty("qty", req.body.getAsJsonArray("passengers").size());
            }
            return BackendStandIn.Answer.json(booking(req, d, "visa"));
        });

        // the domestic trips and packages (trips.json), read once: their routes, and the packages' orders on the tours' path
        JsonObject trips = TripRoutes.data(s);
        FrnRoutes.register(s, trips); // group tours and cruises; ahead of the vacation paths below, as the first match answers
        // ---- vacation products (VacationUrlBuilder)
        s.on("GET", "/6/vacation/frn/(?:results|keywords)(?:/([\\w-]+))?(?:/([\\w-]+))?", req -> BackendStandIn.Answer.json(vacationResults(req, d)));
        s.on("GET", "/6/vacation/frn/(?:ez)?detail/(?:[\\w-]+/)?([\\w-]+)", req -> productOr404(d, req.group(1), null));
        s.on("POST", "/6/vacation/frn/(?:ez)?booking", req -> BackendStandIn.Answer.json(booking(req, d, "frn")));

        // ---- orders (OrderUrlBuilder, RestOrderServiceAPI)
        s.on("POST", "(?:/6)?/order/member/(\\w+)/(\\d+)", req -> BackendStandIn.Answer.json(MemberRoutes.orderList(req, d, req.group(1), Integer.parseInt(req.group(2)))));
        s.on("POST", "(?:/6)?/order/paymentinfo/(\\w+)", req -> orderInfo(req, d, req.group(1)));

        // ---- analytics and push SDK servers (app.tracking.AnalyticsClient, com.syleza.sdk): posts
        // are kept in order, and the SDK's remote config has the push booster off
        s.on("POST", "/api/analyse/([\\w/-]+)", req -> BackendStandIn.Answer.json(record(d, "ubt/" + req.group(1), req)));
        s.on("POST", "/qga/([\\w-]+)/data/?", req -> BackendStandIn.Answer.json(record(d, "qga/" + req.group(1), req)));
        s.on("GET", "/config/android/([\\w-]+)\\.json", req -> {
            JsonObject config = new JsonObject();
            config.addProperty("appId", req.group(1));
            config.addProperty("enablePushBooster", false);
            config.addProperty("pbFetchInterval", 0);
            config.addProperty("pbMaxCampaigns", 0);
            return BackendStandIn.Answer.json(config);
        });

        HomeRoutes.register(s);
        PaymentRoutes.register(s);
        TicketRoutes.register(s);
        TripRoutes.register(s, trips);
        HotelRoutes.register(s);
        GameRoutes.register(s);
        MemberRoutes.register(s);
        MemberMoreRoutes.register(s);
        SdkRoutes.register(s);
    }

    // ------------------------------------------------------------------ helpers

    interface MemberAnswer {
        JsonElement answer(JsonObject member) throws Exception;
    }

    /**
     * Answers for a signed-in member; otherwise the loginError answer that the app's
     * ResultMessageHandler handles (it reads it from a 200 answer).
     */
    static BackendStandIn.Answer memberOnly(BackendStandIn.Req req, StandInData d, MemberAnswer body) throws Exception {
        JsonObject member = d.memberOf(req);
        if (member == null) {
            JsonObject error = new JsonObject();
            error.addProperty("type", "loginError");
            error.addProperty("title", "請重新登入");
            error.addProperty("message", "登入已逾時，請重新登入");
            JsonObject btn = new JsonObject();
            btn.addProperty("type", "login");
            btn.addProperty("url", "/member/login");
            btn.addProperty("text", "登入");
            error.add("btn", btn);
            JsonObject wrap = new JsonObject();
            wrap.add("error", error);
            return BackendStandIn.Answer.json(wrap);
        }
        return BackendStandIn.Answer.json(body.answer(member));
    }

    static JsonObject status(boolean ok, String message) {
        JsonObject o = new JsonObject();
        o.addProperty("status", ok ? "200" : "400");
        o.addProperty("message", message);
        return o;
    }

    static BackendStandIn.Answer image(String name) throws Exception {
        int hash = name.hashCode();
        Color color = new Color(80 + (hash & 0x7f), 80 + ((hash >> 8) & 0x7f), 80 + ((hash >> 16) & 0x7f));
        BufferedImage img = new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 48; y++) {
            for (int x = 0; x < 64; x++) {
                img.setRGB(x, y, color.getRGB());
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return new BackendStandIn.Answer(200, out.toByteArray(), "image/png");
    }

    /** Absolute URL of a product picture on this stand-in, as the request reached it. */
    static String imageUrl(BackendStandIn.Req req, String id) {
        String host = req.header("host");
        return "http://" + (host == null || host.isEmpty() ? "127.0.0.1" : host) + "/img/" + id + ".png";
    }

    static int intParam(BackendStandIn.Req req, String name, int def) {
        try {
            return Integer.parseInt(req.param(name, String.valueOf(def)).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static boolean matchesKeyword(JsonObject p, String keyword) {
        if (keyword == null || keyword.trim().isEmpty()) {
            return true;
        }
        String hay = (str(p, "title") + " " + str(p, "keywords") + " " + str(p, "placeName") + " " + str(p, "place")).toLowerCase(Locale.ROOT);
        for (String word : keyword.toLowerCase(Locale.ROOT).trim().split("[\\s,]+")) {
            if (!hay.contains(word)) {
                return false;
            }
        }
        return true;
    }

    /** True when the product has a departure in [from, to] (either may be empty), or has no dates at all. */
    static boolean matchesDates(JsonObject p, String from, String to) {
        JsonArray dates = StandInData.dates(p);
        if (dates == null || dates.size() == 0 || ((from == null || from.isEmpty()) && (to == null || to.isEmpty()))) {
            return true;
        }
        LocalDate f = parseDate(from);
        LocalDate t = parseDate(to);
        for (JsonElement e : dates) {
            LocalDate dep = LocalDate.parse(e.getAsString());
            if ((f == null || !dep.isBefore(f)) && (t == null || !dep.isAfter(t))) {
                return true;
            }
        }
        return false;
    }

    /** The text of the first member named key anywhere in the JSON, depth first; "" when none. */
    static String findFirst(JsonElement e, String key) {
        if (e == null || e.isJsonNull() || e.isJsonPrimitive()) {
            return "";
        }
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(key) && o.get(key).isJsonPrimitive()) {
                return o.get(key).getAsString();
            }
            for (String k : o.keySet()) {
                String found = findFirst(o.get(k), key);
                if (!found.isEmpty()) {
                    return found;
                }
            }
            return "";
        }
        for (JsonElement item : e.getAsJsonArray()) {
            String found = findFirst(item, key);
            if (!found.isEmpty()) {
                return found;
            }
        }
        return "";
    }

    static int parseIntOr(String text, int def) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static LocalDate parseDate(String text) {
        if (text == null || text.isEmpty()) {
            return null;
        }
        String t = text.replace("/", "-");
        if (t.matches("\\d{8}")) {
            t = t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6);
        }
        try {
            return LocalDate.parse(t);
        } catch (Exception e) {
            return null;
        }
    }

    static <T> List<T> page(List<T> list, int page) {
        int from = Math.max(0, (page - 1) * PAGE_SIZE);
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
    }

    static int totalPages(int count) {
        return Math.max(1, (count + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    // ------------------------------------------------------------------ home

    /** Ad sections of the home page (ItemJsonParser: items[] of Item with secItems[] of SecItem). */
    static JsonObject homeAds(BackendStandIn.Req req, StandInData d) {
        List<JsonObject> sections = new ArrayList<>();
        for (JsonElement e : d.home.getAsJsonArray("sections")) {
            sections.add(e.getAsJsonObject());
        }
        JsonObject out = adSections(req, d, sections);
        out.addProperty("gaTitle", str(d.home, "gaTitle"));
        out.add("topAd", topAds(req, d));
        return out;
    }

    /** The top slider's ads (HomeIndexModel.HomeTextAd), each with its picture on this stand-in. */
    static JsonArray topAds(BackendStandIn.Req req, StandInData d) {
        JsonArray out = new JsonArray();
        for (JsonElement e : d.home.getAsJsonArray("topAd")) {
            JsonObject ad = e.getAsJsonObject().deepCopy();
            ad.addProperty("image", imageUrl(req, str(ad, "id")));
            out.add(ad);
        }
        return out;
    }

    /** Ad sections ({"items": [Item with secItems]}), each filled with up to "count" products of its kind. */
    static JsonObject adSections(BackendStandIn.Req req, StandInData d, List<JsonObject> sections) {
        JsonObject out = new JsonObject();
        JsonArray items = new JsonArray();
        for (JsonObject sec : sections) {
            JsonObject item = new JsonObject();
            item.addProperty("secTitle", str(sec, "secTitle"));
            item.addProperty("indexTitle", str(sec, "indexTitle"));
            item.addProperty("secStyle", str(sec, "secStyle"));
            item.addProperty("secShowOn", "APP");
            item.addProperty("more", str(sec, "kind"));
            JsonArray secItems = new JsonArray();
            int limit = sec.get("count").getAsInt();
            for (JsonObject p : d.products(str(sec, "kind"))) {
                if (secItems.size() >= limit) {
                    break;
                }
                JsonObject si = new JsonObject();
                si.addProperty("title", str(p, "title"));
                si.addProperty("subTitle", str(p, "placeName") + " " + str(p, "days") + "天");
                si.addProperty("price", str(p, "price"));
                si.addProperty("text", str(p, "keywords"));
                si.addProperty("prodURL", HomeRoutes.prodUrl(p));
                si.addProperty("prodImg", imageUrl(req, str(p, "id")));
                JsonArray tags = new JsonArray();
                tags.add(str(p, "placeName"));
                si.add("tags", tags);
                secItems.add(si);
            }
            item.add("secItems", secItems);
            items.add(item);
        }
        out.add("items", items);
        return out;
    }

    /** One ad section of every product of a kind, in the shape of homeAds; 404 for an unknown kind. */
    static BackendStandIn.Answer kindAds(BackendStandIn.Req req, StandInData d, String kind) {
        for (JsonElement e : d.home.getAsJsonArray("sections")) {
            JsonObject sec = e.getAsJsonObject();
            if (kind.equals(str(sec, "kind"))) {
                JsonObject one = sec.deepCopy();
                one.addProperty("count", d.products(kind).size());
                JsonObject out = adSections(req, d, java.util.Collections.singletonList(one));
                out.addProperty("gaTitle", str(sec, "secTitle"));
                return BackendStandIn.Answer.json(out);
            }
        }
        JsonObject err = status(false, "no such page: " + kind);
        err.addProperty("status", "404");
        return BackendStandIn.Answer.json(404, err);
    }

    /** App index settings: pop-ups open from today for their number of days. */
    static JsonObject homeIndex(StandInData d) {
        JsonObject out = new JsonObject();
        JsonArray popUps = new JsonArray();
        LocalDateTime start = LocalDate.now().atStartOfDay();
        for (JsonElement e : d.home.getAsJsonArray("popUps")) {
            JsonObject p = e.getAsJsonObject().deepCopy();
            int days = p.has("days") ? p.remove("days").getAsInt() : 1;
            p.addProperty("startTime", start.format(POPUP_TIME));
            p.addProperty("endTime", start.plusDays(days).minusSeconds(1).format(POPUP_TIME));
            popUps.add(p);
        }
        out.add("popUps", popUps);
        out.addProperty("marketingUpdateKey", str(d.home, "marketingUpdateKey"));
        out.add("serviceInfo", d.home.get("serviceInfo"));
        return out;
    }

    static JsonObject homeAlert(StandInData d) {
        JsonObject alert = d.home.getAsJsonObject("alert");
        JsonObject out = new JsonObject();
        out.addProperty("text", str(alert, "text"));
        out.addProperty("url", str(alert, "url"));
        return out;
    }

    /**
     * The plan for a new install (gotFirstBonus) or the members' plan; none when the app already
     * has this batch (its batchTime is not older).
     */
    static JsonObject promotionPlan(BackendStandIn.Req req, StandInData d) {
        boolean newInstall = Boolean.parseBoolean(req.param("gotFirstBonus", "false"));
        long known = 0;
        try {
            known = Long.parseLong(req.param("batchTime", "0"));
        } catch (NumberFormatException ignored) {
        }
        JsonObject out = new JsonObject();
        for (JsonElement e : d.home.getAsJsonArray("promotionPlans")) {
            JsonObject plan = e.getAsJsonObject();
            if (plan.get("forNewInstall").getAsBoolean() != newInstall) {
                continue;
            }
            long batch = plan.get("batchTime").getAsLong();
            out.addProperty("batchTime", batch);
            if (known >= batch) {
                out.add("promotionPlan", JsonNull.INSTANCE);
            } else {
                JsonObject copy = plan.deepCopy();
                copy.remove("forNewInstall");
                copy.remove("batchTime");
                out.add("promotionPlan", copy);
            }
            return out;
        }
        out.addProperty("batchTime", known);
        out.add("promotionPlan", JsonNull.INSTANCE);
        return out;
    }

    // ------------------------------------------------------------------ sign-in

    static JsonObject keyGen(StandInData d) throws Exception {
        KeyPair keys = d.rsa();
        BigInteger modulus = ((RSAPublicKey) keys.getPublic()).getModulus();
        JsonObject out = new JsonObject();
        out.addProperty("hash", Long.toHexString(System.nanoTime()));
        out.addProperty("pubKey", modulus.toString(16));
        return out;
    }

    /**
     * The account, RSA-encrypted with the keyGen key in "opt": "200" when it is free to register,
     * "2" when it is already a member.
     */
    static JsonObject checkLoginAccount(BackendStandIn.Req req, StandInData d) throws Exception {
        String opt = req.param("opt", "");
        String account = decrypt(d, opt);
        if (account == null) {
            JsonObject out = new JsonObject();
            out.addProperty("status", "400");
            out.addProperty("statusValue", "帳號資料無法辨識");
            return out;
        }
        JsonObject out = new JsonObject();
        if (d.memberByAccount(account) != null) {
            out.addProperty("status", "2");
            out.addProperty("statusValue", "此帳號已是會員，是否直接登入？");
        } else {
            out.addProperty("status", "200");
            out.addProperty("statusValue", "帳號可以申請");
        }
        return out;
    }

    /** Text RSA-encrypted with the keyGen key, as hex; null when it can't be decrypted. */
    static String decrypt(StandInData d, String hex) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, d.rsa().getPrivate());
            return new String(cipher.doFinal(hexToBytes(hex, 128)), "UTF-8");
        } catch (Exception e) {
            return null;
        }
    }

    /** Hex text to bytes, left-padded with zeros to size (the RSA block size). */
    static byte[] hexToBytes(String hex, int size) {
        byte[] raw = new BigInteger(hex, 16).toByteArray();
        int start = raw.length > size ? raw.length - size : 0;
        byte[] out = new byte[Math.max(size, raw.length - start)];
        System.arraycopy(raw, start, out, out.length - (raw.length - start), raw.length - start);
        return out;
    }

    /**
     * First step of signing in: a known account (e-mail or mobile) gets an authKey and a code
     * (MBRLoginAccountModel: code, actionCode, authKey, maskAccount, message), or, with no mobile
     * to send a code to, actionCode "02" (the password page). With a "password" (LoginPresenter,
     * which sends the account URL-encoded) the answer is the MBRSocialLogin of a password login.
     */
    static JsonObject accountLogin(BackendStandIn.Req req, StandInData d) {
        String account = java.net.URLDecoder.decode(req.param("account", ""), java.nio.charset.StandardCharsets.UTF_8);
        JsonObject member = d.memberByAccount(account);
        JsonObject out = new JsonObject();
        String password = req.param("password", req.param("memPawd", null));
        if (password != null) {
            boolean ok = member != null && password.equals(str(member, "password"));
            out.addProperty("status", ok ? "SUCCESS" : "FAIL");
            out.addProperty("message", ok ? "登入成功" : "帳號或密碼錯誤");
            return ok ? signedIn(out, d, member) : out;
        }
        if (member == null) {
            out.addProperty("code", "01");
            out.addProperty("message", "查無此帳號，請確認後再試");
            return out;
        }
        String mobile = str(member, "mobile");
        out.addProperty("code", "00");
        out.addProperty("actionCode", mobile.isEmpty() ? "02" : "01");
        out.addProperty("authKey", d.issueAuthKey(member));
        out.addProperty("message", "驗證碼已寄出");
        out.addProperty("maskAccount", mobile.length() > 6 ? mobile.substring(0, 4) + "***" + mobile.substring(mobile.length() - 3) : mobile);
        return out;
    }

    /** A password or social sign-in's answer (MBRSocialLogin) for the member: its ids and a new session. */
    static JsonObject signedIn(JsonObject out, StandInData d, JsonObject member) {
        for (String key : new String[]{"custNo", "cUserId", "role", "encodeRole"}) {
            out.addProperty(key, str(member, key));
        }
        out.addProperty("session", d.openSession(member));
        out.addProperty("sessionSign", Integer.toHexString(str(member, "custNo").hashCode()));
        out.addProperty("socialPic", "");
        return out;
    }

    /** Second step: the code sent for authKey; a right code opens a session. */
    static JsonObject loginByAuthCode(BackendStandIn.Req req, StandInData d) {
        String authKey = req.param("authKey", "");
        String code = req.param("authCode", "");
        JsonObject out = new JsonObject();
        String custNo;
        synchronized (d) {
            custNo = d.authKeys.get(authKey);
        }
        JsonObject member = custNo == null ? null : d.memberByCustNo(custNo);
        if (member == null || !code.equals(str(member, "authCode"))) {
            out.addProperty("status", false);
            out.addProperty("message", member == null ? "驗證已逾時，請重新取得驗證碼" : "驗證碼錯誤");
            return out;
        }
        synchronized (d) {
            d.authKeys.remove(authKey);
        }
        out.addProperty("status", true);
        out.addProperty("custNo", str(member, "custNo"));
        out.addProperty("cUserId", str(member, "cUserId"));
        out.addProperty("role", str(member, "role"));
        out.addProperty("encodeRole", str(member, "encodeRole"));
        out.addProperty("session", d.openSession(member));
        out.addProperty("sessionSign", Integer.toHexString(str(member, "custNo").hashCode()));
        return out;
    }

    /**
     * The code the stand-in "sends" to an address that is not a member yet: six digits from the
     * address, so a tester can work it out (a member gets the code of members.json).
     */
    static String codeFor(String authInfo) {
        return String.format(Locale.ROOT, "%06d", Math.abs(authInfo.toLowerCase(Locale.ROOT).hashCode()) % 1000000);
    }

    /** The phone or e-mail a code was sent to as the screens show it: its first and last two characters. */
    static String maskAddress(String to) {
        return to.length() > 4 ? to.substring(0, 2) + "***" + to.substring(to.length() - 2) : to;
    }

    /**
     * Sends a code (MBRAuthInfoModel: status, message = the authKey, maskAuthInfo): REG needs an
     * address that is not a member yet, UNCUST_ORDER one that guest orders were booked under, CHK_ORD_MOBILE a member's order, the other functions a member's.
     */
    static JsonObject sendAuthCode(BackendStandIn.Req req, StandInData d) {
        String func = req.param("func", "");
        String authInfo = req.param("authInfo", "");
        if (func.matches("CH[KG]_(MOBILE|EMAIL)")) {
            return MemberRoutes.contactCode(req, d);
        }
        // CHK_ORD_MOBILE names an order (the subsidy claim's check): the code goes to the mobile of the member who booked it
        JsonObject member = "CHK_ORD_MOBILE".equals(func) ? PaymentRoutes.orderMember(d, authInfo) : d.memberByAccount(authInfo);
        String to = "CHK_ORD_MOBILE".equals(func) && member != null ? str(member, "mobile") : authInfo;
        JsonObject out = new JsonObject();
        if (authInfo.isEmpty()) {
            out.addProperty("status", "001");
            out.addProperty("message", "請輸入手機或 e-mail");
            return out;
        }
        if ("REG".equals(func) && member != null) {
            out.addProperty("status", "001");
            out.addProperty("message", "此帳號已是會員");
            return out;
        }
        // a guest looks up the orders booked under an e-mail that is no member's
        if (!"REG".equals(func) && member == null && !("UNCUST_ORDER".equals(func) && !MemberRoutes.ordersOf(req, d).isEmpty())) {
            out.addProperty("status", "001");
            out.addProperty("message", "查無此帳號");
            return out;
        }
        String key = "AK" + Integer.toHexString((authInfo + System.nanoTime()).hashCode());
        synchronized (d) {
            d.pendingCodes.put(key, new StandInData.PendingCode(authInfo, member != null ? str(member, "authCode") : codeFor(authInfo), func, null));
        }
        out.addProperty("status", "000");
        out.addProperty("message", key);
        out.addProperty("maskAuthInfo", maskAddress(to));
        out.addProperty("remaining", "");
        return out;
    }

    /** Checks a sent code (MBRValidateAuthCodeModel: success, message, session, sessionSign, email). */
    static JsonObject validateAuthCode(BackendStandIn.Req req, StandInData d) {
        StandInData.PendingCode pending = d.pendingCode(req);
        JsonObject out = new JsonObject();
        boolean ok = pending != null;
        out.addProperty("success", ok);
        out.addProperty("message", ok ? "驗證成功" : "驗證碼錯誤");
        if (ok) {
            out.addProperty("session", "V" + Integer.toHexString(pending.authInfo().hashCode()));
            out.addProperty("sessionSign", Integer.toHexString(req.param("authKey", "").hashCode()));
            out.addProperty("email", pending.authInfo().contains("@") ? pending.authInfo() : "");
        }
        return out;
    }

    /** Registers a member after a right REG code: status 200 and the new custNo. */
    static JsonObject createMember(BackendStandIn.Req req, StandInData d) {
        String account = req.param("account", "");
        StandInData.PendingCode pending = d.pendingCode(req);
        JsonObject out = new JsonObject();
        if (pending == null || !pending.authInfo().equalsIgnoreCase(account)) {
            out.addProperty("status", "400");
            out.addProperty("statusValue", "驗證碼錯誤或已逾時");
            return out;
        }
        if (d.memberByAccount(account) != null) {
            out.addProperty("status", "409");
            out.addProperty("statusValue", "此帳號已是會員");
            return out;
        }
        JsonObject member = new JsonObject();
        synchronized (d) {
            String custNo = String.format(Locale.ROOT, "C%04d", d.members.size() + 1);
            member.addProperty("custNo", custNo);
            member.addProperty("cUserId", "U" + custNo.substring(1));
            member.addProperty("account", account);
            member.addProperty(account.contains("@") ? "email" : "mobile", account);
            member.addProperty("password", req.param("memPawd", ""));
            member.addProperty("authCode", pending.code());
            member.addProperty("memName", account);
            member.addProperty("memLv", "001");
            member.addProperty("memLvDesc", "一般會員");
            member.addProperty("role", "B2C");
            member.addProperty("eMoney", "0");
            d.members.add(member);
            d.pendingCodes.remove(req.param("authKey", ""));
        }
        out.addProperty("status", "200");
        out.addProperty("custNo", str(member, "custNo"));
        out.addProperty("statusValue", "註冊完成");
        return out;
    }

    // ------------------------------------------------------------------ member

    static JsonObject memberHome(JsonObject m, StandInData d) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"memName", "memLv", "memLvDate", "memLvDesc", "eMoney"}) {
            out.addProperty(key, str(m, key));
        }
        out.addProperty("memPic", "");
        out.addProperty("wishList", String.valueOf(MemberMoreRoutes.likesOf(d, m).size()));
        out.addProperty("newPrize", GameRoutes.newPrize(d, m));
        JsonObject esun = new JsonObject();
        esun.addProperty("isApplyEsun", m.has("esunCard"));
        esun.addProperty("esunApplyUrl", "");
        out.add("esunBank", esun);
        out.add("promotionPlan", JsonNull.INSTANCE);
        return out;
    }

    /** Counts of the member's unpaid orders and discounts. */
    static JsonObject homeSlowData(JsonObject m, StandInData d) {
        int unpaid = 0;
        for (JsonObject o : d.ordersOf(str(m, "custNo"))) {
            if (!o.get("paid").getAsBoolean()) {
                unpaid++;
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("waitPay", String.valueOf(unpaid));
        out.addProperty("discount", String.valueOf(MemberMoreRoutes.discounts(d.payment, m).getAsJsonArray("valid").size()));
        return out;
    }

    static JsonObject profile(JsonObject m) {
        JsonObject out = new JsonObject();
        for (String key : new String[]{"custNo", "memName", "nameChnFirst", "nameChnLast", "email", "mobile", "birthday", "sex", "mobileCheckDt", "emailCheckDt"}) {
            out.addProperty(key, str(m, key));
        }
        // the booking screens' contact fields read them as MBRMemberModel's email1 and telMobile
        out.addProperty("email1", str(m, "email"));
        out.addProperty("telMobile", str(m, "mobile"));
        return out;
    }

    // ------------------------------------------------------------------ stores

    /** Stores; isVisa=true keeps the visa counters, depDate drops stores closed that day. */
    static JsonArray stores(BackendStandIn.Req req, StandInData d) {
        String isVisa = req.param("isVisa", "");
        String depDate = req.param("depDate", "");
        LocalDate day = parseDate(depDate);
        JsonArray out = new JsonArray();
        for (JsonElement e : d.stores) {
            JsonObject st = e.getAsJsonObject();
            if ("true".equals(isVisa) && !st.get("visa").getAsBoolean()) {
                continue;
            }
            if (day != null) {
                boolean closed = false;
                for (JsonElement c : st.getAsJsonArray("closedDates")) {
                    closed |= day.equals(LocalDate.parse(c.getAsString()));
                }
                if (closed) {
                    continue;
                }
            }
            JsonObject o = new JsonObject();
            o.addProperty("code", str(st, "code"));
            o.addProperty("name", str(st, "name"));
            o.addProperty("address", str(st, "address"));
            o.addProperty("tel", str(st, "tel"));
            o.addProperty("lat", st.get("lat").getAsDouble());
            o.addProperty("lng", st.get("lng").getAsDouble());
            out.add(o);
        }
        return out;
    }

    /** The service counters nearest first from (lat, lng) (StoreMapActivity.StoreModel). */
    static JsonArray serviceUnits(StandInData d, double lat, double lng) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : d.stores) {
            list.add(e.getAsJsonObject());
        }
        list.sort(Comparator.comparingDouble(st -> distanceKm(lat, lng, st.get("lat").getAsDouble(), st.get("lng").getAsDouble())));
        JsonArray out = new JsonArray();
        for (JsonObject st : list) {
            JsonObject o = new JsonObject();
            o.addProperty("id", str(st, "code"));
            o.addProperty("name", str(st, "name"));
            o.addProperty("latitude", st.get("lat").getAsDouble());
            o.addProperty("longitude", st.get("lng").getAsDouble());
            o.addProperty("phone", str(st, "tel"));
            o.addProperty("phoneNum", str(st, "tel").replace("-", ""));
            o.addProperty("fax", str(st, "fax"));
            o.addProperty("address", str(st, "address"));
            o.addProperty("region", str(st, "region"));
            o.add("hours", st.get("hours"));
            o.addProperty("notes", String.format(Locale.ROOT, "距離約 %.1f 公里", distanceKm(lat, lng, st.get("lat").getAsDouble(), st.get("lng").getAsDouble())));
            out.add(o);
        }
        return out;
    }

    /** Great-circle distance in km. */
    static double distanceKm(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // ------------------------------------------------------------------ products

    static BackendStandIn.Answer productOr404(StandInData d, String id, String kind) {
        JsonObject p = d.product(id);
        if (p == null || (kind != null && !kind.equals(str(p, "kind")))) {
            JsonObject err = status(false, "查無此商品: " + id);
            err.addProperty("status", "404");
            return BackendStandIn.Answer.json(404, err);
        }
        JsonObject out = p.deepCopy();
        out.addProperty("prodNo", str(p, "id"));
        out.addProperty("prodNm", str(p, "title"));
        out.addProperty("soldOut", p.get("seats").getAsInt() <= 0);
        return BackendStandIn.Answer.json(out);
    }

    /** One ticket product (TicketProdModel): a single item at the product's price, orderable while seats are left. */
    static BackendStandIn.Answer ticketProduct(BackendStandIn.Req req, StandInData d, String id) {
        JsonObject p = d.product(id);
        if (p == null || !"ticket".equals(str(p, "kind"))) {
            return productOr404(d, id, "ticket");
        }
        boolean open = p.get("seats").getAsInt() > 0;
        JsonObject sale = new JsonObject();
        sale.addProperty("text", open ? "立即訂購" : "已售完");
        sale.addProperty("canOrder", open);
        sale.addProperty("showDetail", true);
        JsonObject calendar = new JsonObject();
        calendar.addProperty("isUseDate", false);
        calendar.add("availItemsCal", new JsonObject());
        calendar.add("tip", JsonNull.INSTANCE);
        JsonObject item = new JsonObject();
        item.addProperty("itemName", str(p, "title") + " 全票");
        item.addProperty("itemNo", str(p, "id") + "-A");
        item.addProperty("isInstant", true);
        item.addProperty("sitePrice", p.get("price").getAsInt());
        item.addProperty("marketPrice", Math.round(p.get("price").getAsInt() * 1.2));
        item.add("itemSale", sale.deepCopy());
        item.add("dateTimeMap", new JsonObject());
        JsonArray items = new JsonArray();
        items.add(item);
        JsonArray imgs = new JsonArray();
        imgs.add(imageUrl(req, str(p, "id")));
        JsonObject out = new JsonObject();
        out.addProperty("prodNo", str(p, "id"));
        out.addProperty("prodNm", str(p, "title"));
        out.addProperty("prodDesc", str(p, "keywords"));
        out.add("prodImgs", imgs);
        out.add("calendar", calendar);
        out.addProperty("isMultiple", false);
        out.addProperty("source", "standin");
        out.add("items", items);
        out.addProperty("itemSoldOutHide", false);
        out.add("prodSale", sale);
        return BackendStandIn.Answer.json(out);
    }

    /**
     * Ticket search (TicketResultModel): q, destination (one place or several), sortBy (price), page; with lat and lon,
     * only tickets sold at a place (tickets.json) within distance km (2 unless given). Each result has the coordinates
     * of its places, and the results can be shown on a map when one has any.
     */
    static JsonObject ticketResults(BackendStandIn.Req req, StandInData d, JsonArray sellers) {
        String q = req.param("q", "");
        String destination = req.param("destination", "");
        String sortBy = req.param("sortBy", "");
        int page = intParam(req, "page", 1);
        List<JsonObject> hits = new ArrayList<>();
        // the destination filter (TicketResultModel.Filter): the places of the keyword's products;
        // the drawer sends the chosen ones joined by "-"
        java.util.Map<String, String> places = new java.util.LinkedHashMap<>();
        List<String> chosen = java.util.Arrays.asList(destination.toUpperCase(Locale.ROOT).split("[-,]"));
        for (JsonObject p : d.products("ticket")) {
            if (matchesKeyword(p, q)) {
                places.put(str(p, "place"), str(p, "placeName"));
            }
            if (matchesKeyword(p, q) && (destination.isEmpty() || chosen.contains(str(p, "place").toUpperCase(Locale.ROOT)))) {
                hits.add(p);
            }
        }
        JsonArray destinationList = new JsonArray();
        places.forEach((code, name) -> {
            JsonObject item = new JsonObject();
            item.addProperty("code", code);
            item.addProperty("name", name);
            item.addProperty("type", "destination");
            destinationList.add(item);
        });
        JsonObject filter = new JsonObject();
        filter.add("destinationList", destinationList);
        if (sortBy.toLowerCase(Locale.ROOT).startsWith("price")) {
            hits.sort(Comparator.comparingInt(p -> p.get("price").getAsInt()));
            if (sortBy.toLowerCase(Locale.ROOT).contains("desc")) {
                java.util.Collections.reverse(hits);
            }
        }
        String lat = req.param("lat", ""), lon = req.param("lon", "");
        double km = Double.parseDouble(req.param("distance", "2"));
        java.util.Map<String, JsonArray> coordinates = new java.util.HashMap<>();
        for (JsonObject p : hits) {
            JsonArray points = new JsonArray();
            for (JsonElement e : sellers) {
                JsonObject place = e.getAsJsonObject();
                double pLat = Double.parseDouble(str(place, "lat")), pLon = Double.parseDouble(str(place, "lng"));
                if (place.getAsJsonArray("tickets").contains(new com.google.gson.JsonPrimitive(str(p, "id")))
                        && (lat.isEmpty() || lon.isEmpty() || distanceKm(Double.parseDouble(lat), Double.parseDouble(lon), pLat, pLon) <= km)) {
                    JsonObject point = new JsonObject();
                    point.addProperty("lat", pLat);
                    point.addProperty("lon", pLon);
                    points.add(point);
                }
            }
            coordinates.put(str(p, "id"), points);
        }
        if (!lat.isEmpty() && !lon.isEmpty()) {
            hits.removeIf(p -> coordinates.get(str(p, "id")).size() == 0);
        }
        boolean onMap = false;
        JsonArray results = new JsonArray();
        for (JsonObject p : page(hits, page)) {
            JsonObject r = new JsonObject();
            r.addProperty("prodNo", str(p, "id"));
            r.addProperty("prodNm", str(p, "title"));
            r.addProperty("imgUrl", imageUrl(req, str(p, "id")));
            r.addProperty("isInstant", true);
            r.addProperty("marketPrice", Math.round(p.get("price").getAsInt() * 1.2));
            r.addProperty("sitePrice", p.get("price").getAsInt());
            JsonArray tags = new JsonArray();
            tags.add(str(p, "placeName"));
            r.add("tags", tags);
            JsonObject available = new JsonObject();
            boolean open = p.get("seats").getAsInt() > 0;
            available.addProperty("dateDesc", open ? "可訂今日" : "已售完");
            available.addProperty("color", open ? "green" : "gray");
            r.add("available", available);
            r.add("coordinates", coordinates.get(str(p, "id")));
            onMap |= coordinates.get(str(p, "id")).size() > 0;
            results.add(r);
        }
        JsonObject condition = new JsonObject();
        condition.addProperty("q", q);
        condition.addProperty("sortBy", sortBy);
        condition.addProperty("page", String.valueOf(page));
        condition.addProperty("destination", destination);
        if (!destination.isEmpty()) {
            condition.addProperty("filterDestCds", destination);
        }
        JsonObject out = new JsonObject();
        out.add("results", results);
        out.add("filter", filter);
        out.addProperty("totalPage", totalPages(hits.size()));
        out.add("condition", condition);
        out.addProperty("title", q.isEmpty() ? "票券" : q);
        out.addProperty("supportMap", onMap);
        return out;
    }

    /** Vacation search: city and travelCode segments, keywords, dateFrom/dateTo, availableOnly, page. */
    static JsonObject vacationResults(BackendStandIn.Req req, StandInData d) {
        String city = req.group(1) == null ? "" : req.group(1);
        String keywords = req.param("keywords", "");
        String from = req.param("dateFrom", "");
        String to = req.param("dateTo", "");
        boolean availableOnly = "true".equalsIgnoreCase(req.param("availableOnly", "")) || "Y".equals(req.param("availableOnly", ""));
        int page = intParam(req, "page", 1);
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject p : d.products(null)) {
            if (!"frn".equals(str(p, "kind")) && !"tw".equals(str(p, "kind"))) {
                continue;
            }
            if (!city.isEmpty() && !city.equalsIgnoreCase(str(p, "place")) && !city.equalsIgnoreCase(str(p, "country"))) {
                continue;
            }
            if (!matchesKeyword(p, keywords) || !matchesDates(p, from, to)) {
                continue;
            }
            if (availableOnly && p.get("seats").getAsInt() <= 0) {
                continue;
            }
            hits.add(p);
        }
        if (req.param("rankBy", "").startsWith("PRICE")) {
            hits.sort(Comparator.comparingInt(p -> p.get("price").getAsInt()));
        }
        JsonArray results = new JsonArray();
        for (JsonObject p : page(hits, page)) {
            JsonObject r = p.deepCopy();
            r.addProperty("prodNo", str(p, "id"));
            r.addProperty("prodNm", str(p, "title"));
            r.addProperty("imgUrl", imageUrl(req, str(p, "id")));
            results.add(r);
        }
        JsonObject out = new JsonObject();
        out.add("results", results);
        out.addProperty("total", hits.size());
        out.addProperty("totalPage", totalPages(hits.size()));
        out.addProperty("page", page);
        return out;
    }

    // ------------------------------------------------------------------ analytics

    static JsonObject record(StandInData d, String channel, BackendStandIn.Req req) {
        int count;
        synchronized (d) {
            JsonObject entry = new JsonObject();
            entry.addProperty("channel", channel);
            entry.add("body", req.body);
            d.analytics.add(entry);
            count = d.analytics.size();
        }
        JsonObject out = new JsonObject();
        out.addProperty("status", "200");
        out.addProperty("received", count);
        return out;
    }

    // ------------------------------------------------------------------ visas

    /** Visa start screen (VisaIndexModel): links to the visa and passport products. */
    static JsonObject visaIndex(StandInData d) {
        JsonArray visa = new JsonArray();
        JsonArray pass = new JsonArray();
        for (JsonObject p : d.products("visa")) {
            JsonObject link = new JsonObject();
            link.addProperty("name", str(p, "title"));
            link.addProperty("url", "/visa/prod/" + str(p, "docType") + "/" + str(p, "id"));
            ("passport".equals(str(p, "docType")) ? pass : visa).add(link);
        }
        JsonObject out = new JsonObject();
        out.add("visa", visa);
        out.add("pass", pass);
        out.addProperty("visaMoreLink", "/visa/list");
        out.addProperty("studentURL", "");
        out.addProperty("mofaURL", "");
        return out;
    }

    /** Visa or passport products (ListModel / PassListModel), of one country when line is given. */
    static JsonArray visaItems(StandInData d, String docType, String line) {
        JsonArray out = new JsonArray();
        for (JsonObject p : d.products("visa")) {
            if (!docType.equals(str(p, "docType")) || (line != null && !line.equalsIgnoreCase(str(p, "country")))) {
                continue;
            }
            JsonObject item = new JsonObject();
            item.addProperty("title", str(p, "title"));
            item.addProperty("prod_no", str(p, "id"));
            item.addProperty("doc_type", docType);
            item.addProperty("price", p.get("price").getAsInt());
            item.addProperty("expire", "1年");
            item.addProperty("days", str(p, "days"));
            item.addProperty("line", str(p, "country"));
            out.add(item);
        }
        return out;
    }

    /** Visa list by country (VisaListModel): a tab per country, the visas of the chosen one (line). */
    static JsonObject visaList(BackendStandIn.Req req, StandInData d) {
        JsonArray filterBar = new JsonArray();
        List<String> seen = new ArrayList<>();
        for (JsonObject p : d.products("visa")) {
            if ("visa".equals(str(p, "docType")) && !seen.contains(str(p, "country"))) {
                seen.add(str(p, "country"));
                JsonObject tab = new JsonObject();
                tab.addProperty("name", str(p, "placeName"));
                tab.addProperty("code", str(p, "country"));
                filterBar.add(tab);
            }
        }
        String line = req.param("line", "");
        JsonObject out = new JsonObject();
        out.add("filterBar", filterBar);
        out.add("locations", visaItems(d, "visa", line.isEmpty() ? null : line));
        return out;
    }

    /** One visa or passport product (VisaProdModel). */
    static BackendStandIn.Answer visaProduct(StandInData d, String docType, String prodNo) {
        JsonObject p = d.product(prodNo);
        if (p == null || !"visa".equals(str(p, "kind")) || !docType.equals(str(p, "docType"))) {
            JsonObject err = status(false, "查無此商品: " + prodNo);
            err.addProperty("status", "404");
            return BackendStandIn.Answer.json(404, err);
        }
        JsonObject out = new JsonObject();
        out.addProperty("title", str(p, "title"));
        out.addProperty("type", docType);
        out.addProperty("price", str(p, "price"));
        out.addProperty("pageType", "single");
        out.addProperty("prod_no", str(p, "id"));
        out.addProperty("doc_type", docType);
        out.addProperty("expire", "1年");
        out.addProperty("days", str(p, "days"));
        out.addProperty("stay", str(p, "days") + "天");
        JsonArray docs = new JsonArray();
        docs.add("護照正本");
        docs.add("二吋照片兩張");
        out.add("needDocs", docs);
        out.addProperty("htmlDesc", "<p>" + str(p, "title") + "</p>");
        out.addProperty("itemName", str(p, "title"));
        out.addProperty("begAreaDt", LocalDate.now().plusDays(7).format(DateTimeFormatter.BASIC_ISO_DATE));
        // the product as one order line, for the app's e-commerce tracking (ECommerceModel)
        JsonObject line = new JsonObject();
        line.addProperty("orderNo", "");
        line.addProperty("prodNo", str(p, "id"));
        line.addProperty("kind", "visa");
        line.addProperty("prodDesc", str(p, "title"));
        line.addProperty("amount", p.get("price").getAsInt());
        line.addProperty("qty", 1);
        out.add("ecommerce", PaymentRoutes.ecommerce(line));
        return BackendStandIn.Answer.json(out);
    }

    // ------------------------------------------------------------------ high-speed rail

    static final DateTimeFormatter HSR_DATE = DateTimeFormatter.BASIC_ISO_DATE;
    static final int HSR_MINUTES_PER_STOP = 12;
    static final int HSR_PRICE_PER_STOP = 140;
    /** The passenger types by code: name and remark (TicketHsrResultsModel.TicketType). */
    static final String[][] HSR_TICKET_TYPES = {{"F", "成人", ""}, {"H", "孩童", "(6-11歲)"}, {"E", "敬老", "(65歲以上)"}, {"W", "愛心", "(身心障礙)"}};

    /** Start screen (TicketHsrMainModel): bookable dates from today for 28 days, and the stations. */
    static JsonObject hsrIndex(StandInData d) {
        LocalDate today = LocalDate.now();
        JsonObject calendar = new JsonObject();
        calendar.addProperty("defDate", today.plusDays(1).format(HSR_DATE));
        calendar.addProperty("startDate", today.format(HSR_DATE));
        calendar.addProperty("endDate", today.plusDays(28).format(HSR_DATE));
        calendar.addProperty("availDtGap", 28);
        JsonArray stations = new JsonArray();
        for (JsonElement e : d.stations) {
            JsonObject st = new JsonObject();
            st.addProperty("code", str(e.getAsJsonObject(), "code"));
            st.addProperty("name", str(e.getAsJsonObject(), "name"));
            stations.add(st);
        }
        JsonObject out = new JsonObject();
        out.add("calendar", calendar);
        out.add("stations", stations);
        out.add("topAd", d.home.get("topAd"));
        out.add("ads", new JsonArray());
        out.add("questions", new JsonArray());
        return out;
    }

    static JsonObject station(StandInData d, String code) {
        for (JsonElement e : d.stations) {
            if (str(e.getAsJsonObject(), "code").equalsIgnoreCase(code)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    /**
     * Trains between dep and arr on fromDt (TicketHsrResultsModel): one an hour from 06:00 to
     * 22:00, a travel time and price by the number of stops, limited to the time filter (morning
     * before 12:00, afternoon to 18:00, evening after).
     */
    static BackendStandIn.Answer hsrSearch(BackendStandIn.Req req, StandInData d) {
        JsonObject dep = station(d, req.param("dep", ""));
        JsonObject arr = station(d, req.param("arr", ""));
        LocalDate date = parseDate(req.param("fromDt", ""));
        if (dep == null || arr == null || dep == arr || date == null) {
            JsonObject err = status(false, "請選擇不同的出發站與到達站及日期");
            return BackendStandIn.Answer.json(400, err);
        }
        int stops = Math.abs(dep.get("order").getAsInt() - arr.get("order").getAsInt());
        int minutes = stops * HSR_MINUTES_PER_STOP;
        int price = hsrFare(stops, false);
        String filter = req.param("timeFilter", "");
        JsonArray results = new JsonArray();
        boolean today = date.equals(LocalDate.now());
        for (int hour = 6; hour <= 22; hour++) {
            String period = hour < 12 ? "morning" : hour < 18 ? "afternoon" : "evening";
            if (!filter.isEmpty() && !filter.equals(period)) {
                continue;
            }
            java.time.LocalTime leave = java.time.LocalTime.of(hour, 0);
            java.time.LocalTime reach = leave.plusMinutes(minutes);
            boolean canSale = !today || leave.isAfter(java.time.LocalTime.now());
            JsonObject r = new JsonObject();
            r.addProperty("trainId", String.valueOf(hsrTrain(hour, dep.get("order").getAsInt() < arr.get("order").getAsInt())));
            r.addProperty("timeFilter", period);
            r.add("departure", shift(dep, leave.format(java.time.format.DateTimeFormatter.ofPattern("HHmm"))));
            r.add("arrive", shift(arr, reach.format(java.time.format.DateTimeFormatter.ofPattern("HHmm"))));
            r.addProperty("date", date.format(HSR_DATE));
            r.addProperty("travelTime", minutes);
            r.addProperty("sitePrice", price);
            r.addProperty("marketPrice", price);
            r.addProperty("canSale", canSale);
            JsonArray classes = new JsonArray();
            classes.add(trainClass("standard", "標準車廂", price, canSale));
            classes.add(trainClass("business", "商務車廂", hsrFare(stops, true), canSale));
            // each class names its group of prices per passenger type (trainClassPrice below)
            classes.get(0).getAsJsonObject().addProperty("priceMap", "standard-" + stops);
            classes.get(1).getAsJsonObject().addProperty("priceMap", "business-" + stops);
            r.add("trainClassInfos", classes);
            results.add(r);
        }
        JsonArray timeFilters = new JsonArray();
        for (String[] f : new String[][]{{"morning", "上午"}, {"afternoon", "下午"}, {"evening", "晚上"}}) {
            JsonObject tf = new JsonObject();
            tf.addProperty("code", f[0]);
            tf.addProperty("name", f[1]);
            timeFilters.add(tf);
        }
        JsonObject condition = new JsonObject();
        for (String key : new String[]{"routeType", "tripType", "dep", "arr", "fromDt", "endDt", "timeFilter"}) {
            condition.addProperty(key, req.param(key, ""));
        }
        condition.addProperty("title", str(dep, "name") + " - " + str(arr, "name"));
        // the passenger types (full fare, child, senior, disabled: the last three at half fare) and
        // their prices in each class
        JsonObject ticketType = new JsonObject();
        JsonObject standard = new JsonObject();
        JsonObject business = new JsonObject();
        for (String[] t : HSR_TICKET_TYPES) {
            JsonObject type = new JsonObject();
            type.addProperty("name", t[1]);
            type.addProperty("remark", t[2]);
            ticketType.add(t[0], type);
            int rate = hsrRate(t[0]);
            standard.add(t[0], paxPrice(price, rate));
            business.add(t[0], paxPrice(hsrFare(stops, true), rate));
        }
        JsonObject trainClassPrice = new JsonObject();
        trainClassPrice.add("standard-" + stops, standard);
        trainClassPrice.add("business-" + stops, business);
        JsonObject out = new JsonObject();
        out.add("ticketType", ticketType);
        out.add("trainClassPrice", trainClassPrice);
        out.add("calendar", hsrIndex(d).get("calendar"));
        out.add("timeFilters", timeFilters);
        out.add("results", results);
        out.addProperty("orderMaxQty", 10);
        out.add("condition", condition);
        return BackendStandIn.Answer.json(out);
    }

    /** A passenger type's share of the full fare in percent: full fare, else half. */
    static int hsrRate(String paxType) {
        return "F".equals(paxType) ? 100 : 50;
    }

    /** The number of the train leaving at the hour (one an hour), odd southbound (up the station order). */
    static int hsrTrain(int hour, boolean south) {
        return 600 + hour * 2 + (south ? 1 : 0);
    }

    /** The full fare between stations stops apart: by the stop, business class 1.6 times. */
    static int hsrFare(int stops, boolean business) {
        return stops * HSR_PRICE_PER_STOP * (business ? 16 : 10) / 10;
    }

    static JsonObject shift(JsonObject station, String time) {
        JsonObject o = new JsonObject();
        o.addProperty("code", str(station, "code"));
        o.addProperty("name", str(station, "name"));
        o.addProperty("time", time);
        return o;
    }

    static JsonObject paxPrice(int price, int rate) {
        JsonObject o = new JsonObject();
        o.addProperty("marketPrice", price);
        o.addProperty("sitePrice", price * rate / 100);
        o.addProperty("discountRate", rate);
        return o;
    }

    static JsonObject trainClass(String code, String name, int price, boolean canSale) {
        JsonObject o = new JsonObject();
        o.addProperty("code", code);
        o.addProperty("name", name);
        o.addProperty("sitePrice", price);
        o.addProperty("marketPrice", price);
        o.addProperty("discountRate", 100);
        o.addProperty("canSale", canSale);
        return o;
    }

    // ------------------------------------------------------------------ orders

    /**
     * Stores a booking as an unpaid order of the signed-in member (or a guest order) and answers
     * its number. The product is checked: an unknown or sold-out product is refused.
     */
    static JsonObject booking(BackendStandIn.Req req, StandInData d, String kind) {
        return booking(req, d, kind, (p, qty) -> each(p.get("price").getAsInt(), qty));
    }

    /**
     * What a booking charges before its discount, item by item: the product's price for each of qty, or the
     * price that its line's rules give each item or traveller of the choice that the request names (one
     * total where those are not known). The order keeps them (prices), and its pay items ask them.
     */
    interface Pricing {
        JsonArray prices(JsonObject product, int qty);
    }

    /** qty items at the price. */
    static JsonArray each(int price, int qty) {
        JsonArray prices = new JsonArray();
        for (int i = 0; i < qty; i++) {
            prices.add(price);
        }
        return prices;
    }

    static int sum(JsonArray prices) {
        int sum = 0;
        for (JsonElement e : prices) {
            sum += e.getAsInt();
        }
        return sum;
    }

    static JsonObject booking(BackendStandIn.Req req, StandInData d, String kind, Pricing pricing) {
        String prodNo = req.param("prodNo", req.param("productId", req.param("prodId", "")));
        if (prodNo.isEmpty()) {
            // e.g. the ticket order sends it inside "selectedInfo"
            prodNo = findFirst(req.body, "prodNo");
        }
        JsonObject p = d.product(prodNo);
        JsonObject out = new JsonObject();
        if (p == null) {
            out.addProperty("status", "404");
            out.addProperty("message", "查無此商品: " + prodNo);
            return out;
        }
        int qty = Math.max(1, intParam(req, "qty", intParam(req, "count", parseIntOr(findFirst(req.body, "qty"), TicketRoutes.selectedQty(req.body)))));
        boolean waiting = false;
        synchronized (d) {
            int seats = p.get("seats").getAsInt();
            // a product with a waiting list (waitSeats) takes an order its seats can't hold onto the list
            int waitSeats = p.has("waitSeats") ? p.get("waitSeats").getAsInt() : 0;
            if (seats < qty && waitSeats >= qty) {
                p.addProperty("waitSeats", waitSeats - qty);
                waiting = true;
            } else if (seats < qty) {
                out.addProperty("status", "409");
                out.addProperty("message", "名額不足");
                // BookingActivity reads the outcome of a booking from processStatus
                JsonObject failed = new JsonObject();
                failed.addProperty("status", "FAIL_ALWAYS");
                failed.addProperty("title", "訂購失敗");
                failed.addProperty("message", "名額不足");
                out.add("processStatus", failed);
                return out;
            } else {
                p.addProperty("seats", seats - qty);
            }
        }
        JsonArray prices = pricing.prices(p, qty);
        int amount = sum(prices);
        JsonObject order = saveOrder(req, d, kind, str(p, "id"), str(p, "title"), qty,
                amount - PaymentRoutes.discountOf(d, d.memberOf(req), req.body, kind, amount), req.param("depDate", req.param("dateFrom", "")));
        order.add("prices", prices);
        out = booked(order, "訂購完成，請於期限內付款");
        if (waiting) {
            order.addProperty("waiting", true);
            JsonObject booked = out.getAsJsonObject("processStatus");
            booked.addProperty("status", "WAITING");
            booked.addProperty("title", "候補訂單");
            booked.addProperty("message", "名額已滿，您的訂單已列入候補，確認有位後將通知您付款");
        }
        return out;
    }

    /**
     * Stores an unpaid order of the request's member (or a guest order) and numbers it, with what the
     * order lists, the order detail and the payment read; depDate null names none.
     */
    static JsonObject saveOrder(BackendStandIn.Req req, StandInData d, String kind, String prodNo, String prodDesc, int qty, int amount, String depDate) {
        JsonObject member = d.memberOf(req);
        JsonObject order = new JsonObject();
        order.addProperty("custNo", member != null ? str(member, "custNo") : "");
        order.addProperty("kind", kind);
        order.addProperty("prodNo", prodNo);
        order.addProperty("prodDesc", prodDesc);
        order.addProperty("qty", qty);
        order.addProperty("amount", amount);
        if (depDate != null) {
            order.addProperty("depDate", depDate);
        }
        order.addProperty("orderDt", LocalDate.now().toString().replace('-', '/'));
        order.addProperty("paid", false);
        order.add("request", req.body);
        return d.addOrder(order);
    }

    /** A booking's answer for the stored order (BookingActivity): its number and amount, BOOKED, the message unless null, its e-commerce data. */
    static JsonObject booked(JsonObject order, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "200");
        out.addProperty("orderNo", str(order, "orderNo"));
        out.addProperty("amount", order.get("amount").getAsInt());
        if (message != null) {
            out.addProperty("message", message);
        }
        out.addProperty("aesOrderNo", str(order, "orderNo"));
        JsonObject booked = new JsonObject();
        booked.addProperty("status", "BOOKED");
        out.add("processStatus", booked);
        out.add("ecommerce", PaymentRoutes.ecommerce(order));
        return out;
    }

    static BackendStandIn.Answer orderInfo(BackendStandIn.Req req, StandInData d, String orderNo) {
        JsonObject o;
        synchronized (d) {
            o = d.orders.get(orderNo);
        }
        JsonObject member = d.memberOf(req);
        if (o == null || (!str(o, "custNo").isEmpty() && (member == null || !str(member, "custNo").equals(str(o, "custNo"))))) {
            JsonObject err = status(false, "查無此訂單: " + orderNo);
            err.addProperty("status", "404");
            return BackendStandIn.Answer.json(404, err);
        }
        JsonObject out = new JsonObject();
        out.addProperty("orderNo", orderNo);
        out.addProperty("orderDt", str(o, "orderDt").replace("/", ""));
        out.addProperty("title", str(o, "prodDesc"));
        out.addProperty("status", o.get("paid").getAsBoolean() ? "PAID" : "UNPAID");
        out.addProperty("isNonPaid", !o.get("paid").getAsBoolean());
        out.addProperty("inNeedAmt", o.get("amount").getAsInt());
        out.addProperty("message", o.get("paid").getAsBoolean() ? "已付款" : "尚未付款");
        // the fields of the order detail (MBROrderDetailModel)
        out.addProperty("aesOrderNo", orderNo);
        out.addProperty("titleStatus", o.get("paid").getAsBoolean() ? "OK" : "CLOCK");
        out.addProperty("amt", o.get("amount").getAsInt());
        out.addProperty("haveAmt", o.get("paid").getAsBoolean() ? o.get("amount").getAsInt() : 0);
        out.addProperty("btnStatus", o.get("paid").getAsBoolean() ? "" : "PAY");
        MemberMoreRoutes.detail(o, out);
        PaymentRoutes.cancelState(req, o, out);
        return BackendStandIn.Answer.json(out);
    }
}
