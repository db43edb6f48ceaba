/*
 * Shows the details of one earning offer passed in as an EarnMoreBean, and reports user actions on
 * it to a server before sending the user to the offer. onCreate fills the views from the bean and
 * warns when the offer's package is already installed. It also starts a background thread that
 * fetches the advertising id into googlead_id. The referral link and the install button each set
 * statusValues and run ServiceData, which encrypts and posts a status update. Its onPostExecute
 * then shares the referral text when linkShare is set; otherwise it loads the offer URL in the
 * WebView under a progress dialog or opens it externally, depending on the stored app type.
 * MyWebViewClient and the Handler-posted baRunnable end the WebView path by handing Play Store
 * links, or the offer URL after a quiet delay, to an external viewer.
 */
package com.dorletra.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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

import androidx.appcompat.app.AppCompatActivity;

import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.ui.ConnectionDetector;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.squareup.picasso.Picasso;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SelfEarningDetails extends AppCompatActivity {
    /**
     * These are copied from the bean in onCreate, except statusValues. The click handlers set
     * statusValues just before each ServiceData run, and it is sent as the status parameter.
     */
    String offrtitle, offrdesc, ofr_Amount,button,img_dynmic,statusValues,ofr_url,prv_url,buttontext;
    String details,buttonData;
    String value = "hellp Coinpal \n Today i am going to show u how to earn \n &amp; do let me know";
    TextView title,desc,subDesc,amount,earnnxt_extra_earnings,earnnxt_imp_condition,install_text;
    ImageView img_button,img_dynamic,img_dynamic_head,img_center;
    EarnMoreBean earnMoreBean;
    WebView web;
    Button install_click;
    AppPreferance appPref;
    ConnectionDetector cd;
    MyProgressDialog dialog;
    int count = 0;
    String googlead_id="";
    /**
     * Set by the referral-link tap so that the next ServiceData result shares the offer instead of
     * opening it; onPostExecute clears it again.
     */
    private boolean linkShare=false;
    String oldUrl="",newUrl="";
    /**
     * Main-thread handler that the WebView callbacks use to schedule and cancel baRunnable.
     */
    Handler handler = new Handler();
    /**
     * Fallback that ends the WebView path: it closes the progress dialog and opens ofr_url with
     * ACTION_VIEW, printing any exception the launch throws.
     */
    Runnable baRunnable=new Runnable() {
        @Override
        public void run() {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
            try{
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ofr_url));
                startActivity(intent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    };

    /**
     * Cleared while a store link is being handed off and set again for ordinary URLs;
     * onPageFinished schedules baRunnable only while it is true.
     */
    boolean status = true;
    private List<String> ls_instled_offer;
    /**
     * Scans the installed apps and returns true at the first package name that matches appPkg,
     * ignoring case. ls_instled_offer is rebuilt on each call and holds only the names seen up to
     * that match.
     */
    private boolean getPackage(String appPkg) {
        final PackageManager pm = getPackageManager();
        ls_instled_offer = new ArrayList<String>();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo packageInfo : packages) {
            ls_instled_offer.add(packageInfo.packageName);
            if (packageInfo.packageName.equalsIgnoreCase(appPkg))
                return true;

        }
        return false;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    String sDesc;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The screen is locked to portrait, and the keyboard is kept hidden on entry.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.self_earn_list_click);

        //Google_Analytics
        HelperMethod.SetGoogleTracking(((ChampApplication) getApplication()).getDefaultTracker(), getClass().getName());
        //Connection detector class initialisation part

        cd = new ConnectionDetector(getApplicationContext());
        appPref=new AppPreferance(getApplicationContext());
        web = (WebView) findViewById(R.id.webView_earnMore);
        web.getSettings();
        // The custom client intercepts URL loads, so store links and page completion drive the
        // redirect handling below.
        web.setWebViewClient(new MyWebViewClient());
        dialog = new MyProgressDialog(this);
        count++;
        final TextView shop_unique_referal_link = (TextView) findViewById(R.id.shop_unique_referal_link);
        img_button=(ImageView)findViewById(R.id.img_earn_details);
        title=(TextView)findViewById(R.id.eanrnext_app_name);
        desc=(TextView)findViewById(R.id.earnnxt_about_app);
        amount=(TextView)findViewById(R.id.earnnxt_app_rate);
        earnnxt_extra_earnings=(TextView)findViewById(R.id.earnnxt_extra_earnings);
        earnnxt_imp_condition=(TextView)findViewById(R.id.earnnxt_imp_condition);
        img_dynamic=(ImageView)findViewById(R.id.earnnxt_app_icon);
        install_click=(Button)findViewById(R.id.earnnxt_install);
        // When the intent has no extras, earnMoreBean stays null and the bean fields below are not
        // read.
        if (getIntent().getExtras() != null) {
            earnMoreBean = getIntent().getParcelableExtra("data");
        }
        if(earnMoreBean!=null) {
            offrtitle = earnMoreBean.getTitle();
            offrdesc = earnMoreBean.getDescription();
            ofr_Amount = earnMoreBean.getPoint();
            button = earnMoreBean.getButton();
            img_dynmic = earnMoreBean.getImage();
            ofr_url = earnMoreBean.getOfr_url();
            prv_url = earnMoreBean.getPrv_url();
            buttontext = earnMoreBean.getButton();
            shop_unique_referal_link.setText(ofr_url);
            // If the offer's app is already on the device, a one-button dialog points the user to
            // the referral link; the screen stays usable after it is dismissed.
            if(getPackage(earnMoreBean.pkg_name)){
                AlertDialog dialog = new AlertDialog.Builder(SelfEarningDetails.this)
                        .setMessage("You have already installed this Offer but you can also earn points by referring it to your friends.\n Please click the below link to Refer")
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();

                            }
                        })
                        .create();
                dialog.show();

            }
        }
        // A tap reports status 1 and, through linkShare, turns the result into a share chooser
        // instead of opening the offer. When offline, only the no-connection dialog is shown.
        shop_unique_referal_link.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(HelperMethod.isConnectingToInternet(SelfEarningDetails.this)){
                    try {
                        linkShare=true;
                        statusValues="1";
                        SelfEarningDetails.ServiceData asyncRequestObject = new SelfEarningDetails.ServiceData();
                        asyncRequestObject.execute();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else{
                    HelperMethod.showNoConnDialog(SelfEarningDetails.this);
                }
            }
        });
        // A long press copies the bean's third description with the offer URL on the next line.
        // Returning false leaves the long press unconsumed, so releasing the finger can still fire
        // the click listener above.
        shop_unique_referal_link.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                copyText(earnMoreBean.getDesc3(),earnMoreBean.getOfr_url());
                return false;
            }
        });
        try {
            // getAdvertisingIdInfo blocks and may not be called on the main thread, so it runs on
            // its own thread. googlead_id stays empty until that thread finishes, so a request
            // sent earlier carries an empty google_aid.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AdvertisingIdClient.Info adInfo = null;
                    try {
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(SelfEarningDetails.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    }
                    if(adInfo!=null)
                        googlead_id = adInfo.getId();
                }
            }).start();
        }catch (Exception e){
            e.printStackTrace();
        }
// On the Open branch, only the button text and icon change, and the title, description and amounts
// keep their layout text. Otherwise the offer fields are shown and Picasso loads the offer image.
if (button=="Open"){
    install_click.setText("Open");
    img_button.setBackgroundResource(R.drawable.open);
}else {
    install_click.setText(button);
    Picasso.with(this).load(img_dynmic).into(img_dynamic);
    title.setText(offrtitle);
    desc.setText(offrdesc);
    amount.setText(ofr_Amount);
    // The same point value is shown as the extra earning; for example, 10 points reads + 10 to
    // above 7 levels.
    earnnxt_extra_earnings.setText("+ " + ofr_Amount + " to above 7 levels");
}
        img_dynamic_head=(ImageView)findViewById(R.id.earn_more_details_header);
        img_center=(ImageView)findViewById(R.id.earnmore_center_header);
        // Loads a fixed header image from URLS, whatever the offer.
        Picasso.with(this).load(URLS).into(img_center);
        // The label is captured once here, so a later change to the button text does not change
        // which branch the click takes.
        final String installeds =install_click.getText().toString();
        install_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                    // The Open label reports status 3 and does nothing when offline. Any other
                    // label reports status 1 and shows the no-connection dialog when offline.
                    if("Open".equals(installeds)){
                        if (cd.isConnectingToInternet()) {
                            try {
                                statusValues="3";
                                SelfEarningDetails.ServiceData asyncRequestObject = new SelfEarningDetails.ServiceData();
                                asyncRequestObject.execute();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }else{
                        if (cd.isConnectingToInternet()) {
                            try {
                                statusValues="1";
                                SelfEarningDetails.ServiceData asyncRequestObject = new SelfEarningDetails.ServiceData();
                                asyncRequestObject.execute();
                            }catch (Exception e){
                                e.printStackTrace();
                            }
                        }else{
                            HelperMethod.showNoConnDialog(SelfEarningDetails.this);
                        }
                    }


            }
        });

    }
    /**
     * The clip label is val itself, and the copied text is val and text on two lines.
     */
    private void copyText(String val,String text) {
        ClipboardManager clipboard = (ClipboardManager) this.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText(val,val+"\n"+text );
        clipboard.setPrimaryClip(clip);
        Toast.makeText(this, "Copied", Toast.LENGTH_SHORT).show();
    }


    /**
     * Wraps the text in a plain-text ACTION_SEND and lets the user pick the target app from a
     * chooser titled Share via.
     */
    private void shareIt(String text) {
        Intent share = new Intent(Intent.ACTION_SEND);
        share.setType("text/plain");
        share.putExtra(Intent.EXTRA_TEXT, text);
        startActivity(Intent.createChooser(share, "Share via"));
    }

    private class MyWebViewClient extends WebViewClient {


        /**
         * Store links (the market scheme, or play.google.com over http or https) go to an external
         * intent and cancel any pending fallback. Every other URL restarts a 5-second fallback and
         * returns false so the WebView loads it, which means each redirect pushes the external
         * open further out.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            status = false;
            if (url.startsWith("market") || url.startsWith("https://play.google.com") || url.startsWith("http://play.google.com")) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                handler.removeCallbacks(baRunnable);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            }
            status = true;
            handler.removeCallbacks(baRunnable);
            handler.postDelayed(baRunnable, 5000);
            return false;
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // After an ordinary page finishes, the fallback is rescheduled for 3 seconds,
            // replacing any pending 5-second one. The offer URL therefore opens externally once
            // the redirect chain has been quiet for that long.
            if (status) {
                handler.removeCallbacks(baRunnable);
                handler.postDelayed(baRunnable, 3000);
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            AlertDialog.Builder builder = new AlertDialog.Builder(SelfEarningDetails.this);
            builder.setMessage(R.string.notification_error_ssl_cert_invalid);
            builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.proceed();
                }
            });
            builder.setNegativeButton("No"
, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }
    /**
     * Sends the status update for the current offer. It reads statusValues, linkShare, googlead_id
     * and earnMoreBean from the activity when it runs, so these must be set before execute.
     */
    protected class ServiceData extends AsyncTask<String, Void, String> {
        String news;

        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // Form-style request carrying the stored imei and user id, the status, the offer
                // id and the advertising id, and asking for xml output.
                String data = "method=sf_update_offer_status" +
                        "&imei=" + appPref.getUsr_imei_no() + "&uniqueid=" + appPref.getUsr_Id() + "&status=" + statusValues+ "&offerid=" + earnMoreBean.getOfr_id()+"&google_aid="+ googlead_id +"&output=xml";

                // AES is used through static calls, so setKey has to come before each encrypt or
                // decrypt; the key is switched between sending and reading. The posted body is
                // taken from AES.getEncryptedString(). The response is decrypted, read through
                // AES.getDecryptedString(), decoded, and then only logged.
                String data_enc = ReVEncode.reEnc(data);
                String dataDecsev = ReVEncode.reDecode(data_enc);
                AES.setKey(GlobalVariable.getEncryptNew());
                String encData = AES.encrypt(data_enc.trim());
                String api = GlobalVariable.getNewUrl();
                String response = Http_Post.executeHttpPost(api, AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecryptNew());
                String decData = AES.decrypt(response.trim());
                String responseText = AES.getDecryptedString();
                String responseVal = ReVEncode.reDecode(responseText);
                Log.d("rrr",responseVal);

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always returns null, so onPostExecute decides only from linkShare and the stored app
            // type, whether or not the request worked. Exceptions are printed and not passed on.
            return null;

        }

        @Override
        protected void onPostExecute(String response) {
            // Share branch: the title, third description and offer URL are joined with newlines.
            if (linkShare) {
                linkShare = false;
                shareIt(earnMoreBean.getTitle() + "\n" + earnMoreBean.getDesc3() + "\n" + earnMoreBean.getOfr_url());
            } else {
                try {
                    // App type 1 or 2 loads the offer in the WebView behind a non-cancelable
                    // dialog, which the WebView client and baRunnable close later. Any other type
                    // opens the URL externally straight away.
                    if (appPref.getUsrAppTypeStatus()==1||appPref.getUsrAppTypeStatus()==2) {
                        web.loadUrl(ofr_url);
                        dialog.setMessage("loading...");
                        dialog.setCancelable(false);
                        dialog.show();
                    }
                    else
                    {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ofr_url));
                        startActivity(intent);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }
    /**
     * Fixed image addresses; URLS is the one loaded into the centre header.
     */
    public static final String URL = "http://offers.example/img/dashboard/earn_more4_header.jpg";
    public static final String URLS="http://offers.example/img/dashboard/earn_more_single_what_to_do.png";
}
