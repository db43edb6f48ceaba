package backend;

import com.google.gson.JsonObject;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Access tokens and support tickets (the Retrofit paths of MyApiEndpointInterface, host root):
 * POST /token, GET /api/ticket?method=ticketType|ticketStatus, GET /api/ticketquestion?type=,
 * POST /api/rv/ticket/create (multipart, file part "uploaded_file" may be empty),
 * GET /api/ticket/getDetails?UniqueId=&TicketType=&TicketStatus=,
 * GET /api/rv/ticket?method=ticketreply&id=, POST /api/rv/ticketreply/create and
 * POST /api/ticket/status (close).
 * <p>
 * "token" issues a random access token for a member (grant_type password; the username field
 * carries "username=ID&imei=...&..."; the device must be the member's). Calls sent with an
 * Authorization header ("bearer TOKEN") accept only tokens issued here, and only for that
 * member. Results are {Code, Result, PkId} with Code "1" or "0".
 */
public class TicketMethods implements Area {

    private static final SecureRandom RANDOM = new SecureRandom();
    private static final DateTimeFormatter STAMP = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss");

    @Override
    public void register(Registry r) {
        r.rest("/token", this::token);
        r.rest("/api/ticket", this::ticket);
        r.rest("/api/ticketquestion", this::questions);
        r.rest("/api/ticket/getDetails", this::getDetails);
        r.rest("/api/ticket/status", this::close);
        r.rest("/api/rv/ticket", this::replies);
        r.rest("/api/rv/ticket/create", this::create);
        r.rest("/api/rv/ticketreply/create", this::reply);
    }

    // ---------------------------------------------------------------- token

    /** POST form grant_type=password, username="username=ID&imei=IMEI&...": {access_token, token_type, expires_in, userName}. */
    RestReply token(RestCall c) {
        if (!"POST".equalsIgnoreCase(c.verb)) {
            return RestReply.text(405, "POST only");
        }
        if (!"password".equals(c.param("grant_type"))) {
            return oauthError("unsupported_grant_type", "grant_type must be password");
        }
        Map<String, String> inner = RestCall.decodeForm(c.param("username"));
        User u = c.store.user(inner.get("username"));
        if (u == null) {
            return oauthError("invalid_grant", "The user name is incorrect.");
        }
        String imei = inner.get("imei") == null ? "" : inner.get("imei").trim();
        if (u.imei != null && !u.imei.isEmpty() && !u.imei.equals(imei)) {
            return oauthError("invalid_grant", "This device is not registered for the user.");
        }
        byte[] raw = new byte[24];
        RANDOM.nextBytes(raw);
        StringBuilder token = new StringBuilder();
        for (byte b : raw) {
            token.append(String.format("%02x", b & 0xff));
        }
        // Tokens stay valid here for as long as the store holds them, since nothing in this class
        // removes them or checks the expires_in value sent below, whereas an OAuth token server
        // turns a bearer token away once that lifetime has passed.
        c.store.tickets.tokens.put(token.toString(), u.id);
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token.toString());
        o.addProperty("token_type", "bearer");
        o.addProperty("expires_in", 86399);
        o.addProperty("userName", u.id);
        return RestReply.json(o);
    }

    /** The member whose token is in the Authorization header ("bearer TOKEN"), or null. */
    static User tokenUser(RestCall c) {
        String h = c.header("Authorization").trim();
        if (!h.toLowerCase(Locale.ROOT).startsWith("bearer ")) {
            return null;
        }
        String token = h.substring("bearer ".length()).trim();
        if (token.isEmpty()) {
            return null;
        }
        String id = c.store.tickets.tokens.get(token);
        return id == null ? null : c.store.user(id);
    }

    // ---------------------------------------------------------------- lists

    /** GET /api/ticket?method=ticketType: [{ticketTypeId, ticketTypeName}]; method=ticketStatus: [{ticketStatusType, ticketStatusDescription}]. */
    RestReply ticket(RestCall c) {
        if (!c.path.equals("/api/ticket") && !c.path.equals("/api/ticket/")) {
            return RestReply.notFound();
        }
        String method = c.param("method");
        if ("ticketType".equalsIgnoreCase(method)) {
            return RestReply.json(c.store.tickets.types);
        }
        if ("ticketStatus".equalsIgnoreCase(method)) {
            return RestReply.json(c.store.tickets.statuses);
        }
        return RestReply.text(400, "unknown method");
    }

    /** GET /api/ticketquestion?type=ID: [{question, answer, answer2, answer3}] of that ticket type. */
    RestReply questions(RestCall c) {
        String type = c.param("type");
        List<Map<String, String>> list = new ArrayList<>();
        for (Map<String, String> q : c.store.tickets.questions) {
            if (type.equals(q.get("type"))) {
                Map<String, String> m = new LinkedHashMap<>();
                m.put("question", q.get("question"));
                putIf(m, "answer", q.get("answer"));
                putIf(m, "answer2", q.get("answer2"));
                putIf(m, "answer3", q.get("answer3"));
                list.add(m);
            }
        }
        return RestReply.json(list);
    }

    /**
     * GET /api/ticket/getDetails?UniqueId=&TicketType=&TicketStatus=: the member's tickets with
     * their replies, newest first. TicketType is a type name, TicketStatus a status letter (R also
     * finds RE); empty means any.
     */
    RestReply getDetails(RestCall c) {
        User u = c.store.user(c.param("UniqueId"));
        List<TicketData.Ticket> list = new ArrayList<>();
        if (u != null) {
            String type = c.param("TicketType");
            String status = c.param("TicketStatus");
            for (TicketData.Ticket t : c.store.tickets.tickets) {
                if (!u.id.equals(t.userId)) {
                    continue;
                }
                if (!type.isEmpty() && !type.equalsIgnoreCase(t.TicketType)) {
                    continue;
                }
                if (!status.isEmpty() && !t.TicketStatus.toUpperCase(Locale.ROOT).startsWith(status.toUpperCase(Locale.ROOT))) {
                    continue;
                }
                list.add(0, t);
            }
        }
        return RestReply.json(list);
    }

    /** GET /api/rv/ticket?method=ticketreply&id=TICKET (token): the ticket's replies, oldest first. */
    RestReply replies(RestCall c) {
        if (!c.path.equals("/api/rv/ticket") && !c.path.equals("/api/rv/ticket/")) {
            return RestReply.notFound();
        }
        User u = tokenUser(c);
        if (u == null) {
            return denied();
        }
        if (!"ticketreply".equalsIgnoreCase(c.param("method"))) {
            return RestReply.text(400, "unknown method");
        }
        TicketData.Ticket t = find(c.store, c.param("id"));
        if (t == null || !u.id.equals(t.userId)) {
            return RestReply.notFound();
        }
        return RestReply.json(t.TicketReplies);
    }

    // ---------------------------------------------------------------- changes

    /**
     * POST multipart /api/rv/ticket/create (token): UniqueId, TicketType, TicketTypeId,
     * TicketDetail, TicketAttachmentPath and the file part uploaded_file (a picture, or empty).
     */
    RestReply create(RestCall c) {
        if (!"POST".equalsIgnoreCase(c.verb)) {
            return RestReply.text(405, "POST only");
        }
        User u = tokenUser(c);
        if (u == null) {
            return denied();
        }
        Map<String, Part> parts = multipart(c);
        if (parts == null) {
            return result("0", "The request could not be read", null);
        }
        if (c.store.user(text(parts, "UniqueId")) != u) {
            return result("0", "Invalid user", null);
        }
        Map<String, String> type = null;
        for (Map<String, String> t : c.store.tickets.types) {
            if (text(parts, "TicketTypeId").equals(t.get("ticketTypeId"))) {
                type = t;
            }
        }
        if (type == null) {
            return result("0", "Select the ticket type", null);
        }
        String detail = text(parts, "TicketDetail").trim();
        if (detail.isEmpty()) {
            return result("0", "Enter the details of your query", null);
        }
        TicketData data = c.store.tickets;
        String now = LocalDateTime.now().format(STAMP);
        TicketData.Ticket t = new TicketData.Ticket();
        t.TicketId = String.valueOf(1001 + data.tickets.size());
        t.TicketDisplayId = "TKT" + t.TicketId;
        t.TicketType = type.get("ticketTypeName");
        t.TicketTypeId = type.get("ticketTypeId");
        t.TicketDetail = detail;
        t.CreateDate = now;
        t.TicketStatus = "O";
        t.UpdateAdminId = "";
        t.IsTicketRead = "0";
        t.LastTicketStatus = "";
        t.AdminUpdateDescription = "";
        t.TicketUpdateDate = now;
        t.TicketAttachmentId = "";
        t.TicketAttachmentPath = "";
        Part file = parts.get("uploaded_file");
        if (file != null && file.data.length > 0) {
            String ext = ".jpg";
            if (file.filename != null && file.filename.lastIndexOf('.') > 0) {
                ext = file.filename.substring(file.filename.lastIndexOf('.')).toLowerCase(Locale.ROOT);
                if (!ext.matches("\\.[a-z0-9]{1,5}")) {
                    ext = ".jpg";
                }
            }
            String name = c.store.putFile("ticket_" + t.TicketId, ext, file.data);
            t.TicketAttachmentId = name;
            t.TicketAttachmentPath = c.baseUrl + "files/" + name;
        }
        t.userId = u.id;
        data.tickets.add(t);
        return result("1", "Your ticket #" + t.TicketId + " has been created. Our team will reply soon.", t.TicketId);
    }

    /** POST form /api/rv/ticketreply/create (token): TicketId, UniqueId, ReplyBy, ReplyDetail, ReplyAttachmentPath. */
    RestReply reply(RestCall c) {
        if (!"POST".equalsIgnoreCase(c.verb)) {
            return RestReply.text(405, "POST only");
        }
        User u = tokenUser(c);
        if (u == null) {
            return denied();
        }
        if (c.store.user(c.param("UniqueId")) != u) {
            return result("0", "Invalid user", null);
        }
        TicketData.Ticket t = find(c.store, c.param("TicketId"));
        if (t == null || !u.id.equals(t.userId)) {
            return result("0", "Ticket not found", null);
        }
        if ("C".equals(t.TicketStatus) || "R".equals(t.TicketStatus)) {
            return result("0", "This ticket is closed", null);
        }
        String detail = c.param("ReplyDetail");
        if (detail.isEmpty()) {
            return result("0", "Enter the message", null);
        }
        String now = LocalDateTime.now().format(STAMP);
        int next = 1;
        for (TicketData.Ticket x : c.store.tickets.tickets) {
            next += x.TicketReplies.size();
        }
        TicketData.Reply r = new TicketData.Reply();
        r.TicketReplyId = String.valueOf(next);
        r.TicketId = t.TicketId;
        r.UniqueId = u.id;
        r.ReplyBy = "U";
        r.ReplyDetail = detail;
        r.CreateDate = now;
        r.TicketReplyStatus = t.TicketStatus;
        r.IsReplyActive = "1";
        r.ReplyAttachmentPath = c.param("ReplyAttachmentPath");
        t.TicketReplies.add(r);
        if ("RE".equals(t.TicketStatus)) {
            t.LastTicketStatus = t.TicketStatus;
            t.TicketStatus = "O";
        }
        t.TicketUpdateDate = now;
        return result("1", "Reply sent", r.TicketReplyId);
    }

    /** POST form /api/ticket/status: UniqueId, ticketid; closes the member's ticket. */
    RestReply close(RestCall c) {
        if (!"POST".equalsIgnoreCase(c.verb)) {
            return RestReply.text(405, "POST only");
        }
        User u = c.store.user(c.param("UniqueId"));
        TicketData.Ticket t = find(c.store, c.param("ticketid"));
        if (u == null || t == null || !u.id.equals(t.userId)) {
            return result("0", "Ticket not found", null);
        }
        if ("C".equals(t.TicketStatus)) {
            return result("0", "Ticket #" + t.TicketId + " is already closed", t.TicketId);
        }
        t.LastTicketStatus = t.TicketStatus;
        t.TicketStatus = "C";
        t.TicketUpdateDate = LocalDateTime.now().format(STAMP);
        return result("1", "Ticket #" + t.TicketId + " closed", t.TicketId);
    }

    // ---------------------------------------------------------------- helpers

    private static TicketData.Ticket find(Store s, String id) {
        for (TicketData.Ticket t : s.tickets.tickets) {
            if (t.TicketId.equals(id == null ? "" : id.trim())) {
                return t;
            }
        }
        return null;
    }

    private static void putIf(Map<String, String> m, String key, String value) {
        if (value != null && !value.isEmpty()) {
            m.put(key, value);
        }
    }

    private static RestReply result(String code, String result, String pkId) {
        Map<String, String> r = new LinkedHashMap<>();
        r.put("Code", code);
        r.put("Result", result);
        if (pkId != null) {
            r.put("PkId", pkId);
        }
        return RestReply.json(r);
    }

    private static RestReply denied() {
        JsonObject o = new JsonObject();
        o.addProperty("Message", "Authorization has been denied for this request.");
        return new RestReply(401, "application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    private static RestReply oauthError(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return new RestReply(400, "application/json; charset=UTF-8", o.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---------------------------------------------------------------- multipart/form-data

    /** One part of a multipart body. */
    static final class Part {
        String name;
        String filename;
        byte[] data;
    }

    private static String text(Map<String, Part> parts, String name) {
        Part p = parts.get(name);
        return p == null ? "" : new String(p.data, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body by name, or null when it is not one. */
    static Map<String, Part> multipart(RestCall c) {
        String type = c.header("Content-Type");
        int at = type.toLowerCase(Locale.ROOT).indexOf("boundary=");
        if (!type.toLowerCase(Locale.ROOT).startsWith("multipart/") || at < 0) {
            return null;
        }
        String boundary = type.substring(at + "boundary=".length()).trim();
        int semi = boundary.indexOf(';');
        if (semi >= 0) {
            boundary = boundary.substring(0, semi).trim();
        }
        if (boundary.startsWith("\"") && boundary.endsWith("\"") && boundary.length() > 1) {
            boundary = boundary.substring(1, boundary.length() - 1);
        }
        byte[] body = c.body;
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        Map<String, Part> parts = new LinkedHashMap<>();
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
                start += 2;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd >= 0 && headerEnd <= end) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                Part p = new Part();
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase(Locale.ROOT).startsWith("content-disposition:")) {
                        p.name = attribute(line, "name");
                        p.filename = attribute(line, "filename");
                    }
                }
                int dataStart = headerEnd + 4;
                p.data = new byte[Math.max(0, end - dataStart)];
                System.arraycopy(body, dataStart, p.data, 0, p.data.length);
                if (p.name != null) {
                    parts.put(p.name, p);
                }
            }
            pos = next;
        }
        return parts;
    }

    /** The value of name="..." in a Content-Disposition line (not matching inside filename). */
    private static String attribute(String line, String name) {
        String lower = line.toLowerCase(Locale.ROOT);
        int from = 0;
        while (true) {
            int i = lower.indexOf(name + "=", from);
            if (i < 0) {
                return null;
            }
            char before = i == 0 ? ' ' : lower.charAt(i - 1);
            if (before == ' ' || before == ';') {
                int v = i + name.length() + 1;
                if (v < line.length() && line.charAt(v) == '"') {
                    int close = line.indexOf('"', v + 1);
                    return close < 0 ? line.substring(v + 1) : line.substring(v + 1, close);
                }
                int stop = line.indexOf(';', v);
                return (stop < 0 ? line.substring(v) : line.substring(v, stop)).trim();
            }
            from = i + 1;
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
