/*
 * STAND-IN routes of a social sign-in (see BackendStandIn). No provider can be reached, so the
 * provider's token stands for the social identity: a token bound to a member signs that member in
 * (socialLogin), any other gets a bindToken (NEWACC) for MBRSocialCheckAccount, which makes a new
 * member of it (newSocialAdd) or binds it to an account whose password is sent RSA-encrypted with
 * the keyGen key (newSocialBind); MBRCheckSocialStatus reads and unbinds the member's identities.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import static backend.StandInData.str;

final class MemberSocialRoutes {
    private MemberSocialRoutes() {
    }

    /** The provider names of the type codes (1 Facebook, 2 Google, 3 LINE), as the status answer names them. */
    static final String[] PROVIDERS = {"", "Facebook", "Google", "Line"};

    static void register(BackendStandIn s) {
        StandInData d = s.data;
        // bindToken -> {type, socialToken}
        Map<String, String[]> pending = new HashMap<>();
        s.on("POST", "/5/auth/socialLogin", req -> BackendStandIn.Answer.json(socialLogin(req, d, pending)));
        s.on("POST", "/5/auth/newSocialAdd", req -> BackendStandIn.Answer.json(bind(req, d, pending, null)));
        s.on("POST", "/5/auth/newSocialBind", req -> BackendStandIn.Answer.json(bind(req, d, pending, req.param("account", ""))));
        s.on("POST", "/5/auth/getSocialStatus", req -> StandInRoutes.memberOnly(req, d, MemberSocialRoutes::status));
        s.on("POST", "/5/auth/unbindSocial", req -> StandInRoutes.memberOnly(req, d, m -> unbind(req, d, m)));
    }

    static String key(String type) {
        return "social" + type;
    }

    static JsonObject socialLogin(BackendStandIn.Req req, StandInData d, Map<String, String[]> pending) throws Exception {
        String type = req.param("type", "");
        String token = req.param("socialToken", "");
        JsonObject out = new JsonObject();
        if (token.isEmpty() || !type.matches("[123]")) {
            out.addProperty("status", "FAIL");
            out.addProperty("message", "社群登入資料不完整");
            return out;
        }
        synchronized (d) {
            for (com.google.gson.JsonElement e : d.members) {
                if (token.equals(str(e.getAsJsonObject(), key(type)))) {
                    return signIn(d, e.getAsJsonObject());
                }
            }
            String bindToken = "BT" + Integer.toHexString((type + token + System.nanoTime()).hashCode());
            pending.put(bindToken, new String[]{type, token});
            out.addProperty("status", "NEWACC");
            out.addProperty("bindToken", bindToken);
        }
        out.addProperty("pubKey", StandInRoutes.keyGen(d).get("pubKey").getAsString());
        return out;
    }

    /** The MBRSocialLogin answer of a signed-in member. */
    static JsonObject signIn(StandInData d, JsonObject member) {
        JsonObject out = new JsonObject();
        out.addProperty("status", "SUCCESS");
        return StandInRoutes.signedIn(out, d, member);
    }

    /** Binds the social identity of bindToken to a new member (account null) or to the account of the right password. */
    static JsonObject bind(BackendStandIn.Req req, StandInData d, Map<String, String[]> pending, String account) throws Exception {
        JsonObject out = new JsonObject();
        out.addProperty("status", "FAIL");
        synchronized (d) {
            String[] social = pending.get(req.param("bindToken", ""));
            if (social == null) {
                out.addProperty("message", "社群登入已逾時，請重新登入");
                return out;
            }
            JsonObject member;
            if (account == null) {
                member = new JsonObject();
                String custNo = String.format(Locale.ROOT, "C%04d", d.members.size() + 1);
                member.addProperty("custNo", custNo);
                member.addProperty("cUserId", "U" + custNo.substring(1));
                member.addProperty("memName", PROVIDERS[Integer.parseInt(social[0])] + " 會員");
                member.addProperty("memLv", "001");
                member.addProperty("memLvDesc", "一般會員");
                member.addProperty("role", "B2C");
                member.addProperty("encodeRole", "QjJD");
                member.addProperty("eMoney", "0");
                d.members.add(member);
            } else {
                member = d.memberByAccount(account);
                if (member == null || !str(member, "password").equals(StandInRoutes.decrypt(d, req.param("pass", "")))) {
                    out.addProperty("message", "帳號或密碼錯誤");
                    return out;
                }
            }
            member.addProperty(key(social[0]), social[1]);
            pending.remove(req.param("bindToken", ""));
            return signIn(d, member);
        }
    }

    static JsonObject status(JsonObject member) {
        JsonObject out = new JsonObject();
        for (int type = 1; type < PROVIDERS.length; type++) {
            out.addProperty("is" + PROVIDERS[type] + "Bind", member.has(key(String.valueOf(type))));
        }
        return out;
    }

    static JsonObject unbind(BackendStandIn.Req req, StandInData d, JsonObject member) {
        String type = req.param("type", "");
        JsonObject out = new JsonObject();
        synchronized (d) {
            boolean bound = member.remove(key(type)) != null;
            out.addProperty("status", bound ? "SUCCESS" : "FAIL");
            out.addProperty("message", bound ? "已解除連結" : "尚未連結");
        }
        return out;
    }
}
