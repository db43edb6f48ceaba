/*
 * Provides encrypt and decrypt as mirror-image pipelines. encrypt runs the ReVEncode step before
 * taking the lock and then the AES step inside it; decrypt does AES first inside the lock and then
 * ReVEncode outside it. Setting the key, running the cipher and reading the result happen in one
 * locked block, because splitting those steps would let another thread's key or result slip in
 * between.
 */
package unnamed;

import com.dorletra.helper.AES;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.ReVEncode;

import java.io.UnsupportedEncodingException;

/**
 * The app's request encoding with the NEW key pair (the SOAP channel and the encrypted method= calls):
 * encrypt = ReVEncode.reEnc, then AES with GlobalVariable's NEW request key; decrypt = AES with the NEW
 * reply key, then ReVEncode.reDecode.
 * AES keeps static state; these two hold a lock on AES.class while they use it.
 */
public class CryptoHelper {

    private CryptoHelper() {
    }

    public static String encrypt(String plain) throws UnsupportedEncodingException {
        String encoded = ReVEncode.reEnc(plain);
        synchronized (AES.class) {
            AES.setKey(GlobalVariable.getEncryptNew());
            // The input is trimmed first, so leading or trailing spaces never reach the cipher.
            AES.encrypt(encoded.trim());
            return AES.getEncryptedString();
        }
    }

    public static String decrypt(String encrypted) throws UnsupportedEncodingException {
        String decrypted;
        synchronized (AES.class) {
            AES.setKey(GlobalVariable.getDecryptNew());
            // The ciphertext is trimmed too, so stray whitespace around a reply does not reach
            // AES.
            AES.decrypt(encrypted.trim());
            decrypted = AES.getDecryptedString();
        }
        return ReVEncode.reDecode(decrypted);
    }
}
