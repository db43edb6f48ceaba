/*
 * Shows a fixed explanation of where the password is reset and makes no requests. It closes on OK,
 * on Back, on the toolbar's navigation button or on the home item.
 */
package com.taltarex.Activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import champ.cash.com.R;

/**
 * Tells the user where to reset the password. The recharge app signs in with the account's login
 * password and its server API has no reset call, so the reset happens in the account itself.
 */
public class Forgot_password extends AppCompatActivity {

    TextView infoText;
    Button okButton;

    /**
     * Finishes without calling super; with no fragments here, this ends the screen the same way.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // Guarded because findViewById returns null when the layout has no toolbar view.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        infoText = (TextView) findViewById(R.id.tv_forgot_info);
        // Set in code, so this text replaces whatever the layout gives tv_forgot_info.
        infoText.setText("Your recharge password is the login password of your account.\n\n"
                + "To reset it, use Forgot Password on the account's login screen, "
                + "then use the new password here.");
        okButton = (Button) findViewById(R.id.btn_forgot_ok);
        // OK only closes the screen; nothing is sent or saved.
        okButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * The home item routes to the same finish as Back; other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
