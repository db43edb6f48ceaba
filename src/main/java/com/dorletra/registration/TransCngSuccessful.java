/*
 * Shows a fixed confirmation layout after a transaction password change, with no title bar and
 * portrait orientation only.
 */
package com.dorletra.registration;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.dorletra.R;
import com.dorletra.slideview.SlideView;

public class TransCngSuccessful extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.change_transpwd_success);
		 
	}

	/**
	 * Back starts SlideView and finishes this screen, so the confirmation is not left in the back
	 * stack.
	 */
	@Override
	public void onBackPressed() {
		Intent slideWindow = new Intent(TransCngSuccessful.this, SlideView.class);
		startActivity(slideWindow);
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

}
