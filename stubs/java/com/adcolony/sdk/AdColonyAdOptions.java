// Stand-in for the AdColony SDK: ad request options (kept, never sent anywhere).
package com.adcolony.sdk;

public class AdColonyAdOptions {

    private AdColonyUserMetadata userMetadata;

    public AdColonyAdOptions setUserMetadata(AdColonyUserMetadata metadata) {
        this.userMetadata = metadata;
        return this;
    }
}
