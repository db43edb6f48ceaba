/*
 * Sends one JSON POST over HttpURLConnection and turns the reply into an ApiResponse. enqueue
 * starts a new thread per call, runs execute there, and posts either onResponse or onFailure to
 * the main looper, so callbacks may touch views. execute treats any non-2xx status or empty body
 * as an ApiResponse with a null body, not as a failure; only thrown exceptions reach onFailure.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * One request to the recharge server: a JSON body POSTed to a URL with an Authorization header.
 * enqueue runs it on a background thread and reports on the main thread.
 */
public class ApiCall<T> {

    private static final Gson GSON = new Gson();
    /**
     * Used for both connect and read, so a stalled request fails after 30 seconds of either.
     */
    private static final int TIMEOUT_MS = 30000;

    private final String url;
    private final String authorization;
    private final String jsonBody;
    private final Type responseType;

    ApiCall(String url, String authorization, String jsonBody, Type responseType) {
        this.url = url;
        this.authorization = authorization;
        this.jsonBody = jsonBody;
        this.responseType = responseType;
    }

    public void enqueue(final ApiCallback<T> callback) {
        // Made on the calling thread but bound to the main looper, so it works from any thread.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final ApiResponse<T> response = execute();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onResponse(ApiCall.this, response);
                        }
                    });
                } catch (final Exception e) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onFailure(ApiCall.this, e);
                        }
                    });
                }
            }
        }, "ApiCall").start();
    }

    /** Sends the request on the calling thread. */
    ApiResponse<T> execute() throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            connection.setRequestProperty("Accept", "application/json");
            // A null authorization sends no Authorization header at all.
            if (authorization != null) {
                connection.setRequestProperty("Authorization", authorization);
            }
            byte[] body = jsonBody.getBytes(StandardCharsets.UTF_8);
            // Sets the Content-Length up front and streams the body without buffering; it must
            // come before getOutputStream.
            connection.setFixedLengthStreamingMode(body.length);
            OutputStream out = connection.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }

            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                // The error stream is closed unread to release it; its content never reaches the
                // caller.
                InputStream error = connection.getErrorStream();
                if (error != null) {
                    error.close();
                }
                return new ApiResponse<T>(null);
            }
            String text = readAll(connection.getInputStream());
            // A body of only whitespace yields null, the same as an error status.
            T parsed = text.trim().isEmpty() ? null : GSON.<T>fromJson(text, responseType);
            return new ApiResponse<T>(parsed);
        } finally {
            // Runs on every path, including after exceptions.
            connection.disconnect();
        }
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream buffer = new ByteArrayOutputStream();
            byte[] chunk = new byte[4096];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buffer.write(chunk, 0, n);
            }
            // Decoded once after all chunks are read, so a multi-byte UTF-8 character split across
            // two 4096-byte reads still decodes correctly.
            return new String(buffer.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
