/*
 * Reads the device's ANDROID_ID from secure settings and never returns null: a null context and an
 * unreadable value both give "".
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

/**
 * Device id sent to the survey route: the ANDROID_ID, or "" when it cannot be read.
 */
public class DeviceUtils {

    private DeviceUtils() {
    }

    public static String getDeviceId(Context context) {
        if (context == null) {
            return "";
        }
        String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        return id != null ? id : "";
    }
}
