package com.dorletra.util;

import android.util.Base64;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;

import javax.crypto.Cipher;

public class RSAUtility {
    /**
     * Returns Base64 (DEFAULT flags, so line breaks are included) of RSA PKCS#1 v1.5 ciphertext,
     * or null on any failure. publicKeyText must be Base64 of an X.509 SubjectPublicKeyInfo key.
     */
    public static String encrypt(String rawText, String publicKeyText) {
        try {
            //converting public key string into public key object
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            X509EncodedKeySpec keySpec = new X509EncodedKeySpec(android.util.Base64.decode(publicKeyText, android.util.Base64.DEFAULT));
            PublicKey pubKey = keyFactory.generatePublic(keySpec);
            //Initializing Cipher for RSA algorithm
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, pubKey);
            //Encrypting raw text and converting to base-64 string
            byte[] cipherText = cipher.doFinal(rawText.getBytes("UTF-8"));
            //returing cipher text (base-64 string)
            return android.util.Base64.encodeToString(cipherText, android.util.Base64.DEFAULT);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
