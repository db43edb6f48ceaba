/*
 * Shows the screen where a user enters the login codes that were sent by email and SMS, then
 * checks them with the server before moving on to setting a new login password. onCreate reads the
 * expected code and contact details from the intent extras, shows masked contact details and wires
 * the submit button to ProcsLoginCode. ProcsLoginCode checks both fields locally. Only then does
 * it start the ProcsRcvLoginCode task, which sends an encrypted request, parses the decrypted XML
 * reply into fields, and opens NewLogInPwd with the returned id.
 */
package com.dorletra.registration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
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
import android.widget.TextView;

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

public class RecieveLogInCode extends Activity {
 
	EditText et_mobileCode;
	EditText et_emailCode;
	String usr_mobNo;
	String usr_emailId;
	String verify_code;
	TextView txt_noteLogInCode;
	InputMethodManager imm;
	ConnectionDetector cd;
	private AppPreferance appPref;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this call has to stay ahead
		// of it.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.recieved_login_code);
	        appPref=new AppPreferance(this);
		cd = new ConnectionDetector(getApplicationContext());
		 String emailId=null,mobNo=null;
		 String[] email = null;
		// Any exception here, such as a missing extra or a malformed address, skips the remaining
		// steps and leaves emailId and mobNo null, which string concatenation then shows as "null"
		// in the note.
		try {
			verify_code = getIntent().getExtras().getString(
					"verify_code");
			usr_emailId = getIntent().getExtras().getString(
					"usr_emaiId");
			
			email=usr_emailId.split("@");
			 // Keeps the first two characters of the local part and the whole domain: local part
			 // abcd with domain d becomes abxxxxxxx@d. A local part shorter than two characters
			 // makes substring throw.
			 emailId=email[0].substring(0,2)+"xxxxxxx@"+email[1].toString();
			usr_mobNo = getIntent().getExtras()
					.getString("usr_mobNo");
			// Shows eight x characters followed by the last four digits. A number shorter than
			// four characters gives a negative index and throws.
			mobNo="xxxxxxxx"+usr_mobNo.substring(usr_mobNo.length()-4);
		} catch (Exception e) {
			e.printStackTrace();
		}
		txt_noteLogInCode = (TextView) findViewById(R.id.txt_noteLogInCode);
		txt_noteLogInCode
				.setText("Note :- \nYour Login code has been sent on your \nEmailID: "
						+ emailId
						+ "\nMobile no: "+mobNo);

		et_mobileCode = (EditText) findViewById(R.id.et_mobileCode);
		// Returning false leaves the touch unconsumed, so the EditText still gets focus and cursor
		// handling.
		et_mobileCode.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				return false;
			}
		});
		et_emailCode = (EditText) findViewById(R.id.et_emailCode);
		et_emailCode.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				return false;
			}
		});
		Button btn_submit = (Button) findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				ProcsLoginCode();
			}
		});
	}

	/**
	 * Checks run in a fixed order: mobile code, then email code, then connectivity, then
	 * comparison. Only the first failing check shows its dialog, so the user fixes one problem per
	 * tap.
	 */
	protected void ProcsLoginCode() {
		if (et_mobileCode.getText().toString().trim() == null) {
			AlertDialog close = new AlertDialog.Builder(this).setTitle("DorleTra")
					.setMessage("Please enter mobile code").setPositiveButton("OK", null).create();
			close.show();
			et_mobileCode.setText("");
			et_mobileCode.requestFocus();
		} else if (et_mobileCode.getText().toString().trim().length() <= 3) {
			AlertDialog close = new AlertDialog.Builder(this).setTitle("DorleTra")
					.setMessage("Length should be 4 or greater").setPositiveButton("OK", null).create();
			close.show();
			et_mobileCode.getText().clear();
			et_mobileCode.requestFocus();
		} else if (et_emailCode.getText().toString().trim() == null) {
			AlertDialog close = new AlertDialog.Builder(this).setTitle("DorleTra")
					.setMessage("Please enter code sent to your emailId").setPositiveButton("OK", null).create();
			close.show();
			et_emailCode.getText().clear();
			et_emailCode.requestFocus();
		} else if (et_emailCode.getText().toString().trim().length() <= 3) {
			AlertDialog close = new AlertDialog.Builder(this).setTitle("DorleTra")
					.setMessage("Length should be 4 or greater").setPositiveButton("OK", null).create();
			close.show();
			et_emailCode.getText().clear();
			et_emailCode.requestFocus();
		} else if (cd.isConnectingToInternet()) {
			// Both entered codes must equal the single verify_code from the intent extras. The
			// server request is made only when both match.
			if (et_emailCode.getText().toString().trim().equals(verify_code)
					&& et_mobileCode.getText().toString().trim()
							.equals(verify_code)) {
				
			  new ProcsRcvLoginCode().execute();
			} else{
				 AlertDialog close = new AlertDialog.Builder(this).setTitle("DorleTra")
						 .setMessage("Invalid verification code").setPositiveButton("OK", null).create();
					close.show();
			}
		}
		else {
			  HelperMethod.showNoConnDialog(RecieveLogInCode.this);
		}
	}
	
	/**
	 * Requires a view in the activity to have focus, because the window token is taken from
	 * getCurrentFocus().
	 */
	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus()
				.getWindowToken(), 0);
	}

	/**
	 * Runs the server check off the UI thread. doInBackground stores the parsed values in id and
	 * code, and onPostExecute reads them on the UI thread.
	 */
	protected class ProcsRcvLoginCode extends AsyncTask<String, Void, String> {
		/**
		 * Created with each task instance, so every execute() shows its own progress dialog.
		 */
		MyProgressDialog prog=new MyProgressDialog(RecieveLogInCode.this);
		String id,code;

		@Override
		protected void onPreExecute() {
			try {
				prog.setMessage("Authenticating...\nPlease wait");
				prog.show();
				// A non-cancelable dialog stays up until onPostExecute. onPostExecute acts only
				// while the dialog is showing.
				prog.setCancelable(false);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// Request is re-encoded and AES-encrypted; the reply is decrypted and decoded back to XML
				 String data = ReVEncode.reEnc("method=verifycode&emailcode=" + et_emailCode.getText().toString().trim() + "&mobcode=" + et_mobileCode.getText().toString().trim()+"&uniqueid="+appPref.getUsr_Id());
				 // The encrypt key is set right before encrypting and the decrypt key right before
				 // decrypting. Each getter is read straight after its operation, so this order
				 // must be kept.
				 AES.setKey(GlobalVariable.getEncrypt_key());
				 String text=data.trim();
			      AES.encrypt(text);
			      String encryptedString=AES.getEncryptedString();
			      // Blocks this worker thread until the server replies. The returned text is still
			      // encrypted until the steps below.
			      String decryptedXml = Http_Post.executeHttpPost(GlobalVariable.getUrl(),encryptedString);
				 AES.setKey(GlobalVariable.getDecrypt_key());
			      text=decryptedXml.trim(); 
			      AES.decrypt(text);
			      String decryptedString= AES.getDecryptedString();
			      String XMLResponseString=ReVEncode.reDecode(decryptedString);

				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();

				xpp.setInput(new StringReader(XMLResponseString));
				int eventType = xpp.getEventType();

				// Walks every parse event to the end of the document. Only start tags named id or
				// code, in any letter case, are read.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						if (xpp.getName().equalsIgnoreCase("id")) {

							// If the tag appears more than once, the last occurrence wins.
							id = xpp.nextText();

						} else if (xpp.getName().equalsIgnoreCase("code")) {

							code = xpp.nextText();

						} 
					}
					eventType = xpp.next();
				}

			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {

				e.printStackTrace();
			}
			// Always returns null. The outcome travels through the id field instead.
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// The result is ignored if the dialog is no longer showing.
				if (prog.isShowing()) {
					prog.dismiss();
					// A missing, blank or "N" id counts as a rejected code. Any exception in
					// doInBackground also leaves id null and lands here.
					if (id == null || id.trim().length() == 0 || "N".equals(id)) {
						 AlertDialog close = new AlertDialog.Builder(RecieveLogInCode.this).setTitle("DorleTra")
								 .setMessage("Sorry! you have entered invalid code.").setPositiveButton("OK", null)
								 .create();
							close.show();
					} else
					{
						Intent intentNewLogInPwd = new Intent(RecieveLogInCode.this, NewLogInPwd.class);
						// Clears activities above an existing NewLogInPwd instance. finish() then
						// removes this screen so back does not return to it.
						intentNewLogInPwd.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
						intentNewLogInPwd.putExtra("id", id);
						startActivity(intentNewLogInPwd);
						finish();
						overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}	
	
	@Override
	public void onBackPressed() {
		// Back always starts LogInUser and finishes this screen, rather than returning to whatever
		// screen came before.
		Intent loginUser = new Intent(RecieveLogInCode.this, LogInUser.class);
		startActivity(loginUser);
		finish();
		overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
	}
}
