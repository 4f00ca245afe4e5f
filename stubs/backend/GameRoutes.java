/*
 * STAND-IN routes of the games (ActivityUrlBuilder): lotteries and lucky draws with a number of plays per member,
 * the prizes a member has won (each won prize gets its own key), redeeming a coupon prize and
 * the delivery address of a shipped one; the red-envelope coins (TigerUrlBuilder): a daily envelope
 * of coins, coins exchanged for prizes, and the coin history. Data: stubs/backend/data/games.json.
 * The catch-coin game: the phone check of its member, its scores and the leader board.
 * Also the ad pages of AdMainActivity (UnderEngineUrlBuilder, names with a hyphen; the plain names
 * are the product kinds of StandInRoutes): their sections of products, data/adpages.json.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static backend.StandInData.str;

/**
 * Answers the game routes from games.json and adpages.json, with all game state held in memory by
 * one instance that every handler shares. Plays are counted per custNo and game name, and each
 * play wins the next prize id in the game's list in turn (the play count modulo the list size), so
 * the results can be predicted. Each prize won is a deep copy under a new key "W" plus a running
 * number, and it is put first in the member's list in the shared prizesWon map. Listing a member's
 * prizes adds their keys to prizesSeen, and newPrize reports any key not yet in that set. A
 * member's coin balance is the sum of the quantities in their history: the first tigerHome call of
 * a calendar day credits the daily coins, and an exchange records a negative entry and then wins
 * the item's prize. Catch-coin records are kept sorted by score, highest first, and the leader
 * board shows the first ten.
 */
final class GameRoutes {
    private final JsonObject games;
    private final JsonArray adPages;
    /** custNo + "/" + lottery -> plays used */
    private final Map<String, Integer> plays = new HashMap<>();
    /** custNo -> prizes won, newest first (StandInData.prizesWon) */
    private final Map<String, List<JsonObject>> won;
    private int keySeq;
    /** the catch-coin records, best first */
    private final List<JsonObject> records = new ArrayList<>();
    /** custNo -> coin history, newest first (TigerUrlBuilder) */
    private final Map<String, List<JsonObject>> coins = new HashMap<>();
    /** custNo -> the day its daily envelope was opened */
    private final Map<String, LocalDate> dailyOpened = new HashMap<>();

    private GameRoutes(JsonObject games, JsonArray adPages, Map<String, List<JsonObject>> won) {
        this.games = games;
        this.won = won;
        this.adPages = adPages;
        games.getAsJsonArray("leaderBoard").forEach(e -> records.add(e.getAsJsonObject()));
    }

    static void register(BackendStandIn s) {
        StandInData d = s.data;
        GameRoutes g;
        try {
            g = new GameRoutes(s.readData("games.json").getAsJsonObject(), s.readData("adpages.json").getAsJsonArray(), d.prizesWon);
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        s.on("POST", "/1/activity/lottery/([\\w-]+)", req -> StandInRoutes.memberOnly(req, d, m -> g.lottery(m, req.group(1))));
        s.on("POST", "/1/activity/lottery/([\\w-]+)/play", req -> StandInRoutes.memberOnly(req, d, m -> g.play(m, req.group(1))));
        s.on("POST", "/1/activity/luckydraw/([\\w-]+)", req -> StandInRoutes.memberOnly(req, d, m -> g.luckyDraw(m, req.group(1), false)));
        s.on("POST", "/1/activity/luckydraw/([\\w-]+)/play", req -> StandInRoutes.memberOnly(req, d, m -> g.luckyDraw(m, req.group(1), true)));
        s.on("POST", "/1/activity/prizes", req -> StandInRoutes.memberOnly(req, d, m -> {
            JsonObject out = new JsonObject();
            JsonArray list = new JsonArray();
            // listed, the member's prizes are seen: the member tab no longer tells of new ones
            synchronized (d.prizesWon) {
                g.wonBy(m).forEach(p -> {
                    list.add(p);
                    d.prizesSeen.add(str(p, "key"));
                });
            }
            out.add("prizes", list);
            return out;
        }));
        s.on("POST", "/1/activity/prize/([\\w-]+)", req -> g.wonAnswer(req, d, (m, p) -> p));
        s.on("POST", "/1/activity/prize/redeem/([\\w-]+)", req -> g.wonAnswer(req, d, (m, p) -> {
            if (!p.has("couponButton")) {
                return StandInRoutes.status(false, "此獎品不需兌換");
            }
            p.getAsJsonArray("records").add(LocalDate.now().toString().replace('-', '/'));
            p.add("couponButton", button("已兌換", "N"));
            return p.get("couponButton");
        }));
        s.on("POST", "/1/activity/prize/recipient/([\\w-]+)", req -> g.wonAnswer(req, d, (m, p) -> {
            JsonObject r = new JsonObject();
            for (String key : new String[]{"name", "phone", "addr"}) {
                String v = req.param(key, "").trim();
                if (v.isEmpty()) {
                    return StandInRoutes.status(false, "收件資料不完整");
                }
                r.addProperty(key, v);
            }
            p.add("recipient", r);
            return r;
        }));
        s.on("POST", "/1/activity/prize/claim/(receive|giveup)", req -> StandInRoutes.memberOnly(req, d, m -> g.claim(m, req)));
        s.on("POST", "/1/tiger/home", req -> StandInRoutes.memberOnly(req, d, g::tigerHome));
        s.on("POST", "/1/tiger/registration", req -> StandInRoutes.memberOnly(req, d, m -> {
            JsonObject out = new JsonObject();
            out.addProperty("success", true);
            out.addProperty("shareMsg", "一起來搶紅包！邀請碼 " + str(m, "cUserId"));
            return out;
        }));
        s.on("POST", "/1/tiger/exchange", req -> StandInRoutes.memberOnly(req, d, m -> g.exchange(m, req.param("prize", ""))));
        s.on("POST", "/1/tiger/coinHistory", req -> StandInRoutes.memberOnly(req, d, m -> {
            JsonObject out = new JsonObject();
            out.addProperty("totalCoin", g.coinTotal(m));
            out.addProperty("todayCoin", g.coinsOf(m).stream().filter(c -> str(c, "time").startsWith(today()) && c.get("qty").getAsInt() > 0)
                    .mapToInt(c -> c.get("qty").getAsInt()).sum());
            JsonArray list = new JsonArray();
            g.coinsOf(m).forEach(list::add);
            out.add("coinHistory", list);
            return out;
        }));
        s.on("GET", "/1/under_engine/s/[^/]+/(\\w+-[\\w-]+)\\.json", req -> {
            for (JsonElement e : g.adPages) {
                JsonObject page = e.getAsJsonObject();
                if (str(page, "name").equals(req.group(1))) {
                    List<JsonObject> sections = new ArrayList<>();
                    page.getAsJsonArray("sections").forEach(sec -> sections.add(sec.getAsJsonObject()));
                    JsonObject out = StandInRoutes.adSections(req, d, sections);
                    out.addProperty("title", str(page, "title"));
                    out.addProperty("gaTitle", str(page, "title"));
                    return BackendStandIn.Answer.json(out);
                }
            }
            return BackendStandIn.Answer.json(404, StandInRoutes.status(false, "no such ad page: " + req.group(1)));
        });
        s.on("POST", "/1/activity/game/checkPhone", req -> StandInRoutes.memberOnly(req, d, m -> {
            String tel = str(m, "mobile");
            JsonObject out = new JsonObject();
            out.addProperty("success", !tel.isEmpty());
            out.addProperty("tel", tel.isEmpty() ? "" : tel.substring(0, 4) + "***" + tel.substring(tel.length() - 3));
            if (tel.isEmpty()) {
                out.add("alert", alert("尚未驗證手機", "請先驗證手機號碼才能開始遊戲"));
            }
            return out;
        }));
        s.on("POST", "/1/activity/game/writeRecord", req -> StandInRoutes.memberOnly(req, d, m -> g.writeRecord(m, req)));
        s.on("GET", "/1/activity/game/leaderBoard", req -> StandInRoutes.memberOnly(req, d, g::leaderBoard));
        s.on("GET", "/app/game/images/([\\w.-]+)", req -> StandInRoutes.image(req.group(1)));
    }

    interface WonAnswer {
        JsonElement answer(JsonObject member, JsonObject prize) throws Exception;
    }

    /** The won prize of the path's key, for its member only; 404 for another key. */
    private BackendStandIn.Answer wonAnswer(BackendStandIn.Req req, StandInData d, WonAnswer body) throws Exception {
        JsonObject member = d.memberOf(req);
        if (member == null) {
            return StandInRoutes.memberOnly(req, d, m -> null);
        }
        for (JsonObject p : wonBy(member)) {
            if (str(p, "id").equals(req.group(1))) {
                synchronized (this) {
                    return BackendStandIn.Answer.json(body.answer(member, p));
                }
            }
        }
        return BackendStandIn.Answer.json(404, StandInRoutes.status(false, "查無此獎品"));
    }

    private JsonObject lotteryOf(String name) {
        return gameOf("lotteries", name);
    }

    private JsonObject gameOf(String kind, String name) {
        for (JsonElement e : games.getAsJsonArray(kind)) {
            if (str(e.getAsJsonObject(), "name").equals(name)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject prizeOf(String id) {
        for (JsonElement e : games.getAsJsonArray("prizes")) {
            if (str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private synchronized int left(JsonObject member, JsonObject lottery) {
        return lottery.get("times").getAsInt() - plays.getOrDefault(str(member, "custNo") + "/" + str(lottery, "name"), 0);
    }

    synchronized List<JsonObject> wonBy(JsonObject member) {
        synchronized (won) { // also read by newPrize
            return won.computeIfAbsent(str(member, "custNo"), k -> new ArrayList<>());
        }
    }

    /** Whether the member has won a prize that its prize list has not shown yet (the member tab's newPrize). */
    static boolean newPrize(StandInData d, JsonObject member) {
        synchronized (d.prizesWon) {
            for (JsonObject p : d.prizesWon.getOrDefault(str(member, "custNo"), List.of())) {
                if (!d.prizesSeen.contains(str(p, "key"))) {
                    return true;
                }
            }
        }
        return false;
    }

    private static JsonObject alert(String title, String message) {
        JsonObject a = new JsonObject();
        a.addProperty("title", title);
        a.addProperty("message", message);
        a.addProperty("tel", "");
        return a;
    }

    private static JsonObject button(String title, String enabled) {
        JsonObject b = new JsonObject();
        b.addProperty("title", title);
        b.addProperty("enabled", enabled);
        return b;
    }

    /** LotteryModel: the lottery, the member's plays left and the prizes to win. */
    JsonElement lottery(JsonObject member, String name) {
        JsonObject lottery = lotteryOf(name);
        JsonObject out = new JsonObject();
        if (lottery == null) {
            out.addProperty("status", "FAILED");
            out.add("alert", alert("活動已結束", "查無此活動：" + name));
            return out;
        }
        out.addProperty("title", str(lottery, "title"));
        out.addProperty("status", "SUCCESS");
        JsonObject l = new JsonObject();
        l.addProperty("name", name);
        l.addProperty("highlights", str(lottery, "highlights"));
        out.add("lottery", l);
        JsonObject play = new JsonObject();
        play.addProperty("times", left(member, lottery));
        out.add("play", play);
        JsonArray prizes = new JsonArray();
        for (JsonElement id : lottery.getAsJsonArray("prizes")) {
            prizes.add(prizeOf(id.getAsString()));
        }
        out.add("prizes", prizes);
        return out;
    }

    /** LotteryPlayModel: one play; the prizes of the lottery are won in turn and kept as the member's. */
    synchronized JsonElement play(JsonObject member, String name) {
        JsonObject lottery = lotteryOf(name);
        JsonObject out = new JsonObject();
        if (lottery == null || left(member, lottery) <= 0) {
            out.addProperty("status", "FAILED");
            out.add("alert", lottery == null ? alert("活動已結束", "查無此活動：" + name) : alert("機會已用完", "您的抽獎次數已用完"));
            return out;
        }
        String counter = str(member, "custNo") + "/" + name;
        int used = plays.getOrDefault(counter, 0);
        plays.put(counter, used + 1);
        JsonArray ids = lottery.getAsJsonArray("prizes");
        JsonObject prize = win(member, ids.get(used % ids.size()).getAsString());
        out.addProperty("status", "SUCCESS");
        // a prize that asks the winner's data names its claim form (LotteryType), the others are SIMPLE
        out.addProperty("type", prize.has("claim") ? str(prize, "claim") : "SIMPLE");
        out.add("prize", prize);
        return out;
    }

    /** A copy of the prize under a key of its own, kept as the member's. */
    private synchronized JsonObject win(JsonObject member, String prizeId) {
        JsonObject prize = prizeOf(prizeId).deepCopy();
        String key = "W" + (++keySeq);
        prize.addProperty("id", key);
        prize.addProperty("key", key);
        prize.addProperty("image", "");
        prize.addProperty("time", LocalDate.now().toString().replace('-', '/'));
        prize.add("records", new JsonArray());
        prize.addProperty("isGoDetail", true);
        if (prize.has("couponCode")) {
            prize.add("couponButton", button("兌換", "Y"));
        }
        synchronized (won) {
            wonBy(member).add(0, prize);
        }
        return prize;
    }

    static String today() {
        return LocalDate.now().toString().replace('-', '/');
    }

    synchronized List<JsonObject> coinsOf(JsonObject member) {
        return coins.computeIfAbsent(str(member, "custNo"), k -> new ArrayList<>());
    }

    synchronized int coinTotal(JsonObject member) {
        return coinsOf(member).stream().mapToInt(c -> c.get("qty").getAsInt()).sum();
    }

    private synchronized void addCoins(JsonObject member, String type, String desc, int qty) {
        JsonObject c = new JsonObject();
        c.addProperty("type", type);
        c.addProperty("desc", desc);
        c.addProperty("qty", qty);
        c.addProperty("time", today());
        coinsOf(member).add(0, c);
    }

    /** PrizeModel: the coins, the gift groups (available while the coins reach the price), and today's envelope once. */
    synchronized JsonElement tigerHome(JsonObject member) {
        JsonObject tiger = games.getAsJsonObject("tiger");
        int daily = 0;
        if (!LocalDate.now().equals(dailyOpened.get(str(member, "custNo")))) {
            dailyOpened.put(str(member, "custNo"), LocalDate.now());
            daily = tiger.get("dailyCoin").getAsInt();
            addCoins(member, "daily", "每日紅包", daily);
        }
        int total = coinTotal(member);
        JsonObject out = new JsonObject();
        out.addProperty("totalCoin", total);
        out.addProperty("dailyGift", daily);
        JsonArray groups = new JsonArray();
        for (JsonElement e : tiger.getAsJsonArray("groups")) {
            JsonObject group = e.getAsJsonObject().deepCopy();
            for (JsonElement i : group.getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject();
                boolean enough = total >= item.get("price").getAsInt();
                item.addProperty("img", "");
                item.addProperty("available", enough ? "Y" : "N");
                item.addProperty("btnText", enough ? "兌換" : "虎幣不足");
                item.remove("prize");
            }
            groups.add(group);
        }
        out.add("prizes", groups);
        return out;
    }

    /** RedEnvelopeModel: the gift is paid in coins and kept as a won prize of the member. */
    synchronized JsonElement exchange(JsonObject member, String itemId) {
        JsonObject out = new JsonObject();
        for (JsonElement e : games.getAsJsonObject("tiger").getAsJsonArray("groups")) {
            for (JsonElement i : e.getAsJsonObject().getAsJsonArray("items")) {
                JsonObject item = i.getAsJsonObject();
                if (!str(item, "id").equals(itemId)) {
                    continue;
                }
                int price = item.get("price").getAsInt();
                if (coinTotal(member) < price) {
                    out.addProperty("success", false);
                    out.add("alert", alert("虎幣不足", "兌換" + str(item, "name") + "需要 " + price + " 枚虎幣"));
                    return out;
                }
                addCoins(member, "exchange", "兌換 " + str(item, "name"), -price);
                JsonObject prize = win(member, str(item, "prize"));
                out.addProperty("success", true);
                out.addProperty("type", "system");
                out.addProperty("name", "已兌換 " + str(item, "name"));
                out.addProperty("key", str(prize, "key"));
                out.addProperty("needRecipient", "ENTITY".equals(str(prize, "type")));
                return out;
            }
        }
        out.addProperty("success", false);
        out.add("alert", alert("兌換失敗", "查無此獎品"));
        return out;
    }

    /**
     * The claim form of a won prize (GameReceiveActivity): receive keeps the winner's data its claim
     * type asks for (name, phone, the address unless RECEIPT, the ID number unless TAX_RECEIPT,
     * the receipt title for RECEIPT and TAX_RECEIPT); giveup drops the prize.
     */
    synchronized JsonElement claim(JsonObject member, BackendStandIn.Req req) {
        JsonObject prize = null;
        for (JsonObject p : wonBy(member)) {
            if (str(p, "key").equals(req.param("key", "")) && p.has("claim")) {
                prize = p;
            }
        }
        if (prize == null) {
            return StandInRoutes.status(false, "查無此獎品");
        }
        if ("giveup".equals(req.group(1))) {
            synchronized (won) { // also read by newPrize
                wonBy(member).remove(prize);
            }
            return StandInRoutes.status(true, "已放棄領獎");
        }
        String type = str(prize, "claim");
        List<String> asked = new ArrayList<>(java.util.Arrays.asList("name", "phone"));
        if (!"RECEIPT".equals(type)) {
            asked.add("addr");
        }
        if (!"TAX_RECEIPT".equals(type)) {
            asked.add("idNo");
        }
        if (type.contains("RECEIPT")) {
            asked.add("receipt");
        }
        JsonObject data = new JsonObject();
        for (String key : asked) {
            String v = req.param(key, "").trim();
            if (v.isEmpty()) {
                return StandInRoutes.status(false, "領獎資料不完整");
            }
            data.addProperty(key, v);
        }
        data.addProperty("email", req.param("email", "").trim());
        prize.add("claimData", data);
        return StandInRoutes.status(true, "領獎資料已送出");
    }

    /** The score under the nickname; the alert of CatchGameActivity's writeRecord answer. */
    synchronized JsonElement writeRecord(JsonObject member, BackendStandIn.Req req) {
        String nickname = req.param("nickname", "").trim();
        String score = req.param("score", "");
        JsonObject a;
        if (nickname.isEmpty() || !score.matches("\\d+")) {
            a = alert("登錄失敗", "請確認暱稱與分數");
            a.addProperty("isSuccess", false);
        } else {
            JsonObject r = new JsonObject();
            r.addProperty("nickname", nickname);
            r.addProperty("score", score);
            r.addProperty("custNo", str(member, "custNo"));
            records.add(r);
            records.sort((x, y) -> Integer.parseInt(str(y, "score")) - Integer.parseInt(str(x, "score")));
            a = alert("登錄成功", nickname + " 的 " + score + " 分已登上排行榜");
            a.addProperty("isSuccess", true);
        }
        JsonObject out = new JsonObject();
        out.add("alert", a);
        return out;
    }

    /** RecordModel: the best ten scores, the member's own marked. */
    synchronized JsonElement leaderBoard(JsonObject member) {
        JsonArray list = new JsonArray();
        for (JsonObject r : records.subList(0, Math.min(10, records.size()))) {
            JsonObject e = new JsonObject();
            e.addProperty("nickname", str(r, "nickname"));
            e.addProperty("score", str(r, "score"));
            e.addProperty("isPlayer", str(member, "custNo").equals(str(r, "custNo")));
            list.add(e);
        }
        JsonObject out = new JsonObject();
        out.addProperty("leaderBoardMsg", "共 " + records.size() + " 位玩家");
        out.add("leaderBoard", list);
        return out;
    }

    /** LuckyDrawModel, or with play LuckyDrawPlayModel: one draw per play the member has left. */
    synchronized JsonElement luckyDraw(JsonObject member, String name, boolean play) {
        JsonObject draw = gameOf("luckydraws", name);
        JsonObject out = new JsonObject();
        if (draw == null) {
            out.addProperty("status", "FAILED");
            out.add("alert", alert("活動已結束", "查無此活動：" + name));
            return out;
        }
        out.addProperty("title", str(draw, "title"));
        if (play) {
            if (left(member, draw) <= 0) {
                out.addProperty("status", "FAILED");
                out.add("alert", alert("機會已用完", "您已參加過此活動"));
            } else {
                String counter = str(member, "custNo") + "/" + name;
                int used = plays.getOrDefault(counter, 0);
                plays.put(counter, used + 1);
                JsonArray ids = draw.getAsJsonArray("prizes");
                out.addProperty("status", "SUCCESS");
                out.add("prize", win(member, ids.get(used % ids.size()).getAsString()));
            }
        } else {
            out.addProperty("status", "SUCCESS");
        }
        boolean canPlay = left(member, draw) > 0;
        out.addProperty("hint", canPlay ? str(draw, "hint") : "您已參加過此活動");
        JsonObject btn = new JsonObject();
        btn.addProperty("text", canPlay ? "抽獎" : "已參加");
        btn.addProperty("enabled", canPlay);
        out.add("btn", btn);
        return out;
    }
}
