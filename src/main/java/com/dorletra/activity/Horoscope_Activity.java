/*
 * Shows a zodiac sign picker. onCreate records a screen view through HelperMethod, requests a
 * banner ad, sets up the toolbar, then looks up twelve row layouts and gives each a click
 * listener. Every listener starts Horoscope_Detaill_Activity with the sign's display name from
 * string resources in the "zodiac_sign_name" extra, and slides the new screen in from the right.
 * Leaving through the toolbar arrow, the home menu item or the back key all ends in onBackPressed,
 * which plays the reverse slide. initComponets must run before the listeners are attached, because
 * it fills the fields they are set on.
 */
package com.dorletra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.applovin.adview.AppLovinAdView;
import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.util.Global;

public class Horoscope_Activity extends AppCompatActivity {

    Toolbar toolbar;
    AppPreferance appPreferance;
    LinearLayout lvAries,lvtaurus,lvgemini,lvcancer,lvleo,lvvirgo, lvlibra, lvscorpio,lvsagittarius,lvcapricorn,lvaquarius,lvpisces;
    Global global;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_horoscope);
        // Casts the Application object to ChampApplication, so the manifest's application class
        // must be that type or this line throws ClassCastException.
        HelperMethod.SetGoogleTracking(((ChampApplication)getApplication()).getDefaultTracker(),"Horoscope_Activity");
        appPreferance = new AppPreferance(Horoscope_Activity.this);
        global = new Global(Horoscope_Activity.this);

        // As on other screens, the cast requires ad_view in activity_horoscope to be an
        // AppLovinAdView.
        AppLovinAdView adView = (AppLovinAdView) findViewById(R.id.ad_view);
        adView.loadNextAd();
        initToolbar();
        // Order matters: this fills the twelve layout fields, and if it ran after the
        // setOnClickListener calls below, those calls would throw NullPointerException.
        initComponets();

        lvAries.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Horoscope_Activity.this,Horoscope_Detaill_Activity.class);
                // The extra carries the localized resource string rather than a fixed key, so the
                // detail screen receives the sign name in the device's current language and must
                // accept whatever text that resource holds.
                intent.putExtra("zodiac_sign_name",getResources().getString(R.string.zodiac_aries));
                startActivity(intent);
                // Right-in, left-out for forward navigation; onBackPressed plays the mirrored pair
                // when returning.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Each remaining row repeats the aries listener, differing only in the string resource
        // placed in the extra.
        lvtaurus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Horoscope_Activity.this,Horoscope_Detaill_Activity.class);
                intent.putExtra("zodiac_sign_name",getResources().getString(R.string.zodiac_taurus));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        lvgemini.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Horoscope_Activity.this,Horoscope_Detaill_Activity.class);
                intent.putExtra("zodiac_sign_name",getResources().getString(R.string.zodiac_gemini));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        lvcancer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Horoscope_Activity.this,Horoscope_Detaill_Activity.class);
                intent.putExtra("zodiac_sign_name",getResources().getString(R.string.zodiac_cancer));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        lvleo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Horoscope_Activity.this,Horoscope_Detaill_Activity.class);
                intent.putExtra("zodiac_sign_name",getResources().getString(R.string.zodiac_leo));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });
        lvvirgo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Horoscope_Activity.this,Horoscope_Detaill_Activity.class);
                intent.putExtra("zodiac_sign_name",getResources().getString(R.string.zodiac_virgo));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        lvlibra.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Horoscope_Activity.this,Horoscope_Detaill_Activity.class);
                intent.putExtra("zodiac_sign_name",getResources().getString(R.string.zodiac_libra));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        lvscorpio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Horoscope_Activity.this,Horoscope_Detaill_Activity.class);
                intent.putExtra("zodiac_sign_name",getResources().getString(R.string.zodiac_scorpio));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        lvsagittarius.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Horoscope_Activity.this,Horoscope_Detaill_Activity.class);
                intent.putExtra("zodiac_sign_name",getResources().getString(R.string.zodiac_sagittarius));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        lvcapricorn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Horoscope_Activity.this,Horoscope_Detaill_Activity.class);
                intent.putExtra("zodiac_sign_name",getResources().getString(R.string.zodiac_capricorn));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        lvaquarius.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Horoscope_Activity.this,Horoscope_Detaill_Activity.class);
                intent.putExtra("zodiac_sign_name",getResources().getString(R.string.zodiac_aquarius));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // Last of the twelve rows; adding a sign needs a new field, a lookup in initComponets and
        // a listener like this one.
        lvpisces.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Horoscope_Activity.this,Horoscope_Detaill_Activity.class);
                intent.putExtra("zodiac_sign_name",getResources().getString(R.string.zodiac_pisces));
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

    }

    private void initToolbar() {
        // The result may be null when the layout has no view with this id, and the check below
        // then skips all action bar setup instead of crashing.
        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            // getSupportActionBar is non-null here because setSupportActionBar was just called
            // with a non-null toolbar.
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // With title display turned off, the "Horoscope" title set on the next line is stored
            // but not drawn on the toolbar.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("Horoscope");
            // Routes the navigation arrow to onBackPressed so it plays the same exit animation as
            // the back key.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Binds the twelve sign rows; each id must exist in activity_horoscope as a LinearLayout, or
     * the cast fails or the field stays null.
     */
    private void initComponets() {
        lvAries = (LinearLayout)findViewById(R.id.lvAries);
        lvtaurus = (LinearLayout)findViewById(R.id.lvtaurus);
        lvgemini = (LinearLayout)findViewById(R.id.lvgemini);
        lvcancer = (LinearLayout)findViewById(R.id.lvcancer);
        lvleo = (LinearLayout)findViewById(R.id.lvleo);
        lvvirgo = (LinearLayout)findViewById(R.id.lvvirgo);
        lvlibra = (LinearLayout)findViewById(R.id.lvlibra);
        lvscorpio = (LinearLayout)findViewById(R.id.lvscorpio);
        lvsagittarius = (LinearLayout)findViewById(R.id.lvsagittarius);
        lvcapricorn = (LinearLayout)findViewById(R.id.lvcapricorn);
        lvaquarius = (LinearLayout)findViewById(R.id.lvaquarius);
        lvpisces = (LinearLayout)findViewById(R.id.lvpisces);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Treats the home item as back so this path also ends in onBackPressed and its animation;
        // returning true marks the event consumed, and any other item falls through to the
        // superclass.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Set right after super.onBackPressed begins closing the screen, since the override only
        // applies to the transition just started.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        // Ends the activity even when the superclass handled back some other way, such as popping
        // a fragment.
        finish();
    }

}
