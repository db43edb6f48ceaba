package backend;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TreeMap;

/**
 * Where areas put what they serve: encrypted methods by name (matched case-insensitively, as in
 * the request text "method=NAME") and plain paths by prefix (e.g. "/api/sendmail.aspx" or
 * "/api/myshop/address/"; the longest matching prefix wins). Registering a name or prefix twice
 * is an error, so two areas cannot silently replace each other.
 */
public class Registry {

    private final Map<String, Handler> methods = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    private final Map<String, RestHandler> rest = new LinkedHashMap<>();

    public Registry method(String name, Handler handler) {
        if (methods.containsKey(name)) {
            throw new IllegalStateException("method registered twice: " + name);
        }
        methods.put(name, handler);
        return this;
    }

    public Registry rest(String pathPrefix, RestHandler handler) {
        if (!pathPrefix.startsWith("/")) {
            throw new IllegalArgumentException("path prefix must start with /: " + pathPrefix);
        }
        if (rest.containsKey(pathPrefix)) {
            throw new IllegalStateException("path registered twice: " + pathPrefix);
        }
        rest.put(pathPrefix, handler);
        return this;
    }

    public Handler handler(String methodName) {
        return methods.get(methodName);
    }

    public Map<String, Handler> methods() {
        return Collections.unmodifiableMap(methods);
    }

    public Map<String, RestHandler> restPaths() {
        return Collections.unmodifiableMap(rest);
    }
}
