/*
 * Shows the transaction status string from the launching intent's transStatus extra in a single
 * text view, logging it on creation; showToast displays any given message as a long toast prefixed
 * with "Toast: ".
 */
package com.dorletra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorletra.R;

public class StatusActivity extends AppCompatActivity {
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_status);

        Intent intent = this.getIntent();
        // String concatenation turns a missing extra into "null_111" in the log rather than
        // failing.
        Log.e("Responseee",intent.getStringExtra("transStatus")+"_111");

        TextView textView = (TextView) findViewById(R.id.textView1);
        textView.setText(intent.getStringExtra("transStatus"));
    }

    // Call this func when you want to show a message as a toast
    public void showToast(String message) {
        Toast.makeText(this, "Toast" + ": " + message, Toast.LENGTH_LONG).show();
    }
}
