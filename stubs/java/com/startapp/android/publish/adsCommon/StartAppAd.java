// Stand-in for the StartApp SDK: no ads can load here; showAd shows nothing.
package com.startapp.android.publish.adsCommon;

import android.content.Context;
import android.util.Log;

public class StartAppAd {

    private StartAppAd() {
    }

    /** No ad is available; nothing is shown. */
    public static void showAd(Context context) {
        // Only logs; StartApp shows an ad.
        Log.i("StartAppAd", "no ad available");
    }
}
