/*
 * Lets a user request a password reset by collecting a refer ID (only when opened from login), a
 * mobile number and an email, checking them, asking for confirmation, and then running two chained
 * background tasks. ProccessChangeLoginPwd encodes and AES-encrypts a request string, posts it,
 * and decrypts the reply. It then reads id, result and code from the XML in the reply. If the
 * returned id is accepted, the code is handed to sendMailWithPasswordAsync, which posts an HTML
 * mail body to a separate mail endpoint and reads a JSON Code/Result reply. The "from" intent
 * extra read in onCreate decides which fields are checked and which identifier is sent.
 */
package com.dorletra.registration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorletra.R;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.ui.ConnectionDetector;

import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ChangeTransPwd extends AppCompatActivity{


	EditText et_mailId,et_mobile,et_referid,et_Loginpassword;
	ConnectionDetector cd;
	InputMethodManager imm;
	/**
	 * from holds the "from" intent extra; validation and both confirm handlers compare it
	 * case-insensitively with "login" to choose their branch.
	 */
	String email_Detail, from="";
	AppPreferance appPref;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.change_trans_pwd);

 		Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
		// The extra is read once here, before any listener can fire, so every later branch sees
		// the same value.
		from=getIntent().getExtras().getString("from");
		if (toolbar != null)
		{
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);

			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);

			toolbar.setNavigationOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					onBackPressed();
				}
			});
		}


		appPref = new AppPreferance(this);
		cd = new ConnectionDetector(getApplicationContext());

		et_referid=(EditText)findViewById(R.id.et_referid_changepassword);
		// The refer ID field is shown only when the screen is opened from login; otherwise the
		// signed-in user's id from AppPreferance is sent in its place.
		if(from.equalsIgnoreCase("login")){
			et_referid.setVisibility(View.VISIBLE);
		}else{
			et_referid.setVisibility(View.GONE);
		}

		et_mobile=(EditText) findViewById(R.id.et_mobileno_chngpwd);
		et_mobile.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				return false;
			}
		});

		// The field starts with "91", and the length check counts these digits, so "91" plus eight
		// more digits gives ten characters and passes.
		et_mobile.setText("91");




		et_mailId=(EditText) findViewById(R.id.et_mailId_chngpwd);
		et_mailId.setOnTouchListener(new View.OnTouchListener()
		{
			@Override
			public boolean onTouch(View v, MotionEvent event)
			{
				imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				return false;
			}
		});


		// Read once at creation, so this holds the field's initial text rather than anything typed
		// later.
		email_Detail=et_mailId.getText().toString();

		Button btn = (Button)findViewById(R.id.btn_submit);
		btn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View view)
			{
				ProcessLoginPwd();
			}
		});



	}

	/**
	 * Checks run in order and stop at the first failure; each failure shows an alert, clears the
	 * offending field and focuses it, so only one problem is reported per tap.
	 */
	protected void ProcessLoginPwd()
	{

		if(from.equalsIgnoreCase("login")){

			// A refer ID must have at least five characters after trimming; "AB12" (four
			// characters) is rejected.
			if(et_referid.getText().toString().trim()==null || et_referid.getText().toString().trim().length()<5)
			{
				AlertDialog.Builder b=new AlertDialog.Builder(this).setTitle("DorleTra").setMessage("Enter valid Refer ID").setPositiveButton("OK", null);
				AlertDialog adb=b.create();
				adb.show();
				et_referid.getText().clear();
				et_referid.requestFocus();
			}

			else if(et_mobile.getText().toString().trim()==null || et_mobile.getText().toString().length()<10)
			{
				// Length is measured on the untrimmed text, so spaces count toward the ten
				// characters.
				AlertDialog.Builder b=new AlertDialog.Builder(this).setTitle("DorleTra").setMessage("Length must be 10 and above!").setPositiveButton("OK", null);
				AlertDialog adb=b.create();
				adb.show();
				et_mobile.setText("");
				et_mobile.requestFocus();
			}
			else if(!android.util.Patterns.EMAIL_ADDRESS.matcher(et_mailId.getText().toString()).matches())
			{
				// Android's EMAIL_ADDRESS pattern is matched against the untrimmed text, so a
				// trailing space makes the match fail.
				AlertDialog.Builder b=new AlertDialog.Builder(this).setTitle("DorleTra").setMessage("Enter valid email address !").setPositiveButton("OK", null);
				AlertDialog adb=b.create();
				adb.show();
				et_mailId.getText().clear();
				et_mailId.requestFocus();
			}
			else
			{
				// Nothing is sent until the user taps Yes, and connectivity is checked at that
				// moment rather than during validation.
				AlertDialog.Builder bld = new AlertDialog.Builder(ChangeTransPwd.this);
				bld.setMessage("Confirm: "+"\n"+"Email: "+et_mailId.getText().toString().trim()+"\n"+"Phone: "+et_mobile.getText().toString().trim());
				bld.setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						if(cd.isConnectingToInternet())
						{
							ProccessChangeLoginPwd login_process=new ProccessChangeLoginPwd();
							if(from.equalsIgnoreCase("login")){
								// Parameter order matters: doInBackground reads index 0 as the
								// identifier, 1 as the mobile number and 2 as the email.
								login_process.execute(et_referid.getText().toString(),et_mobile.getText().toString(), et_mailId.getText().toString());
							}else{
								login_process.execute(appPref.getUsr_Id(),et_mobile.getText().toString(), et_mailId.getText().toString());
							}

						}else
						{
							HelperMethod.showNoConnDialog(ChangeTransPwd.this);
						}
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});

				AlertDialog alert = bld.create();
				alert.setTitle("Are You Sure?");
				alert.show();
			}
		}else{
			// The refer ID field is hidden in this branch, so only the mobile number and email are
			// checked.
			if(et_mobile.getText().toString().trim()==null || et_mobile.getText().toString().length()<10)
			{
				AlertDialog.Builder b=new AlertDialog.Builder(this).setTitle("DorleTra").setMessage("Length must be 10 and above!").setPositiveButton("OK", null);
				AlertDialog adb=b.create();
				adb.show();
				et_mobile.setText("");
				et_mobile.requestFocus();
			}
			else if(!android.util.Patterns.EMAIL_ADDRESS.matcher(et_mailId.getText().toString()).matches())
			{
				AlertDialog.Builder b=new AlertDialog.Builder(this).setTitle("DorleTra").setMessage("Enter valid email address !").setPositiveButton("OK", null);
				AlertDialog adb=b.create();
				adb.show();
				et_mailId.getText().clear();
				et_mailId.requestFocus();
			}
			else
			{
				AlertDialog.Builder bld = new AlertDialog.Builder(ChangeTransPwd.this);
				bld.setMessage("Confirm: "+"\n"+"Refer ID: "+et_referid.getText().toString()+"\n"+"Email: "+et_mailId.getText().toString().trim()+"\n"+"Phone: "+et_mobile.getText().toString().trim());
				bld.setPositiveButton("Yes", new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int which)
					{
						if(cd.isConnectingToInternet())
						{
							ProccessChangeLoginPwd login_process=new ProccessChangeLoginPwd();
							if(from.equalsIgnoreCase("login")){
								login_process.execute(et_referid.getText().toString(),et_mobile.getText().toString(), et_mailId.getText().toString());
							}else{
								login_process.execute(appPref.getUsr_Id(),et_mobile.getText().toString(), et_mailId.getText().toString());
							}

						}else
						{
							HelperMethod.showNoConnDialog(ChangeTransPwd.this);
						}
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener()
				{
					@Override
					public void onClick(DialogInterface dialog, int which)
					{
						dialog.dismiss();
					}
				});

				AlertDialog alert = bld.create();
				alert.setTitle("Are You Sure?");
				alert.show();
			}
		}
	}

	/**
	 * One instance runs per confirmation; doInBackground fills id, result and code, and
	 * onPostExecute reads them afterwards on the UI thread.
	 */
	protected class ProccessChangeLoginPwd extends AsyncTask<String, Void, String>
	{
		/**
		 * referid keeps the identifier that was sent so onPostExecute can compare it with the id
		 * that comes back.
		 */
		String result,id,code,email,referid="";
		MyProgressDialog prog=new MyProgressDialog(ChangeTransPwd.this);
		@Override
		protected void onPreExecute()
		{
			try
			{
				prog.setMessage("Authenticating...\nPlease wait");
				prog.show();
				// The dialog cannot be cancelled by the user, and onPostExecute only acts while it
				// is still showing.
				prog.setCancelable(false);

			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... d1)
		{
			email=d1[2];
			referid=d1[0];
			try
			{
				Log.e("Entered_For.",d1[0]+"_"+d1[1]+"_"+d1[2]+"_"+GlobalVariable.getUrl());
				// The first parameter goes under the dob key; all values are concatenated into the
				// string unescaped.
				String requestxml="method=getdetails&dob="+d1[0]+"&mobile="+d1[1]+"&email="+d1[2]+"&password=12345";

				// The request is built with ReVEncode and then AES using the encrypt key; the
				// reply is undone in reverse order, AES with the decrypt key and then reDecode.
				String encxml=ReVEncode.reEnc(requestxml);
				// AES is used through static calls that keep the current key and the last result,
				// so setKey must come right before each encrypt or decrypt, and the result must be
				// read straight after.
				AES.setKey(GlobalVariable.getEncrypt_key());
				AES.encrypt(encxml.trim());

				String resResponseEnc = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());
				Log.e("resResponse_en",resResponseEnc+"_");

				AES.setKey(GlobalVariable.getDecrypt_key());
				AES.decrypt(resResponseEnc.trim());

				String resResponse=ReVEncode.reDecode(AES.getDecryptedString());

				// For start tags named id, result or code, nextText reads the element text; other
				// tags are skipped. A repeated tag overwrites the earlier value, and id is stored
				// in preferences as soon as it is seen.
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput(new StringReader(resResponse));
				int eventType = xpp.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT)
				{
					if(eventType == XmlPullParser.START_TAG)
					{
						if (xpp.getName().equalsIgnoreCase("id"))
						{
							id = xpp.nextText();
							appPref.setPasswd_id(id);
						}else if (xpp.getName().equalsIgnoreCase("result"))
						{
							result = xpp.nextText();
						}else if (xpp.getName().equalsIgnoreCase("code"))
						{
							code = xpp.nextText();
						}

					}
					eventType = xpp.next();
				}
			} catch (UnsupportedEncodingException e)
			{
				e.printStackTrace();
			}
			catch(Exception e)
			{
				// Any failure leaves the fields as they were, possibly null; the method always
				// returns null, and onPostExecute decides only from the fields.
				e.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String res)
		{
			try
			{
				// If the progress dialog is no longer showing, no follow-up runs and no alert
				// appears.
				if(prog.isShowing())
				{
					prog.dismiss();
					// The reset counts as accepted when id is "Y" or equals the sent identifier
					// ignoring case, for example sent "AB123" and returned "ab123". The returned
					// code is then passed on as the password for the mail.
					if(id!=null && ((id.equalsIgnoreCase("Y"))||(id.equalsIgnoreCase(referid))))
				{
					if(cd.isConnectingToInternet())
					{
						new sendMailWithPasswordAsync(email, code).execute();
					}else
					{
						HelperMethod.showNoConnDialog(ChangeTransPwd.this);
					}


				}else{

					// Otherwise the server's result text is shown and the screen stays open, so
					// the user can retry.
					new AlertDialog.Builder(ChangeTransPwd.this)
							.setTitle("DorleTra")
							.setMessage(result)
							.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();						
								}
							}).create().show();
				}
				}

			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}

	/**
	 * Mails the new password through a separate form-encoded endpoint; its outcome depends on the
	 * integer Code in the JSON reply.
	 */
	private class sendMailWithPasswordAsync extends AsyncTask<String, Void, String>
	{
		String Result="",email="",password;
		/**
		 * Stays null unless a JSON reply was parsed, which onPostExecute uses to tell success from
		 * failure.
		 */
		Integer code;
		StringBuilder emailBody;
		MyProgressDialog prog=new MyProgressDialog(ChangeTransPwd.this);

		public sendMailWithPasswordAsync(String email, String code) {
			this.email=email;
			// The second argument is the code from the reset reply and is placed into the mail
			// body as the new password.
			this.password=code;
		}

		@Override
		protected void onPreExecute()
		{
			try
			{
				prog.setMessage("Sending Mail..");
				prog.show();
				prog.setCancelable(false);

			}catch(Exception e)
			{
				e.printStackTrace();
			}
			// The HTML body is built on the UI thread before doInBackground reads it, and uses
			// <br> tags for line breaks.
			emailBody = new StringBuilder("Dear");
			emailBody.append(" "+email+",").append("<br>");
			emailBody.append("We got a request to reset your Dorletra Password. Your new password is : "+password).append("<br><br>");
			emailBody.append("---").append("<br>");
			emailBody.append("Thanks for joining dorletra !").append("<br>");
			emailBody.append("Acme Corp.").append("<br>");
			emailBody.append("1 Sample Road, Springfield").append("<br>");
			emailBody.append("Email : support@mail.example").append("<br>");
			emailBody.append("Ph. : 000-0000000").append("<br>");
		}

		@Override
		protected String doInBackground(String... params)
		{
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(3);
			nameValuePairs.add(new BasicNameValuePair("email", email));
			// The subject is the app_name string resource.
			nameValuePairs.add(new BasicNameValuePair("Subject",getResources().getString(R.string.app_name)));
			nameValuePairs.add(new BasicNameValuePair("Body", emailBody.toString()));

			try 
			{
				HttpClient httpClient = new DefaultHttpClient();
				HttpPost httpPost = new HttpPost(GlobalVariable.SEND_MAIL_PASSWORD);
				httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
				httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
				HttpResponse response = httpClient.execute(httpPost);

				HttpEntity entity = response.getEntity();
				InputStream is = entity.getContent();

				String resultRes = null;
				if (entity != null)
				{
					try
					{
						// The reply is expected to be JSON with an integer Code; Result is read
						// only when Code is 1, and any parse error stores the exception message in
						// Result so it can be shown to the user.
						resultRes = GlobalVariable.convertStreamToString(is);
						Log.e("resultRes", resultRes+"_");

						// JSON Parsing of data
						JSONObject jResponse = new JSONObject(resultRes);
						code=jResponse.getInt("Code");
						if(code==1)
						{
							Result=jResponse.getString("Result");
						}
						is.close();
					} catch (Exception squ)
					{
						Result=squ.getMessage();
					}
				}
			} catch (Exception e)
			{
				// Network failures likewise end up as the exception message in Result.
				Result=e.getMessage();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result)
		{
			super.onPostExecute(result);
			prog.dismiss();
			try
			{
				// code is null when the request or parsing failed, so the else branch shows
				// Result, which is either an error message or the empty default.
				if(code!=null && code==1)
				{
					new AlertDialog.Builder(ChangeTransPwd.this)
							.setTitle("DorleTra")
							.setMessage("Your Password send to your registered email address and mobile number.")
							.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();
									// The screen closes only after the user acknowledges the
									// success message.
									finish();
								}
							}).create().show();
				}

				else
				{
					new AlertDialog.Builder(ChangeTransPwd.this)
							.setTitle("DorleTra")
							.setMessage(Result)
							.setPositiveButton("OK", new android.content.DialogInterface.OnClickListener()
							{
								public void onClick(DialogInterface dialog, int which)
								{
									dialog.dismiss();						
								}
							}).create().show();
				}

			}catch(Exception e)
			{
				e.printStackTrace();
			}
		}
	}


	/**
	 * Expects the activity to have a focused view, whose window token is used to hide the
	 * keyboard.
	 */
	public static void hideSoftKeyboard(Activity activity)
	{
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
	}

	/**
	 * Back and the toolbar's up arrow both just close the screen; no result is returned to the
	 * caller.
	 */
	@Override
	public void onBackPressed()
	{
		finish();
	}

	private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener()
	{
		// Writes the picked date as yyyy-MM-dd into the refer id field.
		@Override
		public void onDateSet(DatePicker view, int selectedYear, int selectedMonth, int selectedDay)
		{
			// DatePicker months are zero-based, so index 2 becomes month 3 and is padded to "03".
			int month = selectedMonth + 1;

			try
			{
				String yEAR = String.valueOf(selectedYear);

				String mOnth = String.valueOf(selectedMonth + 1);
				if(month<10)
				{
					mOnth="0"+month;
				}

				String dAy = String.valueOf(selectedDay);
				// Days below ten are padded in the same way, so day 7 becomes "07" and the text
				// always has the fixed four-two-two digit layout.
				if(selectedDay<10)
				{
					dAy = "0" + selectedDay;
				}
				String dob=(yEAR+"-"+mOnth+"-"+dAy);

				et_referid.setText(dob.trim());

			} catch (Exception e)
			{
				e.printStackTrace();
			}
		}
	};

}
