// Stand-in for the GreCampaign push/notification SDK: no campaign service here; calls are accepted and do nothing.
package driverapp.damrei.com.notificationsdk;

import android.content.Context;

public class GreCampaignSdk {

    private GreCampaignSdk() {
    }

    /** Accepts the notification icon; nothing is registered. */
    public static void init(Context context, int notificationIcon) {
    }

    /** Accepts the FCM token (may be null); nothing is sent. */
    public static void addFcmToken(Context context, String token) {
    }
}
