/*
 * Builds the invite screen. It sets up the toolbar with an up arrow that acts as Back, picks the
 * heading from the "unlimited" extra, and shows the stored user id as the refer id. On first
 * creation it puts a new InviteEarn into frame_container.
 */
package com.dorletra.slidemenu;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorletra.R;
import com.dorletra.helper.AppPreferance;

/**
 * Invite screen opened from Invite_Options, DashBoard and TransferMoney. It shows the user's refer
 * id and hosts InviteEarn (invite messages and sharing). The optional "unlimited" extra ("1"
 * unlimited income, "2" earn more) only picks the heading.
 */
public class InviteDetails extends AppCompatActivity {

    AppPreferance appPref;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.invite_details);
        appPref = new AppPreferance(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        // The layout may lack a toolbar; then no action bar is set and getSupportActionBar() is
        // never called.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        String unlimited = "";
        // A missing extra leaves the empty string, which selects the default heading. Any value
        // other than "1" or "2", such as "3", does the same.
        if (getIntent().getExtras() != null && getIntent().getExtras().getString("unlimited") != null) {
            unlimited = getIntent().getExtras().getString("unlimited");
        }
        TextView tv_heading = (TextView) findViewById(R.id.tv_invite_heading);
        if ("1".equals(unlimited)) {
            tv_heading.setText("Invite for Unlimited Income");
        } else if ("2".equals(unlimited)) {
            tv_heading.setText("Invite and Earn More");
        } else {
            tv_heading.setText("Invite and Earn");
        }

        TextView tv_referId = (TextView) findViewById(R.id.tv_invite_refer_id);
        // The refer id shown is the same stored value that the app sends as uniqueid in its
        // requests.
        tv_referId.setText("Refer ID: " + appPref.getUsr_Id());

        // On recreation the fragment manager restores the InviteEarn already there. Adding it
        // again would stack a second copy in frame_container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.frame_container, InviteEarn.newInstance())
                    .commit();
        }
    }
}
