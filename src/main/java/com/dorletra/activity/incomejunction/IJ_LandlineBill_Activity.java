/*
 * Displays the activity_ij_landlinebill layout and nothing more, with no views looked up,
 * listeners set or state kept.
 */
package com.dorletra.activity.incomejunction;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorletra.R;

public class IJ_LandlineBill_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ij_landlinebill);
    }
}
