// Stand-in for Firebase Instance ID (push registration): no push service here; getToken() answers null, as Firebase does before a token is issued.
package com.google.firebase.iid;

/**
 * The screens read the push token to hand it to GreCampaignSdk or send it as the device key
 * (ticket/Base_Activity, ReferenceId, OTPVerification). No Firebase project or push service can be
 * had here, so there is never a token.
 */
public class FirebaseInstanceId {

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** No token: null. */
    public String getToken() {
        return null;
    }
}
