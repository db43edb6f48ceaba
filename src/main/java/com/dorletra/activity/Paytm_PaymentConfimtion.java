/*
 * Shows the activity_paytm__payment_confimtion layout and nothing more: it reads no extras and
 * registers no listeners.
 */
package com.dorletra.activity;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.dorletra.R;

public class Paytm_PaymentConfimtion extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paytm__payment_confimtion);
    }
}
