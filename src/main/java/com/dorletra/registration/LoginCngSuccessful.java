/*
 * Confirmation screen whose Back always opens a fresh login screen.
 */
package com.dorletra.registration;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.dorletra.R;

/**
 * Shown after the login password was changed (NewLogInPwd). Back returns to the login screen.
 */
public class LoginCngSuccessful extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The soft keyboard is kept hidden, since this screen has no input.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.change_loginpwd_success);
	}

	@Override
	public void onBackPressed() {
		// Overrides the default Back, so it starts LogInUser and closes this screen rather than
		// returning to the previous activity.
		Intent loginUser = new Intent(LoginCngSuccessful.this, LogInUser.class);
		startActivity(loginUser);
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

}
