/*
 * Screen for redeeming by mobile recharge. It sets the toolbar as the action bar with an up arrow
 * and no title, then places a fresh request form in frame_container, but only on first creation.
 */
package com.dorletra.fragments;

import android.os.Bundle;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorletra.R;
import com.dorletra.redeemvia.RequestRecharge;

/**
 * Redeem by mobile recharge, opened from Redeem with the "transPass" extra. It hosts the recharge
 * request form (RequestRecharge) in frame_container; that form moves on to PayoutRecharge and its
 * result in the same container.
 */
public class Recharge_Pay extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recharge_pay);

        // The layout may lack a toolbar; the null check then skips the whole action bar setup,
        // back arrow included.
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            // The arrow acts like the system back key, so it pops any fragment on the back stack
            // before it closes the screen.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // After a recreation the fragment manager restores the current fragment itself; adding
        // another here would put a second form over it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, new RequestRecharge())
                    .commit();
        }
    }
}
