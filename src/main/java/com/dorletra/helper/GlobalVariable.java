/*
 * Central source of server addresses and of the key texts that callers pass to AES.setKey before
 * they encrypt a request or decrypt its reply. getUrl and getNewUrl build their address from the
 * system property on each call, so a property set later changes them. SEND_MAIL_PASSWORD is
 * computed once at class load and keeps the address in force then. The key getters return fixed
 * strings.
 */
package com.dorletra.helper;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Backend addresses and channel keys. The base address comes from the Java system property
 * "dorletra.server" (it must end with "/"), read on every call, with the original address as the
 * default. There are two encrypted channels: the old one (getUrl, Encrypt_key/Decrypt_key) and the
 * new one (getNewUrl and myshop.aspx, EncryptNew/DecryptNew). On each channel the request is
 * encrypted with one key and the reply with another.
 */
public class GlobalVariable {

    private static final String DEFAULT_SERVER = "https://api.example/api/";

    private static final String ENCRYPT_KEY = "dorletra.champ.request.2017";
    private static final String DECRYPT_KEY = "dorletra.champ.response.2017";
    private static final String ENCRYPT_NEW = "dorletra.nchamp.request.2019";
    private static final String DECRYPT_NEW = "dorletra.nchamp.response.2019";

    /**
     * Plain form POST (email, Subject, Body) that mails a text to a user; replies JSON
     * {Code, Result}, Code 1 meaning sent. Fixed when this class loads.
     */
    public static final String SEND_MAIL_PASSWORD = getServer() + "sendmail.aspx";

    private static String getServer() {
        // Plain concatenation with no slash added: a property ending in "api" would give
        // "apichampapi.aspx".
        return System.getProperty("dorletra.server", DEFAULT_SERVER);
    }

    public static String getUrl() {
        return getServer() + "champapi.aspx";
    }

    public static String getNewUrl() {
        return getServer() + "nchampapi.aspx";
    }

    public static String getEncrypt_key() {
        return ENCRYPT_KEY;
    }

    public static String getDecrypt_key() {
        return DECRYPT_KEY;
    }

    public static String getEncryptNew() {
        return ENCRYPT_NEW;
    }

    public static String getDecryptNew() {
        return DECRYPT_NEW;
    }

    /**
     * Reads the whole stream as UTF-8, line by line, each line followed by "\n". On IOException it
     * returns what was read so far. The stream is always closed.
     */
    public static String convertStreamToString(InputStream is) {
        // Decodes as UTF-8 whatever charset the server declares.
        BufferedReader reader = new BufferedReader(new InputStreamReader(is, StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        String line;
        try {
            // readLine drops both "\r\n" and "\n", so the result has "\n" endings only, with one
            // after the last line even when the stream had none.
            while ((line = reader.readLine()) != null) {
                sb.append(line).append("\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the wrapped stream is enough, since the readers hold nothing else to
                // release.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
