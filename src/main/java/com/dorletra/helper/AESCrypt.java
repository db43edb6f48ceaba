/*
 * Encrypts and decrypts short strings under a password and puts the random IV in front of the
 * cipher text, so each output carries everything decrypt needs. encrypt draws the IV, encrypts the
 * UTF-8 bytes and Base64-encodes IV plus body. decrypt reverses this by splitting the first 16
 * decoded bytes off as the IV. Both derive the key the same way through key, so only the password
 * has to match.
 */
package com.dorletra.helper;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Password-based encryption for values kept in preferences. The key is SHA-256 of the password
 * (AES-256), the mode AES/CBC/PKCS5Padding with a fresh random 16-byte IV per call. The result is
 * Base64 (no line breaks) of IV followed by cipher text, so the same text encrypts differently
 * each time and decrypt needs only the password. decrypt throws on a wrong password or on text
 * that was not made by encrypt.
 */
public final class AESCrypt {

    private static final String CIPHER = "AES/CBC/PKCS5Padding";
    private static final int IV_LENGTH = 16;
    private static final SecureRandom RANDOM = new SecureRandom();

    private AESCrypt() {
    }

    public static String encrypt(String password, String message) throws GeneralSecurityException {
        byte[] iv = new byte[IV_LENGTH];
        RANDOM.nextBytes(iv);
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.ENCRYPT_MODE, key(password), new IvParameterSpec(iv));
        // A null message encrypts as empty text, so decrypting that output returns "" rather than
        // null.
        byte[] body = cipher.doFinal((message == null ? "" : message).getBytes(StandardCharsets.UTF_8));
        // Layout is bytes 0 to 15 for the IV, then the cipher text; a 5-byte message pads to one
        // 16-byte block, so out is 32 bytes and its Base64 is 44 characters.
        byte[] out = new byte[IV_LENGTH + body.length];
        System.arraycopy(iv, 0, out, 0, IV_LENGTH);
        System.arraycopy(body, 0, out, IV_LENGTH, body.length);
        return Base64.getEncoder().encodeToString(out);
    }

    public static String decrypt(String password, String base64EncodedCipherText) throws GeneralSecurityException {
        byte[] in;
        // trim tolerates surrounding whitespace only; a null argument throws NullPointerException
        // here, not GeneralSecurityException.
        try {
            in = Base64.getDecoder().decode(base64EncodedCipherText.trim());
        } catch (IllegalArgumentException e) {
            throw new GeneralSecurityException("not Base64", e);
        }
        // Sixteen bytes or fewer cannot hold a cipher block after the IV; for example, exactly 16
        // bytes would be an IV with no body, so it is rejected before the cipher sees it.
        if (in.length <= IV_LENGTH) {
            throw new GeneralSecurityException("cipher text too short");
        }
        Cipher cipher = Cipher.getInstance(CIPHER);
        cipher.init(Cipher.DECRYPT_MODE, key(password), new IvParameterSpec(in, 0, IV_LENGTH));
        // Only the bytes after the IV are decrypted; a wrong password almost always fails the
        // padding check and throws BadPaddingException.
        byte[] plain = cipher.doFinal(in, IV_LENGTH, in.length - IV_LENGTH);
        return new String(plain, StandardCharsets.UTF_8);
    }

    private static SecretKeySpec key(String password) throws GeneralSecurityException {
        byte[] digest = MessageDigest.getInstance("SHA-256")
                .digest((password == null ? "" : password).getBytes(StandardCharsets.UTF_8));
        // The full 32-byte digest becomes the key (256 bits), where AES keeps only 16 bytes.
        return new SecretKeySpec(digest, "AES");
    }
}
