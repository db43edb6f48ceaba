package backend;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * The recharge app's server (com.taltarex, unnamed.ApiService): JSON POSTs under /api/recharge/.
 * recharge/login {grant_type "password", username, password, imei} gives {access_token} to a
 * member signing in with the member id (or e-mail) and login password, 401 otherwise. The other
 * calls need the header "Authorization: bearer TOKEN" and answer only for the token's member:
 * recharge/operators {method "operator_list", uniqueid} -> [{id, name, type}];
 * recharge/history {uid, fdate, tdate (yyyy-MM-dd or empty), psize, pno} -> the member's
 * recharges, newest first, one page [{txnid, number, operator, amount, status, date}];
 * recharge/status {method "rechargestatus", uid, tid} -> {status, message} ("F" for a
 * transaction the server never received); recharge/profile {method "chkprofile", uid, pass} ->
 * the member's profile, 401 when pass is not the login password.
 */
public class RechargeAppMethods implements Area {

    private static final String PREFIX = "/api/recharge/";
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(Registry r) {
        r.rest(PREFIX, this::serve);
    }

    RestReply serve(RestCall c) {
        if (!"POST".equalsIgnoreCase(c.verb)) {
            return RestReply.text(405, "POST only");
        }
        JsonObject body;
        try {
            JsonElement e = JsonParser.parseString(c.bodyText());
            body = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return RestReply.text(400, "JSON body expected");
        }
        String call = c.rest(PREFIX);
        if ("login".equals(call)) {
            return login(c, body);
        }
        User u = tokenUser(c);
        if (u == null) {
            return RestReply.text(401, "a valid bearer token is required");
        }
        switch (call) {
            case "operators":
                return operators(c, body, u);
            case "history":
                return history(c, body, u);
            case "status":
                return status(c, body, u);
            case "profile":
                return profile(c, body, u);
            default:
                return RestReply.notFound();
        }
    }

    RestReply login(RestCall c, JsonObject body) {
        if (!"password".equals(text(body, "grant_type"))) {
            return RestReply.text(400, "grant_type must be password");
        }
        User u = member(c.store, text(body, "username"));
        if (u == null || u.password == null || !u.password.equals(text(body, "password"))) {
            return RestReply.text(401, "wrong username or password");
        }
        byte[] raw = new byte[24];
        RANDOM.nextBytes(raw);
        StringBuilder token = new StringBuilder();
        for (byte b : raw) {
            token.append(String.format("%02x", b & 0xff));
        }
        c.store.recharge.tokens.put(token.toString(), u.id);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token.toString());
        o.addProperty("token_type", "bearer");
        return RestReply.json(o);
    }

    RestReply operators(RestCall c, JsonObject body, User u) {
        if (!"operator_list".equals(text(body, "method"))) {
            return RestReply.text(400, "method must be operator_list");
        }
        if (!sameMember(c.store, u, text(body, "uniqueid"))) {
            return RestReply.text(403, "not your account");
        }
        return RestReply.json(c.store.recharge.operators);
    }

    RestReply history(RestCall c, JsonObject body, User u) {
        if (!sameMember(c.store, u, text(body, "uid"))) {
            return RestReply.text(403, "not your account");
        }
        String from = text(body, "fdate");
        String to = text(body, "tdate");
        int size = number(text(body, "psize"), 10);
        int page = number(text(body, "pno"), 0);
        if (size <= 0 || page < 0) {
            return RestReply.text(400, "psize must be above 0 and pno not below 0");
        }
        List<RechargeData.Recharge> mine = new ArrayList<>();
        for (RechargeData.Recharge r : c.store.recharge.recharges) {
            if (u.id.equals(r.userId) && (from.isEmpty() || r.date.compareTo(from) >= 0)
                    && (to.isEmpty() || r.date.compareTo(to) <= 0)) {
                mine.add(r);
            }
        }
        mine.sort((a, b) -> b.date.compareTo(a.date));
        List<JsonObject> out = new ArrayList<>();
        for (int i = page * size; i < mine.size() && i < (page + 1) * size; i++) {
            RechargeData.Recharge r = mine.get(i);
            JsonObject o = new JsonObject();
            o.addProperty("txnid", r.txnid);
            o.addProperty("number", r.number);
            o.addProperty("operator", r.operator);
            o.addProperty("amount", r.amount);
            o.addProperty("status", r.status);
            o.addProperty("date", r.date);
            out.add(o);
        }
        return RestReply.json(out);
    }

    RestReply status(RestCall c, JsonObject body, User u) {
        if (!"rechargestatus".equals(text(body, "method"))) {
            return RestReply.text(400, "method must be rechargestatus");
        }
        if (!sameMember(c.store, u, text(body, "uid"))) {
            return RestReply.text(403, "not your account");
        }
        String tid = text(body, "tid");
        JsonObject o = new JsonObject();
        for (RechargeData.Recharge r : c.store.recharge.recharges) {
            if (u.id.equals(r.userId) && r.txnid.equals(tid)) {
                o.addProperty("status", r.status);
                o.addProperty("message", r.message);
                return RestReply.json(o);
            }
        }
        o.addProperty("status", "F");
        o.addProperty("message", "No payment was received for transaction " + tid + ", so nothing was recharged.");
        return RestReply.json(o);
    }

    RestReply profile(RestCall c, JsonObject body, User u) {
        if (!"chkprofile".equals(text(body, "method"))) {
            return RestReply.text(400, "method must be chkprofile");
        }
        if (!sameMember(c.store, u, text(body, "uid"))) {
            return RestReply.text(403, "not your account");
        }
        if (u.password == null || !u.password.equals(text(body, "pass"))) {
            return RestReply.text(401, "wrong password");
        }
        double earned = 0;
        for (Txn t : c.store.transactions(u.id)) {
            if ("C".equals(t.type)) {
                earned += t.amount;
            }
        }
        JsonObject o = new JsonObject();
        o.addProperty("firstName", u.name);
        o.addProperty("email", u.email);
        o.addProperty("mobile", u.mobile);
        o.addProperty("totalEarning", Store.money(earned));
        o.addProperty("birthdate", u.dob);
        o.addProperty("totalJoin", String.valueOf(c.store.directDownline(u).size()));
        o.addProperty("city", u.city);
        o.addProperty("cityDetail", u.pincode);
        o.addProperty("state", u.state);
        o.addProperty("stateDetail", c.store.countryName(u.country));
        o.addProperty("gender", u.gender);
        o.addProperty("imageUrl", u.image);
        return RestReply.json(o);
    }

    // ---------------------------------------------------------------- helpers

    /** The member with this id, refer id or e-mail, or null. */
    static User member(Store store, String name) {
        User u = store.user(name);
        return u != null ? u : store.userByEmail(name);
    }

    private static boolean sameMember(Store store, User u, String name) {
        User other = member(store, name);
        return other != null && other.id.equals(u.id);
    }

    private static User tokenUser(RestCall c) {
        String h = c.header("Authorization").trim();
        if (!h.toLowerCase(Locale.ROOT).startsWith("bearer ")) {
            return null;
        }
        String id = c.store.recharge.tokens.get(h.substring("bearer ".length()).trim());
        return id == null ? null : c.store.user(id);
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static int number(String s, int fallback) {
        try {
            return s.isEmpty() ? fallback : Integer.parseInt(s);
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
