/*
 * Lets a user send feedback of a chosen type and shows the server's reply. onCreate starts
 * ProcessType, which downloads id and name pairs into ls_SupportType and fills the spinner from
 * the map's values; the spinner listener maps the chosen position back to a key through the map's
 * key set and stores it in key_type. The submit button runs the ProcessFeedBack method, which
 * validates the fields and starts the ProcessFeedBack task; that task posts the email, message and
 * key_type, and its reply decides the dialog shown before the form is cleared. Both tasks encode,
 * encrypt, post, decrypt, decode, then pull-parse XML.
 */
package com.dorletra.slidemenu;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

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
import com.dorletra.ui.ConnectionDetector;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class FeedBack extends Base_Activity {
	EditText et_name, et_mail, et_msg;
	LayoutInflater inflater;
	Button btn_submit;
	ImageView img_support, custom_whatsapp;
	Spinner spn_feedbackType;
	ArrayAdapter<String> adaptor;
	/**
	 * key_type is the map key of the chosen feedback type and is what gets sent to the server;
	 * pos_type is the displayed name. key_type stays null until the spinner reports a selection.
	 */
	String key_type, pos_type;
	ConnectionDetector cd;
	private AppPreferance appPref;
	int count = 0;
	/**
	 * Maps type id to display name; ProcessType fills it in the background, its onPostExecute adds
	 * the " Select " entry, and the spinner listener reads it on the main thread.
	 */
	HashMap<String, String> ls_SupportType = new HashMap<String , String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.feedback);

		// Set the toolbar title and its back button
		Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
		if(toolbar != null) {
			setSupportActionBar(toolbar);
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
			getSupportActionBar().setDisplayShowTitleEnabled(false);
			getSupportActionBar().setTitle("Report");
			// handle toolbar item clicks here
			toolbar.setNavigationOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					onBackPressed();
				}
			});
		}

		//-----------------------------------Applovin Ads implementation----------------------------------------//
        loadBannerAppLovin();

		//################ initializing connection detector class #############
		cd = new ConnectionDetector(getApplicationContext());
		appPref = new AppPreferance(this);

		// execute returns at once and onPostExecute runs on the main thread only after onCreate
		// finishes, so spn_feedbackType, looked up further down, is already set when the task
		// fills it.
		if(count==0){
			if(cd.isConnectingToInternet())
				new ProcessType().execute();
			else
				HelperMethod.showNoConnDialog(FeedBack.this);
		}

		et_name = (EditText)findViewById(R.id.et_name);
		et_mail = (EditText)findViewById(R.id.et_mail);
		et_msg 	= (EditText)findViewById(R.id.et_msg);
		btn_submit = (Button)findViewById(R.id.btn_submit);
		btn_submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(HelperMethod.isConnectingToInternet(FeedBack.this)){
					ProcessFeedBack();
				}else{
					HelperMethod.showNoConnDialog(FeedBack.this);
				}
			}
		});

		// Opens the helpline image page from the feedback page
		custom_whatsapp = (ImageView) findViewById(R.id.img_feedback_whatsapp_no);

		custom_whatsapp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(FeedBack.this, HelpLine_Image.class);
				startActivity(intent);
			}
		});

		// Shows a support pop-up message when the support icon is clicked
		img_support = (ImageView)findViewById(R.id.img_support);
		img_support.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// With setCancelable(false), only the Ok button closes this dialog.
				AlertDialog.Builder builder = new AlertDialog.Builder(FeedBack.this);
				builder.setMessage("If you need us to Assist you. Fill the form.\nOur team member will revert you within 24 hours.")
						.setCancelable(false)
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int id) {
								dialog.cancel();
							}
						});
				AlertDialog alert = builder.create();
				alert.setTitle("Support");
				alert.show();
			}
		});

		spn_feedbackType = (Spinner)findViewById(R.id.spn_fdbck_type);
		spn_feedbackType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener(){
			@Override
			public void onItemSelected(AdapterView<?> parent, View view,int position, long rowId) {
				pos_type = parent.getItemAtPosition(position).toString();
				// keySet and values of an unchanged HashMap iterate in the same order, so position
				// n in the spinner's value list matches key n here; the map must not change
				// between filling the spinner and this lookup. The " Select " entry sits wherever
				// the hash order puts it.
				List<String> li_type = new ArrayList<String>(ls_SupportType.keySet());
				key_type = li_type.get(position);
			}
			@Override
			public void onNothingSelected(AdapterView<?> parent) {}
		});
	}

	public static void hideSoftKeyboard(Activity activity) {
		InputMethodManager inputMethodManager = 
				(InputMethodManager) activity.getSystemService(
						Activity.INPUT_METHOD_SERVICE);
		// getCurrentFocus() returns null when no view has focus, so the call is skipped then;
		// ProcessType runs this from onCreate, before any view may be focused.
		View focus = activity.getCurrentFocus();
		if (focus != null) {
			inputMethodManager.hideSoftInputFromWindow(
					focus.getWindowToken(), 0);
		}
	}

	/**
	 * Checks name, email and message in that order and stops at the first one that is too short:
	 * it shows a dialog, clears that field, restores its hint and focuses it. A field passes only
	 * with more than len characters after trimming, so "abcde" (5) fails and "abcdef" (6) passes.
	 * Only when all three pass and a connection exists is the task started.
	 */
	protected void ProcessFeedBack() {
		int len=  5;
		String name = et_name.getText().toString().trim();
		String email = et_mail.getText().toString().trim();
		String msg = et_msg.getText().toString().trim();
		if (name!=null &&name.length()>len) {
			if (email!=null && email.length()>len) {
				if (msg!=null && msg.length()>len) {
					if(cd.isConnectingToInternet())
						new ProcessFeedBack().execute();
					else
						HelperMethod.showNoConnDialog(FeedBack.this);
				}
				else
				{
					new AlertDialog.Builder(FeedBack.this)
					.setTitle("RewardHub")
					.setMessage("Length must be "+len+" and above !")
					.setPositiveButton("OK",null)
					.create()
					.show();
					et_msg.setText("");
					et_msg.setHint(R.string.enter_msg);
					et_msg.requestFocus();
				}
			}
			else
			{
				new AlertDialog.Builder(FeedBack.this)
				.setTitle("RewardHub")
				.setMessage("Length must be "+len+" and above !")
				.setPositiveButton("OK",null)
				.create()
				.show();
				et_mail.setText("");
				et_mail.setHint(R.string.enter_email);
				et_mail.requestFocus();
			}
		}
		else
		{
			new AlertDialog.Builder(FeedBack.this)
			.setTitle("RewardHub")
			.setMessage("Length must be "+len+" and above !")
			.setPositiveButton("OK",null)
			.create()
			.show();
			et_name.setText("");
			et_name.setHint(R.string.enter_name);
			et_name.requestFocus();
		}
	}



	/*************************Process FeedBack**********************************/
	protected class ProcessFeedBack extends AsyncTask<String, Void, String> {
		MyProgressDialog prog = new MyProgressDialog(FeedBack.this);
		/**
		 * "N" marks that no reply text was parsed; onPostExecute compares it by identity.
		 */
		String msg = "N";
		@Override
		protected void onPreExecute() {
			try {	
				hideSoftKeyboard(FeedBack.this);
				prog.setMessage("Authenticating...\nPlease wait");
				prog.show(); 
				prog.setCancelable(false);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@SuppressWarnings("resource")
		@Override
		protected String doInBackground(String... aurl) {
			try {
				String uid = appPref.getUsr_Id();
				String email = et_mail.getText().toString().trim();
				String comment = et_msg.getText().toString().trim();
				// key_type holds the key of the type last chosen in the spinner, or "" when the
				// Select entry is chosen.
				String sndpost="method=feedback&uniqueid="+uid+"&email="+email+"&comment="+comment+"&type="+key_type;
				String result = ReVEncode.reEnc(sndpost);
				// AES holds its key and output in static state, so each setKey must come just
				// before its encrypt or decrypt and each result be read before the next call
				// overwrites it.
				AES.setKey(GlobalVariable.getEncrypt_key());
				AES.encrypt(result.trim());
				String rtnpost = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());
				AES.setKey(GlobalVariable.getDecrypt_key());
				AES.decrypt(rtnpost.trim());
				String dec = ReVEncode.reDecode(AES.getDecryptedString());
				XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
				xmlFactoryObject.setNamespaceAware(true);
				XmlPullParser myparser = xmlFactoryObject.newPullParser();
				myparser.setInput(new StringReader(dec));
				int event = myparser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT)
				{
					switch (event) {
					case XmlPullParser.START_TAG:
						// Only the text of a champ element is kept; if several appear, the last
						// one wins.
						if(myparser.getName().equalsIgnoreCase("champ")){
							msg=myparser.nextText();
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					event = myparser.next();
				}
			} 
			catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String unused) {
			try {
				if (prog.isShowing()) {
					prog.dismiss();
				}
				// msg still refers to its initial literal when no champ element was parsed or the
				// request failed, so this identity check picks the retry message; parsed text is a
				// distinct string and is shown as the message instead. Both branches clear the
				// form and restore the hints.
				if (msg=="N") {
					new AlertDialog.Builder(FeedBack.this)
							.setTitle("RewardHub")
							.setMessage("Please try again later")
							.setPositiveButton("OK",null)
							.create()
							.show();
					et_name.setText("");
					et_mail.setText("");
					et_msg.setText("");
					et_name.setHint(R.string.enter_name);
					et_mail.setHint(R.string.enter_email);
					et_msg.setHint(R.string.enter_msg);
				}
				else {
					new AlertDialog.Builder(FeedBack.this)
							.setTitle("RewardHub")
							.setMessage(msg)
							.setPositiveButton("OK",null)
							.create()
							.show();
					et_name.setText("");
					et_mail.setText("");
					et_msg.setText("");
					et_name.setHint(R.string.enter_name);
					et_mail.setHint(R.string.enter_email);
					et_msg.setHint(R.string.enter_msg);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}

	/*------------Background process to get type-------------*/
	protected class ProcessType extends AsyncTask<String, Void, String> {
		MyProgressDialog prog = new MyProgressDialog(FeedBack.this);
		String id, name ;
		List<String> value_type;
		@Override
		protected void onPreExecute() {
			try {	
				hideSoftKeyboard(FeedBack.this);
				prog.setMessage("Authenticating...\nPlease wait");
				prog.show(); 
				prog.setCancelable(false);
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}

		@SuppressWarnings("resource")
		@Override
		protected String doInBackground(String... aurl) {
			try {
				String uid = appPref.getUsr_Id();
				String sndpost="method=getfeedback&uniqueid="+uid;
				String result = ReVEncode.reEnc(sndpost);
				AES.setKey(GlobalVariable.getEncrypt_key());
				AES.encrypt(result.trim());
				String rtnpost = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());
				AES.setKey(GlobalVariable.getDecrypt_key());
				AES.decrypt(rtnpost.trim());
				String dec = ReVEncode.reDecode(AES.getDecryptedString());
				XmlPullParserFactory xmlFactoryObject = XmlPullParserFactory.newInstance();
				xmlFactoryObject.setNamespaceAware(true);
				XmlPullParser myparser = xmlFactoryObject.newPullParser();
				myparser.setInput(new StringReader(dec));
				int event = myparser.getEventType();
				while (event != XmlPullParser.END_DOCUMENT)
				{
					switch (event) {
					case XmlPullParser.START_TAG:
						// Pairs are committed on the fb_stars element using the id and nam seen
						// before it; for example id 3, nam Bug, then fb_stars maps 3 to Bug, and a
						// repeated id overwrites the earlier name.
						if(myparser.getName().equalsIgnoreCase("id")){
							id=myparser.nextText();
						}
						else if(myparser.getName().equalsIgnoreCase("nam")){
							name=myparser.nextText();
						}
						else if(myparser.getName().equalsIgnoreCase("fb_stars")){
							ls_SupportType.put(id, name);
						}
						break;
					case XmlPullParser.END_TAG:
						break;
					}
					event = myparser.next();
				}
			} 
			catch (Exception ex) {
				ex.printStackTrace();
			}
			return null;
		}
		@Override
		protected void onPostExecute(String unused) {
			try {	
				// The spinner is filled only inside this branch, so it depends on the progress
				// dialog still showing when the task ends.
				if (prog.isShowing()) {
					prog.dismiss();
					// The " Select " entry is added under key "" before the values are copied, so
					// it appears in the spinner; choosing it sends an empty type.
					ls_SupportType.put("", " Select ");
					value_type = new ArrayList<String>(ls_SupportType.values());
					// value_type is a copy of the values taken now, so entries added to the map
					// later do not reach the spinner.
					adaptor = new ArrayAdapter<String>(FeedBack.this, R.layout.spinner_item, value_type);
					adaptor.setDropDownViewResource(R.layout.spinner_dropdown_item);
					spn_feedbackType.setAdapter(adaptor);
				}
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
