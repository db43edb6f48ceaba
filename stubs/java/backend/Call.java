package backend;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * One decoded encrypted call: the method name, its parameters, the channel whose keys it used,
 * the endpoint path it was posted to, the store and the server's base address.
 * <p>
 * The app builds "method=NAME&k=v&..." by string concatenation without URL-encoding, so the text
 * is split on '&' and each part on its first '='; keys and the whole text are trimmed (one call
 * starts with a space); a repeated key keeps its last value. Values are kept as sent.
 */
public class Call {

    public final String method;
    public final Map<String, String> params;
    public final Channel channel;
    public final String path;
    public final Store store;
    /** "http://host:port/api/" as the client reached it. */
    public final String baseUrl;

    public Call(String plainText, Channel channel, String path, Store store, String baseUrl) {
        this.params = Collections.unmodifiableMap(parse(plainText));
        this.method = param("method");
        this.channel = channel;
        this.path = path;
        this.store = store;
        this.baseUrl = baseUrl;
    }

    public static Map<String, String> parse(String plainText) {
        Map<String, String> map = new LinkedHashMap<>();
        for (String part : plainText.trim().split("&")) {
            if (part.isEmpty()) {
                continue;
            }
            int eq = part.indexOf('=');
            String key = (eq < 0 ? part : part.substring(0, eq)).trim();
            String value = eq < 0 ? "" : part.substring(eq + 1);
            map.put(key, value);
        }
        return map;
    }

    /** The parameter's value trimmed, or "" when it was not sent. */
    public String param(String name) {
        String v = params.get(name);
        return v == null ? "" : v.trim();
    }

    /** The parameter's value trimmed, or def when it was not sent or is empty. */
    public String param(String name, String def) {
        String v = param(name);
        return v.isEmpty() ? def : v;
    }

    public boolean has(String name) {
        return params.containsKey(name);
    }

    /** True when the call asked for output=json. */
    public boolean wantsJson() {
        return "json".equalsIgnoreCase(param("output"));
    }
}
