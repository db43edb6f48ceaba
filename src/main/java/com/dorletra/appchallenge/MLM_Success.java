/*
 * Screen shown after a challenge that refreshes the user's profile, requests a payout and then
 * checks the challenge status with the server. Every request follows one pipeline. A query string
 * goes through ReVEncode.reEnc, is encrypted with AES under the encrypt key and posted to the
 * global URL, and the reply is decrypted under the decrypt key and passed through
 * ReVEncode.reDecode. The AES key and result pass through static calls, so each set-key, encrypt
 * or decrypt, read sequence has to stay together. DashBoardData is started only from
 * ProcessPayout's onPostExecute, so the status check always follows the payout attempt.
 */
package com.dorletra.appchallenge;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.Toast;

import com.dorletra.R;
import com.dorletra.activity.ticket.Base_Activity;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.slideview.InstallSlideView;
import com.dorletra.slideview.SlideView;
import com.dorletra.ui.ConnectionDetector;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MLM_Success extends Base_Activity {
	boolean doubleBackToExitPressedOnce = false;
	ConnectionDetector cd;
	AppPreferance appPreferance;
	/**
	 * Nothing in this class changes count, so the payout check in onCreate always sees 0.
	 */
	int count = 0;

	/**
	 * Holds the text of the last <id> element read by DashBoardData. A value containing "N" brings
	 * up the not-completed alert, and one containing "Y" marks the challenge done.
	 */
	String status = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature has to come before setContentView, because Android rejects window
		// features once content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		setContentView(R.layout.mlm_success);

		appPreferance = new AppPreferance(MLM_Success.this);
		cd = new ConnectionDetector(getApplicationContext());

		loadBannerAppLovin();

		// The profile refresh and the payout request are both queued from here. AsyncTask's
		// default executor runs tasks one at a time, so their AES steps do not interleave.
		if (cd.isConnectingToInternet()) {
			new ProcessDetails().execute();
		} else {
			HelperMethod.showNoConnDialog(MLM_Success.this);
		}

		if (count == 0) {
			if (cd.isConnectingToInternet()) {
				new ProcessPayout().execute();
			} else {
				HelperMethod.showNoConnDialog(MLM_Success.this);
			}
		}
		// Back is disabled, so this button is the way out. It opens SlideView, closes this screen
		// and records the challenge as completed. The preference write after finish() still runs,
		// because finish() only schedules the close.
		Button btn_slide = (Button) findViewById(R.id.btn_start);
		btn_slide.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent i = new Intent(MLM_Success.this, SlideView.class);
				startActivity(i);
				finish();
				appPreferance.setIs_challange_completedd(true);
				overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
			}
		});
	}

	// Back navigation is disabled on this screen
	@Override
	public void onBackPressed() {
	}

	/**
	 * Fetches the user's profile with the getuserinfo method and copies each recognised field into
	 * AppPreferance for other screens to read.
	 */
	protected class ProcessDetails extends AsyncTask<String, Void, String> {
		MyProgressDialog prog = new MyProgressDialog(MLM_Success.this);
		String refer_id;

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			try {
				// The user id is trimmed here, while the payout and status queries use it as
				// stored.
				String Query = "method=getuserinfo&uniqueid=" + appPreferance.getUsr_Id().trim();

				String revQuery = ReVEncode.reEnc(Query);
				AES.setKey(GlobalVariable.getEncrypt_key());
				AES.encrypt(revQuery.trim());
				String result = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());
				AES.setKey(GlobalVariable.getDecrypt_key());
				AES.decrypt(result.trim());
				result = ReVEncode.reDecode(AES.getDecryptedString());

				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput(new StringReader(result));
				int eventType = xpp.getEventType();

				// For each start tag whose name matches a field (case ignored), nextText() reads
				// its text and moves to the end tag; other tags are passed over. Example:
				// <balance>12.50</balance> stores "12.50" through setUsrBalance. If parsing fails
				// part way, the fields saved before the failure stay saved.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {

						if (xpp.getName().equalsIgnoreCase("balance")) {
							String balance = xpp.nextText();
							appPreferance.setUsrBalance(balance);
						} else if (xpp.getName().equalsIgnoreCase("image")) {
							String image = xpp.nextText();
							appPreferance.setUserImage(image);
						} else if (xpp.getName().equalsIgnoreCase("loginid")) {
							String loginid = xpp.nextText();
							appPreferance.setUsrLoginId(loginid);
						} else if (xpp.getName().equalsIgnoreCase("name")) {
							String name = xpp.nextText();
							appPreferance.setUsrName(name);
						} else if (xpp.getName().equalsIgnoreCase("rank")) {
							String rank = xpp.nextText();
							appPreferance.setUsrRank(rank);
						} else if (xpp.getName().equalsIgnoreCase("country")) {
							String country = xpp.nextText();
							appPreferance.setUsrCountry(country);
						} else if (xpp.getName().equalsIgnoreCase("sponserid")) {
							String sponserId = xpp.nextText();
							appPreferance.setSponsorid(sponserId);
						} else if (xpp.getName().equalsIgnoreCase("referid")) {
							// The refer id is kept only on this task object and is not written to
							// preferences.
							refer_id = xpp.nextText();
						}

					}
					eventType = xpp.next();
				}
			} catch (UnsupportedEncodingException e) {
				e.printStackTrace();
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (prog.isShowing()) {
					prog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Sends the payout request. The decrypted reply is kept in resResponse but not parsed, and
	 * onPostExecute goes on to the status check.
	 */
	protected class ProcessPayout extends AsyncTask<String, Void, String> {
		MyProgressDialog prog = new MyProgressDialog(MLM_Success.this);
		String resResponse;

		/**
		 * The dialog cannot be cancelled, so it stays up until onPostExecute dismisses it after
		 * the request ends.
		 */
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
				String Query = "method=payout&uniqueid=" + appPreferance.getUsr_Id();

				String revQuery = ReVEncode.reEnc(Query);
				AES.setKey(GlobalVariable.getEncrypt_key());
				AES.encrypt(revQuery.trim());

				String response = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());

				AES.setKey(GlobalVariable.getDecrypt_key());
				AES.decrypt(response.trim());
				resResponse = ReVEncode.reDecode(AES.getDecryptedString());

			} catch (UnsupportedEncodingException e) {
				// doInBackground runs off the UI thread, so the toast is posted to it. finish()
				// does not stop the task; onPostExecute sees the screen finishing and stops there.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "Please ReOpen Rewardly Application", Toast.LENGTH_LONG)
								.show();
					}
				});
				finish();
				e.printStackTrace();
			} catch (Exception e) {
				// Any other failure in building, sending or decoding the request takes the same
				// path: a toast, then the screen closes.
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "Please ReOpen Rewardly Application", Toast.LENGTH_LONG)
								.show();
					}
				});
				finish();
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (prog.isShowing()) {
					prog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// The status check starts after the dialog is dismissed, unless a failed payout
			// request has closed this screen.
			if (isFinishing()) {
				return;
			}
			try {
				if (cd.isConnectingToInternet()) {
					new DashBoardData().execute();
				} else {
					HelperMethod.showNoConnDialog(MLM_Success.this);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Asks the server for the challenge status with the atcstatus method and acts on the <id>
	 * value. A value containing "N" shows a blocking alert that sends the user to
	 * InstallSlideView. Otherwise, a value containing "Y" sets the completed flag, and anything
	 * else changes nothing.
	 */
	protected class DashBoardData extends AsyncTask<String, Void, String> {
		MyProgressDialog prog = new MyProgressDialog(MLM_Success.this);
		String newValue = "";

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected String doInBackground(String... params) {
			try {

				String Query = "method=atcstatus&uniqueid=" + appPreferance.getUsr_Id();

				String revQuery = ReVEncode.reEnc(Query);
				AES.setKey(GlobalVariable.getEncrypt_key());
				AES.encrypt(revQuery.trim());
				String response = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());
				AES.setKey(GlobalVariable.getDecrypt_key());
				AES.decrypt(response.trim());
				String result = ReVEncode.reDecode(AES.getDecryptedString());

				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput(new StringReader(result));
				int eventType = xpp.getEventType();
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {

						if (xpp.getName().equalsIgnoreCase("id")) {
							status = xpp.nextText();
							// "N" is tested first, so a value holding both letters counts as not
							// completed. The alert is built inside runOnUiThread because this code
							// runs on the background thread.
							if (status.contains("N")) {// "Y": completed, "N": not completed
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										// The alert cannot be cancelled, so OK is the only way
										// out: it opens InstallSlideView and finishes this screen.
										new AlertDialog.Builder(MLM_Success.this)
												.setMessage(
														"It seems you have not completed your Challenge, Kindly complete your Challenge first")
												.setTitle("Alert!")
												.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

													@Override
													public void onClick(DialogInterface dialog, int which) {

														Intent intent = new Intent(MLM_Success.this,
																InstallSlideView.class);
														startActivity(intent);
														finish();
													}
												}).setCancelable(false).create().show();
									}
								});
							} else if (status.contains("Y")) {
								appPreferance.setIs_challange_completedd(true);
							}
						}
					}
					eventType = xpp.next();

				}
			} catch (Exception e) {
				// Failures are only logged. The screen stays open and status keeps whatever it
				// last held.
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				if (prog.isShowing()) {
					prog.dismiss();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
