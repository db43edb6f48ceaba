// Stand-in for the Wannads SDK offer wall: no offers can load here; showing the wall only says so.
package com.wannads.sdk;

import android.content.Context;
import android.widget.Toast;

public class WannadsSdk {

    private static WannadsSdk instance;

    private Context context;
    private String subId2;
    private int age;
    private WanGender gender;

    private WannadsSdk() {
    }

    public static synchronized WannadsSdk getInstance() {
        if (instance == null) {
            instance = new WannadsSdk();
        }
        return instance;
    }

    /** Keeps the application context for the message; the keys are not used. */
    public void init(Context context, String apiKey, String apiSecret) {
        this.context = context.getApplicationContext();
    }

    public void setSubId2(String subId2) {
        this.subId2 = subId2;
    }

    public void setAge(int age) {
        this.age = age;
    }

    public void setGender(WanGender gender) {
        this.gender = gender;
    }

    public void showOffers() {
        showOffers(null);
    }

    /** Says that no offers (or surveys) can load here. Does nothing before init. */
    public void showOffers(String category) {
        if (context != null) {
            // Shows only a toast; the real SDK opens its offer wall.
            Toast.makeText(context, "No offers can load here.", Toast.LENGTH_LONG).show();
        }
    }
}
