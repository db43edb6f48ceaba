/*
 * Moves the user's account to this device in two server round trips. The submit button runs
 * ProcessChangeDevice, which checks the transaction password and refer id and, when a connection
 * is present, starts ProccessChangeDevice. That task sends the refer id, the stored IMEI and the
 * password, then parses the XML reply into its own fields and into the activity's shared result
 * string. When the reply shows no error, it starts ConfirmChangeDevice with the returned code. On
 * id 000 that second task stores the new user id and opens SlideView in a fresh task. Each task
 * shows a non-cancelable progress dialog from onPreExecute until its onPostExecute.
 */
package com.dorletra.registration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.taltarex.Activity.HelpLine_Image;
import com.dorletra.activity.ticket.Base_Activity;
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
 * ChangeDevice - moves the user's account to this device, using the refer id
 * and the transaction password.
 */
public class ChangeDevice extends Base_Activity {

	/**
	 * Supplies the IMEI for the first request and receives the user id once the change is
	 * confirmed.
	 */
	AppPreferance appPref;
	Button btn;
	/**
	 * Written on ProccessChangeDevice's background thread and read in its onPostExecute, so the
	 * reply's result value travels through this field rather than the task's return value.
	 */
	String result = "";
	InputMethodManager imm;
	ImageView help_whats;
	EditText et_passwd, et_referid;
	ConnectionDetector cd;
	int selected_year, selected_month, selected_day;
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear,
				int selectedMonth, int selectedDay) {
			selected_year = selectedYear;
			selected_month = selectedMonth;
			selected_day = selectedDay;
			String month = "", date = "";
			try {
				// DatePicker months are zero-based, so March arrives as 2, becomes 3 and is padded
				// to "03"; day 7 likewise becomes "07".
				int mnth = selected_month + 1;
				if (mnth < 10) {
					month = "0" + mnth;
				} else {
					month = String.valueOf(mnth);
				}
				int day = selected_day;
				if (day < 10) {
					date = "0" + day;
				} else {
					date = String.valueOf(day);
				}
				int prd_year = selected_year;
			} catch (Exception e) {

				e.printStackTrace();
			}

		}
	};

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.fb_like_menu, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Only the like action is handled here; every other item, including home, is passed to the
		// superclass.
		switch (item.getItemId()) {
			case R.id.action_fb_like:
				Intent facebookIntent = HelperMethod.newFacebookIntent(
						getPackageManager(),
						"https://www.facebook.com/championnetworks");
				startActivity(facebookIntent);
				return true;
			default:
				return super.onOptionsItemSelected(item);

		}
	}

	/**
	 * Setting Up the View Page
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Locks the screen to portrait and keeps the soft keyboard hidden until a field is
		// touched.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.change_device_new);
		cd = new ConnectionDetector(getApplicationContext());
		appPref = new AppPreferance(ChangeDevice.this);
		Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);

		ChampApplication application = (ChampApplication) getApplication();
		String screenName = getClass().getName();
		HelperMethod.SetGoogleTracking(application.getDefaultTracker(), screenName);

		// The action bar is set up only when the layout has a toolbar; the title is set and then
		// hidden by setDisplayShowTitleEnabled(false).
		if (toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setTitle("Change Device");
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);

			// The navigation arrow goes through onBackPressed, which only finishes this activity.
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}

		TextView change = (TextView) findViewById(R.id.change_device_txt_changeTransPwd);
		// Opens ChangeTransPwd with the extra from=login, sliding in from the right.
		change.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent i = new Intent(ChangeDevice.this, ChangeTransPwd.class);
				i.putExtra("from", "login");
				startActivity(i);
				overridePendingTransition(R.anim.slide_in_right,
						R.anim.slide_out_left);

			}
		});

		help_whats = (ImageView) findViewById(R.id.help_whatsapp);
		help_whats.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent j = new Intent(ChangeDevice.this, HelpLine_Image.class);
				startActivity(j);
			}
		});

		et_passwd = (EditText) findViewById(R.id.et_txnpassword_cd);
		et_passwd.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Only fetches the input method service into imm; returning false leaves the touch
				// to the EditText, so focus and the keyboard behave normally.
				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				return false;
			}
		});

		et_referid = (EditText) findViewById(R.id.et_dob);

		et_referid = (EditText) findViewById(R.id.et_referid_cd);
		et_referid.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				return false;
			}
		});

		Button btn = (Button) findViewById(R.id.btn_submit);
		btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				// Hiding the keyboard is wrapped in its own try, so a failure there never stops
				// ProcessChangeDevice from running.
				try {
					HelperMethod.hideSoftKeyboard(ChangeDevice.this);
				} catch (Exception e) {
					e.printStackTrace();
				}

				ProcessChangeDevice();

			}
		});

	}

	/**
	 * ProcessChangeDevice Method: - checks the transaction password and refer
	 * id, then starts the device change request
	 */
	protected void ProcessChangeDevice() {

		// The password must be at least 4 characters after trimming: "1234" passes, while "123"
		// shows the length dialog, clears the field and refocuses it. The password is checked
		// before the refer id, so each tap shows at most one error dialog.
		if (et_passwd.getText().toString().trim() != null
				&& !et_passwd.getText().toString().trim().equals("")
				&& et_passwd.getText().toString().trim().length() > 3) {
			// The refer id also needs 4 or more trimmed characters; an empty or shorter value
			// shows the refer id dialog and clears the field.
			if (et_referid.getText().toString().trim() != null
					&& et_referid.getText().toString().trim().length() > 3) {

				// Connectivity is checked only after both fields pass. The values are passed in
				// the order password, refer id, which doInBackground reads as params[0] and
				// params[1].
				if (cd.isConnectingToInternet()) {
					new ProccessChangeDevice().execute(et_passwd.getText()
							.toString().trim(), et_referid.getText().toString()
							.trim()
					);

				} else {
					HelperMethod.showNoConnDialog(ChangeDevice.this);
				}
			} else {
				new AlertDialog.Builder(ChangeDevice.this)
						.setTitle("DorleTra")
						.setMessage("You must enter Refer Id !")
						.setPositiveButton("OK", null).create().show();
				et_referid.getText().clear();
				et_referid.requestFocus();
			}
		} else {
			new AlertDialog.Builder(ChangeDevice.this).setTitle("DorleTra")
					.setMessage("Length must be 4").setPositiveButton("OK", null)
					.create().show();
			et_passwd.getText().clear();
			et_passwd.requestFocus();
		}

	}

	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
				.getWindowToken(), 0);
	}

	@Override
	public void onBackPressed() {
		// Ends this screen without opening another one.
		finish();

	}

	/**
	 * ProccessChangeDevice:- background task that requests the device change
	 */
	protected class ProccessChangeDevice extends
			AsyncTask<String, Void, String> {
		/**
		 * Each task instance builds its own progress dialog, so a second submit gets a new dialog.
		 */
		MyProgressDialog prog = new MyProgressDialog(ChangeDevice.this);
		/**
		 * Reply fields start empty, so a tag missing from the reply compares as "" in
		 * onPostExecute instead of null.
		 */
		String emailid = "", mobile = "", code = "", id = "", desc = "";
		String transpass = "", usererfer = "";
		/**
		 * Set by any exception in doInBackground and checked in onPostExecute only after the
		 * result and id checks.
		 */
		boolean failed = false;

		@Override
		protected void onPreExecute() {
			try {
				// The dialog is shown inside a try, so a failure to show it does not stop the
				// task; cancelable is turned off after show().
				prog.setMessage("Authenticating...\nPlease wait");
				prog.show();
				prog.setCancelable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {

			transpass = params[0];
			usererfer = params[1];
			String imei = appPref.getUsr_imei_no();

			// Resets the shared field before each request, so a value from an earlier reply cannot
			// reach this reply's check.
			result = "";

			try {
				// The request carries the refer id, the stored IMEI, the password and output=xml.
				// It is passed through ReVEncode.reEnc and then AES, keyed from
				// GlobalVariable.getEncryptNew().
				String theString = "method=changedevice&referid="
						+ usererfer + "&imei=" + imei + "&transpass="
						+ transpass + "&output=xml";

				theString = ReVEncode.reEnc(theString);
				ReVEncode.reDecode(theString);

				// AES is used through static calls that keep the key and the output between calls,
				// so setKey must come before encrypt or decrypt, and the getter must be read
				// before the next call.
				AES.setKey(GlobalVariable.getEncryptNew());

				AES.encrypt(theString.trim());

				// Make HTTP Call
				String response = Http_Post.executeHttpPost(
						GlobalVariable.getNewUrl(), AES.getEncryptedString());

				// The reply is unwrapped in the reverse order: AES decryption with the decrypt
				// key, then ReVEncode.reDecode, which gives the XML text.
				AES.setKey(GlobalVariable.getDecryptNew());
				AES.decrypt(response.trim());
				String decode = ReVEncode.reDecode(AES.getDecryptedString());

				// Process web response
				XmlPullParserFactory pullXmlParseObj = XmlPullParserFactory
						.newInstance();
				pullXmlParseObj.setNamespaceAware(true);
				XmlPullParser parseObj = pullXmlParseObj.newPullParser();
				// pass the response stream to be parsed
				parseObj.setInput(new StringReader(decode));
				int eventType = parseObj.getEventType();
				// Walks every event until the end of the document. Start tags are matched
				// case-insensitively and nextText reads the element's text. A repeated tag
				// overwrites the earlier value, and any other tag is ignored.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						if (parseObj.getName().equalsIgnoreCase("email")) {
							emailid = parseObj.nextText();
						} else if (parseObj.getName().equalsIgnoreCase(
								"mobile")) {
							mobile = parseObj.nextText();
						} else if (parseObj.getName().equalsIgnoreCase("code")) {
							code = parseObj.nextText();
						} else if (parseObj.getName().equalsIgnoreCase("id")) {
							id = parseObj.nextText();
						} else if (parseObj.getName().equalsIgnoreCase(
								"result")) {
							result = parseObj.nextText();
						} else if (parseObj.getName().equalsIgnoreCase("desc")) {
							desc = parseObj.nextText();
						}
					}
					eventType = parseObj.next();
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
				failed = true;

			} catch (Exception e) {
				e.printStackTrace();
				// Any failure, from the HTTP call through parsing, is logged and flagged; fields
				// already parsed keep their values.
				failed = true;
			}
			// Returns null because the outcome travels through the fields.
			return null;
		}

		@Override
		protected void onPostExecute(String res) {
			try {
				if (prog.isShowing()) {
					prog.dismiss();
				}

				// The checks run in this order. Any result containing "N", such as "N" or "NO",
				// shows Wrong Credentials. Next, ids 001 to 005 show the server's desc, then a
				// failed request shows the retry message. Anything else continues. A request that
				// throws before parsing leaves result and id as "", so it reaches the failed
				// branch.
				if (result.contains("N")) {
					new AlertDialog.Builder(ChangeDevice.this)
							.setTitle("DorleTra")
							.setMessage("Wrong Credentials")
							.setPositiveButton("OK", null).create().show();
				} else if (id.equalsIgnoreCase("001")
						|| id.equalsIgnoreCase("002")
						|| id.equalsIgnoreCase("005")
						|| id.equalsIgnoreCase("003")
						|| id.equalsIgnoreCase("004")) {

					new AlertDialog.Builder(ChangeDevice.this)
							.setTitle("DorleTra").setMessage(desc)
							.setPositiveButton("OK", null).create().show();
				} else if (failed) {
					new AlertDialog.Builder(ChangeDevice.this)
							.setTitle("DorleTra")
							.setMessage("Unable to change device. Please try again.")
							.setPositiveButton("OK", null).create().show();
				} else {
					if (cd.isConnectingToInternet()) {

						// Passes the refer id, the reply's code and the password as params[0],
						// params[1] and params[2] of ConfirmChangeDevice.
						new ConfirmChangeDevice().execute(usererfer, code, transpass);
					} else {
						HelperMethod.showNoConnDialog(ChangeDevice.this);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	}

	/**
	 * ConfirmChangeDevice:- confirms the device change by sending the refer
	 * id, the received code and the transaction password
	 */
	protected class ConfirmChangeDevice extends AsyncTask<String, Void, String> {

		MyProgressDialog prog = new MyProgressDialog(ChangeDevice.this);
		/**
		 * Both start null and stay null when the tag is absent or the request throws.
		 */
		String id,desc;

		@Override
		protected void onPreExecute() {
			try {
				prog.setMessage("Confirming...\nPlease wait");
				prog.show();
				prog.setCancelable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {

			try {
				// The second request sends the refer id, the code from the first reply as mpin,
				// and the password. It uses getEncrypt_key and getUrl rather than the keys and URL
				// of the first request.
				String theString = "method=changedevice_myshop" + "&referid="
						+ params[0] + "&mpin=" + params[1] + "&transpass="
						+ params[2];

				theString = ReVEncode.reEnc(theString);

				AES.setKey(GlobalVariable.getEncrypt_key());

				AES.encrypt(theString.trim());

				// Make HTTP Call
				String response = Http_Post.executeHttpPost(
						GlobalVariable.getUrl(), AES.getEncryptedString());

				AES.setKey(GlobalVariable.getDecrypt_key());
				AES.decrypt(response.trim());
				String decode = ReVEncode.reDecode(AES.getDecryptedString());

				// Process web response
				XmlPullParserFactory pullXmlParseObj = XmlPullParserFactory.newInstance();
				pullXmlParseObj.setNamespaceAware(true);
				XmlPullParser parseObj = pullXmlParseObj.newPullParser();
				// pass the response stream to be parsed

				parseObj.setInput(new StringReader(decode));
				int eventType = parseObj.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if(eventType == XmlPullParser.START_TAG) {
						if (parseObj.getName().equalsIgnoreCase("id")) {
							id = parseObj.nextText();
						} else if (parseObj.getName().equalsIgnoreCase("desc")) {
							desc = parseObj.nextText();
						}
					}
					eventType = parseObj.next();
				}

			} catch (UnsupportedEncodingException e) {
				// Exceptions are only logged; id stays null, which leads to the failure dialog in
				// onPostExecute.
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String res) {
			try {
				// The outcome is acted on only while the progress dialog is still showing; the
				// dialog is dismissed first.
				if(prog.isShowing()) {
					prog.dismiss();
					// Comparing from the literal side keeps a null id from throwing.
					if("000".equals(id)) {

						// desc is split on a literal '|' (escaped because split takes a regex),
						// and the first piece is saved as the user id: "123|abc" stores "123".
						String[] parts = desc.split("\\|");
						appPref.setUsr_Id(parts[0]);

						Intent i = new Intent(ChangeDevice.this, SlideView.class);
						i.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						// With NEW_TASK and CLEAR_TASK the existing task's screens are removed, so
						// Back from SlideView does not return here.
						i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
								| Intent.FLAG_ACTIVITY_CLEAR_TASK);
						startActivity(i);
						finish();
						overridePendingTransition(R.anim.slide_in_right,
								R.anim.slide_out_left);
					} else {

						new AlertDialog.Builder(ChangeDevice.this)
								.setTitle("DorleTra")
								.setMessage(desc != null ? desc : "Unable to change device. Please try again.")
								.setPositiveButton("OK", null)
								.create()
								.show();
					}
				}
			} catch (Exception e) {

				e.printStackTrace();
			}
		}
	}
}
