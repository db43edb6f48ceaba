/*
 * Shows a recharge confirmation screen built from the fragment arguments and, on confirm, sends
 * the recharge request to the server in the background. onCreateView reads the operator, country,
 * amount and total from the arguments, scales the total for India, formats it and fills the
 * labels, keeping the mobile number and raw total in fields. The confirm button starts
 * ProcessRecharge when ConnectionDetector reports a connection, otherwise it shows a no-connection
 * dialog. ProcessRecharge builds the query from those fields, encrypts and posts it, decrypts and
 * parses the XML reply, then either shows a failure alert or replaces this fragment with
 * RechargeSuccessful.
 */
package com.dorletra.redeemvia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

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
import java.text.DecimalFormat;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class PayoutRecharge extends Fragment {

	LayoutInflater inflater;
	ConnectionDetector cd;
	AppPreferance appPref;

	Button rechage , btn_back , btn_confirm;

	TextView txt_operator , txt_country , txt_amount , txt_otherCharge , txt_totAmountDeduct;
	/**
	 * mob_no and Tot_amntDeduct are set in onCreateView and read later by ProcessRecharge, so the
	 * task relies on the view having been created first.
	 */
	String mob_no , code , Tot_amntDeduct , NewAmountDeduct , Other_charges;
	Button txt_totAmount;

	/**
	 * Total after the India scaling; starts at 0.0 and is set once in onCreateView.
	 */
	Double final_totdeduct = 0.0;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// These settings apply to the whole host activity, so portrait lock and the hidden
		// keyboard stay in force after this fragment is replaced.
		getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		View rootView = inflater.inflate(R.layout.payout_recharge, container, false);

		cd = new ConnectionDetector(getActivity().getApplicationContext());
		appPref = new AppPreferance(getActivity());

		txt_operator = (TextView) rootView.findViewById(R.id.txt_operator);
		txt_country = (TextView) rootView.findViewById(R.id.txt_country);
		txt_amount = (TextView) rootView.findViewById(R.id.txt_amount);
		txt_otherCharge = (TextView) rootView.findViewById(R.id.txt_otherCharges);
		txt_totAmountDeduct = (TextView) rootView.findViewById(R.id.txt_totAmntDeduct);
		txt_totAmount = (Button) rootView.findViewById(R.id.txt_totAmount);

		rechage = (Button) rootView.findViewById(R.id.recharge);
		rechage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Help dialog that cannot be cancelled by back or outside touch; only its Ok
				// button closes it.
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setMessage("To Recharge Any Prepaid Number of Countries Given in List Just Select Country , Enter Mobile Number ,Select Operator and Enter Amount of Recharge in Currency of Selected Country.\n"
						+"Eg : For India, If Want to Do Recharge of Rs. 50 then Write 50 in Textbox and Rs. 50 will be Converted to US Dollars and If Any other Charges Applicable then It will be on Next Screen.\n"
						+"If Any Recharge Fails then You will Automatically Gets its Money Back Within 24 Hours.")
						.setCancelable(false)
						.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, 		final int id) {
								 dialog.cancel();
							}

						});

				AlertDialog dialog = builder.create();
				dialog.setTitle("How to Recharge?");
				dialog.show();
			}
		});

		btn_back = (Button) rootView.findViewById(R.id.btn_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				HelperMethod.replaceFragment((AppCompatActivity) getActivity(), new RequestRecharge(), 0);
			}
		});

		btn_confirm = (Button) rootView.findViewById(R.id.btn_confirm);
		btn_confirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(cd.isConnectingToInternet()){
					// The operator label text is passed as params[0] and params[2] and the country
					// as params[1]; doInBackground sends them as productid, providerid and
					// countryid.
					new ProcessRecharge().execute(txt_operator.getText().toString().trim(), txt_country.getText().toString().trim(), txt_operator.getText().toString().trim());
				}
				else{
					// Offline case: a custom dialog that only its OK button can close, since back
					// and outside touches are disabled.
					final Dialog dialog = new Dialog(getActivity());
					dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

					View view = getActivity().getLayoutInflater().inflate(R.layout.alert_noconnection, null);
					dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
					dialog.setCanceledOnTouchOutside(false);
					dialog.setCancelable(false);
					dialog.setContentView(view);
					Button ok = (Button)view.findViewById(R.id.alert_connect_ok);
					ok.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							dialog.dismiss();

						}
					});
					dialog.show();
				}

			}
		});

		// The arguments must hold every string read below; a missing operator, amount, country or
		// TotalAmountDeducted makes the trim, replace or parse calls throw, and nothing here
		// catches that.
		Bundle bundle = getArguments();
		String operator = bundle.getString("operator");
		String amount = bundle.getString("amount");
		Other_charges = bundle.getString("other_charges");
		Tot_amntDeduct = bundle.getString("TotalAmountDeducted");
		// Strips the dollar sign so the value parses, e.g. "$12.5" becomes "12.5".
		Tot_amntDeduct = Tot_amntDeduct.replace("$", "");
		String country = bundle.getString("country");

		// Keeps at most three decimals and drops trailing zeros: 12.5 shows as "12.5", 1.23456 as
		// "1.235".
		DecimalFormat df = new DecimalFormat("#.###");

		// amounts for India are entered in rupees and get converted
		if(country.toUpperCase() == "INDIA" || country.toUpperCase().equals("INDIA"))
		{
			// With a total of 50 this gives about 0.82, displayed as "C$ 0.82".
			final_totdeduct = Double.parseDouble(Tot_amntDeduct) * 0.0164;
		}
		else
		{
			// Any other country, matched case-insensitively through toUpperCase, uses the total
			// unchanged.
			final_totdeduct = Double.parseDouble(Tot_amntDeduct);
		}


		String txt = bundle.getString("mobno");

		mob_no = txt;

		txt_operator.setText(operator.trim());
		txt_country.setText(country.trim());
		txt_amount.setText(amount.trim());
		// Other charges are always shown as zero, whatever Other_charges holds.
		txt_otherCharge.setText("C$ "+"0");
		txt_totAmountDeduct.setText("C$ "+df.format(final_totdeduct));
		txt_totAmount.setText("Total Amount: "+"C$ "+df.format(final_totdeduct));

		// NewAmountDeduct holds the formatted figure, while the request in ProcessRecharge sends
		// Tot_amntDeduct, the unscaled value.
		NewAmountDeduct = df.format(final_totdeduct).toString();

		return rootView;
	}

	/**
	 * doInBackground always returns null; its results reach onPostExecute through the fields
	 * resResponse, resultMsg and id, which it writes before onPostExecute runs on the main thread.
	 */
	public class ProcessRecharge extends AsyncTask<String, Void, String>{

		/**
		 * Created together with the task, so the task must be constructed while the fragment is
		 * attached to an activity.
		 */
		MyProgressDialog pd = new MyProgressDialog(getActivity());
		String revQuery = "", desc , resResponse, id, resultMsg;

		@Override
		protected String doInBackground(String... params) {
			try {
				// The query joins the fields set in onCreateView with the stored user id and
				// device identifier, sends mtpass with an empty value, and is passed through
				// ReVEncode.reEnc before encryption.
				revQuery = ReVEncode.reEnc("method=recharge&uniqueid="+appPref.getUsr_Id()+""
						+"&mobileno="+mob_no+""
						+"&productid="+params[0]+""
						+"&countryid="+params[1]+""
						+"&providerid="+params[2]+""
						+"&rechargeamount="+Tot_amntDeduct.trim()+""
						+"&mim="+appPref.getUsr_imei_no()+""
						+"&mname="+android.os.Build.BRAND + android.os.Build.MODEL+""
						+"&mtpass=");
				// AES is used through class-level calls, so each step sets its key first and reads
				// the result back before the next call; the request uses the encrypt key and the
				// reply the separate decrypt key.
				AES.setKey(GlobalVariable.getEncrypt_key());
				AES.encrypt(revQuery.trim());
				String response  = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());
				AES.setKey(GlobalVariable.getDecrypt_key());
				AES.decrypt(response.trim());
				resResponse = ReVEncode.reDecode(AES.getDecryptedString());
				// For each start tag named code, result, desc or id, in any case, its text is
				// stored, so a repeated tag keeps its last value.
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);

				XmlPullParser xpp = factory.newPullParser();

				xpp.setInput(new StringReader (resResponse));
				int eventType = xpp.getEventType();

				while (eventType != XmlPullParser.END_DOCUMENT) {
					if(eventType == XmlPullParser.START_TAG) {
						if(xpp.getName().equalsIgnoreCase("code")){
							code = xpp.nextText();
						}
						else if(xpp.getName().equalsIgnoreCase("result")){
							resultMsg = xpp.nextText();
						}
						else if (xpp.getName().equalsIgnoreCase("desc")){
							desc = xpp.nextText();
						} else if(xpp.getName().equalsIgnoreCase("id")){
							id = xpp.nextText();
						}

					}
					eventType = xpp.next();
				}
			} catch (Exception e) {
				e.printStackTrace();
				// Any failure in encoding, posting, decryption or parsing clears resResponse,
				// which onPostExecute treats as a failed recharge.
				resResponse = null;
			}
			return null;

		}

		@SuppressWarnings("deprecation")
		@Override
		protected void onPostExecute(String result) {
			try {
				// Closes the progress dialog opened in onPreExecute before reporting the outcome.
				if(pd.isShowing()){
					pd.dismiss();
				}
				// a missing or empty response or an "id" element in the response marks a failed recharge
				if(resResponse == null || resResponse.length() == 0 || id != null){

					new AlertDialog.Builder(getActivity())
					.setTitle("RewardApp")
					.setMessage("Recharge Failed")
					.setPositiveButton("OK", null)
					.show();
				}else{
					// On success, forwards the labels as displayed, including the "C$" prefixed
					// totals, plus the server's result text to RechargeSuccessful.
					RechargeSuccessful rs = new RechargeSuccessful();
					Bundle bndl = new Bundle();
					bndl.putString("operator",txt_operator.getText().toString().trim());
					bndl.putString("amount",txt_amount.getText().toString().trim());
					bndl.putString("other_charges",txt_otherCharge.getText().toString().trim());
					bndl.putString("TotalAmountDeducted",txt_totAmountDeduct.getText().toString().trim());
					bndl.putString("country",txt_country.getText().toString().trim());
					bndl.putString("result", resultMsg);
					rs.setArguments(bndl);
					HelperMethod.replaceFragment((AppCompatActivity) getActivity(), rs, 0);
					getActivity().overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
				}

			} catch (Exception e) {
				// Exceptions here, such as getActivity() returning null once the fragment is
				// detached, are only logged.
				e.printStackTrace();
			}


		}

		@Override
		protected void onPreExecute() {
			// Runs on the main thread before the request: hides the keyboard and shows a progress
			// dialog that outside touches cannot dismiss.
			hideSoftKeyboard(getActivity());
			pd.setMessage("loading..");
			pd.show();
			pd.setCanceledOnTouchOutside(false);

		}

	}

	/**
	 * Hides the soft keyboard through the focused view's window token; when no view has focus it
	 * does nothing.
	 */
	public static void hideSoftKeyboard(Activity activity) {
	    InputMethodManager inputMethodManager = 
	        (InputMethodManager) activity.getSystemService(
	            Activity.INPUT_METHOD_SERVICE);
	    View focus = activity.getCurrentFocus();
	    if (focus != null) {
	        inputMethodManager.hideSoftInputFromWindow(
	            focus.getWindowToken(), 0);
	    }
	}



}
