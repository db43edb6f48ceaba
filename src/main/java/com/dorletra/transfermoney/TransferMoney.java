/*
 * Collects a refer ID, an amount and a description, checks them on submit, then shows a
 * confirmation dialog with the refer ID and amount. On Continue, and only with a connection, a
 * background task builds a request string, encodes and encrypts it, posts it, then decrypts and
 * decodes the reply and reads its result and desc values from XML into shared fields. When the
 * task ends, those values and the typed fields are passed in a Bundle to TransferSuccess, which
 * replaces the fragment in frame_container. The other click areas open an invite activity or swap
 * in a dashboard fragment.
 */
package com.dorletra.transfermoney;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.dorletra.R;
import com.dorletra.activity.Main_Dashboard;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.slidemenu.DashBoard;
import com.dorletra.slidemenu.InviteDetails;
import com.dorletra.ui.ConnectionDetector;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class TransferMoney extends Fragment {

	View rootView;
	ConnectionDetector cd;
	LayoutInflater inflater;
	View prom;
	AppPreferance appPref;
	EditText referId, amount, comment;
	Button submit;
	TextView deduct_alert;
	LinearLayout earn_click, dashboard_click, home_click;
	/**
	 * The background task writes code and resultMsg and onPostExecute reads resultMsg, so these
	 * fields carry data from one thread to the other.
	 */
	String refer_value, amount_value, comment_value, deduct_value,
			resultMsg, code;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		rootView = inflater.inflate(R.layout.bank_transfer, container, false);
		// Locks the host activity to portrait while this screen is built.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		cd = new ConnectionDetector(getActivity());
		appPref = new AppPreferance(getActivity());

		referId = (EditText) rootView
				.findViewById(R.id.transfer_refer_value);
		amount = (EditText) rootView
				.findViewById(R.id.transfer_rupee_value);
		comment = (EditText) rootView
				.findViewById(R.id.transfer_comment_text);
		submit = (Button) rootView
				.findViewById(R.id.transfer_submit_btn);
	
		// These are read once, when the view is created, so they hold the layout's starting text;
		// the submit checks and the request read the EditText widgets again.
		refer_value = referId.getText().toString();
		amount_value = amount.getText().toString();
		comment_value = comment.getText().toString();

		earn_click = (LinearLayout) rootView
				.findViewById(R.id.transfer_earnmore_click);
		earn_click.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), InviteDetails.class));
			}
		});
		dashboard_click = (LinearLayout) rootView
				.findViewById(R.id.transfer_dashboard_click);
		dashboard_click.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getActivity()
						.getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				// The transaction is committed without addToBackStack, so Back does not return to
				// this form; the home button below does the same with Main_Dashboard.
				fragmentTransaction.replace(R.id.frame_container,
						new DashBoard());
				fragmentTransaction.commit();
				getActivity().overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});

		home_click = (LinearLayout) rootView
				.findViewById(R.id.transfer_home_click);
		home_click.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fragmentManager = getActivity()
						.getSupportFragmentManager();
				FragmentTransaction fragmentTransaction = fragmentManager
						.beginTransaction();
				fragmentTransaction.replace(R.id.frame_container,
						new Main_Dashboard());
				fragmentTransaction.commit();
				getActivity().overridePendingTransition(R.anim.slide_in_left,
						R.anim.slide_out_right);
			}
		});

		submit.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {

				// Checks run in order and stop at the first failing field, and only that field is
				// cleared and focused. The refer ID needs at least 5 characters, the amount a
				// value of at least 5 and the description at least 6 characters.
				if (referId != null && referId.length()>4) {
					// For example "12" fails here and clears only the amount, while the refer ID
					// that already passed stays as typed.
					if (amount != null && meetsMinimum(amount.getText().toString())) {
						if (comment != null && comment.length()>5) {
							detailsValue();
						} else {
							new AlertDialog.Builder(getActivity())
									.setTitle("DorleTra")
									.setMessage("Description Required")
									.setPositiveButton("OK", null).create()
									.show();
							comment.getText().clear();
							comment.requestFocus();
						}
					} else {
						new AlertDialog.Builder(getActivity())
								.setTitle("DorleTra")
								.setMessage("Minimum C$5 Should be Transfer")
								.setPositiveButton("OK", null).create().show();
						amount.getText().clear();
						amount.requestFocus();
					}
				} else {
					new AlertDialog.Builder(getActivity())
							.setTitle("DorleTra")
							.setMessage("Refer ID should have 5 or more digits.")
							.setPositiveButton("OK", null).create().show();
					referId.getText().clear();
					referId.requestFocus();
				}
			}

			// Builds the confirmation dialog from transfer_custom_alert, copies the current amount
			// and refer ID texts into it and starts the request only from its Continue button.
			private void detailsValue() {
				LayoutInflater inflater = getActivity().getLayoutInflater();
				prom = inflater.inflate(R.layout.transfer_custom_alert, null);

				AlertDialog.Builder builder = new AlertDialog.Builder(
						getActivity());
				TextView referText, amountText;

				referText = (TextView) prom.findViewById(R.id.alert_refer_value);

				amountText = (TextView) prom.findViewById(R.id.alert_amount_value);

				deduct_alert = (TextView) prom.findViewById(R.id.alert_deduct_value);

				amountText.setText(amount.getText().toString());
				referText.setText(referId.getText().toString());

				builder.setPositiveButton("Continue",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								// The connection is checked when Continue is pressed, not when the
								// form is submitted; without one, a no-connection dialog is shown
								// and no task starts.
								if (cd.isConnectingToInternet()) {
									new TransSuccess().execute();
								} else {
									HelperMethod.showNoConnDialog(getActivity());
								}
						}
						}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int which) {
								dialog.cancel();
							}
						});

				// Set the View to the Dialog
				builder.setView(prom);

				// Create the Dialog
				final AlertDialog exitDialog = builder.create();
				exitDialog.show();
			}
		});

		return rootView;
	}

	/**
	 * Trims the text and parses it as a double, so " 7 " gives 7.0 and passes, "5" and "5.00"
	 * pass, "4.99" fails, and "" or "abc" throw NumberFormatException and return false.
	 */
	private boolean meetsMinimum(String text) {
		try {
			return Double.parseDouble(text.trim()) >= 5;
		} catch (NumberFormatException e) {
			return false;
		}
	}


	/**
	 * Takes no parameters and always returns null; its results reach the UI through the outer
	 * fields code and resultMsg.
	 */
	public class TransSuccess extends AsyncTask<String, Void, String> {
		/**
		 * The progress dialog is built when the task object is constructed, with the activity
		 * current at that moment.
		 */
		MyProgressDialog pd = new MyProgressDialog(getActivity());

		@Override
		protected String doInBackground(String... aurl) {
			
			try {
				// fromid comes from the stored user ID and the other values are the trimmed texts
				// of the three fields; output=xml goes with the XML parsing of the reply below.
				String urlParameter = "method=transfermoney&fromid="+ appPref.getUsr_Id()
						+ "&toreferid="+referId.getText().toString().trim()+"&amount="+amount.getText().toString().trim()
						+ "&comment="+comment.getText().toString().trim()+"&output=xml";
				// Outgoing order is ReVEncode first, then AES with the encrypt key; the cipher
				// output is read back through getEncryptedString, not returned by encrypt.
				String encryptedText = ReVEncode.reEnc(urlParameter);
				AES.setKey(GlobalVariable.getEncrypt_key());
				AES.encrypt(encryptedText.trim());

				String post_Response = Http_Post.executeHttpPost(
						GlobalVariable.getUrl(), AES.getEncryptedString());

				// Incoming order reverses the outgoing one: AES with the decrypt key, then
				// ReVEncode.reDecode on the decrypted string.
				AES.setKey(GlobalVariable.getDecrypt_key());
				AES.decrypt(post_Response.trim());
				String decryptedText = ReVEncode.reDecode(AES
						.getDecryptedString());
				XmlPullParserFactory factory = XmlPullParserFactory
						.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput(new StringReader(decryptedText));
				int eventType = xpp.getEventType();
				// Walks every event in the reply; tag names are matched without regard to case,
				// and a later result or desc tag overwrites an earlier one.
				while (eventType != XmlPullParser.END_DOCUMENT) {
					if (eventType == XmlPullParser.START_TAG) {
						if (xpp.getName().equalsIgnoreCase("result")) {
							code = xpp.nextText();
						} else if (xpp.getName().equalsIgnoreCase("desc")) {
							resultMsg = xpp.nextText();
						}
					}
					eventType = xpp.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return null;
		}

		@Override
		protected void onPostExecute(String result) {
			try {
				// The move to the result screen happens only while the progress dialog is still
				// showing; otherwise the dialog stays and nothing is shown.
				if (pd.isShowing()) {
					pd.dismiss();


						FragmentManager fragmentManager = getActivity()
								.getSupportFragmentManager();
						FragmentTransaction fragmentTransaction = fragmentManager
								.beginTransaction();
						TransferSuccess account = new TransferSuccess();
						Bundle bundle = new Bundle();
						// These keys must match the ones TransferSuccess reads from its arguments.
						bundle.putString("refer", referId.getText().toString());
						bundle.putString("amount", amount.getText().toString());
						bundle.putString("deduct", deduct_value);
						bundle.putString("status", resultMsg);
						account.setArguments(bundle);
						fragmentTransaction.replace(R.id.frame_container,
								account);
						fragmentTransaction.commit();
						getActivity().overridePendingTransition(
								R.anim.slide_in_left, R.anim.slide_out_right);
					}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		@Override
		protected void onPreExecute() {
			// The dialog is shown and then made non-cancelable, so the user cannot close it before
			// onPostExecute dismisses it.
			pd.setMessage("loading...");
			pd.show();
			pd.setCancelable(false);
		}

	}
}
