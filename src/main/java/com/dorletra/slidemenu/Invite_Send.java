/*
 * Activity that shows a message passed in the launching intent's "list_Data" extra and shares it
 * as plain text through the system chooser when its row is tapped. A "from" extra equal to "main",
 * ignoring case, relabels the share text as "Share" and skips the reminder toast; any other value,
 * or none, shows it. When a toolbar is present, its navigation icon behaves like back.
 */
package com.dorletra.slidemenu;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;

public class Invite_Send extends AppCompatActivity {

	String invite_msg;
	String msg = "Hello";
	Bundle bun;
	Uri uri;
	String receive_Data,from;
	AppPreferance appPref;
	TextView txt_dynamic;
	LinearLayout invite_msg_click;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invite_earn_next);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		appPref = new AppPreferance(this);
		Toolbar toolbar1 = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
		HelperMethod.SetGoogleTracking(
				((ChampApplication) getApplication()).getDefaultTracker(),
				getClass().getName());
		if (toolbar1 != null) {
			setSupportActionBar(toolbar1);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setTitle("Report");
			toolbar1.setNavigationOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Up navigation is handled as a back press rather than by a parent activity.
					Invite_Send.this.onBackPressed();
				}
			});

		}

		TextView txt_shareMsg = (TextView) findViewById(R.id.invite_tv_share);
		txt_dynamic = (TextView) findViewById(R.id.dynamic_message);
		invite_msg_click = (LinearLayout) findViewById(R.id.invite_msg_click);
		uri = Uri
				.parse("android.resource://com.ens.dorletra/drawable/ic_logo");
		// The activity must be started with extras; getExtras() returns null otherwise and this
		// call would throw.
		receive_Data = getIntent().getExtras().getString("list_Data");
		from = getIntent().getExtras().getString("from");
		if (from != null) {
			if (from.equalsIgnoreCase("main")) {
				txt_shareMsg.setText("Share");

			}
		}

		txt_dynamic.setText(receive_Data);

		invite_msg_click.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				invite_msg = txt_dynamic.getText().toString();
				// The reminder toast appears unless the screen was opened with from "main".
				if (from == null || !from.equalsIgnoreCase("main")) {
					Toast.makeText(
							Invite_Send.this,
							"Ask your Friend to Open the Installed App for atleast 1 minute and Open link using Google Chrome/Google Play Store.",
							Toast.LENGTH_LONG).show();

				}

				shareIt();

			}
		});
	}

	/**
	 * Shares invite_msg, set from the displayed text just before this call, through a plain-text
	 * ACTION_SEND chooser.
	 */
	private void shareIt() {
		Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, invite_msg);
		startActivity(Intent.createChooser(sharingIntent, "Share via"));

	}
}
