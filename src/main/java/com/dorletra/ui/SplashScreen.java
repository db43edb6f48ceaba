/*
 * onCreate saves the device id through AppPreferance, then posts a main-thread Runnable that fires
 * after 1.5 seconds. The Runnable opens SlideView when a user id is stored, or LogInUser
 * otherwise, then finishes the splash. onDestroy removes the pending Runnable, so nothing is
 * started once the splash is gone.
 */
package com.dorletra.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Window;

import com.dorletra.R;
import com.dorletra.helper.AppPreferance;
import com.dorletra.registration.LogInUser;
import com.dorletra.slideview.SlideView;

import unnamed.DeviceUtils;

/**
 * Launcher screen. After a short delay it opens the home screen when a user id is stored on
 * this device, otherwise the login screen, and closes itself.
 */
public class SplashScreen extends Activity {

    private static final long SPLASH_DELAY_MS = 1500;

    /**
     * Bound to the main looper, so the Runnable runs on the UI thread, where startActivity and
     * finish belong.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());

    private final Runnable next = new Runnable() {
        @Override
        public void run() {
            AppPreferance appPref = new AppPreferance(SplashScreen.this);
            String usrId = appPref.getUsr_Id();
            Intent intent;
            // TextUtils.isEmpty treats both null and "" as no stored user, so either one leads to
            // login.
            if (!TextUtils.isEmpty(usrId)) {
                intent = new Intent(SplashScreen.this, SlideView.class);
            } else {
                intent = new Intent(SplashScreen.this, LogInUser.class);
            }
            startActivity(intent);
            // finish takes the splash off the back stack, so Back from the next screen does not
            // return here.
            finish();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.splash_screen);
        // The device id is stored on every launch, before the delay starts, so it is in place
        // whichever screen opens next.
        new AppPreferance(this).setUsr_imei_no(DeviceUtils.getDeviceId(this));
        handler.postDelayed(next, SPLASH_DELAY_MS);
    }

    @Override
    protected void onDestroy() {
        // Leaving before the delay ends must not start the next screen.
        handler.removeCallbacks(next);
        super.onDestroy();
    }
}
