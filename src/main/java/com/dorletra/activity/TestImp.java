/*
 * Test screen that wires four buttons to offer-wall SDKs. Two buttons open Wannads offer lists,
 * one with all offers and one restricted to surveys. One shows an AdGate Media offer wall, and one
 * has an empty handler. The Wannads singleton is initialised with keys and user targeting data
 * during onCreate, and the AdGate wall is requested as soon as the screen opens.
 */
package com.dorletra.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

import com.adgatemedia.sdk.classes.AdGateMedia;
import com.adgatemedia.sdk.network.OnOfferWallLoadFailed;
import com.adgatemedia.sdk.network.OnOfferWallLoadSuccess;
import com.dorletra.R;
import com.wannads.sdk.WanGender;
import com.wannads.sdk.WannadsSdk;

import java.util.HashMap;

public class TestImp extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_imp);

        Button btn_wannads = (Button) findViewById(R.id.btn_wannads);
        Button btn_wannads_survey = (Button) findViewById(R.id.btn_wannads_survey);

        Button btn_adgate = (Button) findViewById(R.id.btn_adgate);
        Button btn_superreward = (Button) findViewById(R.id.btn_superreward);


        btn_wannads.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WannadsSdk.getInstance().showOffers();
            }
        });

        // Init runs after the click listener above is attached. This is fine because clicks are
        // delivered only after onCreate returns.
        WannadsSdk.getInstance().init(getApplicationContext(), "YOUR_WANNADS_API_KEY", "YOUR_WANNADS_API_SECRET");

        // The same sub-id value is given to both SDKs: here as Wannads subId2, and below as
        // AdGate's s2 option.
        WannadsSdk.getInstance().setSubId2("116907");
        WannadsSdk.getInstance().setAge(27);
        WannadsSdk.getInstance().setGender(WanGender.MALE);


        btn_wannads_survey.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WannadsSdk.getInstance().showOffers("surveys");
            }
        });


        HashMap<String, String> options = new HashMap<>();
        options.put("s2", "116907");
        // Both load callbacks are empty, so neither success nor failure changes the screen.
        AdGateMedia.getInstance().loadOfferWall(this, "YOUR_ADGATE_WALL_CODE", "62486", options, new OnOfferWallLoadSuccess() {
            @Override
            public void onOfferWallLoadSuccess() {

            }
        }, new OnOfferWallLoadFailed() {
            @Override
            public void onOfferWallLoadFailed(String s) {

            }
        });

        btn_adgate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AdGateMedia.getInstance().showOfferWall(TestImp.this, new AdGateMedia.OnOfferWallClosed() {
                    @Override
                    public void onOfferWallClosed() {

                    }
                });
            }
        });

        btn_superreward.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


    }

}
