// Stand-in for the AdColony SDK: a blank interstitial; showing it opens and closes it at once.
package com.adcolony.sdk;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener listener;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        this.listener = listener;
    }

    public boolean show() {
        listener.onOpened(this);
        listener.onClosed(this);
        return true;
    }
}
