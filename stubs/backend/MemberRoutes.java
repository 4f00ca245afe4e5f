/*
 * STAND-IN routes of the member area (see BackendStandIn): the member's frequent travellers, the
 * order list of the order tab and of the guest lookup, opening an order from the list, and the
 * earlier orders of the sample members
 * (data/member-orders.json), which are numbered and stored like the orders the app books; checking
 * or changing the member's phone and e-mail with a code (MBRCheckNumber, MBRResetNumber,
 * MBRVerifyNumber); the member's level, from the paid orders of the level period (MBRLevelActivity);
 * the member's eMoney history by year (MBREMoneyDetail) and E.SUN card (MBREsunBank: the bank's own
 * bind page can't be had, so a bind is refused; an unbind is stored); the member's company and
 * subsidy, and its dealer code changed or removed (MBRB2EMainActivity).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import static backend.StandInData.str;

final class MemberRoutes {
    private MemberRoutes() {
    }

    static void register(BackendStandIn s) {
        StandInData d = s.data;
        try {
            for (JsonElement e : s.readData("member-orders.json").getAsJsonArray()) {
                d.addOrder(e.getAsJsonObject().deepCopy());
            }
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        MemberSocialRoutes.register(s);
        // the member's own data for MBRModify (MBRMemberModel), and its change
        s.on("GET", "/5/member/profile", req -> StandInRoutes.memberOnly(req, d, MemberRoutes::memberData));
        s.on("POST", "/5/member/update", req -> StandInRoutes.memberOnly(req, d, m -> updateMember(req, d, m)));
        s.on("POST", "(?:/6)?/order/openurl", req -> BackendStandIn.Answer.json(openOrder(req, d)));
        // frequent travellers (MBRFriendListActivity): a page of the member's list
        s.on("POST", "/5/member/friends", req -> StandInRoutes.memberOnly(req, d, m -> friends(req, m)));
        // adding, changing (by seqno) and deleting one of them (MBRFriendAdd, MBRFriendModify)
        s.on("POST", "/5/member/friend/(create|update|delete)", req -> StandInRoutes.memberOnly(req, d, m -> saveFriend(req, d, m)));
        // the code sent to check or change a contact must come back for that contact; one sent for an order's
        // booker (the subsidy claim's check, CHK_ORD_MOBILE) marks that order
        s.on("POST", "/5/auth/confirmMobileOrEmail", req -> PaymentRoutes.forOrder(req, d)
                ? BackendStandIn.Answer.json(PaymentRoutes.confirmCode(req, d))
                : StandInRoutes.memberOnly(req, d, m -> checkContact(req, d, m, "CHK_")));
        // an order's service messages (MBROrderMessage): read, sent by the member, marked read
        s.on("POST", "/6/order/conversation", req -> BackendStandIn.Answer.json(conversation(req, d)));
        s.on("POST", "/6/order/sendMsg", req -> BackendStandIn.Answer.json(sendMessage(req, d)));
        s.on("POST", "/5/member/notification/markAsRead", req -> StandInRoutes.memberOnly(req, d, m -> markAsRead(req)));
        s.on("POST", "/5/auth/resetMobileNoOrEmail", req -> StandInRoutes.memberOnly(req, d, m -> checkContact(req, d, m, "CHG_")));
        s.on("POST", "/5/member/levelInfo", req -> StandInRoutes.memberOnly(req, d, m -> levelInfo(d, m)));
        s.on("POST", "/5/member/eMoneyDetail", req -> StandInRoutes.memberOnly(req, d, m -> eMoneyDetail(req, m)));
        s.on("POST", "/5/member/esunbankInfo", req -> StandInRoutes.memberOnly(req, d, MemberRoutes::esunInfo));
        s.on("POST", "/5/member/getB2EInfo", req -> StandInRoutes.memberOnly(req, d, m -> b2eInfo(d, m)));
        s.on("POST", "/5/member/(change|remove)DealerNo", req -> StandInRoutes.memberOnly(req, d, m -> dealerNo(req, d, m, "change".equals(req.group(1)))));
        s.on("POST", "/5/member/esunbankBind", req -> StandInRoutes.memberOnly(req, d, m -> esunAnswer("FAIL", "玉山銀行綁卡服務目前無法連線，請稍後再試")));
        s.on("POST", "/5/member/esunbankUnbind", req -> StandInRoutes.memberOnly(req, d, MemberRoutes::esunUnbind));
    }

    /** The first year of the member's eMoney history (the year list of MBREMoneyMainActivity starts there). */
    static int eMoneyStartYear(JsonObject member) {
        int start = java.time.LocalDate.now().getYear();
        if (member.has("eMoneyHistory")) {
            for (JsonElement e : member.getAsJsonArray("eMoneyHistory")) {
                start = Math.min(start, Integer.parseInt(str(e.getAsJsonObject(), "year")));
            }
        }
        return start;
    }

    /** Of the member's eMoney records, the points left that expire first (latelyEmoney) and that day (latelyEmoneyDt). */
    static void latelyEmoney(JsonObject member, JsonObject out) {
        Integer first = null;
        int points = 0;
        if (member.has("eMoneyHistory")) {
            for (JsonElement e : member.getAsJsonArray("eMoneyHistory")) {
                JsonObject item = e.getAsJsonObject();
                int days = item.get("expiresInDays").getAsInt();
                int left = Integer.parseInt(str(item, "genEmoney")) - Integer.parseInt(str(item, "deductibuleEmoney"));
                if (days < 0 || left <= 0 || (first != null && days > first)) {
                    continue;
                }
                points = first != null && days == first ? points + left : left;
                first = days;
            }
        }
        out.addProperty("latelyEmoney", points);
        if (first != null) {
            out.addProperty("latelyEmoneyDt", StandInData.day(first, "yyyyMMdd"));
        }
    }

    /** The eMoney entries of one year (MBREMoneyDetailModel list), an entry past its expiry date due. */
    static JsonArray eMoneyDetail(BackendStandIn.Req req, JsonObject member) {
        String year = req.param("year", "");
        JsonArray items = new JsonArray();
        if (member.has("eMoneyHistory")) {
            for (JsonElement e : member.getAsJsonArray("eMoneyHistory")) {
                JsonObject item = e.getAsJsonObject().deepCopy();
                if (year.equals(str(item, "year"))) {
                    item.remove("year");
                    int days = item.remove("expiresInDays").getAsInt();
                    item.addProperty("expiredDtFmt", StandInData.day(days, "yyyy/MM/dd"));
                    item.addProperty("isDue", days < 0);
                    items.add(item);
                }
            }
        }
        JsonObject period = new JsonObject();
        period.addProperty("year", year);
        period.addProperty("interval", year + "/01/01 - " + year + "/12/31");
        period.add("items", items);
        JsonArray out = new JsonArray();
        out.add(period);
        return out;
    }

    /** The member's company (MBRB2EModel, payment.json b2e by custNo): its subsidy, less what the member's orders were granted. */
    static JsonObject b2eInfo(StandInData d, JsonObject member) {
        JsonObject employee = PaymentRoutes.employee(d.payment, member);
        JsonObject out = new JsonObject();
        out.addProperty("bindStatus", employee == null ? "未綁定" : "已綁定");
        if (employee != null) {
            int used = 0;
            for (JsonObject o : d.ordersOf(str(member, "custNo"))) {
                used += o.has("subsidy") ? o.get("subsidy").getAsInt() : 0;
            }
            out.addProperty("companyName", str(employee, "company"));
            out.addProperty("empId", str(employee, "empId"));
            out.addProperty("dealerNo", str(employee, "dealerNo"));
            out.addProperty("remainAmt", Math.max(0, employee.get("subsidy").getAsInt() - used));
            out.addProperty("usedAmt", used);
        }
        return out;
    }

    /** Changes (to the request's dealerNo) or removes the dealer code of the member's company record. */
    static JsonObject dealerNo(BackendStandIn.Req req, StandInData d, JsonObject member, boolean change) {
        JsonObject employee = PaymentRoutes.employee(d.payment, member);
        JsonObject out = new JsonObject();
        out.addProperty("success", employee != null);
        if (employee == null) {
            out.addProperty("message", "您尚未綁定企業會員");
            return out;
        }
        synchronized (d) {
            employee.addProperty("dealerNo", change ? req.param("dealerNo", "") : "");
        }
        return out;
    }

    /** The member's E.SUN card (MBREsunModel): BIND or UNBIND, FAIL for a member without one. */
    static JsonObject esunInfo(JsonObject member) {
        if (!member.has("esunCard")) {
            return esunAnswer("FAIL", "您尚未申辦玉山易遊卡");
        }
        JsonObject card = member.getAsJsonObject("esunCard");
        boolean bound = card.get("bound").getAsBoolean();
        JsonObject out = esunAnswer(bound ? "BIND" : "UNBIND", null);
        out.addProperty("title", "玉山易遊卡 " + str(card, "cardNumber"));
        out.addProperty("cardNumber", str(card, "cardNumber"));
        out.addProperty("cardDate", str(card, "cardDate"));
        if (!bound) {
            out.addProperty("content", "綁定後，結帳時可直接以玉山易遊卡付款");
        }
        return out;
    }

    static JsonObject esunUnbind(JsonObject member) {
        JsonObject card = member.has("esunCard") ? member.getAsJsonObject("esunCard") : null;
        if (card == null || !card.get("bound").getAsBoolean()) {
            return esunAnswer("FAIL", "尚未綁卡支付");
        }
        card.addProperty("bound", false);
        return esunAnswer("SUCCESS", null);
    }

    static JsonObject esunAnswer(String status, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("status", status);
        if (message != null) {
            out.addProperty("message", message);
        }
        return out;
    }

    /** The amounts a member's paid orders must reach in a year for level 002 and 003. */
    static final int LEVEL_002_STEP = 150000;
    static final int LEVEL_003_STEP = 300000;

    /** The member's level (MBRLevelModel): the amount of this year's paid orders against the level steps. */
    static JsonObject levelInfo(StandInData d, JsonObject member) {
        long amount = 0;
        int year = java.time.LocalDate.now().getYear();
        for (JsonObject o : d.ordersOf(str(member, "custNo"))) {
            if (o.get("paid").getAsBoolean() && o.has("amount") && str(o, "orderDt").startsWith(year + "/")) {
                amount += o.get("amount").getAsLong();
            }
        }
        JsonObject out = new JsonObject();
        for (String key : new String[]{"memLv", "memLvDesc", "memLvDate"}) {
            out.addProperty(key, str(member, key));
        }
        out.addProperty("fromDate", year + "/01/01");
        out.addProperty("endDate", year + "/12/31");
        out.addProperty("memLvMoneyDesc", "累積消費 $" + amount);
        out.addProperty("amount", amount);
        out.addProperty("level002step", LEVEL_002_STEP);
        out.addProperty("level003step", LEVEL_003_STEP);
        JsonArray records = new JsonArray();
        JsonObject now = new JsonObject();
        now.addProperty("date", str(member, "memLvDate"));
        now.addProperty("level", str(member, "memLv"));
        now.addProperty("status", str(member, "memLvDesc"));
        now.addProperty("ribbonType", "4");
        records.add(now);
        out.add("records", records);
        return out;
    }

    /**
     * Sends a code to check the member's own phone or e-mail (func CHK_MOBILE, CHK_EMAIL: the one on
     * record) or to change it to a new one (CHG_MOBILE, CHG_EMAIL: authInfo, not yet anyone's).
     */
    static JsonObject contactCode(BackendStandIn.Req req, StandInData d) {
        String func = req.param("func", "");
        String field = func.endsWith("MOBILE") ? "mobile" : "email";
        JsonObject member = d.memberOf(req);
        JsonObject out = new JsonObject();
        out.addProperty("status", "001");
        if (member == null) {
            out.addProperty("message", "請重新登入");
            return out;
        }
        boolean change = func.startsWith("CHG_");
        String address = change ? req.param("authInfo", "") : str(member, field);
        if (address.isEmpty() || (change && d.memberByAccount(address) != null)) {
            out.addProperty("message", address.isEmpty() ? "查無可驗證的資料" : "此資料已被使用");
            return out;
        }
        String key = "AK" + Integer.toHexString((func + address + System.nanoTime()).hashCode());
        synchronized (d) {
            d.pendingCodes.put(key, new StandInData.PendingCode(address, change ? StandInRoutes.codeFor(address) : str(member, "authCode"), func, str(member, "custNo")));
        }
        out.addProperty("status", "000");
        out.addProperty("message", key);
        out.addProperty("maskAuthInfo", StandInRoutes.maskAddress(address));
        return out;
    }

    /** Confirms (CHK_) or changes (CHG_) the member's contact when the code sent for it comes back. */
    static JsonObject checkContact(BackendStandIn.Req req, StandInData d, JsonObject member, String kind) {
        StandInData.PendingCode pending = d.pendingCode(req);
        JsonObject out = new JsonObject();
        if (pending == null || !pending.func().startsWith(kind) || !str(member, "custNo").equals(pending.custNo())) {
            out.addProperty("status", "400");
            out.addProperty("message", "驗證碼錯誤");
            return out;
        }
        String field = pending.func().endsWith("MOBILE") ? "mobile" : "email";
        synchronized (d) {
            d.pendingCodes.remove(req.param("authKey", ""));
            member.addProperty(field, pending.authInfo());
            member.addProperty(field + "CheckDt", java.time.LocalDate.now().toString());
        }
        out.addProperty("status", "200");
        out.addProperty("message", "CHK_".equals(kind) ? "驗證成功" : "修改成功");
        return out;
    }

    /** The orders of the signed-in member, or of a guest by the "email" of the lookup. */
    static List<JsonObject> ordersOf(BackendStandIn.Req req, StandInData d) {
        JsonObject member = d.memberOf(req);
        if (member != null) {
            return d.ordersOf(str(member, "custNo"));
        }
        String email = req.param("email", "");
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : d.ordersOf("")) {
            if (!email.isEmpty() && email.equalsIgnoreCase(str(o, "email"))) {
                list.add(o);
            }
        }
        return list;
    }

    /**
     * One page of the order list (MBROrdersFragment: orders of MBROrderResultModel, hasMore); type
     * "all" lists every order, "pay" the unpaid ones, "paid" the paid ones.
     */
    static JsonObject orderList(BackendStandIn.Req req, StandInData d, String type, int page) {
        List<JsonObject> hits = new ArrayList<>();
        for (JsonObject o : ordersOf(req, d)) {
            boolean paid = o.get("paid").getAsBoolean();
            if ("all".equals(type) || ("pay".equals(type) && !paid) || ("paid".equals(type) && paid)) {
                hits.add(o);
            }
        }
        JsonArray orders = new JsonArray();
        for (JsonObject o : StandInRoutes.page(hits, page)) {
            boolean paid = o.get("paid").getAsBoolean();
            JsonObject r = new JsonObject();
            r.addProperty("orderNo", str(o, "orderNo"));
            r.addProperty("aesOrderNo", str(o, "orderNo"));
            r.addProperty("tags", paid ? "已付款" : "待付款");
            r.addProperty("prodDesc", str(o, "prodDesc"));
            r.addProperty("subTitleOne", "訂購日 " + str(o, "orderDt"));
            r.addProperty("subTitleTwo", "出發日 " + str(o, "depDate"));
            r.addProperty("unreadCount", "0");
            r.addProperty("isCanPayOrder", paid ? "N" : "Y");
            r.addProperty("isChkNewOrderProd", false);
            orders.add(r);
        }
        JsonObject out = new JsonObject();
        out.add("orders", orders);
        out.addProperty("hasMore", page * StandInRoutes.PAGE_SIZE < hits.size());
        return out;
    }

    static JsonArray friends(BackendStandIn.Req req, JsonObject member) {
        List<JsonObject> all = new ArrayList<>();
        if (member.has("friends")) {
            for (JsonElement e : member.getAsJsonArray("friends")) {
                all.add(e.getAsJsonObject());
            }
        }
        int page = StandInRoutes.intParam(req, "page", 1);
        int size = Math.max(1, StandInRoutes.intParam(req, "pageSize", StandInRoutes.PAGE_SIZE));
        JsonArray out = new JsonArray();
        for (int i = (page - 1) * size; i >= 0 && i < Math.min(all.size(), page * size); i++) {
            out.add(all.get(i));
        }
        return out;
    }

    static final String[] FRIEND_FIELDS = {"nameChnFirst", "nameChnLast", "surname", "forename", "birthday", "sex", "personId",
            "nationality", "passportNo", "endPassDate", "mtpType", "mtpNo", "endMtpDate"};

    /** Stores a new friend under the next seqno, or changes or deletes the member's friend of that seqno. */
    static JsonObject saveFriend(BackendStandIn.Req req, StandInData d, JsonObject member) {
        String action = req.path.substring(req.path.lastIndexOf('/') + 1);
        synchronized (d) {
            if (!member.has("friends")) {
                member.add("friends", new JsonArray());
            }
            JsonArray friends = member.getAsJsonArray("friends");
            JsonObject friend = null;
            int next = 1;
            for (JsonElement e : friends) {
                String seqno = str(e.getAsJsonObject(), "seqno");
                next = Math.max(next, Integer.parseInt(seqno) + 1);
                if (seqno.equals(req.param("seqno", ""))) {
                    friend = e.getAsJsonObject();
                }
            }
            if ("create".equals(action)) {
                friend = new JsonObject();
                friend.addProperty("seqno", String.valueOf(next));
                friends.add(friend);
            } else if (friend == null) {
                return StandInRoutes.status(false, "查無此好友");
            } else if ("delete".equals(action)) {
                friends.remove(friend);
                return StandInRoutes.status(true, "刪除成功");
            }
            for (String key : FRIEND_FIELDS) {
                friend.addProperty(key, req.param(key, ""));
            }
        }
        return StandInRoutes.status(true, "create".equals(action) ? "新增成功" : "修改成功");
    }

    /** The asker's order of the "orderNo", or null. */
    static JsonObject ownOrder(BackendStandIn.Req req, StandInData d) {
        for (JsonObject o : ordersOf(req, d)) {
            if (str(o, "orderNo").equals(req.param("orderNo", ""))) {
                return o;
            }
        }
        return null;
    }

    /** The order's header and messages (MBROrderMessageModel); another's order answers its ownership. */
    static JsonObject conversation(BackendStandIn.Req req, StandInData d) {
        JsonObject o = ownOrder(req, d);
        JsonObject out = new JsonObject();
        if (o == null) {
            JsonObject other = PaymentRoutes.order(d, req.param("orderNo", ""));
            if (other != null) {
                JsonObject member = d.memberOf(req);
                JsonObject owner = new JsonObject();
                owner.addProperty("isOrderOwner", false);
                owner.addProperty("role", member == null ? "" : str(member, "role"));
                owner.addProperty("isCustOrder", !str(other, "custNo").isEmpty());
                out.add("checkOrderOwnerShip", owner);
            }
            return out;
        }
        out.addProperty("orderNo", str(o, "orderNo"));
        out.addProperty("prodNm", str(o, "prodDesc"));
        out.addProperty("orderDt", str(o, "orderDt"));
        out.addProperty("saleMan", "客服中心");
        out.addProperty("saleTel", "(02)555-0123");
        synchronized (d) {
            out.add("messages", o.has("messages") ? o.getAsJsonArray("messages").deepCopy() : new JsonArray());
        }
        return out;
    }

    /** Stores the member's message on the asker's order. */
    static JsonObject sendMessage(BackendStandIn.Req req, StandInData d) {
        JsonObject o = ownOrder(req, d);
        String body = req.param("msgContent", "").trim();
        JsonObject out = new JsonObject();
        if (o == null || body.isEmpty()) {
            out.addProperty("sendStatus", "fail");
            return out;
        }
        String time = java.time.LocalDateTime.now().withNano(0).toString().replace('T', ' ').replace('-', '/');
        JsonObject message = new JsonObject();
        message.addProperty("body", body);
        message.addProperty("time", time);
        message.addProperty("sender", "ECUSER");
        synchronized (d) {
            if (!o.has("messages")) {
                o.add("messages", new JsonArray());
            }
            o.getAsJsonArray("messages").add(message);
        }
        out.addProperty("sendStatus", "success");
        out.addProperty("successTime", time);
        return out;
    }

    /** Marks the member's listed messages read: the count of them. */
    static JsonObject markAsRead(BackendStandIn.Req req) {
        JsonObject out = new JsonObject();
        JsonElement list = req.body.get("markAsRead");
        out.addProperty("update", list != null && list.isJsonArray() ? list.getAsJsonArray().size() : 0);
        return out;
    }

    static final String[] MEMBER_FIELDS = {"titleNm", "titleId", "telContAreaDay", "telContDay", "telContExDay", "addrCont",
            "zipCdCon", "cityCd", "townCd"};

    /** The member's data as MBRModify edits it; the person ID can be set while the member has none. */
    static JsonObject memberData(JsonObject member) {
        JsonObject out = new JsonObject();
        for (String key : FRIEND_FIELDS) {
            out.addProperty(key, str(member, key));
        }
        for (String key : MEMBER_FIELDS) {
            out.addProperty(key, str(member, key));
        }
        out.addProperty("isEditPersonId", str(member, "personId").isEmpty());
        out.addProperty("telContStatus", str(member, "telContDay").isEmpty() ? "Y" : "N");
        return out;
    }

    /** Stores the fields MBRModify sends; the person ID only while the member has none. */
    static JsonObject updateMember(BackendStandIn.Req req, StandInData d, JsonObject member) {
        synchronized (d) {
            for (String key : FRIEND_FIELDS) {
                if (req.body.has(key) && !("personId".equals(key) && !str(member, key).isEmpty())) {
                    member.addProperty(key, req.param(key, ""));
                }
            }
            for (String key : MEMBER_FIELDS) {
                if (req.body.has(key)) {
                    member.addProperty(key, req.param(key, ""));
                }
            }
        }
        return StandInRoutes.status(true, "修改資料成功");
    }

    /** Opening an order from the list: its number when it is the asker's, else a message. */
    static JsonObject openOrder(BackendStandIn.Req req, StandInData d) {
        String orderNo = req.param("orderNo", "");
        JsonObject out = new JsonObject();
        for (JsonObject o : ordersOf(req, d)) {
            if (orderNo.equals(str(o, "orderNo"))) {
                out.addProperty("orderNo", orderNo);
                return out;
            }
        }
        out.addProperty("message", "查無此訂單");
        return out;
    }
}
