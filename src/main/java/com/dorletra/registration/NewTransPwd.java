/*
 * Takes a new password typed twice and sends it to the server as a forgotpass request with type=2.
 * The submit button calls ProcsForgetLogin, which checks length, then the match, then the
 * connection before starting a fresh ProcsCngLoginCode task. That task shows a blocking progress
 * dialog, then in the background encodes, encrypts and posts the request and decrypts, decodes and
 * parses the XML reply. On the UI thread it either opens TransCngSuccessful or shows an alert. The
 * task's id field carries the server answer between the background step and onPostExecute.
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
import com.dorletra.slideview.SlideView;
import com.dorletra.ui.ConnectionDetector;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Both password fields are read by the validation and again by the background task when it builds
 * the request.
 */
public class NewTransPwd extends Activity {

	AppPreferance appPref;
	EditText et_transpassword, et_cnf_transpassword;
	ConnectionDetector cd;
	InputMethodManager imm;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.new_trans_pwd);

		HelperMethod.SetGoogleTracking(((ChampApplication) getApplication()).getDefaultTracker(), getClass().getName());

		cd = new ConnectionDetector(getApplicationContext());
		appPref = new AppPreferance(this);
		// The starting Intent must carry extras, since getExtras() is used without a check.
		Bundle bundle = getIntent().getExtras();
		bundle.getString("email_Detail");

		et_transpassword = (EditText) findViewById(R.id.et_transpassword);
		// Returning false lets the touch pass on, so the field still gains focus and handles the
		// event as usual.
		et_transpassword.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				return false;
			}
		});

		et_cnf_transpassword = (EditText) findViewById(R.id.et_cnf_transpassword);
		et_cnf_transpassword.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View arg0, MotionEvent arg1) {
				imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				return false;
			}
		});

		Button btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				ProcsForgetLogin();
			}
		});
	}

	/**
	 * Each check runs only if the ones before it passed; a failure shows an alert and refocuses
	 * the field concerned, and the task starts only once every check passes and a connection is
	 * reported.
	 */
	protected void ProcsForgetLogin() {
		if (et_transpassword.getText().toString().trim() == null) {
			AlertDialog.Builder alert = new AlertDialog.Builder(NewTransPwd.this);
			alert.setTitle("DorleTra").setMessage("Please enter new Password").setPositiveButton("OK", null).create().show();
			et_transpassword.setText("");
			et_transpassword.requestFocus();
		} else if (et_transpassword.getText().toString().trim().length() <= 3) {

			// Reached when the trimmed password is three characters or fewer: "12 " trims to "12"
			// (length 2) and "123" are rejected, while "1234" passes on to the match check.
			AlertDialog.Builder alert = new AlertDialog.Builder(NewTransPwd.this);
			alert.setTitle("DorleTra").setMessage("Password Length must be 4").setPositiveButton("OK", null).create().show();
			et_transpassword.getText().clear();
			et_transpassword.requestFocus();
		} else if (!(et_cnf_transpassword.getText().toString().trim()).equals((et_transpassword.getText().toString().trim()))) {

			// Comparison is made after trimming both fields, so "1234 " matches "1234"; a mismatch
			// clears only the confirmation field.
			AlertDialog.Builder alert = new AlertDialog.Builder(NewTransPwd.this);
			alert.setTitle("DorleTra").setMessage("Password Mismatch !!").setPositiveButton("OK", null).create().show();
			et_cnf_transpassword.getText().clear();
			et_cnf_transpassword.requestFocus();
		} else if (cd.isConnectingToInternet()) {
			// A fresh task is needed on each submission because an AsyncTask runs only once.
			new ProcsCngLoginCode().execute();
		} else {
			HelperMethod.showNoConnDialog(this);
		}
	}

	/**
	 * getCurrentFocus() must return a view, since its window token is passed to the input manager.
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}

	@Override
	public void onBackPressed() {
		// Back always leads to SlideView and finishes this screen instead of returning to the
		// previous one.
		Intent intent = new Intent(NewTransPwd.this, SlideView.class);
		startActivity(intent);
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}

	protected class ProcsCngLoginCode extends AsyncTask<String, Void, String> {

		/**
		 * Made with the task; onPostExecute acts on the reply only while this dialog is still
		 * showing.
		 */
		MyProgressDialog prog = new MyProgressDialog(NewTransPwd.this);
		/**
		 * Set from the reply's id element; stays null if the request, decryption or parsing fails.
		 */
		String id;

		@Override
		protected void onPreExecute() {
			try {
				prog.setMessage("Authenticating...\nPlease wait");
				prog.show();
				prog.setCancelable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			String responseString = null;

			try {
				// Same request as in NewLogInPwd except type=2; the trimmed password and the
				// uniqueid from preferences are placed in it.
				String reqString = "method=forgotpass&uniqueid=" + appPref.getPasswd_id() + "&password=" + et_transpassword.getText().toString().trim() + "&type=2";

				// Encoding happens before encryption, and the reply is handled in reverse:
				// decrypt, then reDecode.
				String encryptResponse = ReVEncode.reEnc(reqString);

				// Get Encryption key
				AES.setKey(GlobalVariable.getEncrypt_key());
				// AES is used as shared state: the key set just before applies to this encrypt,
				// and the result is fetched separately with getEncryptedString.
				AES.encrypt(encryptResponse.trim());

				// Post Request to Server Using Http post
				responseString = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());

				// Get Decryption key
				AES.setKey(GlobalVariable.getDecrypt_key());
				// The decryption key must be set first, because AES still holds the encryption key
				// from the step above.
				AES.decrypt(responseString.trim());

				String decodedresponse = AES.getDecryptedString();

				decodedresponse = ReVEncode.reDecode(decodedresponse);

				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput(new StringReader(decodedresponse));
				int eventType = xpp.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					// Tags match without regard to case; if several id elements appear, the last
					// one's text is kept.
					if (eventType == XmlPullParser.START_TAG && xpp.getName().equalsIgnoreCase("id")) {
						id = xpp.nextText();
					}

					eventType = xpp.next();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				// Errors are only logged; id keeps its value, usually null, and the user then sees
				// the not-verified alert.
				e.printStackTrace();
			}

			// The return value is always null; the reply reaches onPostExecute through the id
			// field.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (prog.isShowing()) {
					prog.dismiss();

					// Only the exact text "Y" counts as success; "Y".equals also handles a null id
					// without failing.
					if ("Y".equals(id)) {
						Intent i = new Intent(NewTransPwd.this, TransCngSuccessful.class);
						startActivity(i);
						finish();
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					} else {
						AlertDialog.Builder alert = new AlertDialog.Builder(NewTransPwd.this);
						alert.setTitle("DorleTra").setMessage("Code not verified. Contact to admin !!").setPositiveButton("OK", null).create().show();
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}

	}

}
