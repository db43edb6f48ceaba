/*
 * Sends a GET on the calling thread and passes the reply stream to Http_Post.readAll, which
 * decodes it as UTF-8 and closes it. Both timeouts are 30 s. Any exception is printed and gives
 * "". The finally block disconnects on every path, including the early return for a bad status.
 */
package com.dorletra.helper;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Plain GET (no encryption) that returns the reply body. Runs on the calling thread. Never returns
 * null: a failed connection or a non-2xx status gives "".
 */
public class Http_Get {

    private static final int TIMEOUT_MS = 30000;

    public static String executeHttpGet(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("GET");
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                return "";
            }
            return Http_Post.readAll(conn.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
