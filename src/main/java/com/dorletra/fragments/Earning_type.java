/*
 * Lets the user choose an earning kind (Earn More, Joining or Shopping) and a date, and shows the
 * total earning the server reports for that pair. onCreateView wires the spinner, the date field
 * and the search button, and at once runs EraningData for Earn More on the current date. The
 * spinner listener keeps the chosen kind's code in earn_type. The date picker keeps the chosen
 * date in selected_year, selected_month, selected_day and usr_dob. The search button sends
 * earn_type and usr_dob. EraningData posts an encrypted earning_report query, reads the earning
 * tag from the XML reply and shows it, or "No Earning" when none came back.
 */
package com.dorletra.fragments;

import android.app.DatePickerDialog;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.dorletra.R;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.ui.ConnectionDetector;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Earning_type extends Fragment {

	/**
	 * Supplies the user id sent with every earning query.
	 */
	AppPreferance appPrefs;
	List<String> pass_type = new ArrayList<String>();

	Spinner earningtype_country_spnr;
	/**
	 * Holds the two-letter code of the last spinner selection; it stays null until the listener
	 * runs, and the search button sends it unchanged.
	 */
	String earn_type;

	ConnectionDetector cd;

	Button earning_type_btn_search;
	String earning ;

	TextView earning_type_total_earning;

	EditText earningtype_date;
    /**
     * The date last shown, reused to open the picker on that date when the field is not empty.
     */
    int selected_year, selected_month, selected_day;
    /**
     * The date in year-MM-dd form that is sent as the date parameter.
     */
    String usr_dob;
    String pass_text;

	public static Fragment newInstance() {
		return new Earning_type();
	}

    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
        // Runs on each view creation: locks the activity to portrait and keeps the soft keyboard
        // hidden, since the date field is filled by the picker.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		getActivity()
				.getWindow()
				.setSoftInputMode(
						WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		View rootView = inflater.inflate(R.layout.earning_type, container,
				false);

		appPrefs = new AppPreferance(getActivity());
		cd = new ConnectionDetector(getActivity());

		earningtype_country_spnr = (Spinner) rootView.findViewById(R.id.earningtype_country_spnr);
		pass_type.add("Earn More");
		pass_type.add("Joining");
		pass_type.add("Shopping");

        earningtype_country_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {

			}

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// The code is chosen by substring match on the selected text; a selection matching
				// none of the three labels leaves earn_type unchanged.
				if (earningtype_country_spnr
						.getSelectedItem().toString().contains("Earn More")) {
					earn_type = "EM";
				} else if (earningtype_country_spnr
						.getSelectedItem().toString().contains("Joining")) {
					earn_type = "JN";
				} else if (earningtype_country_spnr
						.getSelectedItem().toString().contains("Shopping")) {
					earn_type = "SP";
				}
			}
		});
        earningtype_date = (EditText) rootView.findViewById(R.id.earningtype_date);
        final Calendar c = Calendar.getInstance();
        selected_year = c.get(Calendar.YEAR);
        // Kept zero-based, as DatePickerDialog expects
        selected_month = c.get(Calendar.MONTH);
        selected_day = c.get(Calendar.DAY_OF_MONTH);
        // The field shows month and day unpadded while usr_dob pads them: month index 2 and day 5
        // appear as "3" and "5" in the field but as "03" and "05" in usr_dob.
        earningtype_date.setText(String.valueOf(selected_year) + "-"
                + String.valueOf(selected_month + 1) + "-"
                + String.valueOf(selected_day));
        usr_dob = String.format(Locale.US, "%d-%02d-%02d",
                selected_year, selected_month + 1, selected_day);
        // The first load shows the spinner's first kind, Earn More, on the date shown.
        new EraningData().execute("EM", usr_dob);

        earningtype_date.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View arg0, final MotionEvent event) {
                // Only the press opens the picker; returning false lets the EditText handle the
                // rest of the touch as usual.
                final int action = event.getAction();
                if (action == MotionEvent.ACTION_DOWN) {
                    // An empty field opens the picker on today's date; otherwise it opens on the
                    // last selected date.
                    if (TextUtils.isEmpty(earningtype_date.getText().toString())) {
                        final Calendar c = Calendar.getInstance();
                        int mYear = c.get(Calendar.YEAR);
                        int mMonth = c.get(Calendar.MONTH);
                        int mDay = c.get(Calendar.DAY_OF_MONTH);
                        DatePickerDialog dialog = new DatePickerDialog(
                                getActivity(), datePickerListener,
                                mYear, mMonth, mDay);
                        dialog.show();

                    } else {
                        DatePickerDialog dialog = new DatePickerDialog(
                                getActivity(), datePickerListener,
                                selected_year, selected_month, selected_day);
                        dialog.show();

                    }
                }
                return false;
            }

        });
        earning_type_btn_search =(Button)rootView.findViewById(R.id.earning_type_btn_search);
		earning_type_btn_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// Sends the values last set by the spinner and the picker. usr_dob starts as the
				// default date shown at start and is updated in onDateSet.
				new EraningData().execute(earn_type,usr_dob);
			}
		});


		earning_type_total_earning = (TextView)rootView.findViewById(R.id.earning_type_total_earning);

		return rootView;
	}

	protected class EraningData extends AsyncTask<String, Void, String> {

        /**
         * The dialog is built when the task object is constructed, on the thread that creates it,
         * which here is the main thread.
         */
        MyProgressDialog prog= new MyProgressDialog(getActivity());
		/**
		 * Starts empty, so a failed request or a reply without an earning tag ends as "No
		 * Earning"; this field hides the fragment's own earning field inside the task.
		 */
		String earning = "" ;

		@Override
		protected void onPreExecute() {
			try{
				prog.setMessage("Loading...\nPlease wait");
                prog.show();
                // Back cannot dismiss the dialog, so it stays until onPostExecute closes it.
                prog.setCancelable(false);
			}
			catch(Exception e){
				e.printStackTrace();
			}
		}

		@Override
		protected String doInBackground(String... data) {

			try{

				// date arrives as year-MM-dd, built at start or in onDateSet.
				String Query = "method=earning_report"+"&earn_type="+data[0]+"&date="+data[1]+"&uniqueid="+appPrefs.getUsr_Id()+"&output=xml";

				// Encode and encrypt the query, then decrypt and decode the reply
				String param = ReVEncode.reEnc(Query);
				String userResp = ReVEncode.reDecode(param);
				// This request uses getEncrypt_key, getDecrypt_key and getUrl, while the other
				// requests shown use the New key and URL variants; the encrypt key must be set
				// before encrypt and the decrypt key before decrypt.
				AES.setKey(GlobalVariable.getEncrypt_key());
				AES.encrypt(param.trim());
				String userReq = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());
				AES.setKey(GlobalVariable.getDecrypt_key());
				AES.decrypt(userReq.trim());
				String response = ReVEncode.reDecode(AES.getDecryptedString());
				XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
				factory.setNamespaceAware(true);
				XmlPullParser xpp = factory.newPullParser();
				xpp.setInput( new StringReader ( response ) );
				int eventType = xpp.getEventType();
				// text keeps the latest text event, so at the closing earning tag it holds that
				// tag's content: a reply with <earning>250</earning> sets earning to "250".
				String name = null, text="";
				while (eventType != XmlPullParser.END_DOCUMENT) {
					name = xpp.getName();
					switch (eventType) {
					case XmlPullParser.TEXT:
						text = xpp.getText();
						break;

					case XmlPullParser.END_TAG:
						if (name.equalsIgnoreCase("earning")) {
							earning = text;
						} 
					}
					eventType = xpp.next();
				}

			}catch (Exception e) {
				e.printStackTrace();
			}
			
			return null;
		}

		@Override
		protected void onPostExecute(final String result) {

			try{
                // The dialog is dismissed only if it is still showing, and errors here are caught
                // so a closed screen does not crash the app.
                if (prog.isShowing()) {
                    prog.dismiss();
                }

                if(TextUtils.isEmpty(earning)){
                    earning_type_total_earning.setText("No Earning");
                }else{
                    earning_type_total_earning.setText(earning);
                }

            }
			catch(Exception e){
				e.printStackTrace();
			}

		}
	}

    /**
     * Stores the picked date in the selected_* fields and rebuilds usr_dob with zero padding:
     * month index 0 and day 7 give "01" and "07".
     */
    private DatePickerDialog.OnDateSetListener datePickerListener = new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            String p_month, p_day;
            selected_year = year;
            selected_month = month;
            selected_day = day;
            try {
                // The picker gives a zero-based month, so one is added before padding.
                int pmonth = selected_month + 1;
                if (pmonth < 10) {
                    p_month = "0" + pmonth;
                } else {
                    p_month = String.valueOf(pmonth);
                }
                int pday = selected_day;
                if (pday < 10) {
                    p_day = "0" + pday;
                } else {
                    p_day = String.valueOf(pday);
                }
                usr_dob = selected_year + "-" + p_month + "-" + p_day;
                earningtype_date.setText(usr_dob.trim());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

}
