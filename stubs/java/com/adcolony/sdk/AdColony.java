// Stand-in for the AdColony SDK: no ads can load here; every interstitial request answers "not filled".
package com.adcolony.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

public class AdColony {

    private AdColony() {
    }

    /** Accepts the settings; nothing is contacted. */
    public static boolean configure(Activity activity, AdColonyAppOptions options, String appId, String... zoneIds) {
        return true;
    }

    /**
     * No ad can be had here: the listener's onRequestNotFilled is called on the main thread, as the
     * SDK does when a zone has no fill.
     */
    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        if (listener != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    listener.onRequestNotFilled(new AdColonyZone(zoneId));
                }
            });
        }
        return true;
    }
}
