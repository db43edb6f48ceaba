package backend;

import com.dorletra.helper.GlobalVariable;

/**
 * The two encrypted channels of the app. Each has one key for requests and another for replies
 * (the same keys the app reads from GlobalVariable).
 */
public enum Channel {
    OLD(GlobalVariable.getEncrypt_key(), GlobalVariable.getDecrypt_key()),
    NEW(GlobalVariable.getEncryptNew(), GlobalVariable.getDecryptNew());

    public final String requestKey;
    public final String responseKey;

    Channel(String requestKey, String responseKey) {
        this.requestKey = requestKey;
        this.responseKey = responseKey;
    }
}
