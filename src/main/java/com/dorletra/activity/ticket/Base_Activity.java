/*
 * Gives ticket screens shared setup: onCreate creates the preferences helper and the API client,
 * initialises the notification SDK with the launcher icon, and registers the current Firebase
 * token with it. The two helper methods look up views by id, so a subclass calls them after
 * setContentView with a layout that holds those views.
 */
package com.dorletra.activity.ticket;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.adview.AppLovinAdView;
import com.dorletra.R;
import com.taltarex.Activity.HelpLine_Image;
import com.dorletra.helper.AppPreferance;
import com.dorletra.util.MyApiEndpointInterface;
import com.dorletra.util.ServiceGenerator;
import com.google.firebase.iid.FirebaseInstanceId;

import driverapp.damrei.com.notificationsdk.GreCampaignSdk;

public class Base_Activity extends AppCompatActivity {
    public AppPreferance appPrefs;
    public MyApiEndpointInterface client;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        appPrefs = new AppPreferance(this);
        client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        GreCampaignSdk.init(this, R.drawable.ic_launcher);
        GreCampaignSdk.addFcmToken(this, FirebaseInstanceId.getInstance().getToken());
    }


    /**
     * Needs a layout containing ad_view. It only asks the existing view to load its next ad.
     */
    public void loadBannerAppLovin() {
        AppLovinAdView adView = findViewById(R.id.ad_view);
        adView.loadNextAd();
    }

    /**
     * Only wires the click on ll_help_line. The help screen opens when the user taps it.
     */
    public void startHelpLineActivity() {
        TextView tv_help = findViewById(R.id.ll_help_line);
        tv_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent HelpLineActivity = new Intent(Base_Activity.this, HelpLine_Image.class);
                startActivity(HelpLineActivity);
            }
        });
    }
}
