/*
 * Shows one earn-more offer, passed in as an EarnMoreBean parcelable under the intent extra
 * "data", and reports what the user does with it to the server before the offer is opened or
 * shared. onCreate fills the views and warns when the offer's package is already installed. It
 * also fetches the advertising id on a background thread into googlead_id. The referral text and
 * the install button both set statusValues and start ServiceData. Its onPostExecute reads the
 * linkShare flag to choose between sharing the referral text and opening ofr_url, either in the
 * WebView or in another app. MyWebViewClient and baRunnable share the handler and the status flag
 * to hand the offer to an external viewer once redirects inside the WebView settle.
 */
package com.dorletra.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.applovin.adview.AppLovinAdView;
import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.activity.ticket.Base_Activity;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.ui.ConnectionDetector;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.analytics.Tracker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class EarnMoreDetails extends Base_Activity {
    String prv_url,ofr_url;
    TextView title,desc,amount;
    public static final String URL="https://app-host.example/img/dashboard/earn_more4_header.jpg";
    public static final String URLS="https://app-host.example/img/dashboard/earn_more_single_what_to_do.png";

    String button;
    String buttontext;

    String offrtitle,offrdesc,ofr_Amount;
    String img_dynmic;
    private TextView earn_more_unique_referal_link,earnnxt_extra_earnings,earnnxt_imp_condition;
    ConnectionDetector cd;
    AppPreferance appPref;
    private List<String> ls_instled_offer;
    String statusValues;
    String sDesc;
    TextView subDesc;
    /**
     * Returns true when an installed application's package name equals uri, ignoring case. The
     * loop returns on the first match, so ls_instled_offer is rebuilt on every call. It holds the
     * names scanned up to and including that match, or every installed package when none matches.
     */
    private boolean getPackage(final String uri ) {

        ls_instled_offer = new ArrayList<>();

        // GET_META_DATA also asks for each ApplicationInfo's meta-data bundle, but only
        // packageName is read here.
        final List<ApplicationInfo> packages =
                getPackageManager().getInstalledApplications(
                        PackageManager.GET_META_DATA);


        for (final ApplicationInfo packageInfo : packages) {
            ls_instled_offer.add(packageInfo.packageName);
            if (packageInfo.packageName.equalsIgnoreCase(uri)){
                return true;
            }
        }
        return false;
    }
    ImageView img_dynamic,img_dynamic_head,img_button,img_center;
    String link="",value="help RewardHub \n Today i am going to show u how to earn \n &amp; do let me know";
    Button install_click;
    WebView web;
MyProgressDialog dialog;
    TextView install_text;
    String details;
    String buttonData;
    @Override
    protected void onResume() {
        super.onResume();

    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


        setRequestedOrientation(android.content.pm.ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.earn_more_list_click);
        Tracker t = ((ChampApplication) EarnMoreDetails.this.getApplication()).getDefaultTracker();
        HelperMethod.SetGoogleTracking(t, this.getClass().getName());
        cd=new ConnectionDetector(getApplicationContext());
        appPref=new AppPreferance(getApplicationContext());
        final AppLovinAdView adView =(AppLovinAdView) findViewById(R.id.ad_view);
        adView.loadNextAd();

        web = (WebView)findViewById(R.id.webView_earnMore);
        web.getSettings();

        web.setWebViewClient(new MyWebViewClient());
        // This one MyProgressDialog is shared by the WebView client, baRunnable and ServiceData,
        // which show and dismiss it at different stages of opening the offer.
        dialog=new MyProgressDialog(this);

        count++;
img_button=(ImageView)findViewById(R.id.img_earn_details);

        title=(TextView)findViewById(R.id.eanrnext_app_name);
        desc=(TextView)findViewById(R.id.earnnxt_about_app);
        amount=(TextView)findViewById(R.id.earnnxt_app_rate);
        earn_more_unique_referal_link=(TextView)findViewById(R.id.shop_unique_referal_link);
        earnnxt_extra_earnings=(TextView)findViewById(R.id.earnnxt_extra_earnings);
        earnnxt_imp_condition=(TextView)findViewById(R.id.earnnxt_imp_condition);
        img_dynamic=(ImageView)findViewById(R.id.earnnxt_app_icon);

        install_click=(Button)findViewById(R.id.earnnxt_install);
        // earnMoreBean stays null when the activity is started without extras, and the block below
        // then leaves every offer field null.
        if (getIntent().getExtras()!=null){
            earnMoreBean=getIntent().getParcelableExtra("data");
        }
        if (earnMoreBean!=null){
             offrtitle=earnMoreBean.getTitle();
             offrdesc=earnMoreBean.getDescription();
             ofr_Amount=earnMoreBean.getPoint();
             button=earnMoreBean.getButton();
        img_dynmic=earnMoreBean.getImage();
             ofr_url= earnMoreBean.getOfr_url();
             prv_url=earnMoreBean.getPrv_url();
             buttontext=earnMoreBean.getButton();
           // When the offer's pkg_name is already installed, an alert says that only referring can
           // still earn points. The rest of the screen is set up as usual.
           boolean reult= getPackage(earnMoreBean.pkg_name);
            if (reult){

                AlertDialog.Builder builder=new AlertDialog.Builder(EarnMoreDetails.this);
                builder.setMessage("You have already installed this Offer but you can also earn points by referring it to your friends.\n Please click the below link to Refer")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        });
                AlertDialog dialog=builder.create();
                dialog.show();
            }
        }
        try {
            // The advertising id lookup blocks on IO, so it runs on its own thread. googlead_id
            // keeps its initial empty string if the lookup throws, or if ServiceData sends its
            // request before this thread assigns the id.
            new Thread(new Runnable() {

                public void run() {
                    AdvertisingIdClient.Info idInfo = null;
                    try {
                        idInfo = AdvertisingIdClient.getAdvertisingIdInfo(EarnMoreDetails.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    }
                    if (idInfo != null) {
                        googlead_id = idInfo.getId();
                    }
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // When the offer's button text is taken as "Open", only the label and the open image are
        // set. Otherwise the label, icon, title, description and points are filled in; for
        // example, a point value of 10 shows "+ 10 to above 7 levels".
        if(button== "Open"){
            install_click.setText("Open");
            img_button.setBackgroundResource(R.drawable.open);
        }
        else {

            install_click.setText(button);
                Picasso.with(EarnMoreDetails.this).load(img_dynmic).into(img_dynamic);
                title.setText(offrtitle);
                desc.setText(offrdesc);
                amount.setText(ofr_Amount);
                earnnxt_extra_earnings.setText("+ "+ofr_Amount+" to above 7 levels");
        }
        // The referral text shows the offer URL. This on-screen text, not the link extra, is what
        // is later shared and copied.
        earn_more_unique_referal_link.setText(ofr_url);



        // The "link" extra becomes the clip label and the first line of the text copied by a long
        // press.
        link= getIntent().getExtras().getString("link");

        
        // A tap marks the request as a share through linkShare and reports status 1. onPostExecute
        // then resets the flag and opens the share chooser instead of the offer.
        earn_more_unique_referal_link.setOnClickListener(new View.OnClickListener(){

            @Override
            public void onClick(View v) {
                if (HelperMethod.isConnectingToInternet(EarnMoreDetails.this)) {
                    try {
                        linkShare=true;
                        statusValues="1";
                        new ServiceData().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    HelperMethod.showNoConnDialog(EarnMoreDetails.this);
                }
            }
        });


        // After copying, returning false leaves the long press unconsumed.
        earn_more_unique_referal_link.setOnLongClickListener(new View.OnLongClickListener(){
            @Override
            public boolean onLongClick(View v) {
                copyText(link,earn_more_unique_referal_link.getText().toString());
                return false;
            }
        });

        img_dynamic_head=(ImageView)findViewById(R.id.earn_more_details_header);
        img_center=(ImageView)findViewById(R.id.earnmore_center_header);
        Picasso.with(EarnMoreDetails.this).load(URLS).into(img_center);
        // The label is read once, after the if/else above has set it, so the click branch follows
        // the text the button had at setup.
        final String installeds=install_click.getText().toString();
        install_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An installed offer reports status 3 and a new install reports status 1; both
                // then open ofr_url in onPostExecute, because linkShare is false. Without a
                // connection the "Open" branch does nothing, while the other branch shows the
                // no-connection dialog.
                if("Open".equals(installeds))
                {
                    if(cd.isConnectingToInternet()){
                        try {
                            statusValues="3";
                            new ServiceData().execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }else{
                    if (cd.isConnectingToInternet()) {
                        try {
                            statusValues="1";
                            new ServiceData().execute();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                       HelperMethod.showNoConnDialog(EarnMoreDetails.this);
                    }

                }

            }
        });

    }
    boolean linkShare=false;
    /**
     * Copies msg and text, separated by a newline, as plain text, with msg also used as the clip's
     * label, then confirms with a toast.
     */
    private void copyText(String msg, String text ){
        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        ClipData clip = null;
            clip = ClipData.newPlainText(msg,msg+"\n"+ text);
        clipboard.setPrimaryClip(clip);

        Toast.makeText(EarnMoreDetails.this, "Copied", Toast.LENGTH_SHORT).show();
    }
    int count = 0;
    String googlead_id = "";
    String oldUrl = "", newUrl = "";
    /**
     * The handler is created with the activity on the main thread, so baRunnable and its
     * startActivity call run on that thread.
     */
    Handler handler = new Handler();
    EarnMoreBean earnMoreBean;
    /**
     * Opens the system chooser listing the apps that accept a plain-text ACTION_SEND carrying the
     * given text.
     */
    private void shareIt(String text) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = text;
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }
    /**
     * Keeps the offer page in the WebView while it redirects, and uses baRunnable as a timer. Each
     * non-store URL pushes the hand-off back to 5 seconds and each finished page to 3 seconds. A
     * Play Store URL cancels the timer and opens the store directly.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // status is left false for store links, so a later onPageFinished does not reschedule
            // baRunnable after the store has been opened.
            status = false;
                if (url.startsWith("market")
                        || url.startsWith("https://play.google.com")
                        || url.startsWith("http://play.google.com")) {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    handler.removeCallbacks(baRunnable);
                    Intent intent = new Intent(Intent.ACTION_VIEW,
                            Uri.parse(url));
                    startActivity(intent);
                    return true;
                }
            status = true;
            handler.removeCallbacks(baRunnable);
            handler.postDelayed(baRunnable, 5000);
            // Returning false lets the WebView load the URL itself.
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // The first page started by loadUrl does not pass through shouldOverrideUrlLoading. On
            // the first load, status still holds its initial true value, and that is what
            // schedules the 3 second timer.
            if (status) {
                handler.removeCallbacks(baRunnable);
                handler.postDelayed(baRunnable, 3000);
            }
            super.onPageFinished(view, url);
        }
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }
    }

    boolean status = true;
    /**
     * Runs when no redirect or finished page has rescheduled it in time. It dismisses the loading
     * dialog and opens ofr_url with ACTION_VIEW; any exception from starting the activity is
     * printed and ignored.
     */
    Runnable baRunnable = new Runnable() {

        @Override
        public void run() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW,
                        Uri.parse(ofr_url));
                startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    };
    /**
     * Posts the current statusValues for earnMoreBean's offer and then acts in onPostExecute. The
     * server reply is only logged, and doInBackground always returns null.
     */
    protected class ServiceData extends AsyncTask<String, Void, String> {
        String news;

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                // The query string carries the method name, the device and user ids from
                // AppPreferance, the status, the offer id and the advertising id, and asks for xml
                // output. It is passed through ReVEncode.reEnc before encryption.
                String createuserUrl = ReVEncode.reEnc("method=em_update_offer_status" + "&imei=" + appPref.getUsr_imei_no()
                        + "&uniqueid=" + appPref.getUsr_Id()
                        + "&status="+statusValues
                        + "&offerid=" + earnMoreBean.getOfr_id()
                        + "&google_aid=" + googlead_id+"&output=xml");
                // AES is used through static setters and getters, so the key must be set before
                // encrypt, and getEncryptedString is read right after it. The same order holds
                // below for the decrypt key and getDecryptedString.
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(createuserUrl.trim());

                String url_enc = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(),
                        AES.getEncryptedString());

                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(url_enc.trim());
                Log.d("rtf",
                        ReVEncode.reDecode(AES.getDecryptedString())
                                + "_" + GlobalVariable.getNewUrl() + "_");


            } catch (Exception e) {
                // Any failure while encoding, posting or decoding is only printed. onPostExecute
                // still runs and opens or shares the offer.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            if(linkShare==false){
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }

                try {

                    // App type status 1 or 2 loads the offer inside the WebView behind a
                    // non-cancelable loading dialog, which MyWebViewClient or baRunnable later
                    // dismisses. Any other value opens ofr_url in an external app straight away.
                    if (appPref.getUsrAppTypeStatus() == 1|| appPref.getUsrAppTypeStatus() == 2) {

                        web.loadUrl(ofr_url);
                        dialog.setMessage("loading...");
                                dialog.setCancelable(false);
                                dialog.show();
                    }else{
                        Intent intent = new Intent(
                                Intent.ACTION_VIEW, Uri.parse(ofr_url));
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }else{
                // The flag is reset before sharing, so the next install-button run opens the
                // offer.
                linkShare=false;
                try {

                    // The shared text is the offer title, its desc3 field and the referral text,
                    // one per line.
                    shareIt(earnMoreBean.getTitle()+"\n"+earnMoreBean.getDesc3()+"\n"+earn_more_unique_referal_link.getText().toString());
                }catch (Exception e){
                    e.printStackTrace();
                }
            }



        }
    }
}
