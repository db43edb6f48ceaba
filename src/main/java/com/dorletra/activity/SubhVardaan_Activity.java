/*
 * Shows a web page in a WebView, covering each load with a progress dialog, and offers a floating
 * button that opens an info dialog linking to a video. The URL and a website-type flag come from
 * the launching intent's extras, and the flag decides whether the coupon header row is visible. A
 * single progress dialog created in onCreate is shared by the WebViewClient callbacks: it is shown
 * when a page starts or a link is intercepted, and dismissed when a page finishes. Leaving through
 * the toolbar arrow, the home menu item or the back key all end in the same slide-out transition.
 */
package com.dorletra.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.util.Global;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

public class SubhVardaan_Activity extends AppCompatActivity{

    Toolbar toolbar;
    FloatingActionButton fabOffer;
    RelativeLayout relCouponHeader;

    WebView wvSubhvardaan;
    String strWebURL = "";
    AppPreferance appPreferance;
    Global global;
    String websiteType = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_subhvardaan);

        //google analytics --------
        HelperMethod.SetGoogleTracking(((ChampApplication) getApplication()).getDefaultTracker(), "SubhVardaan_Activity");
        //google analytics --------

        if (getIntent().getExtras() != null) {
            // Bundle.getString returns null for a missing key, so when extras exist but lack a
            // key, the empty default is replaced by null.
            strWebURL = getIntent().getExtras().getString("strWebURL");
            websiteType = getIntent().getExtras().getString("websiteType");

        }
        appPreferance = new AppPreferance(SubhVardaan_Activity.this);
        global = new Global(SubhVardaan_Activity.this);
        initToolbar();

        // The dialog is shown before the first load is requested and cannot be closed by touching
        // outside it. Only onPageFinished dismisses it.
        final MyProgressDialog prog = new MyProgressDialog(this);
        prog.show();
        prog.setCanceledOnTouchOutside(false);

        fabOffer = findViewById(R.id.fabOffer);
        relCouponHeader = findViewById(R.id.relCouponHeader);
        wvSubhvardaan = findViewById(R.id.wvSubhvardaan);

        // Only "1", in any letter case, shows the header, and the empty default hides it. A null
        // type left by a missing extra would make this call throw.
        if (websiteType.equalsIgnoreCase("1")) {
            relCouponHeader.setVisibility(View.VISIBLE);
        } else {
            relCouponHeader.setVisibility(View.GONE);
        }

        wvSubhvardaan.setClickable(true);
        wvSubhvardaan.setFocusableInTouchMode(true);
        android.webkit.WebSettings webSettings = wvSubhvardaan.getSettings();
        webSettings.setJavaScriptEnabled(true);
        wvSubhvardaan.getSettings().setJavaScriptEnabled(true);
        wvSubhvardaan.getSettings().setUseWideViewPort(true);
        wvSubhvardaan.getSettings().setBuiltInZoomControls(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);
        webSettings.setPluginState(WebSettings.PluginState.ON);
        webSettings.setDomStorageEnabled(true);
        wvSubhvardaan.requestFocus();
        wvSubhvardaan.requestFocusFromTouch();
        wvSubhvardaan.setWebViewClient(new WebViewClient() {

            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

                // This also raises the dialog for loads that did not pass through
                // shouldOverrideUrlLoading, such as the initial load or redirects. The check
                // avoids calling show on a dialog that is already visible.
                if (!prog.isShowing()) {
                    prog.show();
                }
            }


            // Returning true stops the WebView from navigating by itself. A link loads only
            // through the explicit loadUrl below, and the dialog is shown first if it is not
            // already showing.
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Log.d("MyCurrentUrl", url);
                if (!prog.isShowing()) {
                    prog.show();
                }
                view.loadUrl(url);
                return true;
            }

            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The dialog is dismissed on every finished page, so after several starts a single
                // finish clears it.
                if (prog.isShowing()) {
                    prog.dismiss();
                }
            }
        });

        wvSubhvardaan.loadUrl(strWebURL);

        fabOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(SubhVardaan_Activity.this);
                View view = getLayoutInflater().inflate(R.layout.dialog_shaastra, null);
                builder.setView(view);
                // builder.show both creates and displays the dialog, returning it so the image's
                // click handler can dismiss it.
                final AlertDialog alertDialog = builder.show();
                ImageView imgWarranty = view.findViewById(R.id.imgEshaastraYoutube);
                imgWarranty.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        alertDialog.dismiss();
                        // open the video in the YouTube app, falling back to the browser
                        String strYVIdeoId = "aTFmje6pG7g";
                        Intent appIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + strYVIdeoId));
                        Intent webIntent = new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://www.youtube.com/watch?v=" + strYVIdeoId));
                        // The YouTube app URI is tried first. If no activity handles that scheme,
                        // startActivity throws and the same video opens as a web page instead.
                        try {
                            startActivity(appIntent);
                        } catch (ActivityNotFoundException ex) {
                            startActivity(webIntent);
                        }
                    }
                });
            }
        });
    }

    private void initToolbar() {
        toolbar = findViewById(champ.cash.com.R.id.toolbar);
        // When no toolbar view is found, no support action bar is installed, and the
        // getSupportActionBar calls below are skipped.
        if (null != toolbar) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("Subh Vardaan");

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The action bar's up arrow arrives as android.R.id.home and is handled exactly like the
        // back key.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        btnOpenActivity();
    }

    /**
     * Applies the slide-in-left and slide-out-right transition and then finishes the activity. In
     * this class it is reached only through onBackPressed.
     */
    public void btnOpenActivity() {
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

}
