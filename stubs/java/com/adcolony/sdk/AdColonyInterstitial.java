// Stand-in for the AdColony SDK: an interstitial; the stand-in never fills a request, so none is ever made.
package com.adcolony.sdk;

public class AdColonyInterstitial {

    AdColonyInterstitial() {
    }

    /** There is no ad to play; answers false. */
    public boolean show() {
        return false;
    }
}
