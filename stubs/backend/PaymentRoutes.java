/*
 * STAND-IN payment routes of the backend stand-in (see BackendStandIn): the pay steps of a stored
 * order (PaymentUrlBuilder), its pay methods, e-money, vouchers, discounts and the company (B2E)
 * subsidy. Card payments go to the stand-in's own 3-D Secure page, which answers unpaid, LINE Pay
 * answers that it is not available and Google Pay is never ready (the app's stand-in), so these
 * leave the order unpaid; e-money points, the subsidy and vouchers pay it.
 * The stand-in does not encrypt: an order's aesOrderNo is its orderNo.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;

import static backend.StandInData.str;

final class PaymentRoutes {
    private PaymentRoutes() {
    }

    static void register(BackendStandIn s) {
        StandInData d = s.data;
        JsonObject pay = d.payment;
        s.on("POST", "/4/payment/pay_step_1/(\\w+)", req -> step1(req, d, pay, req.group(1)));
        s.on("POST", "/4/payment/getPayMethods/(\\w+)", req -> payMethods(req, d, pay, req.group(1)));
        s.on("POST", "/payment/bank_paychoice/(\\w+)", req -> bankPayChoice(d, pay, req.group(1)));
        s.on("POST", "/4/payment/ssl_paymentflow", req -> payFlow(req, d, s, pay));
        s.on("GET", "/4/payment/3d/(\\w+)", req -> threeDPage(d, req.group(1)));
        s.on("POST", "/4/payment/loadPaymentResult", req -> paymentResult(d, req.param("orderNo", "")));
        s.on("POST", "/4/payment/linePayReserve", req -> unpaid(d, req.param("orderNo", ""), "LINE Pay 目前無法使用，訂單尚未付款"));
        s.on("POST", "/4/payment/linePayConfirm", req -> unpaid(d, req.param("orderNo", ""), "LINE Pay 目前無法使用，訂單尚未付款"));
        s.on("POST", "/4/payment/linePayCancel", req -> BackendStandIn.Answer.json(StandInRoutes.status(true, "已取消")));
        s.on("POST", "/4/payment/cardCheck/(\\w+)", req -> cardCheck(req, pay));
        s.on("POST", "/5/member/discount/order/(\\w*)", req -> StandInRoutes.memberOnly(req, d, m -> discounts(pay, m, req.group(1), amount(req.body))));
        s.on("POST", "/5/member/discount/claim", req -> StandInRoutes.memberOnly(req, d, m -> claim(req, pay, m)));
        s.on("POST", "/4/payment/twTourInfo/(\\w+)", req -> twTourInfo(d, pay, req.group(1)));
        s.on("POST", "/4/payment/twTourRedeem", req -> BackendStandIn.Answer.json(twTourRedeem(req, d, pay)));
        s.on("POST", "/1/b2e/submit", req -> StandInRoutes.memberOnly(req, d, m -> b2eSubmit(req, d, pay, m)));
        s.on("POST", "/4/payment/emoneyquota", req -> StandInRoutes.memberOnly(req, d, m -> emoneyQuota(m, pay)));
        // an order's cancel page (the member's order detail lists it for an unpaid order): its button cancels the order
        s.on("GET", "/member/order/cancel/(\\w+)", req -> page(order(d, req.group(1)) == null ? 404 : 200, "取消訂單",
                "<a href=\"/member/order/cancelResult?orderNo=" + req.group(1) + "\">確認取消訂單 " + req.group(1) + "</a>"));
        s.on("GET", "/member/order/cancelResult", req -> cancel(req, d, req.param("orderNo", "")));
        // BookingActivity checks the device's push token after a booking: a missing one is to be renewed
        s.on("GET", "/5/member/notification/check", req -> {
            String token = req.param("deviceToken", "");
            JsonObject out = new JsonObject();
            out.addProperty("checkDevice", token.isEmpty() || "null".equals(token) ? "update" : "ok");
            return BackendStandIn.Answer.json(out);
        });
    }

    static JsonObject order(StandInData d, String orderNo) {
        synchronized (d) {
            return d.orders.get(orderNo);
        }
    }

    static BackendStandIn.Answer noOrder(String orderNo) {
        JsonObject out = new JsonObject();
        JsonObject error = new JsonObject();
        error.addProperty("title", "查無此訂單");
        error.addProperty("message", "查無此訂單: " + orderNo);
        JsonObject btn = new JsonObject();
        btn.addProperty("type", "home");
        btn.addProperty("text", "回首頁");
        error.add("btn", btn);
        out.add("error", error);
        return BackendStandIn.Answer.json(out);
    }

    /**
     * The order's products: one per item or traveller (qty), each at the price the booking gave it
     * (prices) less the order's discount (taken from the first products on), or where no such prices
     * are known at the unit price (the first ones a dollar more, until they add up to the amount); less
     * what was paid (taken from the first products on); the order's deposit per traveller, if any.
     */
    static JsonArray orderProds(JsonObject o) {
        int qty = Math.max(1, o.get("qty").getAsInt());
        int paid = o.has("paidAmount") ? o.get("paidAmount").getAsInt() : 0;
        JsonArray prices = o.has("prices") && o.getAsJsonArray("prices").size() == qty ? o.getAsJsonArray("prices") : null;
        int off = prices == null ? 0 : StandInRoutes.sum(prices) - o.get("amount").getAsInt();
        JsonArray prods = new JsonArray();
        for (int i = 1; i <= qty; i++) {
            int unit = prices != null ? prices.get(i - 1).getAsInt() : o.get("amount").getAsInt() / qty + (i <= o.get("amount").getAsInt() % qty ? 1 : 0);
            int offHere = Math.min(unit, off);
            off -= offHere;
            unit -= offHere;
            JsonObject p = new JsonObject();
            p.addProperty("prodSeqno", str(o, "orderNo") + "-" + i);
            p.addProperty("prodDesc", str(o, "prodDesc"));
            p.addProperty("custName", "旅客" + i);
            p.addProperty("fromDt", str(o, "depDate").replace("-", "").replace("/", ""));
            p.addProperty("salesAmt", unit);
            p.addProperty("amt", unit);
            int paidHere = Math.min(unit, paid);
            paid -= paidHere;
            p.addProperty("inNeedAmt", unit - paidHere);
            p.addProperty("partPaymentAmt", Math.min(unit, deposit(o)));
            p.addProperty("isMustPay", i == 1);
            p.addProperty("payStatus", paidHere == unit ? "Y" : "N");
            p.addProperty("hasCashBack", false);
            prods.add(p);
        }
        return prods;
    }

    /** What each traveller of the order pays first (the deposit its tour shows), 0 where its product shows none. */
    static int deposit(JsonObject o) {
        return o.has("deposit") ? o.get("deposit").getAsInt() : 0;
    }

    /** The order's e-commerce data for the app's tracking (ECommerceModel): the product, its price and count. */
    static JsonObject ecommerce(JsonObject o) {
        JsonObject e = new JsonObject();
        e.addProperty("orderNo", str(o, "orderNo"));
        e.addProperty("prodNo", str(o, "prodNo"));
        e.addProperty("ltype", str(o, "kind"));
        e.addProperty("revenue", o.get("amount").getAsInt());
        JsonObject p = new JsonObject();
        p.addProperty("id", str(o, "prodNo"));
        p.addProperty("name", str(o, "prodDesc"));
        p.addProperty("ltype", str(o, "kind"));
        p.addProperty("price", o.get("amount").getAsInt() / Math.max(1, o.get("qty").getAsInt()));
        p.addProperty("quantity", o.get("qty").getAsInt());
        JsonArray products = new JsonArray();
        products.add(p);
        e.add("products", products);
        return e;
    }

    static BackendStandIn.Answer step1(BackendStandIn.Req req, StandInData d, JsonObject pay, String orderNo) {
        JsonObject o = order(d, orderNo);
        if (o == null) {
            return noOrder(orderNo);
        }
        JsonObject out = new JsonObject();
        JsonObject order = new JsonObject();
        order.addProperty("orderNo", orderNo);
        order.addProperty("aesOrderNo", orderNo);
        order.addProperty("ltype", str(o, "kind"));
        order.addProperty("inNeedAmt", due(o));
        order.addProperty("isInsOrder", false);
        order.addProperty("needPayAll", o.get("qty").getAsInt() <= 1);
        order.add("ecommerce", ecommerce(o));
        JsonArray prods = orderProds(o);
        order.add("orderProds", prods);
        out.add("order", order);
        out.addProperty("isAllowPart", deposit(o) > 0);
        out.addProperty("isCanBack", false);
        out.addProperty("payLimit", str(pay, "payLimit"));
        JsonObject info = new JsonObject();
        info.addProperty("title", str(o, "prodDesc"));
        info.addProperty("orderTitle", str(o, "prodDesc"));
        info.addProperty("payAmt", String.valueOf(o.get("amount").getAsInt()));
        info.addProperty("payLimitStr", str(pay, "payLimit"));
        info.addProperty("startDt", str(o, "depDate"));
        info.addProperty("endDt", str(o, "depDate"));
        out.add("payResultInfo", info);
        JsonObject employee = employee(pay, d.memberOf(req));
        if (employee != null) {
            JsonObject b2e = new JsonObject();
            boolean claimed = o.has("subsidy");
            b2e.addProperty("status", claimed ? "SUBMITTED" : "ACCEPT");
            b2e.addProperty("hint", claimed ? "補助款已申請 " + o.get("subsidy").getAsInt() + " 元" : str(employee, "company") + " 補助款可申請");
            b2e.addProperty("b2eType", "01");
            b2e.addProperty("dealerNo", str(employee, "dealerNo"));
            b2e.addProperty("isCanAutoCheck", "N");
            b2e.addProperty("b2ePayLimitMsg", "補助款上限 " + employee.get("subsidy").getAsInt() + " 元");
            JsonObject require = new JsonObject();
            require.addProperty("empId", true);
            require.addProperty("amt", true);
            b2e.add("dataRequire", require);
            JsonArray customers = new JsonArray();
            for (JsonElement e : prods) {
                JsonObject c = new JsonObject();
                c.addProperty("seqno", str(e.getAsJsonObject(), "prodSeqno"));
                c.addProperty("name", str(e.getAsJsonObject(), "custName"));
                customers.add(c);
            }
            b2e.add("customers", customers);
            out.add("b2e", b2e);
        }
        return BackendStandIn.Answer.json(out);
    }

    /** The member who booked the order, or null. */
    static JsonObject orderMember(StandInData d, String orderNo) {
        JsonObject o = order(d, orderNo);
        return o == null ? null : d.memberByCustNo(str(o, "custNo"));
    }

    /** Whether the code of the request was sent for an order (CHK_ORD_MOBILE). */
    static boolean forOrder(BackendStandIn.Req req, StandInData d) {
        synchronized (d) {
            StandInData.PendingCode pending = d.pendingCodes.get(req.param("authKey", ""));
            return pending != null && "CHK_ORD_MOBILE".equals(pending.func());
        }
    }

    /**
     * Checks a sent code (status 200, or 400 and the message); a right code sent for an order
     * (CHK_ORD_MOBILE) marks the order's text-message check as passed.
     */
    static JsonObject confirmCode(BackendStandIn.Req req, StandInData d) {
        StandInData.PendingCode pending = d.pendingCode(req);
        if (pending == null) {
            return StandInRoutes.status(false, "驗證碼錯誤");
        }
        synchronized (d) {
            d.pendingCodes.remove(req.param("authKey", ""));
            JsonObject o = d.orders.get(pending.authInfo());
            if (o != null) {
                o.addProperty("otpChecked", true);
            }
        }
        return StandInRoutes.status(true, "驗證成功");
    }

    /** The member's employer subsidy (payment.json "b2e", by custNo), or null. */
    static JsonObject employee(JsonObject pay, JsonObject member) {
        JsonObject b2e = pay.getAsJsonObject("b2e");
        return member == null || !b2e.has(str(member, "custNo")) ? null : b2e.getAsJsonObject(str(member, "custNo"));
    }

    /**
     * A subsidy claim: the employee number must be the member's, and the amounts (per traveller)
     * may not pass the subsidy or the amount due; a sum from otpFrom on needs the order's
     * text-message check first (NEEDOTP) or the staff's review (MANPOWER, unpaid); the granted sum is paid on the order.
     */
    static JsonObject b2eSubmit(BackendStandIn.Req req, StandInData d, JsonObject pay, JsonObject member) {
        JsonObject o = order(d, req.param("orderNo", ""));
        JsonObject employee = employee(pay, member);
        JsonObject out = new JsonObject();
        String problem = null;
        int sum = 0;
        if (o == null || employee == null) {
            problem = o == null ? "查無此訂單" : "您的公司未提供補助款";
        } else {
            JsonElement details = req.body.get("b2eGrantDetails");
            for (JsonElement e : details != null && details.isJsonArray() ? details.getAsJsonArray() : new JsonArray()) {
                JsonObject g = e.getAsJsonObject();
                if ("01".equals(str(g, "to")) && !str(employee, "empId").equalsIgnoreCase(str(g, "empid"))) {
                    problem = "員工編號與公司資料不符";
                }
                sum += str(g, "amt").isEmpty() ? 0 : Integer.parseInt(str(g, "amt"));
            }
            int due = o.get("amount").getAsInt() - (o.has("paidAmount") ? o.get("paidAmount").getAsInt() : 0);
            if (problem == null && (sum > employee.get("subsidy").getAsInt() || sum > due)) {
                problem = "補助金額超過可申請金額";
            }
        }
        if ("員工編號與公司資料不符".equals(problem)) {
            // the automatic check of the employee's data failed: the app shows its "data has errors" page
            out.addProperty("status", "FAILURE");
            JsonObject autoErr = new JsonObject();
            autoErr.addProperty("message", problem);
            out.add("autoErr", autoErr);
            return out;
        }
        if (problem != null) {
            out.addProperty("status", "EXPIRED");
            JsonObject error = new JsonObject();
            error.addProperty("title", "補助款申請失敗");
            error.addProperty("message", problem);
            JsonObject btn = new JsonObject();
            btn.addProperty("type", "RETRY");
            btn.addProperty("text", "確認");
            error.add("btn", btn);
            out.add("error", error);
            return out;
        }
        // claims from the employer's otpFrom on are deducted only after the employee's text-message check
        if (employee.has("otpFrom") && sum >= employee.get("otpFrom").getAsInt()
                && !("true".equals(req.param("isOTPok", "")) && o.has("otpChecked"))) {
            if ("true".equals(req.param("isGuestAgree", ""))) {
                // the employee chose a staff review instead: the claim waits for it and the order stays unpaid
                synchronized (d) {
                    o.addProperty("subsidyReview", sum);
                }
                out.addProperty("status", "MANPOWER");
                JsonObject alert = new JsonObject();
                alert.addProperty("title", "補助款申請已送出");
                alert.addProperty("message", "專員審核補助款 " + sum + " 元後將為您扣抵");
                out.add("alert", alert);
                return out;
            }
            out.addProperty("status", "NEEDOTP");
            out.addProperty("tel", StandInRoutes.maskAddress(str(member, "mobile")));
            return out;
        }
        synchronized (d) {
            int paid = (o.has("paidAmount") ? o.get("paidAmount").getAsInt() : 0) + sum;
            o.addProperty("subsidy", sum);
            o.addProperty("paidAmount", paid);
            o.addProperty("paid", paid >= o.get("amount").getAsInt());
        }
        out.addProperty("status", "SUCCESS");
        out.addProperty("allGrant", o.get("paid").getAsBoolean());
        JsonObject alert = new JsonObject();
        alert.addProperty("title", "補助款扣款成功");
        alert.addProperty("message", "已扣抵補助款 " + sum + " 元");
        out.add("alert", alert);
        return out;
    }

    /** The methods for the products chosen (selectedProds): lump sums, instalments from 3,000, LINE Pay and Google Pay when the app supports them. */
    static BackendStandIn.Answer payMethods(BackendStandIn.Req req, StandInData d, JsonObject pay, String orderNo) {
        JsonObject o = order(d, orderNo);
        if (o == null) {
            return noOrder(orderNo);
        }
        boolean part = "PART".equals(req.param("payChoice", ""));
        int total = 0;
        JsonArray products = new JsonArray();
        JsonElement chosen = req.body.get("selectedProds");
        JsonArray selected = chosen != null && chosen.isJsonArray() ? chosen.getAsJsonArray() : orderProds(o);
        for (JsonElement e : selected) {
            JsonObject p = e.getAsJsonObject();
            int amount = part ? p.get("partPaymentAmt").getAsInt() : p.get("inNeedAmt").getAsInt();
            total += amount;
            JsonObject item = new JsonObject();
            item.addProperty("prodSeqno", str(p, "prodSeqno"));
            item.addProperty("amount", String.valueOf(amount));
            item.addProperty("payType", str(o, "kind"));
            products.add(item);
        }
        JsonObject out = new JsonObject();
        JsonArray lumpSum = new JsonArray();
        for (JsonElement e : pay.getAsJsonArray("lumpSum")) {
            JsonObject m = e.getAsJsonObject();
            String choice = str(m, "payChoice");
            if (("LINE-PAY1".equals(choice) && !"true".equals(req.param("supportLinePay", "")))
                    || ("GOOGLE-PAY1".equals(choice) && !"true".equals(req.param("supportGooglePay", "")))) {
                continue;
            }
            lumpSum.add(m);
        }
        out.add("lumpSum", lumpSum);
        JsonArray installments = new JsonArray();
        if (!part) {
            for (JsonElement e : pay.getAsJsonArray("installments")) {
                JsonObject m = e.getAsJsonObject().deepCopy();
                int noi = Integer.parseInt(str(m, "noi"));
                m.addProperty("price", (total + noi - 1) / noi);
                m.addProperty("disable", total < pay.get("installmentFrom").getAsInt());
                installments.add(m);
            }
        }
        out.add("installments", installments);
        JsonObject tour = pay.getAsJsonObject("twTour");
        if (!part && tour.getAsJsonArray("kinds").contains(o.get("kind"))) {
            out.add("twTour", tour.getAsJsonArray("methods"));
        }
        out.add("sslPaymentProducts", products);
        out.addProperty("totalAmount", total);
        out.addProperty("emoneyUsable", !part);
        out.addProperty("infoUrl", str(pay, "infoUrl"));
        return BackendStandIn.Answer.json(out);
    }

    /**
     * The card methods of the older methods screen (PMTMethodActivity) for the amount due, one group a
     * pay choice: the banks that take it (ssl_src, bank_name), its instalments ("1": in one sum) and title.
     * A lump sum is taken by every bank the instalments name; instalments only from installmentFrom;
     * LINE Pay and Google Pay not (the request names no support). No group for an unknown or paid order.
     */
    static BackendStandIn.Answer bankPayChoice(StandInData d, JsonObject pay, String orderNo) {
        JsonObject o = order(d, orderNo);
        JsonObject out = new JsonObject();
        if (o == null || due(o) <= 0) {
            return BackendStandIn.Answer.json(out);
        }
        java.util.LinkedHashSet<String> allBanks = new java.util.LinkedHashSet<>();
        for (JsonElement e : pay.getAsJsonArray("installments")) {
            allBanks.addAll(java.util.List.of(str(e.getAsJsonObject(), "banks").split("、")));
        }
        for (JsonElement e : pay.getAsJsonArray("lumpSum")) {
            String choice = str(e.getAsJsonObject(), "payChoice");
            if (!"LINE-PAY1".equals(choice) && !"GOOGLE-PAY1".equals(choice)) {
                out.add(choice, bankRows(allBanks, choice, "1", str(e.getAsJsonObject(), "title")));
            }
        }
        if (due(o) < pay.get("installmentFrom").getAsInt()) {
            return BackendStandIn.Answer.json(out);
        }
        for (JsonElement e : pay.getAsJsonArray("installments")) {
            JsonObject m = e.getAsJsonObject();
            out.add(str(m, "payChoice"), bankRows(java.util.List.of(str(m, "banks").split("、")), str(m, "payChoice"), str(m, "noi"), str(m, "title")));
        }
        return BackendStandIn.Answer.json(out);
    }

    static JsonArray bankRows(Iterable<String> banks, String choice, String noi, String title) {
        JsonArray rows = new JsonArray();
        for (String bank : banks) {
            JsonObject row = new JsonObject();
            row.addProperty("ssl_src", choice);
            row.addProperty("bank_name", bank);
            row.addProperty("pay_installments", noi);
            row.addProperty("pay_choice", choice);
            row.addProperty("trade_msg", title);
            rows.add(row);
        }
        return rows;
    }

    static BackendStandIn.Answer unpaid(StandInData d, String orderNo, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("orderNo", orderNo);
        out.addProperty("code", "02");
        out.addProperty("title", "交易失敗");
        out.addProperty("message", order(d, orderNo) == null ? "查無此訂單: " + orderNo : message);
        return BackendStandIn.Answer.json(out);
    }

    /** The member's e-money points, the points per NT$ and the least that may be used. */
    static JsonObject emoneyQuota(JsonObject member, JsonObject pay) {
        JsonObject out = pay.getAsJsonObject("emoney").deepCopy();
        out.addProperty("emoney", str(member, "eMoney").isEmpty() ? "0" : str(member, "eMoney"));
        out.addProperty("startYear", MemberRoutes.eMoneyStartYear(member));
        MemberRoutes.latelyEmoney(member, out);
        return out;
    }

    /**
     * The pay step. Paid wholly with e-money (pay_choice 1), the member's points are taken and the
     * order is paid; a card goes to the stand-in's 3-D Secure page; no other way takes money.
     */
    static BackendStandIn.Answer payFlow(BackendStandIn.Req req, StandInData d, BackendStandIn s, JsonObject pay) {
        String orderNo = req.param("orderNo", "");
        JsonObject o = order(d, orderNo);
        if (o == null) {
            return unpaid(d, orderNo, "");
        }
        if ("1".equals(req.param("pay_choice", ""))) {
            JsonObject member = d.memberOf(req);
            int points = Integer.parseInt(req.param("emoney", "0"));
            int due = Integer.parseInt(req.param("amount", "0"));
            int rate = pay.getAsJsonObject("emoney").get("exchangeRate").getAsInt();
            synchronized (d) {
                int left = member == null ? 0 : Integer.parseInt(str(member, "eMoney").isEmpty() ? "0" : str(member, "eMoney"));
                if (member == null || points > left || points / rate != due || due <= 0) {
                    return unpaid(d, orderNo, member == null ? "eMoney僅限會員使用" : "eMoney點數不足，訂單尚未付款");
                }
                member.addProperty("eMoney", String.valueOf(left - points));
                int paid = (o.has("paidAmount") ? o.get("paidAmount").getAsInt() : 0) + due;
                o.addProperty("paidAmount", paid);
                o.addProperty("paid", paid >= o.get("amount").getAsInt());
            }
            JsonObject out = new JsonObject();
            out.addProperty("code", "00");
            out.addProperty("title", "付款成功");
            out.addProperty("message", "已使用 " + points + " 點 eMoney 付款");
            out.addProperty("icon", "OK");
            out.addProperty("orderNo", orderNo);
            out.addProperty("aesOrderNo", orderNo);
            out.addProperty("payAmt", String.valueOf(due));
            JsonObject ecommerce = ecommerce(o);
            ecommerce.addProperty("revenue", due);
            out.add("ecommerce", ecommerce);
            return BackendStandIn.Answer.json(out);
        }
        if (!req.param("cardNo", "").isEmpty()) {
            JsonObject out = new JsonObject();
            out.addProperty("orderNo", orderNo);
            out.addProperty("code", "3DRedirect");
            out.addProperty("url", s.baseUrl() + "/4/payment/3d/" + orderNo);
            out.addProperty("isNew3D", true);
            return BackendStandIn.Answer.json(out);
        }
        return unpaid(d, orderNo, "付款服務暫停，訂單尚未付款");
    }

    static BackendStandIn.Answer page(int status, String title, String body) {
        String html = "<html><head><title>" + title + "</title></head><body>" + body + "</body></html>";
        return new BackendStandIn.Answer(status, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
    }

    /** Cancels the signed-in member's unpaid order (the web page carries the session as a cookie); a paid or another's order stays. */
    static BackendStandIn.Answer cancel(BackendStandIn.Req req, StandInData d, String orderNo) {
        String cookie = req.header("Cookie") == null ? "" : req.header("Cookie");
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("SESSION=(\\w+)").matcher(cookie);
        JsonObject member = m.find() ? d.memberByCustNo(d.sessions.getOrDefault(m.group(1), "")) : d.memberOf(req);
        JsonObject o = order(d, orderNo);
        synchronized (d) {
            if (o == null || member == null || !str(member, "custNo").equals(str(o, "custNo")) || o.get("paid").getAsBoolean()) {
                return page(409, "無法取消", "訂單 " + orderNo + " 無法取消");
            }
            o.addProperty("cancelled", true);
        }
        return page(200, "已取消", "訂單 " + orderNo + " 已取消");
    }

    /** The order detail of a cancelled order, or the cancel page an unpaid one lists (downloadsCancel). */
    static void cancelState(BackendStandIn.Req req, JsonObject o, JsonObject out) {
        if (o.has("cancelled")) {
            out.addProperty("titleStatus", "CANCEL");
            out.addProperty("status", "CANCELLED");
            out.addProperty("message", "訂單已取消");
            out.addProperty("btnStatus", "");
        } else if (!o.get("paid").getAsBoolean()) {
            JsonObject item = new JsonObject();
            item.addProperty("title", "取消訂單");
            item.addProperty("url", "http://" + req.header("host") + "/member/order/cancel/" + str(o, "orderNo"));
            JsonArray items = new JsonArray();
            items.add(item);
            out.add("downloadsCancel", items);
        }
    }

    /** The bank's 3-D Secure page: verification is not available here, so it reports a failure. */
    static BackendStandIn.Answer threeDPage(StandInData d, String orderNo) {
        return page(order(d, orderNo) == null ? 404 : 200, "3-D 驗證 | " + orderNo,
                "<p>銀行驗證服務暫停，訂單 " + orderNo + " 尚未付款</p>"
                + "<script>window.payment3DCheck && payment3DCheck.finishFromWeb('{\"payStatus\":\"FAIL\",\"orderNo\":\""
                + orderNo + "\"}');</script>");
    }

    static BackendStandIn.Answer paymentResult(StandInData d, String orderNo) {
        JsonObject o = order(d, orderNo);
        JsonObject out = new JsonObject();
        out.addProperty("orderNo", orderNo);
        boolean paid = o != null && o.get("paid").getAsBoolean();
        out.addProperty("code", paid ? "00" : "02");
        out.addProperty("title", paid ? "付款成功" : "交易失敗");
        out.addProperty("message", o == null ? "查無此訂單: " + orderNo : paid ? "已付款" : "訂單尚未付款");
        out.addProperty("orderTitle", o == null ? "" : str(o, "prodDesc"));
        return BackendStandIn.Answer.json(out);
    }

    /** A card's first six digits: bonus points on the banks that give them, a promotion message otherwise. */
    static BackendStandIn.Answer cardCheck(BackendStandIn.Req req, JsonObject pay) {
        String cardNo = req.param("cardNo", "");
        boolean bonus = false;
        for (JsonElement e : pay.getAsJsonArray("bonusBins")) {
            bonus |= cardNo.startsWith(e.getAsString());
        }
        JsonObject out = new JsonObject();
        out.addProperty("pass", true);
        out.addProperty("bonus", bonus);
        out.addProperty("message", "");
        return BackendStandIn.Answer.json(out);
    }

    /** A discount code of payment.json in the shape of DiscountCodesModel, with its button state. */
    static JsonObject discountCode(JsonObject code, String btnStatus) {
        JsonObject out = code.deepCopy();
        out.remove("lines");
        out.addProperty("orderDtExpires", StandInData.day(out.remove("expiresInDays").getAsInt(), "yyyy/MM/dd"));
        out.addProperty("btnStatus", btnStatus);
        out.addProperty("isClaimed", "VALID".equals(btnStatus));
        return out;
    }

    /** The amount of the order a code is chosen for (the "amount" its screen hands on, e.g. the ticket order form's discount), or 0. */
    static int amount(JsonElement body) {
        String amount = StandInRoutes.findFirst(body, "amount");
        return amount.matches("\\d+(\\.\\d+)?") ? (int) Double.parseDouble(amount) : 0;
    }

    /** Whether an order of the amount reaches the code's minimum (minPrice). */
    static boolean reaches(JsonObject code, int amount) {
        return amount >= (code.has("minPrice") ? code.get("minPrice").getAsInt() : 0);
    }

    /** What a code takes off an order of the amount (totalSave): its price, at most the amount. */
    static JsonObject saving(JsonObject code, int amount) {
        code.addProperty("totalSave", Math.min(code.get("discountPrice").getAsInt(), amount));
        return code;
    }

    /** The booking's discount (discountInfo.discountCode): what a code the member claimed for the line takes off an amount that reaches its minimum, else 0. */
    static int discountOf(StandInData d, JsonObject member, JsonElement body, String line, int amount) {
        String key = StandInRoutes.findFirst(body, "discountCode");
        if (member == null || key.isEmpty() || !member.has("claimedCodes") || !member.getAsJsonArray("claimedCodes").contains(new com.google.gson.JsonPrimitive(key))) {
            return 0;
        }
        for (JsonElement e : d.payment.getAsJsonArray("discountCodes")) {
            JsonObject code = e.getAsJsonObject();
            if (key.equals(str(code, "discountCode")) && code.getAsJsonArray("lines").contains(new com.google.gson.JsonPrimitive(line)) && reaches(code, amount)) {
                return Math.min(code.get("discountPrice").getAsInt(), amount);
            }
        }
        return 0;
    }

    /** The discount check of an order form (B2eCheckModel): a member may use codes, with those for the line and order amount. */
    static JsonObject bookingCheck(BackendStandIn.Req req, StandInData d, String line) {
        JsonObject member = d.memberOf(req);
        JsonObject out = new JsonObject();
        out.addProperty("canUseDiscount", member != null);
        out.addProperty("businessType", line);
        if (member != null) {
            out.add("discountList", discounts(d.payment, member, line, amount(req.body)));
        }
        return out;
    }

    /** The codes for an order of the line: the member's claimed ones that fit its line and amount (valid) or not (invalid), and public ones to claim that fit. */
    static JsonObject discounts(JsonObject pay, JsonObject member, String line, int amount) {
        JsonArray claimed = member.has("claimedCodes") ? member.getAsJsonArray("claimedCodes") : new JsonArray();
        JsonArray valid = new JsonArray();
        JsonArray available = new JsonArray();
        JsonArray invalid = new JsonArray();
        for (JsonElement e : pay.getAsJsonArray("discountCodes")) {
            JsonObject code = e.getAsJsonObject();
            boolean fits = code.getAsJsonArray("lines").contains(new com.google.gson.JsonPrimitive(line)) && reaches(code, amount);
            if (claimed.contains(code.get("discountCode"))) {
                (fits ? valid : invalid).add(saving(discountCode(code, "VALID"), amount));
            } else if (fits && code.has("projNo")) {
                available.add(saving(discountCode(code, "CLAIM"), amount));
            }
        }
        JsonObject out = new JsonObject();
        out.addProperty("hint", valid.size() == 0 ? "尚無可使用的折扣碼" : "");
        out.add("valid", valid);
        out.add("available", available);
        out.add("used", new JsonArray());
        out.add("invalid", invalid);
        return out;
    }

    /** Claims a code (keyed in) or a project's code (projNo) for the member. */
    static JsonObject claim(BackendStandIn.Req req, JsonObject pay, JsonObject member) {
        String key = req.param("discountCode", req.param("projNo", "")).trim();
        JsonObject out = new JsonObject();
        for (JsonElement e : pay.getAsJsonArray("discountCodes")) {
            JsonObject code = e.getAsJsonObject();
            if (key.equalsIgnoreCase(str(code, "discountCode")) || key.equals(str(code, "projNo"))) {
                synchronized (member) {
                    if (!member.has("claimedCodes")) {
                        member.add("claimedCodes", new JsonArray());
                    }
                    if (!member.getAsJsonArray("claimedCodes").contains(code.get("discountCode"))) {
                        member.getAsJsonArray("claimedCodes").add(code.get("discountCode"));
                    }
                }
                out.addProperty("state", "SUCCESS");
                // claimed for an order (lineType) under its minimum: kept for the member, not for this order
                boolean usable = req.param("lineType", "").isEmpty() || reaches(code, amount(req.body));
                out.addProperty("message", "已領取折扣碼 " + str(code, "discountCode") + (usable ? "" : "，此訂單不適用（" + str(code, "minPriceDesc") + "）"));
                if (usable) {
                    out.add("discount", saving(discountCode(code, "VALID"), amount(req.body)));
                }
                out.add("discountList", discounts(pay, member, req.param("lineType", ""), amount(req.body)));
                return out;
            }
        }
        out.addProperty("state", "FAIL");
        out.addProperty("message", "查無此折扣碼");
        return out;
    }

    static int due(JsonObject o) {
        return o.get("amount").getAsInt() - (o.has("paidAmount") ? o.get("paidAmount").getAsInt() : 0);
    }

    /** What the voucher sheet shows for the order: the amount due and the rules. */
    static BackendStandIn.Answer twTourInfo(StandInData d, JsonObject pay, String orderNo) {
        JsonObject o = order(d, orderNo);
        if (o == null) {
            return noOrder(orderNo);
        }
        JsonObject tour = pay.getAsJsonObject("twTour");
        JsonObject out = new JsonObject();
        out.addProperty("unpayTotalAmt", due(o));
        out.addProperty("uiNoteTitle", str(tour, "title"));
        out.addProperty("uiNoteHint", str(tour, "hint"));
        out.add("uiRules", tour.getAsJsonArray("rules"));
        return BackendStandIn.Answer.json(out);
    }

    /** Redeems a domestic-tour voucher (code and pass) on the order: its value is paid, once. */
    static JsonObject twTourRedeem(BackendStandIn.Req req, StandInData d, JsonObject pay) {
        String orderNo = req.param("orderNo", "");
        JsonObject o = order(d, orderNo);
        JsonObject tour = pay.getAsJsonObject("twTour");
        JsonObject voucher = null;
        for (JsonElement e : tour.getAsJsonArray("vouchers")) {
            if (str(e.getAsJsonObject(), "code").equals(req.param("voucherCode", ""))) {
                voucher = e.getAsJsonObject();
            }
        }
        JsonObject out = new JsonObject();
        String problem = o == null ? "查無此訂單" : voucher == null ? "券號錯誤"
                : !str(voucher, "pass").equals(req.param("pass", "")) ? "驗證碼錯誤"
                : voucher.has("usedBy") ? "此券已使用" : null;
        if (problem != null) {
            out.addProperty("type", "FAIL");
            JsonObject alert = new JsonObject();
            alert.addProperty("title", "折抵失敗");
            alert.addProperty("message", problem);
            out.add("alert", alert);
            JsonObject detail = new JsonObject();
            detail.addProperty("check", false);
            detail.addProperty("voucherCode", voucher == null ? problem : "");
            detail.addProperty("pass", voucher != null ? problem : "");
            out.add("detail", detail);
            return out;
        }
        int value = Math.min(tour.get("value").getAsInt(), due(o));
        synchronized (d) {
            voucher.addProperty("usedBy", orderNo);
            o.addProperty("paidAmount", (o.has("paidAmount") ? o.get("paidAmount").getAsInt() : 0) + value);
            o.addProperty("paid", due(o) <= 0);
        }
        boolean paid = o.get("paid").getAsBoolean();
        out.addProperty("type", paid ? "FINISH" : "PART");
        JsonObject info = new JsonObject();
        info.addProperty("code", "00");
        info.addProperty("title", paid ? "付款成功" : "折抵成功");
        info.addProperty("message", "國旅券折抵 " + value + " 元");
        info.addProperty("icon", "OK");
        info.addProperty("orderNo", orderNo);
        info.addProperty("aesOrderNo", orderNo);
        info.addProperty("payAmt", String.valueOf(value));
        out.add("paymentInfo", info);
        out.add("eCommerceModel", ecommerce(o));
        return out;
    }
}
