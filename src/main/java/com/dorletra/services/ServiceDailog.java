/*
 * Tracks an app-install offer as a started service, with a countdown shown in a red overlay and a
 * system-alert dialog that explains the task. Each start increments a start counter, sends the
 * current offerStatus to a web service on an OfferStatusTask, adds a fresh overlay, and picks the
 * countdown length from the offer mode stored in preferences. The dialog appears only when the
 * started package is the stored offer package. Its button launches that package, reports status
 * "3" and starts the countdown. Each tick updates the overlay and checks the foreground app, and
 * the finish resets the stored offer fields and stops the service. The preferences, offerStatus
 * and countDownTimer fields are shared between the start path, the timer callbacks and the
 * background task.
 */
package com.dorletra.services;

import android.app.ActivityManager;
import android.app.Dialog;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.os.AsyncTask;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import champ.cash.com.R;

import com.dorletra.ui.SplashScreen;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import unnamed.ApiConstants;
import unnamed.AppPreferences;
import unnamed.CryptoHelper;
import unnamed.PausableCountDownTimer;
import unnamed.RequestHelper;
import unnamed.SoapRequest;
import unnamed.WebServiceClient;

public class ServiceDailog extends Service {
    /**
     * Task dialog built on each start; dismissed by its own button or when the foreground check
     * stops the service.
     */
    Dialog dialog;
    TextView timerText;
    WindowManager windowManager;
    WindowManager.LayoutParams overlayParams;
    PausableCountDownTimer countDownTimer;
    AppPreferences preferences;
    /**
     * Package name from the start intent's "pkg" extra. It stays "" on a fresh instance started
     * with a null intent, so the dialog is skipped and the service stops.
     */
    String packageName = "";
    Dialog pendingDialog = null;
    /**
     * Value sent as the status parameter by OfferStatusTask. It is "2" for the request made on
     * start and becomes "3" once the user accepts the task.
     */
    String offerStatus = "2";
    String serverResponse;
    boolean trackingActive = true;
    String modeFlag="1";

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    @Override
    public void onCreate() {
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        if (windowManager != null && timerText != null && timerText.getParent() != null) {
            windowManager.removeView(timerText);
        }
        if (countDownTimer != null) {
            countDownTimer.pause();
        }
        super.onDestroy();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        super.onStartCommand(intent, flags, startId);

        // Preferences are recreated on every start, so each start reads the current offer fields.
        preferences = new AppPreferences(getApplicationContext());
        preferences.setStartCount(preferences.getStartCount() + 1);

        try {
            // Runs with offerStatus as it stands at this point. The task's result is handed to
            // onStatusReceived, which does nothing with it.
            new OfferStatusTask().execute();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        // A sticky service can be started again while the previous overlay is still attached. It
        // is removed before timerText is replaced, because afterwards nothing would reference it.
        if (timerText != null && timerText.getParent() != null) {
            windowManager.removeView(timerText);
        }

        timerText = new TextView(this);
        timerText.setTextColor(Color.RED);
        timerText.setTextSize(18);

        // A 200 by 200 pixel window of TYPE_PHONE draws over other apps. It also shows over the
        // lock screen and keeps the screen on. FLAG_NOT_FOCUSABLE keeps key input going to the
        // window underneath.
        overlayParams = new WindowManager.LayoutParams(200, 200, WindowManager.LayoutParams.TYPE_PHONE, WindowManager
                .LayoutParams.FLAG_SHOW_WHEN_LOCKED | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);


        overlayParams.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL; //center of screen horizontally
        windowManager.addView(timerText, overlayParams);


        // In mode 1 the countdown resumes from the stored remaining time and records it as the
        // timer value. Every other mode uses a fixed 30000 ms and records 0.
        long fiveMin = 30000;
        if(preferences.getOfferMode()==1){
            fiveMin=preferences.getRemainingTime();
            preferences.setTimerValue(fiveMin);
        }
        else{
            fiveMin=30000;//30seconds
            preferences.setTimerValue(0);
        }

        // START_STICKY restarts deliver a null intent, in which case packageName keeps its
        // previous value.
        if (intent != null) {
            packageName = intent.getExtras().getString("pkg");
        }
    // A countdown of an earlier start stops here; the new one replaces it.
    if (countDownTimer != null) {
        countDownTimer.pause();
    }
    // Ticks every 1000 ms. It is created here but runs only after the dialog button calls start().
    countDownTimer = new PausableCountDownTimer(fiveMin, 1000, true) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Whole seconds split into minutes and seconds, e.g. 95000 ms gives 95 s, shown as
                // "01:35".
                int seconds = (int) (millisUntilFinished / 1000);
                int minutes = seconds / 60;
                seconds = seconds % 60;
                // Mode 1 shows the time as mm:ss and mode 2 shows the stored offer message. Any
                // other mode leaves the overlay text unchanged.
                if(preferences.getOfferMode()==1) {
                    timerText.setText("" + String.format("%02d", minutes)
                            + ":" + String.format("%02d", seconds));
                }
                else if(preferences.getOfferMode()==2) {
                    timerText.setText(preferences.getOfferMessage());
                }

                // The foreground app is checked once per tick, so leaving the offer app is noticed
                // within about a second.
                checkForegroundApp(getApplicationContext());
                Log.e("Remaining Time", String.format("%02d", minutes) + ":" + String.format("%02d", seconds));
            }

            @Override
            public void onFinish() {

                // Both branches reset the same offer fields, hide the overlay and stop the
                // service. Only mode 1 shows the completion dialog first.
                if(preferences.getOfferMode()==1) {

                showCompletionDialog();
                    preferences.setTimerValue(00);
                    preferences.setOfferState("0");
                    preferences.setOfferAppName("");
                    preferences.setOfferPackage("");
                    preferences.setSavedTime( 0);
                    preferences.setOfferRunning(false);
                timerText.setVisibility(View.GONE);
                    stopSelf();
                }else {
                    preferences.setTimerValue(00);
                    preferences.setOfferState("0");
                    preferences.setOfferAppName("");
                    preferences.setOfferPackage("");
                    preferences.setSavedTime( 0);
                    preferences.setOfferRunning(false);
                    timerText.setVisibility(View.GONE);
                    stopSelf();
                }

            }


        };


        // The dialog is built on the application context with a TYPE_SYSTEM_ALERT window so it can
        // appear without an activity. The window type must be set before show().
        dialog = new Dialog(getApplicationContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.important_dialog, null);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(layout);


        TextView impAppText = (TextView) layout.findViewById(R.id.earn_imp_txt);
        TextView impDetailsText = (TextView) layout.findViewById(R.id.earnimp_details_text);
        Button impOkButton = (Button) layout.findViewById(R.id.earnimp_proceed_click);


        impAppText.setText("You Installed " + preferences.getOfferAppName() + "App. To Get credit you must do following task.");
        impDetailsText.setText(preferences.getOfferDetails());

        impOkButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent launchIntent = getPackageManager().getLaunchIntentForPackage(preferences.getOfferPackage());
                // the package may have no launchable activity
                if (launchIntent != null) {
                    startActivity(launchIntent);
                }

                // offerStatus is changed before the task is created, so the new request reads "3".
                offerStatus = "3";
                try {
                    new OfferStatusTask().execute();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
                dialog.dismiss();
                trackingActive = false;
                // The countdown starts only here, after the user accepts, so ticks and foreground
                // checks begin at this point.
                countDownTimer.start();
            }
        });

        // The started package must equal the stored offer package, ignoring case, and the offer
        // must not be completed. Otherwise the service stops at once, and onDestroy removes the
        // overlay that was already added.
        if(packageName.equalsIgnoreCase(preferences.getOfferPackage())&& !preferences.isOfferCompleted()) {
            dialog.show();
        }
        else{
            stopSelf();
        }
        // START_STICKY lets the system restart the service after it is killed, with a null intent.
        return START_STICKY;
    }

    @Override
    public void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
    }

    private boolean checkForegroundApp(Context context) {
        // The foreground app is only checked up to API 20
        if (android.os.Build.VERSION.SDK_INT <= 20) {

            // Inside this branch the condition is already known to hold, so getTopActivityPackage
            // supplies the package.
            String currentApp = android.os.Build.VERSION.SDK_INT <= 20 ? getTopActivityPackage(context)[0] : getForegroundPackages(context)[2];
            // While the offer app is in front, tracking is marked active and a paused countdown
            // resumes.
            if (currentApp.equalsIgnoreCase(preferences.getOfferPackage()))

            {
                trackingActive = true;
                if (countDownTimer.isPaused()) {
                    countDownTimer.resume();

                }

            } else {
                // In any other app the countdown pauses. In mode 1 the remaining time is saved as
                // the timer value and the overlay, dialog and service all end. In other modes the
                // countdown only waits until the offer app returns.
                countDownTimer.pause();
                if(preferences.getOfferMode()==1) {
                    preferences.setTimerValue(countDownTimer.timeLeft());
                    if(trackingActive) {

                    }
                timerText.setVisibility(View.GONE);
                    dialog.dismiss();
                    stopSelf();
                }
            }
        }

        // Returns true on every path.
        return true;
    }

    String[] getTopActivityPackage(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // getRunningTasks(1) lists at most one task, the most recent first, so this is the package
        // of the top activity.
        ActivityManager.RunningTaskInfo ar = am.getRunningTasks(1).get(0);
        String packageName1 = ar.topActivity.getPackageName();
        return new String[]{packageName1};
    }

    String[] getForegroundPackages(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        Set<String> packages = new HashSet<String>();
        // Collects the packages of every process at IMPORTANCE_FOREGROUND. The HashSet drops
        // duplicates and has no defined order.
        for (ActivityManager.RunningAppProcessInfo appProcess : am.getRunningAppProcesses())
            if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND)
                packages.addAll(Arrays.asList(appProcess.pkgList));
        return packages.toArray(new String[packages.size()]);
    }

    void showCompletionDialog() {
        // This local dialog hides the task-dialog field and is built the same way as a
        // system-alert window.
        final Dialog dialog = new Dialog(getApplicationContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.custom_alert, null);
        dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
        dialog.setCanceledOnTouchOutside(false);

        dialog.setContentView(layout);

        TextView messageText = (TextView) layout.findViewById(R.id.earn_tick_dynmic_text);
        Button okButton = (Button) layout.findViewById(R.id.earncustom_proceed_click);

        messageText.setText("Your Task of " + "'" + preferences.getOfferAppName() + "' App is Completed Successfully");

        okButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                timerText.setVisibility(View.GONE);
                dialog.dismiss();
                stopSelf();
                // FLAG_ACTIVITY_NEW_TASK is needed to start an activity from a service context.
                Intent i = new Intent(getApplicationContext(), SplashScreen.class);
                i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(i);
            }
        });
        dialog.show();
    }


    //############### SERVER RELATED ASYNC TASK ##################

    public class OfferStatusTask extends AsyncTask<String, Object, String> {

        RequestHelper requestHelper = new RequestHelper(ServiceDailog.this);

        protected OfferStatusTask() {
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... url) {

            // The URL arguments are passed on, but sendStatusUpdate builds its own request from
            // preferences and offerStatus.
            return sendStatusUpdate(url);
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            onStatusReceived(result);
        }

        protected String sendStatusUpdate(String... urls) {

            try {
                // The query holds imei, uniqueid, status, offerid and output=xml, and it is
                // encrypted as a whole before sending.
                String enctyptedurl = CryptoHelper.encrypt("method=em_update_offer_status&imei=" + preferences.getImei()
                        + "&uniqueid=" + preferences.getUniqueId() + "&status=" + offerStatus
                        + "&offerid=" + preferences.getOfferId() + "&output=xml");

                // SoapRequest is configured through static setters. The request method and data
                // must be set before getRequestBody is read, and the method is switched to the
                // response method before the reply is parsed.
                SoapRequest.setMethod(ApiConstants.getRequestMethod());
                SoapRequest.setRequestData(enctyptedurl.trim());
                String response = WebServiceClient.post(ApiConstants.getServiceUrl(), SoapRequest.getRequestBody());

                SoapRequest.setMethod(ApiConstants.getResponseMethod());
                SoapRequest.setResponseData(response.trim());
                // The decrypted reply is kept in serverResponse. On any exception it is only
                // logged, and serverResponse keeps its previous value.
                serverResponse = CryptoHelper.decrypt(SoapRequest.getResult());

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns null on every path, so onPostExecute always passes null to onStatusReceived.
            return null;

        }

        protected void onStatusReceived(String result) {

        }
    }
}
