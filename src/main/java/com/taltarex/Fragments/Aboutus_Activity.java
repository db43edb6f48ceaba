/*
 * Shows a fixed description of the app's services. It closes on Back, on the toolbar's navigation
 * button or on the home item.
 */
package com.taltarex.Fragments;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import champ.cash.com.R;

/**
 * The drawer's "About us" screen.
 */
public class Aboutus_Activity extends AppCompatActivity {

    TextView aboutText;

    /**
     * Finishes without calling super; the screen has no fragments, so this only ends it.
     */
    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aboutus);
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

        aboutText = (TextView) findViewById(R.id.tv_about_us);
        // Set in code, so this text replaces any text the layout gives tv_about_us.
        aboutText.setText("Champ Recharge lets you recharge prepaid and postpaid mobiles, DTH "
                + "connections and data cards, and pay landline and electricity bills, "
                + "with your recharge history in one place.");
    }

    /**
     * Home goes to the same finish as Back; other items fall through to the superclass.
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
