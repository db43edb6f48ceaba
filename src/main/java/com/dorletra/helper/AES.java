/*
 * Wraps symmetric encryption for the server calls behind one static, synchronized key slot. setKey
 * hashes the key text into an AES key; the one-argument encrypt and decrypt use that key and
 * record their results for the getters. Synchronization covers each method on its own, so a setKey
 * and the step after it are two separate locked calls on state that every caller shares. The
 * two-argument forms build a private key per call and leave the slot alone. Both paths end in the
 * private key-and-text methods, which return "" on any failure.
 */
package com.dorletra.helper;

import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * The outer layer of every encrypted call: AES/ECB/PKCS5Padding with a 128-bit key made of the
 * first 16 bytes of SHA-256 of the key text, and Base64 (standard, no line breaks) on the wire.
 * <p>
 * State is static and shared by every caller: setKey chooses the key for the next encrypt or
 * decrypt, and the last results stay readable through getEncryptedString and
 * getDecryptedString. Callers set the key right before each step. The request and the response use
 * different keys (see GlobalVariable). A failed step leaves "" as its result, never null. The
 * two-argument forms do not touch the shared state.
 */
public class AES {

    /**
     * Null until setKey runs, or when hashing fails; the one-argument forms then return "" instead
     * of throwing.
     */
    private static SecretKeySpec secretKey;
    /**
     * Both start as "", so the getters never return null, even before the first call.
     */
    private static String encryptedString = "";
    private static String decryptedString = "";

    /**
     * Declares UnsupportedEncodingException (the key text is read as UTF-8); every caller already
     * sits in a try block that catches it.
     */
    public static synchronized void setKey(String myKey) throws UnsupportedEncodingException {
        // A null key text is hashed like an empty one, so the slot gets a key whenever SHA-256 is
        // available.
        secretKey = makeKey((myKey == null ? "" : myKey).getBytes("UTF-8"));
    }

    public static synchronized String encrypt(String strToEncrypt) {
        // The result is stored even when it is "", so a failed step overwrites the previous
        // successful result.
        encryptedString = encrypt(secretKey, strToEncrypt);
        return encryptedString;
    }

    public static synchronized String decrypt(String strToDecrypt) {
        decryptedString = decrypt(secretKey, strToDecrypt);
        return decryptedString;
    }

    /**
     * Returns the last one-argument encrypt result, whichever caller made it.
     */
    public static synchronized String getEncryptedString() {
        return encryptedString;
    }

    public static synchronized String getDecryptedString() {
        return decryptedString;
    }

    /**
     * Encrypts with the given key text only; the shared key and results stay as they were.
     */
    public static String encrypt(String key, String strToEncrypt) {
        return encrypt(makeKey(key), strToEncrypt);
    }

    /**
     * Decrypts with the given key text only; the shared key and results stay as they were.
     */
    public static String decrypt(String key, String strToDecrypt) {
        return decrypt(makeKey(key), strToDecrypt);
    }

    /**
     * Null is treated as empty here as well; getBytes with StandardCharsets cannot throw, which is
     * why the two-argument forms declare no exception.
     */
    private static SecretKeySpec makeKey(String myKey) {
        return makeKey((myKey == null ? "" : myKey).getBytes(StandardCharsets.UTF_8));
    }

    private static SecretKeySpec makeKey(byte[] keyText) {
        try {
            // Takes the first 16 of the 32 digest bytes, giving an AES-128 key; a key text of any
            // length yields exactly 16 key bytes.
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(keyText);
            byte[] key = new byte[16];
            System.arraycopy(digest, 0, key, 0, 16);
            return new SecretKeySpec(key, "AES");
        } catch (Exception e) {
            // Only a missing SHA-256 provider lands here; the null key then makes every later step
            // return "".
            e.printStackTrace();
            return null;
        }
    }

    private static String encrypt(SecretKeySpec key, String text) {
        if (key == null || text == null) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key);
            return Base64.getEncoder().encodeToString(cipher.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    private static String decrypt(SecretKeySpec key, String text) {
        if (key == null || text == null) {
            return "";
        }
        // All whitespace is stripped first, so a reply with line endings (convertStreamToString
        // adds "\n" after each line) or wrapped Base64 still decodes; a reply of only whitespace
        // gives "".
        String clean = text.replaceAll("\\s", "");
        if (clean.length() == 0) {
            return "";
        }
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE, key);
            // A wrong key fails the padding check and throws into the catch below, which, unlike
            // encrypt, prints nothing.
            return new String(cipher.doFinal(Base64.getDecoder().decode(clean)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            // Wrong key, truncated text or a non-Base64 reply (an HTML error page, say).
            return "";
        }
    }
}
