/*
 * Opens three offer walls for the signed-in user, each through its own SDK and each given the user
 * id stored in AppPreferance. onCreate prepares two of them before any tap: it initializes Wannads
 * and sets its sub id, and asks AdGate Media to load its wall. onClick then opens the chosen wall.
 * The Adscend wall needs no preparation and is built as an intent on the tap.
 */
package com.dorletra.activity.incomejunction;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.adgatemedia.sdk.classes.AdGateMedia;
import com.adgatemedia.sdk.network.OnOfferWallLoadFailed;
import com.adgatemedia.sdk.network.OnOfferWallLoadSuccess;
import com.adscendmedia.sdk.ui.OffersActivity;
import com.dorletra.R;
import com.dorletra.helper.AppPreferance;
import com.wannads.sdk.WannadsSdk;

import java.util.HashMap;

/**
 * Offer walls of the offers page: AdscendMedia, Wannads and AdGate Media, each opened for the
 * user's id. The walls come from their SDKs; what they show is up to them.
 */
public class IJ_OfferWall_Activity extends AppCompatActivity implements View.OnClickListener {

    AppPreferance appPref;
    Button btn_offerwall_adscend, btn_offerwall_wannads, btn_offerwall_adgate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ij_offerwall);
        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // Created before the SDK setup below, which reads the user id from it.
        appPref = new AppPreferance(this);

        btn_offerwall_adscend = (Button) findViewById(R.id.btn_offerwall_adscend);
        btn_offerwall_wannads = (Button) findViewById(R.id.btn_offerwall_wannads);
        btn_offerwall_adgate = (Button) findViewById(R.id.btn_offerwall_adgate);
        btn_offerwall_adscend.setOnClickListener(this);
        btn_offerwall_wannads.setOnClickListener(this);
        btn_offerwall_adgate.setOnClickListener(this);

        // Runs on every creation of the activity; showOffers in onClick relies on this init and
        // the sub id set next.
        WannadsSdk.getInstance().init(getApplicationContext(), "YOUR_WANNADS_API_KEY", "YOUR_WANNADS_API_SECRET");
        WannadsSdk.getInstance().setSubId2(appPref.getUsr_Id());

        HashMap<String, String> options = new HashMap<>();
        options.put("s2", appPref.getUsr_Id());
        // The user id goes both as the user argument and as the "s2" option. Both load callbacks
        // are empty, so a failed load is never reported on screen.
        AdGateMedia.getInstance().loadOfferWall(this, "YOUR_ADGATE_WALL_CODE", appPref.getUsr_Id(), options, new OnOfferWallLoadSuccess() {
            @Override
            public void onOfferWallLoadSuccess() {
            }
        }, new OnOfferWallLoadFailed() {
            @Override
            public void onOfferWallLoadFailed(String s) {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_offerwall_adscend:
                // Builds the SDK's own activity intent with the user id as its last argument.
                Intent intent = OffersActivity.getIntentForOfferWall(IJ_OfferWall_Activity.this, "YOUR_PUBLISHER_ID", "YOUR_ADWALL_ID", appPref.getUsr_Id());
                startActivity(intent);
                break;
            case R.id.btn_offerwall_wannads:
                WannadsSdk.getInstance().showOffers();
                break;
            case R.id.btn_offerwall_adgate:
                // The close callback is empty, so nothing on this screen changes when the wall is
                // dismissed.
                AdGateMedia.getInstance().showOfferWall(IJ_OfferWall_Activity.this, new AdGateMedia.OnOfferWallClosed() {
                    @Override
                    public void onOfferWallClosed() {
                    }
                });
                break;
        }
    }
}
