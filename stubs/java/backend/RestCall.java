package backend;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * One plain HTTP call: verb, path (without the query), the query and form fields (URL-decoded;
 * form fields only for application/x-www-form-urlencoded bodies), the request headers, the raw
 * body (for JSON or multipart bodies), the store and the server's base address.
 */
public class RestCall {

    public final String verb;
    public final String path;
    public final Map<String, String> query;
    public final Map<String, String> form;
    public final Map<String, List<String>> headers;
    public final byte[] body;
    public final Store store;
    /** "http://host:port/api/" as the client reached it. */
    public final String baseUrl;

    public RestCall(String verb, String path, String rawQuery, Map<String, List<String>> headers,
                    byte[] body, Store store, String baseUrl) {
        this.verb = verb;
        this.path = path;
        this.query = Collections.unmodifiableMap(decodeForm(rawQuery));
        this.headers = headers;
        this.body = body;
        String type = header("Content-Type");
        this.form = Collections.unmodifiableMap(type.toLowerCase().contains("x-www-form-urlencoded")
                ? decodeForm(new String(body, StandardCharsets.UTF_8)) : new LinkedHashMap<String, String>());
        this.store = store;
        this.baseUrl = baseUrl;
    }

    /** First value of a header (case-insensitive name), or "". */
    public String header(String name) {
        for (Map.Entry<String, List<String>> e : headers.entrySet()) {
            if (e.getKey() != null && e.getKey().equalsIgnoreCase(name) && !e.getValue().isEmpty()) {
                return e.getValue().get(0);
            }
        }
        return "";
    }

    /** A query or form field (form wins), trimmed, or "". */
    public String param(String name) {
        String v = form.get(name);
        if (v == null) {
            v = query.get(name);
        }
        return v == null ? "" : v.trim();
    }

    public String bodyText() {
        return new String(body, StandardCharsets.UTF_8);
    }

    /** The path after the registered prefix, e.g. "40002" for "/api/myshop/address/40002". */
    public String rest(String prefix) {
        return path.startsWith(prefix) ? path.substring(prefix.length()) : path;
    }

    public static Map<String, String> decodeForm(String text) {
        Map<String, String> map = new LinkedHashMap<>();
        if (text == null || text.isEmpty()) {
            return map;
        }
        for (String part : text.split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String key = eq < 0 ? part : part.substring(0, eq);
            String value = eq < 0 ? "" : part.substring(eq + 1);
            map.put(urlDecode(key), urlDecode(value));
        }
        return map;
    }

    static String urlDecode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            return s;
        }
    }
}
