/*
 * STAND-IN payment routes of the backend stand-in (see BackendStandIn): the pay steps of a stored
 * order (PaymentUrlBuilder), its pay methods, e-money, vouchers, discounts and the company (B2E)
 * subsidy. The stand-in takes no money: card payments go to its own 3-D Secure page, which
 * answers unpaid, LINE Pay answers that it is not available, and the order stays unpaid.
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
        JsonObject pay;
        try {
            pay = s.readData("payment.json").getAsJsonObject();
        } catch (java.io.IOException e) {
            throw new java.io.UncheckedIOException(e);
        }
        s.on("POST", "/4/payment/pay_step_1/(\\w+)", req -> step1(req, d, pay, req.group(1)));
        s.on("POST", "/4/payment/getPayMethods/(\\w+)", req -> payMethods(req, d, pay, req.group(1)));
        s.on("POST", "/4/payment/ssl_paymentflow", req -> payFlow(req, d, s));
        s.on("GET", "/4/payment/3d/(\\w+)", req -> threeDPage(d, req.group(1)));
        s.on("POST", "/4/payment/loadPaymentResult", req -> paymentResult(d, req.param("orderNo", "")));
        s.on("POST", "/4/payment/linePayReserve", req -> unpaid(d, req.param("orderNo", ""), "LINE Pay 目前無法使用，訂單尚未付款"));
        s.on("POST", "/4/payment/linePayConfirm", req -> unpaid(d, req.param("orderNo", ""), "LINE Pay 目前無法使用，訂單尚未付款"));
        s.on("POST", "/4/payment/linePayCancel", req -> BackendStandIn.Answer.json(StandInRoutes.status(true, "已取消")));
        s.on("POST", "/4/payment/cardCheck/(\\w+)", req -> cardCheck(req, pay));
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

    /** The order's products: one per traveller (qty), each at the unit price; the order's tours allow a deposit. */
    static JsonArray orderProds(JsonObject o) {
        int qty = Math.max(1, o.get("qty").getAsInt());
        int unit = o.get("amount").getAsInt() / qty;
        boolean tour = "frn".equals(str(o, "kind")) || "tw".equals(str(o, "kind"));
        JsonArray prods = new JsonArray();
        for (int i = 1; i <= qty; i++) {
            JsonObject p = new JsonObject();
            p.addProperty("prodSeqno", str(o, "orderNo") + "-" + i);
            p.addProperty("prodDesc", str(o, "prodDesc"));
            p.addProperty("custName", "旅客" + i);
            p.addProperty("fromDt", str(o, "depDate").replace("-", "").replace("/", ""));
            p.addProperty("salesAmt", unit);
            p.addProperty("amt", unit);
            p.addProperty("inNeedAmt", unit);
            p.addProperty("partPaymentAmt", tour ? unit * 3 / 10 : 0);
            p.addProperty("isMustPay", i == 1);
            p.addProperty("payStatus", "N");
            p.addProperty("hasCashBack", false);
            prods.add(p);
        }
        return prods;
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
        order.addProperty("inNeedAmt", o.get("amount").getAsInt());
        order.addProperty("isInsOrder", false);
        order.addProperty("needPayAll", o.get("qty").getAsInt() <= 1);
        JsonObject ecommerce = new JsonObject();
        ecommerce.addProperty("orderNo", orderNo);
        ecommerce.addProperty("prodNo", str(o, "prodNo"));
        order.add("ecommerce", ecommerce);
        JsonArray prods = orderProds(o);
        order.add("orderProds", prods);
        out.add("order", order);
        out.addProperty("isAllowPart", "frn".equals(str(o, "kind")) || "tw".equals(str(o, "kind")));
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
        return BackendStandIn.Answer.json(out);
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
            item.addProperty("amount", amount);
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
        out.add("sslPaymentProducts", products);
        out.addProperty("totalAmount", total);
        out.addProperty("emoneyUsable", !part);
        out.addProperty("infoUrl", str(pay, "infoUrl"));
        return BackendStandIn.Answer.json(out);
    }

    static BackendStandIn.Answer unpaid(StandInData d, String orderNo, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("orderNo", orderNo);
        out.addProperty("code", "02");
        out.addProperty("title", "交易失敗");
        out.addProperty("message", order(d, orderNo) == null ? "查無此訂單: " + orderNo : message);
        return BackendStandIn.Answer.json(out);
    }

    /** The pay step: a card goes to the stand-in's 3-D Secure page; no other way is taken either. */
    static BackendStandIn.Answer payFlow(BackendStandIn.Req req, StandInData d, BackendStandIn s) {
        String orderNo = req.param("orderNo", "");
        if (order(d, orderNo) == null) {
            return unpaid(d, orderNo, "");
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

    /** The bank's 3-D Secure page: verification is not available here, so it reports a failure. */
    static BackendStandIn.Answer threeDPage(StandInData d, String orderNo) {
        String html = "<html><head><title>3-D 驗證 | " + orderNo + "</title></head><body>"
                + "<p>銀行驗證服務暫停，訂單 " + orderNo + " 尚未付款</p>"
                + "<script>window.payment3DCheck && payment3DCheck.finishFromWeb('{\"payStatus\":\"FAIL\",\"orderNo\":\""
                + orderNo + "\"}');</script></body></html>";
        return new BackendStandIn.Answer(order(d, orderNo) == null ? 404 : 200, html.getBytes(StandardCharsets.UTF_8), "text/html; charset=utf-8");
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
}
