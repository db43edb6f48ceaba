// Paths: POST <dorletra.server>survey_route/get_survey, body (application/json) {"APP_ID","MEMBER_ID","DEVICE_ID"} -> {"data":{"url","is_register"?,"payload":{"transaction_id","points":int}}} (the path is the one of the URL the caller passes; its host is replaced by the dorletra.server base when that is set).
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Sends a JSON request for the survey SDK. execute(url, body): the body is posted as JSON (a GET
 * sends none), and the reply, parsed as a JSON object, goes to the listener on the main thread,
 * or null when the request or the parsing failed.
 */
public class HttpRequestTask extends AsyncTask<String, Void, JSONObject> {
    private static final String TAG = "HttpRequestTask";
    private final String method;
    private final ResponseListener listener;
    /**
     * Held only so that, when the reply arrives, the task can tell whether a host activity is
     * closing.
     */
    private final Context context;

    public HttpRequestTask(String method, ResponseListener listener, Context context) {
        this.method = method;
        this.listener = listener;
        this.context = context;
    }

    @Override
    protected JSONObject doInBackground(String... params) {
        HttpURLConnection connection = null;
        try {
            // serverUrl rewrites the caller's URL first, so a dorletra.server setting redirects
            // every request; a malformed URL throws here and ends in the null result.
            connection = (HttpURLConnection) new URL(serverUrl(params[0])).openConnection();
            // The connection must open within 15 s, and each read may wait at most 30 s; otherwise
            // the call fails and yields null.
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(30000);
            connection.setRequestMethod(method);
            connection.setRequestProperty("Accept", "application/json");
            // A body is sent only for a non-GET method with a non-null second parameter; a POST
            // without one sends just the headers.
            if (!"GET".equalsIgnoreCase(method) && params.length > 1 && params[1] != null) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
                OutputStream os = connection.getOutputStream();
                os.write(params[1].getBytes("UTF-8"));
                os.close();
            }
            // Any status other than 200, including 201 and 204, counts as a failure and yields
            // null without reading the body.
            if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                Log.e(TAG, "HTTP " + connection.getResponseCode() + " from " + params[0]);
                return null;
            }
            StringBuilder body = new StringBuilder();
            BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), "UTF-8"));
            String line;
            // Lines are joined without separators, which JSON tolerates. A reply that is not a
            // JSON object makes the JSONObject constructor throw, and the catch turns that into
            // null.
            while ((line = reader.readLine()) != null) {
                body.append(line);
            }
            reader.close();
            return new JSONObject(body.toString());
        } catch (Exception e) {
            Log.e(TAG, "request failed: " + params[0], e);
            return null;
        } finally {
            if (connection != null) {
                // Runs on every path, including the early null returns, so the connection is
                // always released.
                connection.disconnect();
            }
        }
    }

    @Override
    protected void onPostExecute(JSONObject result) {
        // A host activity that is closing has no dialog left to fill.
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            // In that case the listener is never called, not even with null.
            return;
        }
        // The listener must handle null, which is the failure result.
        if (listener != null) {
            listener.onResponse(result);
        }
    }

    /**
     * The caller's path and query on the dorletra.server base (e.g. .../api/survey_route/get_survey);
     * without that setting, the caller's URL as it is.
     */
    private static String serverUrl(String url) throws Exception {
        // The property is read on each call, so the setting can change between requests.
        String base = System.getProperty("dorletra.server");
        if (base == null || base.isEmpty()) {
            return url;
        }
        if (!base.endsWith("/")) {
            base = base + "/";
        }
        URL given = new URL(url);
        // The leading slash is dropped because the base now ends in one. For example, a base
        // ending in "api" and the path "/survey_route/get_survey" join as
        // "api/survey_route/get_survey". The caller's fragment is not carried over.
        String path = given.getPath().startsWith("/") ? given.getPath().substring(1) : given.getPath();
        return base + path + (given.getQuery() != null ? "?" + given.getQuery() : "");
    }
}
