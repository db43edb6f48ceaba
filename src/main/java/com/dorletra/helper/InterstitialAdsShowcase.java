/*
 * Requests AppLovin interstitials for an activity. initAppLovin asks the SDK's ad service for the
 * next interstitial, and its load listener shows the ad in a dialog tied to that activity. showAd
 * gates that request on the user's ads preference and first bumps a stored counter. Setup errors
 * and load failures end in the log only.
 */
package com.dorletra.helper;

import android.app.Activity;
import android.util.Log;

import com.applovin.adview.AppLovinInterstitialAd;
import com.applovin.adview.AppLovinInterstitialAdDialog;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

/**
 * Full-screen AppLovin interstitials. Both calls return at once: the ad is requested in the
 * background and shown when it arrives; a failed request is only logged.
 */
public class InterstitialAdsShowcase {

    private static final String TAG = "InterstitialAds";

    /**
     * Requests one interstitial and shows it over the given activity.
     */
    public static void initAppLovin(Activity activity) {
        if (activity == null) {
            return;
        }
        try {
            final AppLovinSdk sdk = AppLovinSdk.getInstance(activity);
            final AppLovinInterstitialAdDialog adDialog = AppLovinInterstitialAd.create(sdk, activity);
            sdk.getAdService().loadNextAd(AppLovinAdSize.INTERSTITIAL, new AppLovinAdLoadListener() {
                @Override
                public void adReceived(AppLovinAd ad) {
                    adDialog.showAndRender(ad);
                }

                @Override
                public void failedToReceiveAd(int errorCode) {
                    Log.e(TAG, "interstitial not loaded, error " + errorCode);
                }
            });
        } catch (Exception e) {
            Log.e(TAG, "interstitial request failed", e);
        }
    }

    /**
     * Like initAppLovin, but only for a user whose ads status is "Y" (the default); a user with
     * ads switched off sees none. Every ad requested here is counted in the ads count.
     */
    public static void showAd(Activity activity, AppPreferance appPreferance) {
        if (activity == null || appPreferance == null) {
            return;
        }
        // Comparing from the literal side means a null status just fails the test, so ads run only
        // for "Y" or "y".
        if (!"Y".equalsIgnoreCase(appPreferance.getUsrAdsStatus())) {
            return;
        }
        // The count is stored as text, and null or unparsable text restarts it. So "abc" becomes
        // "1", while "4" becomes "5".
        int count = 0;
        try {
            count = Integer.parseInt(appPreferance.getAdsCount());
        } catch (NumberFormatException e) {
            count = 0;
        }
        // The count is written before the request, so an ad that then fails to load is still
        // counted.
        appPreferance.setAdsCount(String.valueOf(count + 1));
        initAppLovin(activity);
    }
}
