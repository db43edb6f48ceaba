/*
 * Entry screen whose three actions each open another registration screen through open, which also
 * plays a right-to-left slide.
 */
package com.dorletra.registration;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.dorletra.R;

/**
 * Login screen for a device without a stored user. It leads to sign up, to logging in with an
 * existing account on this device (ChangeDevice: refer id and transaction password) and to the
 * forgotten login password flow.
 */
public class LogInUser extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must come before setContentView, or the framework throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// The screen is locked to portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.login_user);

		Button btn_login = (Button) findViewById(R.id.btn_login);
		btn_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// An existing account is moved onto this device by ChangeDevice.
				open(ChangeDevice.class);
			}
		});

		Button btn_signup = (Button) findViewById(R.id.btn_signup);
		btn_signup.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(SignUp.class);
			}
		});

		TextView txt_forgotPwd = (TextView) findViewById(R.id.txt_forgot_pwd);
		txt_forgotPwd.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				open(ChangeLogInPwd.class);
			}
		});
	}

	/**
	 * SignUp and ChangeLogInPwd return here with a new LogInUser from their Back, so this one is
	 * closed when it opens them. ChangeDevice returns through the normal back stack.
	 */
	private void open(Class<?> target) {
		startActivity(new Intent(LogInUser.this, target));
		if (target != ChangeDevice.class) {
			finish();
		}
		// overridePendingTransition has to follow startActivity and finish to replace the default
		// animation for this switch.
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
