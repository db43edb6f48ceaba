/*
 * A single process-wide instance, built on the first a() call from the application context, reads
 * and writes the signed-in user's fields in one private preferences file. Using the application
 * context means no activity is kept alive. Getters fall back to "" for a value that was never
 * written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The signed-in recharge user, kept in the "Champ_Recharge" preferences: token, username,
 * password and unique id. The unique id is the username the user signed in with; the server
 * knows the user by it ("uid"/"uniqueid").
 */
public class OperatorRepository {

    public static final String PREFS_NAME = "Champ_Recharge";
    private static final String KEY_TOKEN = "key_token";
    private static final String KEY_USERNAME = "key_username";
    private static final String KEY_PASSWORD = "key_password";
    private static final String KEY_UNIQUE_ID = "key_unique_id";

    private static OperatorRepository instance;

    private final SharedPreferences prefs;

    private OperatorRepository(Context context) {
        prefs = context.getApplicationContext().getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    /**
     * The context of the first call decides the file; later calls ignore their argument, and a
     * null context on the first call throws.
     */
    public static synchronized OperatorRepository a(Context context) {
        if (instance == null) {
            instance = new OperatorRepository(context);
        }
        return instance;
    }

    public String getToken() {
        return prefs.getString(KEY_TOKEN, "");
    }

    public void setToken(String token) {
        prefs.edit().putString(KEY_TOKEN, token).apply();
    }

    public void setUsername(String username) {
        // One edit writes both keys, so the username and the unique id always stay equal.
        prefs.edit().putString(KEY_USERNAME, username).putString(KEY_UNIQUE_ID, username).apply();
    }

    public void setPassword(String password) {
        prefs.edit().putString(KEY_PASSWORD, password).apply();
    }

    public String getUniqueId() {
        return prefs.getString(KEY_UNIQUE_ID, "");
    }

    /** Forgets the signed-in user. */
    public void logout() {
        // Clears every key in the file, not only the four named here. apply() updates the
        // in-memory values at once and writes to disk in the background.
        prefs.edit().clear().apply();
    }
}
