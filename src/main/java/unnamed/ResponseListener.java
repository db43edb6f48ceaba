/*
 * Single-method callback, so callers can pass a lambda or anonymous class.
 */
package unnamed;

import org.json.JSONObject;

/**
 * Receives the JSON reply of an HttpRequestTask on the main thread; null when the request failed.
 */
public interface ResponseListener {
    void onResponse(JSONObject jsonObject);
}
