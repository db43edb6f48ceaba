/*
 * Collects the date of birth, mobile number and email of a user who forgot the login password and
 * asks the server to find the account. onCreate wires the date field to a DatePickerDialog whose
 * listener writes yyyy-MM-dd into it. It also wires the submit button to ProcessLoginPwd, which
 * checks lengths and connectivity before starting ProccessChangeLoginPwd. That task sends the
 * three values and stores the returned id in preferences. On a match it opens RecieveLogInCode
 * with the code, email and mobile. Back always returns to LogInUser.
 */
package com.dorletra.registration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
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
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;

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
import java.util.Calendar;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 *	Change Login Pwd - for a user who forgot the login password and wants to change it
 */
public class ChangeLogInPwd extends Activity {

	/**
	 * Receives the id from the reply as soon as it is parsed.
	 */
	private AppPreferance appPref;

	InputMethodManager imm;
	ConnectionDetector cd;
	EditText et_dob, et_mailId, et_mobile;
	ImageView img_forgot;
	/**
	 * Fills et_dob when a date is picked; for example, year 1990, month index 2 and day 5 give
	 * "1990-03-05".
	 */
	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {

		// when dialog box is closed, below method will be called.
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay) {

			// The picker's month is zero-based, so 1 is added before padding.
			int mnth = selectedMonth + 1;
			String month, date;
			try {
				if (mnth < 10) {
					month = "0" + mnth;
				} else {
					month = String.valueOf(mnth);
				}

				if (selectedDay < 10) {
					date = "0" + selectedDay;
				} else {
					date = String.valueOf(selectedDay);
				}


				int prd_year = selectedYear;

				// Year, then month and day padded to two digits, joined by hyphens: always 10
				// characters for a four-digit year.
				String entry = prd_year + "-" + month + "-" + date;
				et_dob.setText(entry.trim());

			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.change_login_pwd);
		ChampApplication application = (ChampApplication) getApplication();
		String screenName = getClass().getName();
		HelperMethod.SetGoogleTracking(application.getDefaultTracker(), screenName);

		appPref = new AppPreferance(ChangeLogInPwd.this);
		cd = new ConnectionDetector(getApplicationContext());

		et_dob = (EditText) findViewById(R.id.et_dob);
		et_dob.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Opens the picker only on ACTION_DOWN, so one touch opens one dialog. The picker
				// starts on today's date, and returning false still lets the field handle the
				// touch.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					Calendar c = Calendar.getInstance();
					int year = c.get(Calendar.YEAR);
					int month = c.get(Calendar.MONTH);
					int day = c.get(Calendar.DAY_OF_MONTH);

					new DatePickerDialog(ChangeLogInPwd.this,
							datePickerListener, year, month, day).show();
				}
				return false;
			}
		});

		img_forgot = (ImageView) findViewById(R.id.img_forgotpassword);
		img_forgot.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(
						ChangeLogInPwd.this);

				// setCancelable(false) means only the Ok button closes this explanation dialog.
				builder.setMessage(
						"If you forgot your Password. Please fill up mentioned Details to retrieve your Password.")
						.setCancelable(false)
						.setPositiveButton("Ok",


								new DialogInterface.OnClickListener() {
									public void onClick(
											DialogInterface dialog,
											int id) {

										dialog.cancel();
									}
								});
				AlertDialog alert = builder.create();
				alert.setTitle("Forgot Password?");

				alert.show();

			}
		});

		et_mobile = (EditText) findViewById(R.id.et_mobileno);
		et_mobile.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {

				// Only stores the input method service; returning false keeps normal focus and
				// keyboard handling.
				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				return false;
			}
		});

		et_mailId = (EditText) findViewById(R.id.et_mailId);
		et_mailId.setOnTouchListener(new View.OnTouchListener() {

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
				ProcessLoginPwd();

			}
		});

	}

	/**
	 * ProcessLoginPwd Method: -If any password forgot person wants to change
	 * Password take this Method, For checking the details wether it is correct
	 * or not.
	 */
	protected void ProcessLoginPwd() {

		// The date of birth needs 6 or more characters; any date from the picker is 10 characters
		// long and passes.
		if (et_dob.getText().toString().trim() != null
				&& et_dob.getText().toString().trim().length() > 5) {

			// The mobile number needs 10 or more trimmed characters; a 9-digit entry shows the
			// length dialog and empties the field.
			if (et_mobile.getText().toString().trim() != null
					&& et_mobile.getText().toString().trim().length() > 9) {
				// The email needs 11 or more trimmed characters; checks stop at the first failure,
				// so one dialog appears per tap.
				if (et_mailId.getText().toString().trim() != null
						&& et_mailId.getText().toString().trim().length() > 10) {
					if (cd.isConnectingToInternet()) {
						// Starts the task with no parameters; doInBackground reads the three
						// fields itself.
						new ProccessChangeLoginPwd().execute();
					} else {
						HelperMethod.showNoConnDialog(ChangeLogInPwd.this);
					}

				} else {
					new AlertDialog.Builder(ChangeLogInPwd.this)
							.setTitle("DorleTra")
							.setMessage("You must enter an email address !")
							.setPositiveButton("OK", null).create().show();
					et_mailId.getText().clear();
					et_mailId.requestFocus();
				}
			} else {
				new AlertDialog.Builder(ChangeLogInPwd.this)
						.setTitle("DorleTra")
						.setMessage("Length must be 10 and above !")
						.setPositiveButton("OK", null).create().show();
				et_mobile.setText("");
				et_mobile.requestFocus();
			}
		} else {
			new AlertDialog.Builder(ChangeLogInPwd.this)
					.setTitle("DorleTra")
					.setMessage("Enter valid Date of Birth")
					.setPositiveButton("OK", null).create().show();
			et_dob.getText().clear();
			et_dob.requestFocus();
		}

	}

	/**
	 * ProccessChangeLoginPwd Method:-If any password forgot person wants to
	 * change Password take this Method, For checking the details wether it is
	 * correct or not.
	 */
	protected class ProccessChangeLoginPwd extends
			AsyncTask<String, Void, String> {
		MyProgressDialog prog = new MyProgressDialog(ChangeLogInPwd.this);
		/**
		 * code starts as "N", so a reply without a code tag forwards "N" as verify_code. id starts
		 * null, and stays null when the request fails.
		 */
		String id, result, code = "N";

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

			try {
				// The request carries the trimmed date of birth, mobile and email plus password=N.
				// It is wrapped with ReVEncode.reEnc and AES before being posted to
				// GlobalVariable.getUrl().
				String theString = "method=getdetails" + "&dob="
						+ et_dob.getText().toString().trim() + "&mobile="
						+ et_mobile.getText().toString().trim() + "&email="
						+ et_mailId.getText().toString().trim()
						+ "&password=N";
				theString = ReVEncode.reEnc(theString);

				AES.setKey(GlobalVariable.getEncrypt_key());

				AES.encrypt(theString.trim());

				// Make HTTP Call
				String response = Http_Post.executeHttpPost(
						GlobalVariable.getUrl(), AES.getEncryptedString());

				// The reply is unwrapped in reverse: AES decryption with the decrypt key, then
				// ReVEncode.reDecode.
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
							// The id is saved to preferences while parsing, whatever its value,
							// before onPostExecute decides the outcome.
							appPref.setPasswd_id(id);
						} else if (parseObj.getName().equalsIgnoreCase("result")) {
							result = parseObj.nextText();
						} else if (parseObj.getName().equalsIgnoreCase("code")) {
							code = parseObj.nextText();
						}
					}
					eventType = parseObj.next();
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				// Failures are only logged; with id still null, onPostExecute shows Invalid User.
				e.printStackTrace();
			}

			return null;
		}

		@Override
		protected void onPostExecute(String res) {
			try {
				// Acts only while the progress dialog is still showing, dismissing it first.
				if(prog.isShowing()) {
					prog.dismiss();
					// Any id other than null or "N" counts as a found account.
					if(id != null && !id.equals("N")) {
                        Intent in = new Intent(ChangeLogInPwd.this, RecieveLogInCode.class);
                        in.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // Hands the reply's code, the email and the mobile to RecieveLogInCode as
                        // extras.
                        in.putExtra("verify_code", code);
                        in.putExtra("usr_emaiId",
                                et_mailId.getText().toString().trim());
                        in.putExtra("usr_mobNo",
                                et_mobile.getText().toString().trim());
                        startActivity(in);
                        // Finishing here means Back from the code screen does not return to this
                        // form.
                        finish();
                        overridePendingTransition(R.anim.slide_in_right,
                                R.anim.slide_out_left);
                    } else {
                        new AlertDialog.Builder(ChangeLogInPwd.this)
                                .setTitle("DorleTra")
                                .setMessage("Invalid User")
                                .setPositiveButton("OK", null).create().show();
                    }
				}
			} catch (Exception e) {

				e.printStackTrace();
			}

		}

	}

	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Hides the keyboard using the window token of the view that currently has focus.
		inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
				.getWindowToken(), 0);
	}

	@Override
	public void onBackPressed() {
		// Back opens LogInUser and finishes this screen, with the slide animation reversed.
		Intent i = new Intent(ChangeLogInPwd.this, LogInUser.class);
		startActivity(i);
		finish();
		overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
	}

}
