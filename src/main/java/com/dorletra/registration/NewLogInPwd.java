/*
 * Takes a new password typed twice, checks it on the device, and sends it to the server as a
 * forgotpass request with type=1. The submit button calls ProcsForgetLogin, which checks length,
 * then the match, then the connection, and only then starts a fresh ProcsCngLoginCode task. That
 * task shows a blocking progress dialog, then in the background encodes, encrypts and posts the
 * request and decrypts, decodes and parses the XML reply. Back on the UI thread it opens
 * LoginCngSuccessful or shows an alert. The task's own id field carries the server answer from the
 * background step to onPostExecute.
 */
package com.dorletra.registration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;

import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.ui.ConnectionDetector;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The two password fields are read both by the validation and, later, by the background task when
 * it builds the request.
 */
public class NewLogInPwd extends Activity {

	private AppPreferance appPref;
	EditText et_loginpassword, et_cnf_loginpassword;
	String id;
	ConnectionDetector cd;
	InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.new_login_pwd);

		HelperMethod.SetGoogleTracking(((ChampApplication) getApplication()).getDefaultTracker(), getClass().getName());
		appPref = new AppPreferance(this);
		cd = new ConnectionDetector(getApplicationContext());
		Bundle bundle = getIntent().getExtras();
		// The launching Intent must carry extras, because getExtras() is used without a check.
		id = bundle.getString("id");

		et_loginpassword = (EditText) findViewById(R.id.et_loginpassword);
		// Returning false leaves the touch unconsumed, so the field still takes focus and handles
		// the touch as usual.
		et_loginpassword.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				return false;
			}
		});

		et_cnf_loginpassword = (EditText) findViewById(R.id.et_cnf_loginpassword);
		et_cnf_loginpassword.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				return false;
			}
		});

		Button btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				ProcsForgetLogin();
			}
		});
	}

	/**
	 * The checks run in order and stop at the first failure, each showing an alert and refocusing
	 * the field concerned; the network task starts only when all pass and a connection is
	 * reported.
	 */
	protected void ProcsForgetLogin() {
		if (et_loginpassword.getText().toString().trim() == null) {
			AlertDialog.Builder alert = new AlertDialog.Builder(NewLogInPwd.this);
			alert.setTitle("DorleTra").setMessage("Please enter new Password").setPositiveButton("OK", null).create().show();
			et_loginpassword.setText("");
			et_loginpassword.requestFocus();
		} else if (et_loginpassword.getText().toString().trim().length() <= 3) {

			// Reached when the trimmed password has three characters or fewer: " ab " trims to
			// "ab" (length 2) and "abc" (3) are rejected here, while "abcd" (4) goes on to the
			// match check.
			AlertDialog.Builder alert = new AlertDialog.Builder(NewLogInPwd.this);
			alert.setTitle("DorleTra").setMessage("Password Length must be 4").setPositiveButton("OK", null).create().show();
			et_loginpassword.getText().clear();
			et_loginpassword.requestFocus();
		} else if (!(et_cnf_loginpassword.getText().toString().trim()).equals((et_loginpassword.getText().toString().trim()))) {

			// Both fields are compared after trimming, so "abcd " and "abcd" count as equal; only
			// the confirmation field is cleared on a mismatch.
			AlertDialog.Builder alert = new AlertDialog.Builder(NewLogInPwd.this);
			alert.setTitle("DorleTra").setMessage("Password Mismatch !!").setPositiveButton("OK", null).create().show();
			et_cnf_loginpassword.getText().clear();
			et_cnf_loginpassword.requestFocus();
		} else if (cd.isConnectingToInternet()) {
			// A new task instance is made for each submission, since an AsyncTask can be executed
			// only once.
			new ProcsCngLoginCode().execute();
		} else {
			HelperMethod.showNoConnDialog(this);
		}
	}

	/**
	 * The activity must have a focused view, since the window token comes from getCurrentFocus().
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}

	@Override
	public void onBackPressed() {
		// Back always opens LogInUser and finishes this screen, so it does not stay on the back
		// stack.
		Intent intent = new Intent(NewLogInPwd.this, LogInUser.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	/**
	 * Its id field holds the text of the reply's id element and stays null if the background step
	 * fails or the reply has no such element.
	 */
	protected class ProcsCngLoginCode extends AsyncTask<String, Void, String> {

		String id;
		MyProgressDialog prog = new MyProgressDialog(NewLogInPwd.this);

		@Override
		protected void onPreExecute() {
			try {
				prog.setMessage("Authenticating...\nPlease wait");
				prog.show();
				// Not cancelable, so the dialog is still showing when onPostExecute runs and the
				// outcome is handled.
				prog.setCancelable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			String responseString = null;

			try {
				// The trimmed password goes in as typed, with uniqueid taken from preferences;
				// NewTransPwd sends the same method with type=2.
				String reqString = "method=forgotpass&uniqueid=" + appPref.getPasswd_id() + "&password=" + et_loginpassword.getText().toString().trim() + "&type=1";

				// The request goes through ReVEncode before encryption, and the reply is undone in
				// reverse order: decrypt first, then reDecode.
				String encryptResponse = ReVEncode.reEnc(reqString);

				// Get Encryption key
				AES.setKey(GlobalVariable.getEncrypt_key());
				// AES keeps its key and result between calls, so setKey must come before encrypt,
				// and the ciphertext is read back afterwards with getEncryptedString.
				AES.encrypt(encryptResponse.trim());

				// Post Request to Server Using Http post
				responseString = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());

				// Get Decryption key
				AES.setKey(GlobalVariable.getDecrypt_key());
				// AES holds one key at a time, so the decryption key replaces the encryption key
				// before the reply is decrypted.
				AES.decrypt(responseString.trim());

				String decodedresponse = AES.getDecryptedString();

				decodedresponse = ReVEncode.reDecode(decodedresponse);

				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput(new StringReader(decodedresponse));
				int eventType = xpp.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					// Tag names match without regard to case, and each id element overwrites the
					// field, so the last one in the reply wins.
					if (eventType == XmlPullParser.START_TAG && xpp.getName().equalsIgnoreCase("id")) {
						id = xpp.nextText();
					}

					eventType = xpp.next();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				// A failure in posting, decrypting or parsing is only logged and leaves id
				// unchanged, so onPostExecute then shows the not-verified alert.
				e.printStackTrace();
			}

			// The answer travels through the id field, so result in onPostExecute is always null.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (prog.isShowing()) {
					prog.dismiss();

					// Only the exact text "Y" is success; "y", null or any other value leads to
					// the alert.
					if ("Y".equals(id)) {
						Intent i = new Intent(NewLogInPwd.this, LoginCngSuccessful.class);
						startActivity(i);
						finish();
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

					} else {
						AlertDialog.Builder alert = new AlertDialog.Builder(NewLogInPwd.this);
						alert.setTitle("DorleTra").setMessage("Code not verified. Contact to admin !!").setPositiveButton("OK", null).create().show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

}
