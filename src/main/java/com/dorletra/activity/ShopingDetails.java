/*
 * Shows one shopping offer, chosen from a list passed in the launching intent, and routes taps to
 * the offer page, the tutorial links, sharing and the clipboard. onCreate reads "offerList" and
 * "offerListPosition" from the extras, fills the text views from that entry, and every later
 * handler reads the same entry at offerListPosition. Before opening the offer page or sharing,
 * ServiceData posts an encrypted offer-status update in the background. The share handlers set the
 * linkShare flag before starting the task, which tells it to skip the progress dialog and the
 * browser launch, and the task then clears the flag. The embedded web view's client sends store
 * links to an external app and reschedules baRunnable on the shared handler after page events.
 */
package com.dorletra.activity;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.applovin.adview.AppLovinAdView;
import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.datamodel.ShoppingModel;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * View fields are filled once by initComponents, and the click listeners and ServiceData share the
 * offer list, the position and the flags declared here.
 */
public class ShopingDetails extends AppCompatActivity {

    WebView web;
    ImageView online_shopping_video_link, online_shopping_images_link, shopping_header;
    Button install_click;
    AppPreferance appPref;
    /**
     * Sent as the status parameter of every update request; nothing in this class assigns it
     * again.
     */
    String statusValues = "1";
    /**
     * Set to true by the two share handlers just before ServiceData.execute, and read and reset by
     * that task's onPreExecute and onPostExecute.
     */
    boolean linkShare = false;
    TextView txt_online_shopping_desc, shop_unique_referal_link, ofrdetail_title, txtOffertagline,
            txtMinRequiredAmount, txtPointPercentageDetails, txtOfferPendingDays,
            txtSeldPointText, txtShopInrValue, txtShopNow;
    /**
     * Starts empty and is replaced by the list from the extras; every handler indexes it at
     * offerListPosition.
     */
    ArrayList<ShoppingModel> offerList = new ArrayList<>();
    /**
     * Stays 0 when there are no extras, because the field is never assigned in that case; getInt
     * also returns 0 when the key is missing.
     */
    int offerListPosition;
    public static final String URL = "http://www.portal.example/img/dashboard/earn_more4_header.jpg";
    String oldUrl = "", newUrl = "";
    /**
     * Created with the activity, so baRunnable runs on the thread that built the activity.
     */
    Handler handler = new Handler();
    RelativeLayout relShareOffer, relShowInrINR;
    /**
     * Written by shouldOverrideUrlLoading; onPageFinished reschedules baRunnable only while it is
     * true.
     */
    boolean status = true;

    /**
     * MyWebViewClient posts this with a delay and always removes it first, so at most one copy is
     * ever pending.
     */
    Runnable baRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shopping_details);

        initToolbar();

        AppLovinAdView appLovinAdView = findViewById(R.id.ad_view);
        // Requests a banner ad for the ad view in the layout.
        appLovinAdView.loadNextAd();

        HelperMethod.SetGoogleTracking(((ChampApplication) getApplication())
                .getDefaultTracker(), getClass().getName());

        // Supplies the imei and user id that ServiceData sends, so it must exist before any click
        // can start that task.
        appPref = new AppPreferance(getApplicationContext());

        // Must run before web is configured and before listeners are attached, because every view
        // field is null until then.
        initComponents();

        web.getSettings();
        // Link clicks inside the web view now pass through MyWebViewClient rather than opening an
        // external browser.
        web.setWebViewClient(new MyWebViewClient());

        try {
            // A failing cast of "offerList" throws before the assignment, so the catch leaves the
            // empty default list in place.
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                offerListPosition = extras.getInt("offerListPosition");
                offerList = (ArrayList<ShoppingModel>) extras.getSerializable("offerList");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // All filling happens in one try, so an empty list or a null field stops it at that point
        // and leaves the remaining views as the layout defines them.
        try {
            if (offerList.get(offerListPosition).getBanner_image() != null && offerList.get(offerListPosition).getBanner_image().length() > 0) {

                // Runs only when the banner image name is non-empty; Picasso then loads the offer
                // image URL into the header asynchronously.
                Picasso.with(ShopingDetails.this)
                        .load(offerList.get(offerListPosition).getOffer_image())
                        .into(shopping_header);
            }

            txt_online_shopping_desc.setText(offerList.get(offerListPosition).getOffer_desc());
            txtShopNow.setText(offerList.get(offerListPosition).getOffer_btn_text());
            // The referral link view shows the offer URL, and the share and copy handlers later
            // read it back from this view's text.
            shop_unique_referal_link.setText(offerList.get(offerListPosition).getOffer_url());
            ofrdetail_title.setText(offerList.get(offerListPosition).getTitle());
            txtOffertagline.setText(offerList.get(offerListPosition).getDesc2());

            // The line is shown only for a non-null, non-empty value other than "0"; for example
            // "500" gives "Minimum Order value", the rupee string, then "500", while "0" hides the
            // line.
            if (offerList.get(offerListPosition).getMinAount() != null &&
                    offerList.get(offerListPosition).getMinAount().length() > 0 &&
                    !offerList.get(offerListPosition).getMinAount().equalsIgnoreCase("0")) {
                txtMinRequiredAmount.setText("Minimum Order value " + ShopingDetails.this.getResources().getString(R.string.Rs) + " " + offerList.get(offerListPosition).getMinAount());
            } else {
                txtMinRequiredAmount.setVisibility(View.GONE);
            }

            Log.e("Disst_Type", offerList.get(offerListPosition).getDistributionType() + "_" + offerList.get(offerListPosition).getInr() + "_");

            // For example "30" shows "30 Pending Days"; a null or empty value hides the view.
            if (offerList.get(offerListPosition).getPendingDays() != null &&
                    offerList.get(offerListPosition).getPendingDays().length() > 0) {
                txtOfferPendingDays.setText(offerList.get(offerListPosition).getPendingDays() + " Pending Days");
            } else {
                txtOfferPendingDays.setVisibility(View.GONE);
            }

            // The distribution type picks the layout, compared without regard to case: "inr" shows
            // the commission as points and the rupee row, "%" shows the inr field with a percent
            // sign and hides that row, and any other value is treated like "inr".
            if (offerList.get(offerListPosition).getDistributionType().equalsIgnoreCase("inr")) {
                txtPointPercentageDetails.setText(offerList.get(offerListPosition).getOffer_commission());
                txtSeldPointText.setText("Points");

                relShowInrINR.setVisibility(View.VISIBLE);
                txtShopInrValue.setText(ShopingDetails.this.getResources().getString(R.string.Rs) + " " + offerList.get(offerListPosition).getInr() + " INR");

            } else if (offerList.get(offerListPosition).getDistributionType().equalsIgnoreCase("%")) {
                // In percentage mode the inr field holds the rate itself, so "5" shows as "5" next
                // to "%".
                txtPointPercentageDetails.setText(offerList.get(offerListPosition).getInr());
                txtSeldPointText.setText("%");
                relShowInrINR.setVisibility(View.GONE);


            } else {
                txtPointPercentageDetails.setText(offerList.get(offerListPosition).getOffer_commission());
                txtSeldPointText.setText("Points");

                relShowInrINR.setVisibility(View.VISIBLE);
                txtShopInrValue.setText(ShopingDetails.this.getResources().getString(R.string.Rs) + " " + offerList.get(offerListPosition).getInr() + " INR");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

        // With a connection, this posts the status update, and because linkShare is false,
        // onPostExecute then dismisses the dialog and opens the offer URL.
        txtShopNow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (HelperMethod.isConnectingToInternet(ShopingDetails.this)) {
                    try {
                        new ServiceData().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    HelperMethod.showNoConnDialog(ShopingDetails.this);
                }
            }
        });

        online_shopping_video_link.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (offerList.get(offerListPosition).getVideo_tut() != null && offerList.get(offerListPosition).getVideo_tut().length() > 0) {
                    if (offerList.get(offerListPosition).getVideo_tut().startsWith("http://") || offerList.get(offerListPosition).getVideo_tut().startsWith("https://")) {
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(offerList.get(offerListPosition).getVideo_tut()));
                            startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + offerList.get(offerListPosition).getVideo_tut()));
                            startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                    }
                }
            }
        });

        online_shopping_images_link.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Follows the same prefix rule as the video link, applied to the image tutorial
                // field.
                if (offerList.get(offerListPosition).getImage_tut() != null && offerList.get(offerListPosition).getImage_tut().length() > 0) {
                    if (offerList.get(offerListPosition).getImage_tut().startsWith("http://") || offerList.get(offerListPosition).getImage_tut().startsWith("https://")) {
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(offerList.get(offerListPosition).getImage_tut()));
                            startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        try {
                            Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://" + offerList.get(offerListPosition).getImage_tut()));
                            startActivity(i);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
        });

        // Setting linkShare before execute makes the task skip the dialog and the browser, so only
        // the status update goes out.
        shop_unique_referal_link.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (HelperMethod.isConnectingToInternet(ShopingDetails.this)) {
                    try {
                        linkShare = true;
                        new ServiceData().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    HelperMethod.showNoConnDialog(ShopingDetails.this);
                }
                // Sits outside the connectivity check, so the share sheet opens right away, even
                // offline and before the request finishes, with the share link and the referral
                // text on two lines.
                try {
                    shareIt(offerList.get(offerListPosition).getShare_link() + "\n" + shop_unique_referal_link.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });

        shop_unique_referal_link.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {
                // Returns false, so the long click is left unconsumed after copying.
                copyText(offerList.get(offerListPosition).getShare_link(), shop_unique_referal_link.getText().toString());
                return false;
            }
        });

        // Follows the same sequence as tapping the referral link: a silent status update when
        // online, then the share sheet in every case.
        relShareOffer.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if (HelperMethod.isConnectingToInternet(ShopingDetails.this)) {
                    try {
                        linkShare = true;
                        new ServiceData().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    HelperMethod.showNoConnDialog(ShopingDetails.this);
                }

                try {
                    shareIt(offerList.get(offerListPosition).getShare_link() + "\n" + shop_unique_referal_link.getText().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });


    }

    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        // When the layout has no view with this id, the action bar setup is skipped.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // The up arrow goes through onBackPressed, which finishes this activity.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
    }

    private void initComponents() {
        shopping_header = (ImageView) findViewById(R.id.online_shopping_icon_header);
        web = (WebView) findViewById(R.id.webView_online_shopping_detail);
        online_shopping_video_link = (ImageView) findViewById(R.id.online_shopping_video_link);
        online_shopping_images_link = (ImageView) findViewById(R.id.online_shopping_images_link);
        txt_online_shopping_desc = (TextView) findViewById(R.id.txt_online_shopping_desc);
        shop_unique_referal_link = (TextView) findViewById(R.id.shop_unique_referal_link);
        ofrdetail_title = (TextView) findViewById(R.id.ofrdetail_title);
        install_click = (Button) findViewById(R.id.btn_shop);
        txtOffertagline = (TextView) findViewById(R.id.txtOffertagline);
        txtMinRequiredAmount = (TextView) findViewById(R.id.txtMinRequiredAmount);
        txtPointPercentageDetails = (TextView) findViewById(R.id.txtPointPercentageDetails);
        txtOfferPendingDays = (TextView) findViewById(R.id.txtOfferPendingDays);
        txtSeldPointText = (TextView) findViewById(R.id.txtSeldPointText);
        relShareOffer = (RelativeLayout) findViewById(R.id.relShareOffer);
        relShowInrINR = (RelativeLayout) findViewById(R.id.relShowInrINR);
        txtShopInrValue = (TextView) findViewById(R.id.txtShopInrValue);
        txtShopNow = (TextView) findViewById(R.id.txtShopNow);
    }

    /**
     * Reschedules baRunnable after page events and hands store links to an external app.
     */
    private class MyWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Cleared first and set back to true only for non-store URLs, so after a store link
            // onPageFinished does not reschedule.
            status = false;
            // Store links are handed to an external app instead of the web view
            if (url.startsWith("market") || url.startsWith("https://play.google.com") ||
                    url.startsWith("http://play.google.com")) {
                // The pending runnable is cancelled before leaving, and returning true keeps the
                // web view from loading the store URL itself.
                handler.removeCallbacks(baRunnable);
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                startActivity(intent);
                return true;
            } else {
                // Returning false lets the web view load the URL, and the runnable is rescheduled
                // 5000 ms out, replacing any pending copy.
                status = true;
                handler.removeCallbacks(baRunnable);
                handler.postDelayed(baRunnable, 5000);
                return false;
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

        }

        public void onPageFinished(WebView view, String url) {
            // After a page loads, unless the last navigation was a store link, the runnable is
            // rescheduled with a 3000 ms delay.
            if (status) {
                handler.removeCallbacks(baRunnable);
                handler.postDelayed(baRunnable, 3000);
            }

            super.onPageFinished(view, url);

        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            final android.app.AlertDialog.Builder builder = new AlertDialog.Builder(ShopingDetails.this);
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
            final android.app.AlertDialog dialog = builder.create();
            dialog.show();

        }
    }

    /**
     * Takes no parameters it uses and always returns null; as with any AsyncTask, each instance
     * can run only once, so every click creates a new one.
     */
    protected class ServiceData extends AsyncTask<String, Void, String> {
        /**
         * A new progress dialog is made per task instance, and only the shop path shows it.
         */
        MyProgressDialog dialog = new MyProgressDialog(ShopingDetails.this);
        String news;

        @Override
        protected String doInBackground(String... f_url) {
            try {

                // Form-style body with the method name, imei, user id, status, offer id and xml
                // output.
                String content = "method=sp_update_offer_status" + "&imei="
                        + appPref.getUsr_imei_no() + "&uniqueid="
                        + appPref.getUsr_Id() + "&status=" + statusValues + "&offerid=" + offerList.get(offerListPosition).getOffer_id() + "&output=xml";

                Log.e("11111", "method=sp_update_offer_status" + "&imei="
                        + appPref.getUsr_imei_no() + "&uniqueid="
                        + appPref.getUsr_Id() + "&status=" + statusValues + "&offerid=" + offerList.get(offerListPosition).getOffer_id() + "&output=xml");

                // The body is encoded with ReVEncode, then encrypted through AES's static calls.
                // setKey must come before encrypt, and getEncryptedString returns that call's
                // result, so these steps must stay in this order.
                String stringToEnc = ReVEncode.reEnc(content);

                ReVEncode.reDecode(stringToEnc);

                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(stringToEnc.trim());

                // Posts the ciphertext to the address from GlobalVariable.getNewUrl.
                String newReps = Http_Post.executeHttpPost(
                        GlobalVariable.getNewUrl() + "",
                        AES.getEncryptedString());

                Log.e(" Shop_Details", GlobalVariable.getNewUrl() + "_");

                // The reply is decrypted with a separate key and decoded, but it is only logged,
                // so nothing the server says reaches onPostExecute.
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(newReps.trim());

                Log.d("Shopping", ReVEncode.reDecode(AES.getDecryptedString()));
            } catch (Exception e) {
                // Network or decoding failures are caught here, and onPostExecute still runs with
                // null.
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String result) {
            // On the shop path, this dismisses the dialog and opens the offer URL whether or not
            // the request succeeded; on the share path it only resets the flag for the next click.
            if (!linkShare) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                try {
                    Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(offerList.get(offerListPosition).getOffer_url()));
                    startActivity(i);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                linkShare = false;
            }


        }

        protected void onPreExecute() {
            if (!linkShare) {
                dialog.setMessage("Loading...\nPlease wait");
                dialog.show();
                // Made non-cancelable, so the user waits until the request ends.
                dialog.setCancelable(false);
            }

        }

    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of running the default back handling.
        finish();
    }

    /**
     * Opens a chooser for sharing plain text.
     */
    private void shareIt(String sendData) {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_TEXT, sendData);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Shares an http Uri made from a fixed prefix plus the banner image name, with the text
     * attached; the clear-when-task-reset flag drops the share activity when the task is reset.
     */
    private void createShareIntent(String sendData) {

        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        sharingIntent.setType("image/*");
        sharingIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("http://apps.rewards.example/offerimg/"
                + offerList.get(offerListPosition).getBanner_image()));
        sharingIntent.putExtra(Intent.EXTRA_TEXT, sendData);
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Saves the view's bitmap to a file first; when that yields no Uri, only a toast is shown.
     */
    public void onShareItem(ImageView iv, String shareText) {
        // Get access to the URI for the bitmap
        Uri bmpUri = getLocalBitmapUri(iv);
        if (bmpUri != null) {
            Intent shareIntent = new Intent();
            shareIntent.setAction(Intent.ACTION_SEND);
            shareIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
            shareIntent.setType("image/*");
            shareIntent.putExtra(Intent.EXTRA_TEXT, shareText);
            startActivity(Intent.createChooser(shareIntent, "Share Image"));
        } else {
            Toast.makeText(this, "Shareing Failed ", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Only a BitmapDrawable is written out; any other drawable, or an IO error, returns null.
     */
    public Uri getLocalBitmapUri(ImageView imageView) {
        Uri bmpUri = null;
        if (imageView.getDrawable() instanceof BitmapDrawable) {
            BitmapDrawable bmpDrawable = (BitmapDrawable) imageView.getDrawable();
            Bitmap bmp = bmpDrawable.getBitmap();
            try {
                // A millisecond timestamp in the name, as in "share_image_<millis>.png", keeps
                // each save from overwriting an earlier one in the public Downloads folder.
                File file = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS), "share_image_" + System.currentTimeMillis() + ".png");
                // Creates the Downloads folder if it does not exist yet, so the file can be
                // opened.
                file.getParentFile().mkdirs();
                FileOutputStream out = new FileOutputStream(file);
                // PNG is lossless, so the quality value 90 has no effect.
                bmp.compress(Bitmap.CompressFormat.PNG, 90, out);
                out.close();
                bmpUri = Uri.fromFile(file);
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return bmpUri;
    }

    @SuppressWarnings("deprecation")
    private void copyText(String sendTitle, String sendData) {

        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);

        // Creates a new text clip to put on the clipboard
        clipboard.setPrimaryClip(ClipData.newPlainText(sendTitle, sendTitle + "\n" + sendData));
        Toast.makeText(ShopingDetails.this, "Copied", Toast.LENGTH_SHORT).show();
    }

}
