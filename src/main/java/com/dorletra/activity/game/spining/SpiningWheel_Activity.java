/*
 * Runs a daily spin-the-wheel screen: a tap rotates the wheel, the end of rotation shows a
 * rewarded video from whichever ad library has one ready, and closing that ad posts a spin record
 * to the server. A successful post re-reads the user's spin history and starts a 90-second
 * cooldown. The history call, made at start and after each post, fills spin_count,
 * spin_approve_count, spin_amount and inr, which the tap handler and result dialogs compare to
 * decide whether the day's quota is used up. The cooldown's remaining seconds are saved to
 * preferences on every tick so a recreated screen resumes the countdown. A device identifier from
 * the phone-state permission flow, falling back to the secure Android ID, is sent with both server
 * calls.
 */
package com.dorletra.activity.game.spining;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.adcolony.sdk.AdColony;
import com.adcolony.sdk.AdColonyAdOptions;
import com.adcolony.sdk.AdColonyAppOptions;
import com.adcolony.sdk.AdColonyInterstitial;
import com.adcolony.sdk.AdColonyInterstitialListener;
import com.adcolony.sdk.AdColonyUserMetadata;
import com.adcolony.sdk.AdColonyZone;
import com.applovin.adview.AppLovinAdView;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.dorletra.R;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.slideview.SlideView;
import com.dorletra.util.AppConstant;
import com.dorletra.util.Global;
import com.google.android.gms.ads.formats.NativeAd;

import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

/**
 * Registers itself as the wheel's rotation listener, so onStopRotation is the hand-off from the
 * wheel animation to the ad flow.
 */
public class SpiningWheel_Activity extends AppCompatActivity implements SpinningWheelView.OnRotationListener<String> {

    private SpinningWheelView wheelView;
    TextView txtRotateSpin, txtSpinPendingPointsInINR;
    AppPreferance appPref;
    Global global;
    /**
     * Non-null exactly while a cooldown runs; the tap handler treats null as permission to spin,
     * and stopCountdown resets it to null.
     */
    CountDownTimer countDownTimer;
    /**
     * Written on the history task's background thread and read on the UI thread in its
     * onPostExecute and in the tap handler; each falls back to 0 when the server omits the field
     * or sends JSON null.
     */
    private int spin_count, spin_approve_count, uniqueid;
    private double spin_amount;
    TextView txtUserDailySpinCounter, txtTodaySelfPoint, txtSpinNote, txtSpinPendingPoints;
    /**
     * One request code serves both permission requests, so onRequestPermissionsResult handles
     * either through the same case.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    private String[] Adcolony_APP_ID = new String[]{"YOUR_ADCOLONY_APP_ID"};
    private String Adcolony_ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";
    /**
     * Filled by getUniqueID or onRequestPermissionsResult; requests sent before either has run
     * carry the initial value.
     */
    String myAndroidDeviceId = "";
    String m_androidId = "";
    /**
     * Formats with at most three decimals and no trailing zeros, for example 3.14159 becomes
     * "3.142" and 2.0 becomes "2".
     */
    DecimalFormat dtime = new DecimalFormat("#.###");
    /**
     * Set by the ad load callbacks; the AdColony flag decides which network onStopRotation uses.
     */
    boolean adColonyRewardVideoStatus = false, appLovinRewardVideoStatus = false;
    Double inr = 0.0;

    /**
     * Order matters: the layout must be set before any findViewById, and initComponets must run
     * before the saved-seconds check and the click listener because both use txtRotateSpin.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spining_wheel);
        initToolbar();
        // From API 23 the phone-state permission is granted at run time, so the device ID may only
        // arrive later in onRequestPermissionsResult; below that it is granted at install and
        // getUniqueID reads it at once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkAndRequestPermissions();
        } else {
            getUniqueID();
        }
        global = new Global(this);
        AppLovinAdView mAdview = (AppLovinAdView) findViewById(R.id.ad_view);
        mAdview.loadNextAd();
        // Created here so that initializeAppLovinAds, called at the end of onCreate, has an
        // instance to preload into.
        incentivizedInterstitial = AppLovinIncentivizedInterstitial.create(getApplicationContext());
        try {
            m_androidId = Settings.Secure.getString(getContentResolver(),
                    Settings.Secure.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
        }

        initComponets();
        try {
            // Three cases for the saved cooldown: empty means no cooldown was ever stored, "0"
            // means the last one finished, and any other value resumes it, for example "42" gives
            // startTimer(42), a 42 000 ms countdown.
            if (!global.getPrefString(AppConstant.LAST_SAVED_SPIN_SECONDS).isEmpty()) {
                if (!global.getPrefString(AppConstant.LAST_SAVED_SPIN_SECONDS).equalsIgnoreCase("0")) {
                    Log.e("noOfMinutes_!111", global.getPrefString(AppConstant.LAST_SAVED_SPIN_SECONDS) + "_");
                    startTimer(Integer.valueOf(global.getPrefString(AppConstant.LAST_SAVED_SPIN_SECONDS)));
                } else {
                    Log.e("Spin_Count_Details", "Already Done");
                    txtRotateSpin.setText(getResources().getString(R.string.str_spin_text));
                }
            } else {
                Log.e("Spin_Count_Details", "Empty..");
                txtRotateSpin.setText(getResources().getString(R.string.str_spin_text));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
        // A running timer only shows the wait dialog. Otherwise, when both counts are nonzero and
        // equal the quota is used and the complete dialog is shown; in every other case the wheel
        // rotates. For example, approve 5 and count 5 shows the dialog, approve 5 and count 3
        // rotates, and a count of 0 always rotates.
        txtRotateSpin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (countDownTimer == null) {
                    if (spin_approve_count != 0 && spin_count != 0) {
                        if (spin_approve_count == spin_count) {
                            txtSpinPendingPoints.setText("c$ " + dtime.format(spin_amount));
                            dialog_complete_today();
                        } else {
                            wheelView.rotate(50, 3200, 50);
                        }
                    } else {
                        wheelView.rotate(50, 3200, 50);
                    }

                } else {
                    Log.e("Count", "Already Started..");
                    dialog_Timer_Alert();
                }
            }
        });
        // Fetched at start so the counts used by the tap handler hold server values before the
        // first spin.
        if (global.isNetworkAvailable()) {
            new getUserSpinHistoryAsync().execute();
        } else {
            global.showToastMessage(getResources().getString(R.string.nonetwork));
        }
        // Both ad networks are loaded up front so that one of them may be ready by the time the
        // wheel stops.
        initializeAppLovinAds();
        initAdcolony(global.getPrefString(appPref.getUsr_Id()));
    }

    /**
     * Configures AdColony with the user ID read through global and the app and zone IDs, then
     * requests an interstitial for the zone. The result arrives asynchronously in listener, which
     * stores the ad and sets adColonyRewardVideoStatus. Fixed user metadata is attached to every
     * request.
     */
    private void initAdcolony(String userId) {
        AdColonyAppOptions appOptions = new AdColonyAppOptions().setUserID(global.getPrefString(appPref.getUsr_Id()));
        AdColony.configure(SpiningWheel_Activity.this, appOptions, APP_COL_ID, APP_COL_ZONE_ID);
        adOptions = new AdColonyAdOptions()
                .setUserMetadata(new AdColonyUserMetadata()
                        .setUserAge(26)
                        .setUserEducation("bachelors_degree")
                        .setUserGender("male"));
        AdColony.requestInterstitial(APP_COL_ZONE_ID, listener, adOptions);
    }

    /**
     * Installs the toolbar as the action bar only when the layout has one; the navigation arrow
     * behaves like the back button.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(champ.cash.com.R.id.toolbar);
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
    }

    /**
     * Binds the views, fills the wheel from the month_name array, and registers this activity as
     * the rotation listener so the end of a spin reaches onStopRotation.
     */
    private void initComponets() {
        appPref = new AppPreferance(this);
        txtRotateSpin = findViewById(R.id.txtRotateSpin);
        wheelView = findViewById(R.id.wheel);
        txtSpinPendingPointsInINR = findViewById(R.id.txtSpinPendingPointsInINR);
        wheelView.setItems(R.array.month_name);
        wheelView.setOnRotationListener(this);
        txtUserDailySpinCounter = findViewById(R.id.txtUserDailySpinCounter);
        txtTodaySelfPoint = findViewById(R.id.txtTodaySelfPoint);
        txtSpinNote = findViewById(R.id.txtSpinNote);
        txtSpinPendingPoints = findViewById(R.id.txtSpinPendingPoints);
    }

    /**
     * The argument is used as seconds: it is multiplied by 1000 for the duration, with one tick
     * per second, so 90 gives a 90 000 ms countdown of about 90 ticks.
     */
    private void startTimer(int noOfMinutes) {
        Log.e("noOfMinutes", noOfMinutes + "_");
        countDownTimer = new CountDownTimer(noOfMinutes * 1000, 1000) {
            public void onTick(long millisUntilFinished) {
                long millis = millisUntilFinished;
                // Integer division truncates, so 89 500 ms remaining shows and saves 89.
                long seconds = (millis / 1000);
                Log.e("Remaining..", seconds + "_");
                // Saving on every tick lets onCreate resume from the last stored second if the
                // screen is recreated mid-countdown.
                global.setPrefString(AppConstant.LAST_SAVED_SPIN_SECONDS, String.valueOf(seconds));
                txtRotateSpin.setText(seconds + " Seconds");
            }

            public void onFinish() {
                Log.e("onFinish..", "onFinish_");
                txtRotateSpin.setText(getResources().getString(R.string.str_spin_text));
                // Storing "0" marks the cooldown as finished, so the next onCreate shows the spin
                // text instead of restarting a timer.
                global.setPrefString(AppConstant.LAST_SAVED_SPIN_SECONDS, String.valueOf(0));
                // Clearing the field here is what lets the tap handler allow a spin again.
                stopCountdown();
            }
        }.start();
    }

    private AppLovinIncentivizedInterstitial incentivizedInterstitial;

    /**
     * Preloads a rewarded video into incentivizedInterstitial and sets appLovinRewardVideoStatus
     * when one arrives; a failure only logs and leaves the flag unchanged. It runs again after
     * every spin post so a fresh ad is loading for the next spin.
     */
    private void initializeAppLovinAds() {
        incentivizedInterstitial.preload(new AppLovinAdLoadListener() {
            @Override
            public void adReceived(AppLovinAd ad) {
                appLovinRewardVideoStatus = true;
                Log.e("Rewarded video loaded.", "Rewarded video loaded.");
            }

            @Override
            public void failedToReceiveAd(int errorCode) {
                Log.e("failedToReceiveAd", "Rewarded video failed to load with error code " + errorCode);
            }
        });
    }

    /**
     * Shows the preloaded AppLovin video with four listeners. Only adHidden drives app logic, by
     * posting the spin, while the reward callbacks only log, so the spin is posted when the ad is
     * dismissed whatever the reward validation result.
     */
    private void displayAppLovinAds() {
        AppLovinAdRewardListener appLovinAdRewardListener = new AppLovinAdRewardListener() {
            @Override
            public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
                String currencyName = (String) map.get("currency");
                String rewardAmount = (String) map.get("amount");
                Log.e("Rewarded", "Rewarded " + rewardAmount + " " + currencyName);
            }

            @Override
            public void userOverQuota(AppLovinAd appLovinAd, Map map) {
                Log.e("appLovinAd", "Reward validation request exceeded quota with response: " + map);
            }

            @Override
            public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
                Log.e("userRewardRejected", "Reward validation request was rejected with response: " + map);
            }

            @Override
            public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
                Log.e("validationRequestFailed", "" + i);
            }

            public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                Log.e("userDeclinedToViewAd", "userDeclinedToViewAd");
            }
        };

        AppLovinAdVideoPlaybackListener videoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
            @Override
            public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                Log.e("Video Started", "Video Started");
            }

            @Override
            public void videoPlaybackEnded(AppLovinAd appLovinAd, double v, boolean b) {
                Log.e("Video Ended", "Video Ended");
            }
        };
        AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
            @Override
            public void adDisplayed(AppLovinAd appLovinAd) {
                Log.e("Ad Displayed", "Ad Displayed");
            }

            @Override
            public void adHidden(AppLovinAd appLovinAd) {
                Log.e("Ad Dismissed", "Ad Dismissed");
                // Dismissing the ad is the point where the spin is written to the server.
                callAPI_insert_Spin_History();
            }
        };
        AppLovinAdClickListener adClickListener = new AppLovinAdClickListener() {
            @Override
            public void adClicked(AppLovinAd appLovinAd) {
                Log.e("adClicked", "adClicked");
            }
        };
        incentivizedInterstitial.show(SpiningWheel_Activity.this, appLovinAdRewardListener, videoPlaybackListener, adDisplayListener, adClickListener);
    }

    /**
     * Does nothing when no timer exists, so callers may call it whether or not a cooldown is
     * running.
     */
    private void stopCountdown() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
    }

    /**
     * All four dialogs reuse the dialog_success layout and set only the image, title and text.
     * Here the button stops the countdown, opens SlideView and finishes this screen. stopCountdown
     * does not touch preferences, so the last saved seconds remain and a later onCreate resumes
     * from them.
     */
    public void dialog_Timer_Alert() {
        final Dialog dialogSelectCategory = new Dialog(SpiningWheel_Activity.this);
        dialogSelectCategory.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSelectCategory.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialogSelectCategory.setContentView(R.layout.dialog_success);
        // Touching outside does not close this one, so the button is the way out.
        dialogSelectCategory.setCanceledOnTouchOutside(false);
        TextView tvContactSuccess = (TextView) dialogSelectCategory.findViewById(R.id.tvContactSuccess);
        TextView txtSuccessTitle = (TextView) dialogSelectCategory.findViewById(R.id.txtSuccessTitle);
        TextView txtSuccessDescription = (TextView) dialogSelectCategory.findViewById(R.id.txtSuccessDescription);
        ImageView imgOrderStatus = (ImageView) dialogSelectCategory.findViewById(R.id.imgOrderStatus);
        imgOrderStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_timer));
        txtSuccessTitle.setText("OOPS !!");
        txtSuccessDescription.setText("You can spin after the timer completes . Mean while you can check offers and deals of the App.");
        tvContactSuccess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    stopCountdown();
                    dialogSelectCategory.dismiss();
                    Intent intent = new Intent(SpiningWheel_Activity.this, SlideView.class);
                    startActivity(intent);
                    finish();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        dialogSelectCategory.show();
    }

    /**
     * Shown by the tap handler when the approved and used counts match; touching outside or
     * pressing the button closes it.
     */
    public void dialog_complete_today() {
        final Dialog dialogSelectCategory = new Dialog(SpiningWheel_Activity.this);
        dialogSelectCategory.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSelectCategory.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialogSelectCategory.setContentView(R.layout.dialog_success);
        dialogSelectCategory.setCanceledOnTouchOutside(true);
        TextView tvContactSuccess = (TextView) dialogSelectCategory.findViewById(R.id.tvContactSuccess);
        TextView txtSuccessTitle = (TextView) dialogSelectCategory.findViewById(R.id.txtSuccessTitle);
        TextView txtSuccessDescription = (TextView) dialogSelectCategory.findViewById(R.id.txtSuccessDescription);
        ImageView imgOrderStatus = (ImageView) dialogSelectCategory.findViewById(R.id.imgOrderStatus);
        imgOrderStatus.setImageDrawable(getResources().getDrawable(R.drawable.icon_spin));
        txtSuccessTitle.setText("Bingo !!");
        txtSuccessDescription.setText("You already completed the task of the day. you can next spin tomorrow.");
        tvContactSuccess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    dialogSelectCategory.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        dialogSelectCategory.show();
    }

    /**
     * Shown after a history fetch finds the quota reached, which includes the refresh that follows
     * the day's last spin post.
     */
    public void dialog_complete_task() {
        final Dialog dialogSelectCategory = new Dialog(SpiningWheel_Activity.this);
        dialogSelectCategory.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSelectCategory.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialogSelectCategory.setContentView(R.layout.dialog_success);
        dialogSelectCategory.setCanceledOnTouchOutside(false);
        TextView tvContactSuccess = (TextView) dialogSelectCategory.findViewById(R.id.tvContactSuccess);
        TextView txtSuccessTitle = (TextView) dialogSelectCategory.findViewById(R.id.txtSuccessTitle);
        TextView txtSuccessDescription = (TextView) dialogSelectCategory.findViewById(R.id.txtSuccessDescription);
        ImageView imgOrderStatus = (ImageView) dialogSelectCategory.findViewById(R.id.imgOrderStatus);
        imgOrderStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_complete_spin_task));
        txtSuccessTitle.setText("Congratulations !!");
        txtSuccessDescription.setText("You have successfully completed today's task. your earned point will be credited.");
        tvContactSuccess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    dialogSelectCategory.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
        dialogSelectCategory.show();
    }

    /**
     * Shows a caller-supplied message: the server message when a spin post does not return code 1
     * or a history fetch does not return status 1, or the fallback or exception text in those
     * paths.
     */
    public void dialog_different_user(String msg) {
        final Dialog dialogSelectCategory = new Dialog(SpiningWheel_Activity.this);
        dialogSelectCategory.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSelectCategory.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialogSelectCategory.setContentView(R.layout.dialog_success);
        dialogSelectCategory.setCanceledOnTouchOutside(true);
        TextView tvContactSuccess = (TextView) dialogSelectCategory.findViewById(R.id.tvContactSuccess);
        TextView txtSuccessTitle = (TextView) dialogSelectCategory.findViewById(R.id.txtSuccessTitle);
        TextView txtSuccessDescription = (TextView) dialogSelectCategory.findViewById(R.id.txtSuccessDescription);
        ImageView imgOrderStatus = (ImageView) dialogSelectCategory.findViewById(R.id.imgOrderStatus);
        imgOrderStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_ad_failure));
        txtSuccessTitle.setText("OOPS !!");
        txtSuccessDescription.setText(msg);
        tvContactSuccess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    dialogSelectCategory.dismiss();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialogSelectCategory.show();
    }

    @Override
    public void onRotation() {
        Log.d("XXXX", "On Rotation");
    }

    /**
     * Picks AdColony when it has filled an ad and AppLovin otherwise. The spin is posted only from
     * the ad close callbacks, adHidden and onClosed, so if showing throws here and is only
     * printed, nothing is posted for that spin.
     */
    @Override
    public void onStopRotation(String item) {
        Log.e("onStopRotation", item + "_");
        try {
            if (adColonyRewardVideoStatus) {
                ad.show();
            } else {
                displayAppLovinAds();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shared entry point for both ad networks' close callbacks; it runs the post only when the
     * network is available.
     */
    private void callAPI_insert_Spin_History() {
        Log.e("Final_Call_insertt", "callAPI_insert_Spin_History");
        if (global.isNetworkAvailable()) {
            new insert_UserSpinHistoryAsync().execute();
        } else {
            global.showToastMessage(getResources().getString(R.string.nonetwork));
        }
    }

    /**
     * Holds the interstitial delivered by listener.onRequestFilled; onStopRotation shows it when
     * adColonyRewardVideoStatus is true.
     */
    private AdColonyInterstitial ad;
    private AdColonyAdOptions adOptions;

    public void setupNativeAdView(final NativeAd nativeAd) {
        // Makes the native ad container visible.
        RelativeLayout adContainer = findViewById(R.id.native_ad_container);
        TextView nativeAdTitle = adContainer.findViewById(R.id.title);
        Button nativeAdButton = adContainer.findViewById(R.id.button);
        adContainer.setVisibility(View.VISIBLE);
    }

    /**
     * Returns false when a permission request was launched, in which case the ID is read later in
     * onRequestPermissionsResult; it returns true after reading the ID at once when the permission
     * is already held.
     */
    private boolean checkAndRequestPermissions() {
        int READ_PHONE_STATE = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        List<String> listPermissionsNeeded = new ArrayList<>();
        if (READ_PHONE_STATE != PackageManager.PERMISSION_GRANTED) {
            listPermissionsNeeded.add(Manifest.permission.READ_PHONE_STATE);
        }
        if (!listPermissionsNeeded.isEmpty()) {
            Log.e("Added", "Added");
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), REQUEST_ID_MULTIPLE_PERMISSIONS);
            return false;
        }
        getUniqueID();
        return true;
    }

    /**
     * Handles the phone-state request. On grant it reads the device ID, falling back to
     * ANDROID_ID. On denial with a rationale it shows an OK/Cancel dialog; without a rationale,
     * which is the case after a permanent denial, it offers the app settings. An empty
     * grantResults array, as when the request is interrupted, does nothing.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                Map<String, Integer> perms = new HashMap<>();
                // This seed stays only if the result arrays do not contain the permission; the
                // loop below overwrites it with the real result.
                perms.put(Manifest.permission.READ_PHONE_STATE, PackageManager.PERMISSION_GRANTED);
                if (grantResults.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    if (perms.get(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                        Log.e("Added", "Added111");
                        // Checks the permission again with the system before reading the ID.
                        if (ContextCompat.checkSelfPermission(SpiningWheel_Activity.this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                            if (ActivityCompat.shouldShowRequestPermissionRationale(SpiningWheel_Activity.this, android.Manifest.permission.READ_PHONE_STATE)) {
                            } else {
                                ActivityCompat.requestPermissions(SpiningWheel_Activity.this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, REQUEST_ID_MULTIPLE_PERMISSIONS);
                            }
                        } else {
                            TelephonyManager TelephonyMgr = (TelephonyManager) SpiningWheel_Activity.this.getSystemService(Context.TELEPHONY_SERVICE);

                            if (TelephonyMgr.getDeviceId() != null) {
                                myAndroidDeviceId = TelephonyMgr.getDeviceId();
                            } else {
                                myAndroidDeviceId = android.provider.Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                            }
                            Log.e("myAndroidDeviceId_hiii", myAndroidDeviceId + "_");
                        }
                    } else {
                        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_PHONE_STATE)) {
                            showDialogOK("Service Permissions are required for this app",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            // Both buttons re-run the check, which asks for the
                                            // permission again while it is still missing.
                                            switch (which) {
                                                case DialogInterface.BUTTON_POSITIVE:
                                                    checkAndRequestPermissions();
                                                    break;
                                                case DialogInterface.BUTTON_NEGATIVE:
                                                    checkAndRequestPermissions();
                                                    break;
                                            }
                                        }
                                    });
                        } else {
                            explain("You need to give some mandatory permissions to continue. Do you want to go to app settings?");
                        }
                    }
                }
            }
        }
    }

    /**
     * The same listener serves both buttons; it tells them apart by the which argument.
     */
    private void showDialogOK(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setNegativeButton("Cancel", okListener)
                .create()
                .show();
    }

    /**
     * Both buttons open this app's details page in system settings, addressed through a package
     * URI, where the user can grant the permission by hand.
     */
    private void explain(String msg) {
        final AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setMessage(msg)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface paramDialogInterface, int paramInt) {
                        startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + "com.dorletra")));
                    }
                })
                .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        startActivity(new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + "com.dorletra")));
                    }
                });
        dialog.show();
    }

    /**
     * App and zone IDs passed to AdColony.configure; the zone ID is also the one requested in
     * initAdcolony.
     */
    public String APP_COL_ID = "YOUR_ADCOLONY_APP_ID";
    public String APP_COL_ZONE_ID = "YOUR_ADCOLONY_ZONE_ID";

    private final String TAG = "AdColonyDemo";

    /**
     * Tracks the AdColony interstitial. A filled request stores the ad and sets the flag, an
     * unfilled one clears it so onStopRotation falls back to AppLovin, and closing the ad posts
     * the spin.
     */
    AdColonyInterstitialListener listener = new AdColonyInterstitialListener() {

        @Override
        public void onRequestFilled(AdColonyInterstitial adColonyInterstitial) {
            ad = adColonyInterstitial;
            adColonyRewardVideoStatus = true;
            Log.e(TAG, "onRequestFilled");
        }

        @Override
        public void onRequestNotFilled(AdColonyZone adColonyZone) {
            adColonyRewardVideoStatus = false;
            Log.e(TAG, "onRequestNotFilled_" + adColonyZone.getZoneID());
            super.onRequestNotFilled(adColonyZone);
        }

        @Override
        public void onOpened(AdColonyInterstitial adColonyInterstitial) {
            Log.e(TAG, "onOpened");
            super.onOpened(adColonyInterstitial);
            // The flag is set again on open, so it remains true after this ad has been shown.
            adColonyRewardVideoStatus = true;
        }

        @Override
        public void onClosed(AdColonyInterstitial adColonyInterstitial) {
            super.onClosed(adColonyInterstitial);
            Log.e(TAG, "onClosed");
            // Closing the AdColony ad is where the spin is recorded, in the same way as adHidden
            // for AppLovin.
            callAPI_insert_Spin_History();
        }

        @Override
        public void onExpiring(AdColonyInterstitial adColonyInterstitial) {
            Log.e(TAG, "onExpiring");
        }
    };

    /**
     * Resolves the device identifier into myAndroidDeviceId and also returns it. From API 23
     * without the permission it asks for it, unless a rationale is due, and returns the current
     * value. With the permission, or below API 23, it reads TelephonyManager's device ID and falls
     * back to the secure ANDROID_ID when that is null.
     */
    public String getUniqueID() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(SpiningWheel_Activity.this, android.Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(SpiningWheel_Activity.this, android.Manifest.permission.READ_PHONE_STATE)) {
                    ActivityCompat.requestPermissions(SpiningWheel_Activity.this, new String[]{android.Manifest.permission.READ_PHONE_STATE}, REQUEST_ID_MULTIPLE_PERMISSIONS);
                }
                return myAndroidDeviceId;
            } else {
                TelephonyManager TelephonyMgr = (TelephonyManager) SpiningWheel_Activity.this.getSystemService(Context.TELEPHONY_SERVICE);
                if (TelephonyMgr.getDeviceId() != null) {
                    myAndroidDeviceId = TelephonyMgr.getDeviceId();
                } else {
                    myAndroidDeviceId = android.provider.Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                }
                return myAndroidDeviceId;
            }
        } else {
            TelephonyManager TelephonyMgr = (TelephonyManager) SpiningWheel_Activity.this.getSystemService(Context.TELEPHONY_SERVICE);
            if (TelephonyMgr.getDeviceId() != null) {
                myAndroidDeviceId = TelephonyMgr.getDeviceId();
            } else {
                myAndroidDeviceId = android.provider.Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            }
            return myAndroidDeviceId;
        }
    }

    /**
     * Posts the user ID and device ID as a form to the add-spin-history endpoint and reads Code
     * and message from the JSON reply. Code 1 refreshes the history and starts a 90-second
     * cooldown; any other code shows the message in a dialog.
     */
    private class insert_UserSpinHistoryAsync extends AsyncTask<String, Void, String> {

        /**
         * Set only when the reply parses as JSON with a Code field.
         */
        Integer code;
        String message = "";
        MyProgressDialog prog = new MyProgressDialog(SpiningWheel_Activity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                prog.show();
                prog.setCanceledOnTouchOutside(false);
                // The progress dialog is not cancelable by an outside touch, so it stays until
                // onPostExecute dismisses it.
                Log.e("Insert details", appPref.getUsr_Id() + "_" + myAndroidDeviceId);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("uniqueId", appPref.getUsr_Id()));
            nameValuePairs.add(new BasicNameValuePair("deviceid", myAndroidDeviceId));
            try {
                HttpClient mHttpClient = new DefaultHttpClient();
                HttpPost hpp = new HttpPost(AppConstant.BASE_URL + AppConstant.ADD_USER_SPIN_HISTORY);
                hpp.addHeader("Content-Type", "application/x-www-form-urlencoded");
                hpp.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse response = mHttpClient.execute(hpp);
                HttpEntity hp = response.getEntity();
                InputStream is = hp.getContent();
                if (hp != null) {
                    String strResponse = null;
                    try {
                        strResponse = global.convertStreamToString(is);
                        JSONObject jobj = new JSONObject(strResponse);
                        Log.e("resultInsert_ads", strResponse + "_");
                        message = jobj.getString("message");
                        code = jobj.getInt("Code");
                        is.close();
                    } catch (Exception e) {
                        // The exception text becomes the message shown by dialog_different_user.
                        message = e.getMessage();
                    }
                }
            } catch (Exception e) {
                message = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            prog.dismiss();
            // The next AppLovin ad is preloaded whatever the post returned.
            initializeAppLovinAds();
            try {
                if (code == 1) {
                    if (global.isNetworkAvailable()) {
                        new getUserSpinHistoryAsync().execute();
                    } else {
                        global.showToastMessage(getResources().getString(R.string.nonetwork));
                    }
                    // The 90-second cooldown starts even when the history refresh above is skipped
                    // for lack of network.
                    startTimer(90);
                } else {
                    dialog_different_user(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Fetches the user's spin history with a GET request: the user ID is appended directly after
     * the GET_USER_SPIN_HISTORY constant and the device ID goes in the imei parameter. On status 1
     * it stores the counts and amounts in the activity fields, and onPostExecute updates the
     * labels and shows the task-complete dialog when the quota is reached.
     */
    private class getUserSpinHistoryAsync extends AsyncTask<String, Void, String> {
        String message = "", strGetUserSpinHistory = "";
        MyProgressDialog prog = new MyProgressDialog(SpiningWheel_Activity.this);
        /**
         * Stays 0 unless the reply parses and carries Code, so any failure leads to the message
         * dialog in onPostExecute.
         */
        int status;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                prog.show();
                prog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
            Log.e("Cu_Id", appPref.getUsr_Id());
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                strGetUserSpinHistory = AppConstant.BASE_URL + AppConstant.GET_USER_SPIN_HISTORY + appPref.getUsr_Id() + "&imei=" + myAndroidDeviceId;
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(strGetUserSpinHistory);
                HttpResponse response = httpClient.execute(httpGet);
                HttpEntity he = response.getEntity();
                InputStream is = he.getContent();
                if (he != null) {
                    String strResponse = null;
                    try {
                        strResponse = global.convertStreamToString(is);
                        try {
                            JSONObject jobj = new JSONObject(strResponse);
                            Log.e("strresult", strResponse + "_");
                            status = jobj.getInt("Code");
                            message = jobj.getString("message");
                            if (status == 1) {

                                // Each value falls back to 0 when missing or null. A 0 count makes
                                // both the tap handler and onPostExecute treat the quota as not
                                // reached.
                                if (jobj.has("uniqueid") && !jobj.isNull("uniqueid")) {
                                    uniqueid = jobj.getInt("uniqueid");
                                } else {
                                    uniqueid = 0;
                                }
                                if (jobj.has("spin_count") && !jobj.isNull("spin_count")) {
                                    spin_count = jobj.getInt("spin_count");
                                } else {
                                    spin_count = 0;
                                }
                                if (jobj.has("spin_approve_count") && !jobj.isNull("spin_approve_count")) {
                                    spin_approve_count = jobj.getInt("spin_approve_count");
                                } else {
                                    spin_approve_count = 0;
                                }
                                if (jobj.has("spin_amount") && !jobj.isNull("spin_amount")) {
                                    spin_amount = jobj.getDouble("spin_amount");
                                } else {
                                    spin_amount = 0.0;
                                }
                                if (jobj.has("inr") && !jobj.isNull("inr")) {
                                    inr = jobj.getDouble("inr");
                                } else {
                                    inr = 0.0;
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        is.close();
                    } catch (Exception e) {
                        message = "Error occured: " + e.toString();
                    }
                }
            } catch (Exception e) {
                // A request failure replaces the message with the app_name string, and that text
                // is then shown in the dialog because status stays 0.
                message = getResources().getString(R.string.app_name);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Dismissing only when showing keeps this safe when the dialog was never shown or
            // already closed.
            if (prog.isShowing()) {
                prog.dismiss();
            }
            if (status == 1) {
                txtSpinNote.setText(getResources().getString(R.string.str_spin_note) + " " + spin_approve_count + " Spin\n Your point will be distributed to you and your level team.");
                // Shows the spins left, for example an approved count of 5 with 2 used shows "3".
                txtUserDailySpinCounter.setText("" + (spin_approve_count - spin_count));
                // Both counts nonzero and equal means the quota is reached: the earned amount and
                // its INR value are shown with the congratulations dialog.
                if (spin_approve_count != 0 && spin_count != 0) {
                    if (spin_approve_count == spin_count) {
                        txtSpinPendingPoints.setText("C$ " + dtime.format(spin_amount));
                        txtSpinPendingPointsInINR.setText("(" + getResources().getString(R.string.Rs) + " " + inr + " value in INR)");
                        dialog_complete_task();
                    }
                }
            } else {
                dialog_different_user(message);
            }
        }
    }

}
