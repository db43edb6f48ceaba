/*
 * Hosts Install_Offer_New in frame_container inside a portrait-only activity. It passes the
 * permission results back to that fragment, because the request goes through the activity and its
 * answer arrives here.
 */
package com.dorletra.slideview;

import android.content.pm.ActivityInfo;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dorletra.R;
import com.dorletra.appchallenge.Install_Offer_New;

/**
 * Host of the install challenge (Install_Offer_New), opened by MLM_Success while the challenge
 * is not completed. The challenge moves on to MLM_Success itself when it is done.
 */
public class InstallSlideView extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        setContentView(R.layout.install_slide_view);

        // Only on first creation. After recreation the fragment manager restores the
        // Install_Offer_New that was already shown.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, Install_Offer_New.newInstance())
                    .commit();
        }
    }

    /**
     * Install_Offer_New asks for the storage permission through this activity, so the answer is
     * handed back to it.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Looks up whatever fragment is in frame_container now. The result reaches the fragment
        // only while Install_Offer_New is still the one shown there.
        Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (fragment instanceof Install_Offer_New) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
