/*
 * Encoding reverses first and Base64-encodes second. Decoding strips whitespace, Base64-decodes,
 * then reverses, so each step undoes its partner in the opposite order. For example, "ab" becomes
 * "ba" and then "YmE=", and reDecode("YmE=") gives "ab" again.
 */
package com.dorletra.helper;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

/**
 * The text layer that sits inside the AES layer on every encrypted call. reEnc reverses the text
 * and Base64-encodes its UTF-8 bytes; reDecode undoes exactly that. The app and the backend
 * replacement both use this class, so the two sides always agree. reEnc declares no checked
 * exception because some callers build the request outside any try block.
 */
public class ReVEncode {

    /**
     * Returns Base64 (standard alphabet, no line breaks) of the UTF-8 bytes of the reversed text.
     * A null text is treated as "".
     */
    public static String reEnc(String text) {
        if (text == null) {
            text = "";
        }
        // StringBuilder.reverse keeps surrogate pairs in order, so characters outside the basic
        // plane survive the round trip.
        String reversed = new StringBuilder(text).reverse().toString();
        return Base64.getEncoder().encodeToString(reversed.getBytes(StandardCharsets.UTF_8));
    }

    /**
     * The inverse of reEnc. Whitespace around or inside the Base64 text is ignored. A null, empty
     * or non-Base64 text gives "".
     */
    public static String reDecode(String text) throws UnsupportedEncodingException {
        if (text == null) {
            return "";
        }
        // The basic decoder rejects whitespace, so line-wrapped Base64 would otherwise fall into
        // the "" case.
        String clean = text.replaceAll("\\s", "");
        if (clean.length() == 0) {
            return "";
        }
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(clean);
        } catch (IllegalArgumentException e) {
            return "";
        }
        // Bytes that are not valid UTF-8 become replacement characters rather than raising an
        // error.
        return new StringBuilder(new String(bytes, "UTF-8")).reverse().toString();
    }
}
