/*
 * Serves as the SDK entry point. It stores the member and app ids in static fields that
 * SurveyWebDialog reads directly, attaches a SurveyWebDialog to the host activity, and passes
 * outcomes back to the app. initialize must run before showSurvey, because it stores the context
 * that both the dialog and the window manager calls depend on. When the dialog is dismissed it
 * calls closeSurvey, which re-adds or deactivates the overlay and broadcasts the result. Status
 * strings from the dialog arrive in onStatus, which turns them into ResultCallback calls using the
 * values held in SurveyResult.
 */
package com.zenvora.surveysdk;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Toast;

import java.io.Serializable;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import unnamed.OverlayManager;
import unnamed.ResponseListener;
import unnamed.SurveyResult;

public class MarkelyticsSDK extends Application implements SurveyWebDialog.StatusListener, ResponseListener, Serializable {

    /**
     * Static, so it is shared by every instance; it must be set before any status arrives, because
     * onStatus calls it without checking.
     */
    private static ResultCallback callback = null;
    boolean surveyShowing = false;
    public transient Context context;
    int backgroundRes;
    /**
     * Read directly by SurveyWebDialog; when this is null, the dialog sends the device id as
     * MEMBER_ID instead.
     */
    public static String memberId;
    public static String appId;
    /**
     * Used as the window parameters whenever overlayView is added back to the window.
     */
    static WindowManager.LayoutParams layoutParams;

    public transient View overlayView;

    public interface ResultCallback {
        void onResult(int points, String transactionId, String status);
    }

    public void setCallback(ResultCallback resultCallback) {
        callback = resultCallback;
    }

    // initialize sdk
    public MarkelyticsSDK initialize(final String member_id, final String app_id, final Context context) {
        this.context = context;
        memberId = member_id;
        appId = app_id;

        // The cast requires the context passed in to be an Activity; any other Context throws
        // ClassCastException here.
        Application application =  (Application)((Activity)context).getApplicationContext();
        application.registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {}

            @Override
            public void onActivityStarted(Activity activity) {}

            @Override
            public void onActivityResumed(Activity activity) {}

            @Override
            public void onActivityPaused(Activity activity) {
                // Whenever any activity of the application pauses, the overlay is detached from
                // the window; removeView throws IllegalArgumentException when the view is not
                // attached, which is caught and logged.
                WindowManager windowManager = (WindowManager) MarkelyticsSDK.this.context.getSystemService(Context.WINDOW_SERVICE);
                if(MarkelyticsSDK.this.overlayView != null) {
                    try {
                        windowManager.removeView(MarkelyticsSDK.this.overlayView);
                    } catch (IllegalArgumentException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {}

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {}

            @Override
            public void onActivityDestroyed(Activity activity) {}
        });

        // Returns this so the call can be chained, e.g. initialize(m, a, ctx).showSurvey().
        return this;
    }

    // method to show survey
    public void showSurvey() {
        try {
            SurveyWebDialog surveyWebDialog = new SurveyWebDialog();
            surveyWebDialog.setSdk(MarkelyticsSDK.this);
            surveyWebDialog.setHost(context, backgroundRes);
            ((Activity) context).getFragmentManager()
                    .beginTransaction()
                    .add(surveyWebDialog, "Survey1").commitAllowingStateLoss();
            // Set only after the commit returns without throwing; commitAllowingStateLoss lets the
            // add go through even after the activity has saved its state.
            surveyShowing = true;
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (IllegalStateException e) {
            e.printStackTrace();
            // When the fragment transaction throws IllegalStateException, the overlay view is put
            // back on the window instead.
            WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            windowManager.addView(overlayView, layoutParams);
        }
    }

    // this method is called by SurveyWebDialog::onDismiss()
    public void closeSurvey(boolean success, JSONObject resultJson) {
        surveyShowing = false;
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        // On success the overlay is re-attached; after an unregister page (success false) a new
        // OverlayManager is marked inactive instead.
        if(overlayView != null && success) {
            try {
                windowManager.addView(overlayView, layoutParams);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
        }
        else if(overlayView != null) {
            OverlayManager firstOverlay = new OverlayManager(context);
            firstOverlay.setActive(false);
        }
        // The broadcast is always sent, but the "result" extra is present only when onDismiss
        // passed a JSON object, which happens only after a completed survey.
        Intent intent = new Intent();
        if(resultJson != null) {
            intent.putExtra("result", resultJson.toString());
        }
        intent.setAction("com.markelytics.SURVEY_INTENT");
        context.sendBroadcast(intent);
    }

    @Override
    public void onResponse(JSONObject jsonObject) {
        // Expects a "result" array and reads its first element; an empty array makes get(0) throw
        // JSONException, which is caught and logged.
        if(jsonObject != null && jsonObject.has("result")) {
            try {
                JSONArray resultArray = jsonObject.getJSONArray("result");
                JSONObject objResult = (JSONObject)resultArray.get(0);
                if(objResult != null && objResult.has("url")) {
                    // open available survey
                    showSurvey();
                } else {
                    // no available survey
                    showSurvey();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStatus(String status) {
        // Statuses are matched by substring in this order. With "complete", transactionId "T1" and
        // points 50, the call is onResult(50, "T1", "complete"); without a transaction id, no
        // callback is made.
        if(status.contains("quotafull")) {
            callback.onResult(0, "0", "quotafull");
        } else if(status.contains("screenout")) {
            callback.onResult(0, "0", "screenout");
        }
        else if(SurveyResult.transactionId != null && !SurveyResult.transactionId.isEmpty()) {
            callback.onResult(SurveyResult.points, SurveyResult.transactionId, "complete");
        }
    }
}
