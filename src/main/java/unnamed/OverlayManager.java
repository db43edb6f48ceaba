/*
 * Stores one boolean, overlay_active, in its own private preferences file. Every instance opens
 * the same file, so a value set through one instance is seen by all.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Remembers whether the survey overlay is active. MarkelyticsSDK turns it off when a survey closes
 * without success (for example after the member unregistered).
 */
public class OverlayManager {
    private static final String PREFS = "markelytics_overlay";
    private static final String KEY_ACTIVE = "overlay_active";
    private final SharedPreferences preferences;

    public OverlayManager(Context context) {
        preferences = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public void setActive(boolean active) {
        preferences.edit().putBoolean(KEY_ACTIVE, active).apply();
    }
}
