// Stand-in for the AdGate Media SDK offer wall: no offers can load here; loads fail, showing only says so.
package com.adgatemedia.sdk.classes;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.adgatemedia.sdk.network.OnOfferWallLoadFailed;
import com.adgatemedia.sdk.network.OnOfferWallLoadSuccess;

import java.util.Map;

public class AdGateMedia {

    static final String NO_OFFERS = "No offers can load here.";

    private static AdGateMedia instance;

    public interface OnOfferWallClosed {
        void onOfferWallClosed();
    }

    private AdGateMedia() {
    }

    public static synchronized AdGateMedia getInstance() {
        if (instance == null) {
            instance = new AdGateMedia();
        }
        return instance;
    }

    /** The wall cannot load here: onOfferWallLoadFailed is called on the main thread. */
    public void loadOfferWall(Context context, String wallCode, String userId, Map<String, String> subIds,
                              OnOfferWallLoadSuccess onSuccess, final OnOfferWallLoadFailed onFailed) {
        if (onFailed != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    onFailed.onOfferWallLoadFailed(NO_OFFERS);
                }
            });
        }
    }

    /** Says that no offers can load here, then reports the wall as closed. */
    public void showOfferWall(Context context, OnOfferWallClosed onClosed) {
        Toast.makeText(context, NO_OFFERS, Toast.LENGTH_LONG).show();
        if (onClosed != null) {
            onClosed.onOfferWallClosed();
        }
    }
}
