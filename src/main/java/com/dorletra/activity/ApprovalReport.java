/*
 * Shows one month's shopping earnings report. The user picks a month and a year from two spinners,
 * and the search button sends them to the server in a background task that fills four totals. The
 * spinner listeners and getCurrentMonth write selectedMonth and selectedYear, and a click passes
 * the values held at that moment to ProcessReport. ProcessReport encodes and encrypts the request,
 * posts it, decrypts and parses the XML reply into its own fields, and onPostExecute copies those
 * fields into the text views on the UI thread. onResume moves the month spinner back to the
 * current month each time the screen returns to the front.
 */
package com.dorletra.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.InterstitialAdsShowcase;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ApprovalReport  extends AppCompatActivity{

    Spinner month_spnr, year_spinner;
    Button search_btn;
    AppPreferance appPreferance;
    TextView total_approved, total_pending, total_rejected, total_earned;
    /**
     * Fallback values used if no spinner selection has fired before a search; the month is a
     * 1-based string, so January is "1".
     */
    String selectedMonth = "1", selectedYear = "2015";
    /**
     * Container for the totals, made visible only after a reply whose id is not one of the codes
     * 001 to 005.
     */
    LinearLayout ll_main_approval ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.approval_rejection_report);
        // Reports this screen to the application's tracker under the name Shopping Approval
        // Report.
        HelperMethod.SetGoogleTracking(((ChampApplication)getApplication()).getDefaultTracker(),"Shopping Approval Report");
        Toolbar mTopToolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        appPreferance = new AppPreferance(ApprovalReport.this);
        InterstitialAdsShowcase.showAd(ApprovalReport.this,appPreferance);
        // The toolbar is optional in the layout; without it the screen gets no up navigation or
        // action bar setup.
        if (mTopToolbar != null) {

            setSupportActionBar(mTopToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("Report");

            // The navigation icon goes through onBackPressed, which here only finishes the
            // activity.
            mTopToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        }

        ll_main_approval = (LinearLayout) findViewById(R.id.ll_main_approval);
        month_spnr = (Spinner) findViewById(R.id.arr_month_spnr);
        year_spinner = (Spinner) findViewById(R.id.arr_year_spnr);

        month_spnr.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position 0 is the first month, so position 2 is sent as "3"; this relies on the
                // month spinner listing months in calendar order.
                selectedMonth = String.valueOf(position + 1);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        year_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The year is taken from the item's text rather than its position, so the
                // spinner's strings are sent to the server unchanged.
                selectedYear = parent.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        total_earned = (TextView) findViewById(R.id.arr_total_earnings);
        total_approved = (TextView) findViewById(R.id.arr_approved_earnings);
        total_rejected = (TextView) findViewById(R.id.arr_rejected_earnings);
        total_pending = (TextView) findViewById(R.id.arr_pending_earnings);

        search_btn = (Button) findViewById(R.id.arr_search_btn);
        search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Each click while online starts a new ProcessReport with the month and year held
                // at the moment of the click.
                if (HelperMethod.isConnectingToInternet(ApprovalReport.this)) {
                    try {
                        new ProcessReport().execute(selectedMonth, selectedYear);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else
                    HelperMethod.showNoConnDialog(ApprovalReport.this);
            }
        });

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Because this runs on every resume, a month chosen before leaving the screen is replaced
        // by the current month on return.
        try{
            getCurrentMonth();
        }catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Puts the spinners on today's month, and on today's year only if it is 2015 or 2016; any
     * other year leaves the year spinner where it was. Example: in March Calendar.MONTH is 2, so
     * selectedMonth becomes "3" and the month spinner moves to position 2.
     */
    private void getCurrentMonth(){
        Calendar cal =Calendar.getInstance();
        int month = cal.get (Calendar.MONTH);
        int year = cal.get(Calendar.YEAR);
        // Calendar months are 0-based, the report expects 1-based months
        selectedMonth = String.valueOf(month + 1);

        month_spnr.setSelection(month);

        // Year positions 0 and 1 are taken to hold 2015 and 2016; selectedYear itself changes only
        // through the year spinner's listener.
        if(year == 2015){
            year_spinner.setSelection(0);
        }else if(year == 2016){
            year_spinner.setSelection(1);
        }
    }

    /**
     * Runs one report request; doInBackground always returns null, so the reply travels to
     * onPostExecute through this task's own fields.
     */
    protected class ProcessReport extends AsyncTask<String, Void, String> {

        MyProgressDialog prog = new MyProgressDialog(ApprovalReport.this);
        List<EarnMoreBean> offerList = new ArrayList<EarnMoreBean>();
        String month = "", year = "";
        String code = "",result = "";


        /**
         * Shown as they are when the reply lacks the matching tag, which gives "C$ 00".
         */
        String shoppingPending ="00";
        String shoppingApproved ="00";
        String shoppingBal ="00";
        String shoppingRejected ="00";

        String resResponse;
        @Override
        protected void onPreExecute() {
            try {
                prog.setMessage("Loading...\nPlease wait");
                prog.show();
                prog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {

            try {
                month = params[0];
                year = params[1];
                String sendPost ="";

                // Form-encoded request with the user's id and IMEI from preferences plus the
                // chosen month and year, asking for an XML reply.
                sendPost = "method=shoppingMonth&user_id="+appPreferance.getUsr_Id()+"&imei="+appPreferance.getUsr_imei_no()+"&month="+month+"&year="+year+"&output=xml";

                String res = ReVEncode.reEnc(sendPost);
                ReVEncode.reDecode(res);
                // AES is driven through static calls, so the key must be set before encrypt and
                // the output read afterwards through the getter; the reply below swaps in the
                // decrypt key the same way.
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(res.trim());
                String str1 = AES.getEncryptedString();

                // Blocking POST to the configured URL, made on the task's background thread.
                String value = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(),str1);
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(value.trim());
                resResponse = AES.getDecryptedString();

                // reDecode is applied to the decrypted text to give the XML parsed below.
                resResponse = ReVEncode.reDecode(resResponse);

                XmlPullParserFactory factory = XmlPullParserFactory
                        .newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(resResponse.trim()));
                int eventType = xpp.getEventType();
                String text = "";
                // Each TEXT event stores its content, and the next END_TAG assigns that last text
                // to the field for the closing tag; for <total_approved>12.50</total_approved> the
                // text "12.50" lands in shoppingApproved. Tags not listed are ignored.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String tagName = xpp.getName();
                    switch (eventType) {

                        case XmlPullParser.TEXT:
                            text = xpp.getText();
                            break;

                        case XmlPullParser.END_TAG:

                            if (tagName.equalsIgnoreCase("total_earning")) {
                                shoppingBal = text;
                            }else if (tagName.equalsIgnoreCase("total_approved")) {
                                shoppingApproved = text;
                            } else if (tagName.equalsIgnoreCase("total_rejected")) {
                                shoppingRejected = text;
                            }else if (tagName.equalsIgnoreCase("pending_for_approval")) {
                                shoppingPending = text;
                            }else if(xpp.getName().equalsIgnoreCase("id")) {
                                // The reply's id is kept as a status code that onPostExecute
                                // checks.
                                code = text;
                            } else if(xpp.getName().equalsIgnoreCase("result")) {
                                result = text;
                            }

                            break;
                    }
                    eventType = xpp.next();
                }

            } catch (UnsupportedEncodingException e1) {
            } catch (Exception e) {
                // Any failure stops parsing; each field keeps what was parsed so far or its
                // default.
                e.printStackTrace();
            }
            return null;
        }

        /**
         * Runs on the UI thread after doInBackground; its parameter shadows the result field and
         * is not read.
         */
        protected void onPostExecute(String result) {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                }
                // Ids 001 to 005 show zero totals and leave the container's visibility unchanged;
                // any other id, including the empty default when no id tag arrives, shows the
                // parsed totals.
                if(code.equalsIgnoreCase("001")||code.equalsIgnoreCase("002")||code.equalsIgnoreCase("003")||code.equalsIgnoreCase("004")||code.equalsIgnoreCase("005")){
                    total_approved.setText("C$ 00");
                    total_pending.setText("C$ 00");
                    total_earned.setText("C$ 00");
                    total_rejected.setText("C$ 00");
                }else{
                    ll_main_approval.setVisibility(View.VISIBLE);
                    // Each total gets the currency prefix, so "12.50" is shown as "C$ 12.50".
                    total_approved.setText("C$ "+shoppingApproved);
                    total_pending.setText("C$ "+shoppingPending);
                    total_earned.setText("C$ "+shoppingBal);
                    total_rejected.setText("C$ "+shoppingRejected);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }


}
