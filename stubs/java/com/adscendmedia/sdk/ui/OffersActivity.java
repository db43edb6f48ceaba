// Stand-in for the AdscendMedia offer wall: no offers can load here; this screen only says so.
package com.adscendmedia.sdk.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Must be declared in the manifest: {@code <activity android:name="com.adscendmedia.sdk.ui.OffersActivity"/>}.
 */
public class OffersActivity extends Activity {

    public static final String NO_OFFERS = "No offers can load here.";

    /** An Intent for this screen; the publisher, wall and user ids ride along as extras. */
    public static Intent getIntentForOfferWall(Context context, String publisherId, String adwallId, String subId) {
        Intent intent = new Intent(context, OffersActivity.class);
        intent.putExtra("publisher_id", publisherId);
        intent.putExtra("adwall_id", adwallId);
        intent.putExtra("sub_id", subId);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView message = new TextView(this);
        message.setText(NO_OFFERS);
        message.setGravity(Gravity.CENTER);
        int pad = (int) (24 * getResources().getDisplayMetrics().density);
        message.setPadding(pad, pad, pad, pad);
        setContentView(message);
    }
}
