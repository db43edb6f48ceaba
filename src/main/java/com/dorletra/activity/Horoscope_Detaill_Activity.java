/*
 * Shows a detail page for one zodiac sign whose name the caller passes as the intent extra
 * "zodiac_sign_name". onCreate reports the screen to the tracker, reads the extra, requests an ad,
 * sets up the toolbar, binds the views, and then compares the name against twelve sign-name string
 * resources. The first match fills the name label, the symbol image and the details text from that
 * sign's resources. If nothing matches, the label keeps the raw name written by initComponets, and
 * the image and details keep whatever the layout gives them. The toolbar arrow, the home menu item
 * and the back key all end in onBackPressed, which plays a slide animation.
 */
package com.dorletra.activity;

import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.applovin.adview.AppLovinAdView;
import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.util.Global;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.analytics.Tracker;

public class Horoscope_Detaill_Activity extends AppCompatActivity {

    ImageView imgZodiacSignSymbol;
    TextView txtZodiacSignName;
    TextView txtHoroScopeDetails;
    Toolbar toolbar;
    /**
     * Sign name from the caller. It starts as an empty string so the matching chain has a value to
     * compare even when the activity is started without extras.
     */
    String zodiac_sign_name = "";
    AppPreferance appPreferance;
    Global global;

    private AdView mAdView;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope_detail);
        // The cast requires the app's Application class to be ChampApplication, which supplies the
        // shared analytics tracker.
        ChampApplication application = (ChampApplication) getApplication();
        Tracker mTracker = application.getDefaultTracker();
        // Reports a screen view under this fixed screen name.
        HelperMethod.SetGoogleTracking(mTracker, "Horoscope_Detaill_Activity");
        appPreferance = new AppPreferance(this);
        global = new Global(this);
        Bundle bundle = getIntent().getExtras();
        // Without extras the name keeps its empty default. With extras it takes whatever string is
        // stored under this key.
        if (bundle != null) {

            zodiac_sign_name = bundle.getString("zodiac_sign_name");
        }

        // The layout must contain this ad view. loadNextAd starts the ad request straight away, in
        // parallel with the rest of setup.
        final AppLovinAdView adView = (AppLovinAdView) findViewById( R.id.ad_view );
        adView.loadNextAd();
        initToolbar();
        // This must run before the matching chain below. The chain writes to the three view fields
        // that this call binds, and they are null until then.
        initComponets();

        // Each test ignores letter case, and the first branch that matches wins. The label uses
        // the caller's own spelling plus the resource text in parentheses. So a passed name that
        // differs from the resource only in case keeps the caller's casing and still gets that
        // sign's image and details.
        if (zodiac_sign_name.equalsIgnoreCase(getResources().getString(R.string.zodiac_aries))) {
            txtZodiacSignName.setText(zodiac_sign_name + "("+getResources().getString(R.string.zodiac_aries_hindi)+")");
            // getDrawable(int) on Resources resolves against the activity's current theme only
            // implicitly. The same call pattern repeats in every branch.
            imgZodiacSignSymbol.setImageDrawable(getResources().getDrawable(R.drawable.zodiac_aries));
            txtHoroScopeDetails.setText(getResources().getString(R.string.zodiac_aries_details));
        } else if (zodiac_sign_name.equalsIgnoreCase(getResources().getString(R.string.zodiac_taurus))) {
            txtZodiacSignName.setText(zodiac_sign_name + "("+getResources().getString(R.string.zodiac_taurus_hindi)+")");
            imgZodiacSignSymbol.setImageDrawable(getResources().getDrawable(R.drawable.zodiac_taurus));
            txtHoroScopeDetails.setText(getResources().getString(R.string.zodiac_taurus_details));
        } else if (zodiac_sign_name.equalsIgnoreCase(getResources().getString(R.string.zodiac_gemini))) {
            txtZodiacSignName.setText(zodiac_sign_name + "("+getResources().getString(R.string.zodiac_gemini_hindi)+")");
            imgZodiacSignSymbol.setImageDrawable(getResources().getDrawable(R.drawable.zodiac_gemini));
            txtHoroScopeDetails.setText(getResources().getString(R.string.zodiac_gemini_details));

        } else if (zodiac_sign_name.equalsIgnoreCase(getResources().getString(R.string.zodiac_cancer))) {
            txtZodiacSignName.setText(zodiac_sign_name + "("+getResources().getString(R.string.zodiac_cancer_hindi)+")");
            imgZodiacSignSymbol.setImageDrawable(getResources().getDrawable(R.drawable.zodiac_cancer));
            txtHoroScopeDetails.setText(getResources().getString(R.string.zodiac_cancer_details));
        } else if (zodiac_sign_name.equalsIgnoreCase(getResources().getString(R.string.zodiac_leo))) {
            txtZodiacSignName.setText(zodiac_sign_name + "("+getResources().getString(R.string.zodiac_leo_hindi)+")");
            imgZodiacSignSymbol.setImageDrawable(getResources().getDrawable(R.drawable.zodiac_leo));
            txtHoroScopeDetails.setText(getResources().getString(R.string.zodiac_leo_details));
        } else if (zodiac_sign_name.equalsIgnoreCase(getResources().getString(R.string.zodiac_virgo))) {
            txtZodiacSignName.setText(zodiac_sign_name + "("+getResources().getString(R.string.zodiac_virgo_hindi)+")");
            imgZodiacSignSymbol.setImageDrawable(getResources().getDrawable(R.drawable.zodiac_virgo));
            txtHoroScopeDetails.setText(getResources().getString(R.string.zodiac_virgo_details));

        } else if (zodiac_sign_name.equalsIgnoreCase(getResources().getString(R.string.zodiac_libra))) {

            txtZodiacSignName.setText(zodiac_sign_name + "("+getResources().getString(R.string.zodiac_libra_hindi)+")");
            imgZodiacSignSymbol.setImageDrawable(getResources().getDrawable(R.drawable.zodiac_libra));
            txtHoroScopeDetails.setText(getResources().getString(R.string.zodiac_libra_details));
        } else if (zodiac_sign_name.equalsIgnoreCase(getResources().getString(R.string.zodiac_scorpio))) {
            txtZodiacSignName.setText(zodiac_sign_name + "("+getResources().getString(R.string.zodiac_scorpio_hindi)+")");
            imgZodiacSignSymbol.setImageDrawable(getResources().getDrawable(R.drawable.zodiac_scorpio));
            txtHoroScopeDetails.setText(getResources().getString(R.string.zodiac_scorpio_details));
        } else if (zodiac_sign_name.equalsIgnoreCase(getResources().getString(R.string.zodiac_sagittarius))) {
            txtZodiacSignName.setText(zodiac_sign_name + "("+getResources().getString(R.string.zodiac_sagittarius_hindi)+")");
            imgZodiacSignSymbol.setImageDrawable(getResources().getDrawable(R.drawable.zodiac_sagittarius));
            txtHoroScopeDetails.setText(getResources().getString(R.string.zodiac_sagittarius_details));
        } else if (zodiac_sign_name.equalsIgnoreCase(getResources().getString(R.string.zodiac_capricorn))) {
            txtZodiacSignName.setText(zodiac_sign_name + "("+getResources().getString(R.string.zodiac_capricorn_hindi)+")");
            imgZodiacSignSymbol.setImageDrawable(getResources().getDrawable(R.drawable.zodiac_capricorn));
            txtHoroScopeDetails.setText(getResources().getString(R.string.zodiac_capricorn_details));
        } else if (zodiac_sign_name.equalsIgnoreCase(getResources().getString(R.string.zodiac_aquarius))) {
            txtZodiacSignName.setText(zodiac_sign_name + "("+getResources().getString(R.string.zodiac_aquarius_hindi)+")");
            imgZodiacSignSymbol.setImageDrawable(getResources().getDrawable(R.drawable.zodiac_aquarius));
            txtHoroScopeDetails.setText(getResources().getString(R.string.zodiac_aquarius_details));
        } else if (zodiac_sign_name.equalsIgnoreCase(getResources().getString(R.string.zodiac_pisces))) {
            txtZodiacSignName.setText(zodiac_sign_name + "("+getResources().getString(R.string.zodiac_pisces_hindi)+")");
            imgZodiacSignSymbol.setImageDrawable(getResources().getDrawable(R.drawable.zodiac_pisces));
            txtHoroScopeDetails.setText(getResources().getString(R.string.zodiac_pisces_details));
        }
    }

    private void initToolbar() {
        // The id comes from a different generated R class than the layout resources. The toolbar
        // is configured only when the lookup finds a view, so a missing toolbar skips all of this
        // without failing.
        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // Shows the up arrow. Its clicks are routed by the listener set below rather than by
            // parent-activity navigation.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("Horoscope Detail");
            // Sends a navigation-icon tap through the same back path as the device back key, so
            // both exits use the same animation.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    onBackPressed();

                }
            });
        }
    }

    private void initComponets() {
        imgZodiacSignSymbol = (ImageView) findViewById(R.id.imgZodiacSignSymbol);
        txtZodiacSignName = (TextView) findViewById(R.id.txtZodiacSignName);
        txtHoroScopeDetails = (TextView) findViewById(R.id.txtHoroScopeDetails);

        // Placeholder text. A matching branch in onCreate replaces it with the name plus the
        // parenthesised resource text.
        txtZodiacSignName.setText(zodiac_sign_name);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();
        // Handles the up/home item when it arrives as a menu selection and routes it through the
        // same back path. Returning true stops further handling.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }


        // Any other item falls through to the default handling.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first.
        super.onBackPressed();

        // The transition is overridden right after the default back handling, so leaving this
        // screen slides it out to the right instead of using the default window animation.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }
}
