// Stand-in for the AdColony SDK: no ad network here; every interstitial request is filled with a blank ad that
// closes as soon as it is shown, so the code that waits for an ad to end runs on.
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

    /** The listener's onRequestFilled is called on the main thread with a blank interstitial. */
    public static boolean requestInterstitial(final String zoneId, final AdColonyInterstitialListener listener, AdColonyAdOptions options) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onRequestFilled(new AdColonyInterstitial(listener));
            }
        });
        return true;
    }
}
