/*
 * Lazy singleton whose instance holds no state; uid is static, so getUid() works without
 * getInstance().
 */
package unnamed;

/**
 * Holds the user id that the product wall appends to tracking links as "&UID=". Nothing in this
 * code sets one, so getUid() stays null and links are opened unchanged.
 */
public class SdkManager {
    private static SdkManager instance;
    private static String uid;

    private SdkManager() {
    }

    /**
     * Synchronized so concurrent first calls create only one instance.
     */
    public static synchronized SdkManager getInstance() {
        if (instance == null) {
            instance = new SdkManager();
        }
        return instance;
    }

    public static String getUid() {
        return uid;
    }
}
