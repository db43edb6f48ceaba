package backend;

import com.dorletra.helper.AES;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.Locale;

/**
 * The survey SDK's survey service (com.zenvora.surveysdk: MarkelyticsSDK, SurveyWebDialog).
 * <ul>
 * <li>POST /api/survey_route/get_survey, JSON {APP_ID, MEMBER_ID, DEVICE_ID}: the member's next
 * survey of that app, {"data":{"url", "is_register" (when the member was shown surveys before),
 * "payload":{"transaction_id" (this survey's own), "points"}}}; with no survey left, or
 * after the member unsubscribed, url is the no_surveys page. An unknown app gives 404.</li>
 * <li>GET /api/survey_route/survey/TOKEN: the survey page, one link per answer to
 * /api/survey_route/answer/TOKEN?a=N, which completes the survey (under its transaction id) and moves
 * on to /api/survey_route/complete/CODE, CODE being "points:transactionId" encrypted.</li>
 * <li>GET /api/decrypt_string/CODE: "points:transactionId" (plain text) of a completed survey.</li>
 * <li>POST /api/register/encrypt_device, form MEMBER_ID: the member id encrypted (plain text),
 * the id of the unsubscribe pages: GET /api/register/unsuburl/APP/ID[/isr] links to
 * /api/register/unregister/APP/ID, which unsubscribes the member from the app's surveys.</li>
 * </ul>
 * Codes are AES (helper.AES, the service's own key) in hex, so they fit in a URL path.
 */
public class SurveyMethods implements Area {

    private static final String KEY = "survey-service-key";
    private static final SecureRandom RANDOM = new SecureRandom();

    @Override
    public void register(Registry r) {
        r.rest("/api/survey_route/", this::surveyRoute);
        r.rest("/api/decrypt_string/", this::decryptString);
        r.rest("/api/register/", this::registerRoute);
    }

    // ---------------------------------------------------------------- survey_route

    RestReply surveyRoute(RestCall c) {
        String[] parts = c.rest("/api/survey_route/").split("/");
        String page = parts[0];
        if ("get_survey".equals(page) && "POST".equalsIgnoreCase(c.verb)) {
            return getSurvey(c);
        }
        if (!"GET".equalsIgnoreCase(c.verb)) {
            return RestReply.notFound();
        }
        if ("no_surveys".equals(page) && parts.length == 1) {
            return html("No surveys", "<p>There are no surveys for you right now. Please come back later.</p>");
        }
        if (parts.length != 2) {
            return RestReply.notFound();
        }
        if ("survey".equals(page)) {
            return surveyPage(c, parts[1]);
        }
        if ("answer".equals(page)) {
            return answer(c, parts[1]);
        }
        if ("complete".equals(page)) {
            SurveyData.Session s = completed(c.store, parts[1]);
            return s == null ? RestReply.notFound()
                    : html("Thank you", "<p>Survey done: you earned " + s.points + " points (transaction "
                    + s.transactionId + ").</p>");
        }
        return RestReply.notFound();
    }

    RestReply getSurvey(RestCall c) {
        JsonObject body;
        try {
            JsonElement e = JsonParser.parseString(c.bodyText());
            body = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        } catch (RuntimeException e) {
            return RestReply.text(400, "JSON body expected");
        }
        SurveyData.App app = app(c.store, text(body, "APP_ID"));
        if (app == null) {
            return RestReply.text(404, "unknown app");
        }
        String member = text(body, "MEMBER_ID");
        if (member.isEmpty()) {
            return RestReply.text(400, "MEMBER_ID is required");
        }
        SurveyData surveys = c.store.surveys;
        String key = app.appId + "|" + member;
        boolean registered = !surveys.members.add(key);
        SurveyData.Survey next = null;
        if (!surveys.unsubscribed.contains(key)) {
            for (SurveyData.Survey s : app.surveys) {
                if (!done(surveys, app.appId, member, s.id)) {
                    next = s;
                    break;
                }
            }
        }
        JsonObject data = new JsonObject();
        if (next == null) {
            data.addProperty("url", c.baseUrl + "survey_route/no_surveys");
        } else {
            SurveyData.Session session = new SurveyData.Session();
            session.token = token();
            session.appId = app.appId;
            session.memberId = member;
            session.deviceId = text(body, "DEVICE_ID");
            session.surveyId = next.id;
            session.points = next.points;
            session.transactionId = String.format(Locale.US, "MK%06d", surveys.sessions.size() + 1);
            surveys.sessions.put(session.token, session);
            data.addProperty("url", c.baseUrl + "survey_route/survey/" + session.token);
            JsonObject payload = new JsonObject();
            payload.addProperty("transaction_id", session.transactionId);
            payload.addProperty("points", next.points);
            data.add("payload", payload);
        }
        if (registered) {
            data.addProperty("is_register", 1);
        }
        JsonObject o = new JsonObject();
        o.add("data", data);
        return RestReply.json(o);
    }

    RestReply surveyPage(RestCall c, String token) {
        SurveyData.Session session = c.store.surveys.sessions.get(token);
        if (session == null) {
            return RestReply.notFound();
        }
        if (session.answer != null) {
            return RestReply.text(410, "this survey is already done");
        }
        SurveyData.Survey survey = survey(c.store, session);
        StringBuilder sb = new StringBuilder("<p>").append(escape(survey.question)).append("</p><ul>");
        for (int i = 0; i < survey.answers.size(); i++) {
            sb.append("<li><a href=\"").append(c.baseUrl).append("survey_route/answer/").append(token)
                    .append("?a=").append(i).append("\">").append(escape(survey.answers.get(i))).append("</a></li>");
        }
        sb.append("</ul><p>").append(survey.points).append(" points</p>");
        return html(survey.title, sb.toString());
    }

    RestReply answer(RestCall c, String token) {
        SurveyData surveys = c.store.surveys;
        SurveyData.Session session = surveys.sessions.get(token);
        if (session == null) {
            return RestReply.notFound();
        }
        if (session.answer == null) {
            SurveyData.Survey survey = survey(c.store, session);
            int a;
            try {
                a = Integer.parseInt(c.param("a"));
            } catch (NumberFormatException e) {
                a = -1;
            }
            if (a < 0 || a >= survey.answers.size()) {
                return RestReply.text(400, "choose one of the answers");
            }
            if (done(surveys, session.appId, session.memberId, session.surveyId)) {
                return RestReply.text(409, "this survey was already answered");
            }
            session.answer = survey.answers.get(a);
            surveys.completions.put(session.transactionId, session);
        }
        String next = c.baseUrl + "survey_route/complete/" + encrypt(session.points + ":" + session.transactionId);
        return html("Saving", "<meta http-equiv=\"refresh\" content=\"0;url=" + next + "\"><p><a href=\""
                + next + "\">Continue</a></p>");
    }

    // ---------------------------------------------------------------- decrypt_string

    RestReply decryptString(RestCall c) {
        SurveyData.Session s = completed(c.store, c.rest("/api/decrypt_string/"));
        if (s == null || !"GET".equalsIgnoreCase(c.verb)) {
            return RestReply.notFound();
        }
        return RestReply.text(200, s.points + ":" + s.transactionId);
    }

    // ---------------------------------------------------------------- register

    RestReply registerRoute(RestCall c) {
        String[] parts = c.rest("/api/register/").split("/");
        if ("encrypt_device".equals(parts[0]) && parts.length == 1 && "POST".equalsIgnoreCase(c.verb)) {
            String member = c.param("MEMBER_ID");
            return member.isEmpty() ? RestReply.text(400, "MEMBER_ID is required")
                    : RestReply.text(200, encrypt(member));
        }
        if (!"GET".equalsIgnoreCase(c.verb) || parts.length < 3) {
            return RestReply.notFound();
        }
        SurveyData.App app = app(c.store, parts[1]);
        String member = decrypt(parts[2]);
        if (app == null || member == null || member.isEmpty()) {
            return RestReply.notFound();
        }
        if ("unsuburl".equals(parts[0]) && (parts.length == 3 || parts.length == 4 && "isr".equals(parts[3]))) {
            String link = c.baseUrl + "register/unregister/" + app.appId + "/" + parts[2];
            return html(app.name, "<p>" + (parts.length == 4 ? "You take part in the surveys of " : "Surveys of ")
                    + escape(app.name) + ".</p><p><a href=\"" + link + "\">Unsubscribe</a></p>");
        }
        if ("unregister".equals(parts[0]) && parts.length == 3) {
            c.store.surveys.unsubscribed.add(app.appId + "|" + member);
            return html("Unsubscribed", "<p>You will get no more surveys from " + escape(app.name) + ".</p>");
        }
        return RestReply.notFound();
    }

    // ---------------------------------------------------------------- helpers

    private static SurveyData.App app(Store store, String appId) {
        for (SurveyData.App a : store.surveys.apps) {
            if (a.appId.equals(appId)) {
                return a;
            }
        }
        return null;
    }

    private static SurveyData.Survey survey(Store store, SurveyData.Session session) {
        for (SurveyData.Survey s : app(store, session.appId).surveys) {
            if (s.id.equals(session.surveyId)) {
                return s;
            }
        }
        throw new IllegalStateException("no survey " + session.surveyId);
    }

    private static boolean done(SurveyData surveys, String appId, String member, String surveyId) {
        for (SurveyData.Session s : surveys.completions.values()) {
            if (s.appId.equals(appId) && s.memberId.equals(member) && s.surveyId.equals(surveyId)) {
                return true;
            }
        }
        return false;
    }

    /** The completed session whose code "points:transactionId" this is, or null. */
    private static SurveyData.Session completed(Store store, String code) {
        String plain = decrypt(code);
        int colon = plain == null ? -1 : plain.indexOf(':');
        if (colon < 0) {
            return null;
        }
        SurveyData.Session s = store.surveys.completions.get(plain.substring(colon + 1));
        return s != null && plain.substring(0, colon).equals(String.valueOf(s.points)) ? s : null;
    }

    static String encrypt(String text) {
        byte[] raw = Base64.getDecoder().decode(AES.encrypt(KEY, text));
        StringBuilder sb = new StringBuilder();
        for (byte b : raw) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    /** The text of a hex code made by encrypt, or null. */
    static String decrypt(String hex) {
        if (hex == null || hex.isEmpty() || hex.length() % 32 != 0 || !hex.matches("[0-9a-f]+")) {
            return null;
        }
        byte[] raw = new byte[hex.length() / 2];
        for (int i = 0; i < raw.length; i++) {
            raw[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        String plain = AES.decrypt(KEY, Base64.getEncoder().encodeToString(raw));
        return plain == null || plain.isEmpty() ? null : plain;
    }

    private static String token() {
        byte[] raw = new byte[16];
        RANDOM.nextBytes(raw);
        StringBuilder sb = new StringBuilder();
        for (byte b : raw) {
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }

    private static String text(JsonObject o, String name) {
        JsonElement e = o.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString().trim();
    }

    private static String escape(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static RestReply html(String title, String body) {
        String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" "
                + "content=\"width=device-width, initial-scale=1\"><title>" + escape(title) + "</title></head>"
                + "<body><h1>" + escape(title) + "</h1>" + body + "</body></html>";
        return RestReply.bytes("text/html; charset=UTF-8", page.getBytes(StandardCharsets.UTF_8));
    }
}
