/*
 * Builds one POST from the UTF-8 bytes of the data and writes them with a fixed length. It then
 * reads the status and passes the reply to readAll, which Http_Get also uses. Exceptions are
 * printed and turned into "", and finally always releases the connection.
 */
package com.dorletra.helper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * Posts one text as the raw request body (text/plain; charset=UTF-8) and returns the reply body.
 * Runs on the calling thread, so callers use it from a background task. Never returns null: a
 * failed connection or a non-2xx status gives "".
 */
public class Http_Post {

    private static final int TIMEOUT_MS = 30000;

    public static String executeHttpPost(String url, String data) {
        HttpURLConnection conn = null;
        try {
            // The text is encoded before the connection opens so the exact byte count is known. A
            // null data posts an empty body.
            byte[] body = (data == null ? "" : data).getBytes(StandardCharsets.UTF_8);
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setRequestMethod("POST");
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            // This uses the byte length, not the character count. "é" is one char but two UTF-8
            // bytes, so Content-Length matches what is written.
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            try {
                out.write(body);
            } finally {
                out.close();
            }
            int status = conn.getResponseCode();
            if (status < 200 || status >= 300) {
                return "";
            }
            return readAll(conn.getInputStream());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * Collects 8 KB reads in a buffer and decodes once at the end, so a multi-byte character split
     * across two reads still decodes whole. The stream is closed even when a read throws.
     */
    static String readAll(InputStream in) throws java.io.IOException {
        try {
            ByteArrayOutputStream buf = new ByteArrayOutputStream();
            byte[] chunk = new byte[8192];
            int n;
            while ((n = in.read(chunk)) != -1) {
                buf.write(chunk, 0, n);
            }
            return new String(buf.toByteArray(), StandardCharsets.UTF_8);
        } finally {
            in.close();
        }
    }
}
