/*
 * A mobile recharge request form as a fragment, tied to one country entry: when the device reports
 * a connection, a background task loads that country's operators into the operator spinner. The
 * task fills parallel id and name lists, and the spinner adapter reads from the name list. The
 * recharge button checks the mobile number and passes operator, amount and prefixed number in a
 * Bundle to PayoutRecharge. GetOperator posts an AES-wrapped request for country id 98 and uses a
 * plain GET for any other id. GetAmount loads the products for the current country and the
 * `operator_id` field into four parallel lists, with names shown in `spn_amount`.
 */
package com.dorletra.redeemvia;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dorletra.R;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Get;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.ui.ConnectionDetector;

import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Shared state lives in fields: the AsyncTask inner classes append to the list fields and read
 * `usr_cntry_id` and `operator_id`, so both background and UI code touch them.
 */
public class RequestRecharge extends Fragment {
    Spinner spn_operator, spn_amount;
    Spinner spn_country;
    ImageView img_recharge, search_contact, browse_plan;
    TextView txt_rechargeType, txt_ourAmount, txt_usdAmount;
    ArrayAdapter<String> adaptor;
    EditText et_CntryNo, et_amount, et_cntryPrefix;
    /**
     * `amount` is sent as "other_charges"; nothing in this class reassigns it after the
     * constructor.
     */
    String amount, selAmount, selOPID, selproID, pos_countryType;
    AppPreferance appPref;
    String operator_id, operatorSelected;
    ConnectionDetector cd;
    InputMethodManager imm;

    /**
     * The three country lists are parallel, so index 0 of each describes the same country.
     */
    List<String> ls_country_prefix = new ArrayList<String>();
    List<String> ls_country_name = new ArrayList<String>();
    List<String> ls_country_ID = new ArrayList<String>();
    List<String> ls_operatorID = new ArrayList<String>();
    List<String> ls_operatorName = new ArrayList<String>();

    /**
     * The four product lists are parallel: GetAmount appends to all four together, so one index
     * gives one product's id, name, amount and buy price.
     */
    List<String> amountIDlist = new ArrayList<String>();
    List<String> amountnameList = new ArrayList<String>();
    List<String> amountList = new ArrayList<String>();
    List<String> saleAmount = new ArrayList<String>();

    String usr_cntry_prefix, usr_cntry_id;


    /**
     * Both values start as "0", so a payout started before anything else runs gets other_charges
     * "0".
     */
    public RequestRecharge() {
        amount = "0";
        selAmount = "0";
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The screen is locked to portrait, and the keyboard stays hidden when the form opens.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


        View rootView = inflater.inflate(R.layout.request_recharge, container, false);

        // Prefix "91", name "India" and id "98" go in at index 0 together, keeping the parallel
        // lists aligned.
        ls_country_prefix.add("91");
        ls_country_name.add("India");
        ls_country_ID.add("98");
        // The one country entry is the one in use; GetOperator picks the operators by its id.
        usr_cntry_prefix = ls_country_prefix.get(0);
        usr_cntry_id = ls_country_ID.get(0);

        cd = new ConnectionDetector(getActivity().getApplicationContext());
        appPref = new AppPreferance(getActivity());

        et_CntryNo = (EditText) rootView.findViewById(R.id.et_CntryNo_reqrec);
        // Each of these touch listeners returns false, so the touch is not consumed and the field
        // or spinner still handles it normally (focus, typing, drop-down).
        et_CntryNo.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                return false;
            }
        });
        et_amount = (EditText) rootView.findViewById(R.id.et_amount_reqrec);
        et_amount.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                return false;
            }
        });
        spn_operator = (Spinner) rootView.findViewById(R.id.spn_operator_reqrec);
        spn_operator.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                return false;
            }
        });
        // The adapter wraps `ls_operatorName` itself, not a copy. Names appended later by
        // GetOperator are in the same list that onPostExecute wraps again.
        adaptor = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, ls_operatorName);
        adaptor.setDropDownViewResource(R.layout.spinner_dropdown_item);
        spn_operator.setAdapter(adaptor);

        Button btn = (Button) rootView.findViewById(R.id.btn_rcharge_reqrec);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // After trimming, a number of five or more characters goes on to the payout
                // screen. For example, "98765" passes, while "1234" shows the alert and clears the
                // field.
                if (et_CntryNo.getText().toString().trim() != "" && et_CntryNo.getText().toString().trim().length() >= 5) {
                    PayoutRecharge payout_recharge = new PayoutRecharge();
                    // The operator picked in the spinner (nothing else sets it).
                    operatorSelected = spn_operator.getSelectedItem() == null ? "" : spn_operator.getSelectedItem().toString();
                    // The Bundle keys are what PayoutRecharge receives as its arguments.
                    Bundle b1 = new Bundle();
                    b1.putString("operator", operatorSelected.trim());
                    b1.putString("amount", et_amount.getText().toString().trim());
                    b1.putString("other_charges", amount);
                    // The total deducted is the entered amount unchanged; other_charges is not
                    // added to it.
                    b1.putString("TotalAmountDeducted", et_amount.getText().toString().trim());
                    // The country id and prefix are literals that match the single country entry:
                    // an input of "9876543210" is sent as mobno "919876543210".
                    b1.putString("country", "98");
                    b1.putString("mobno", "91" + et_CntryNo.getText().toString().trim());
                    payout_recharge.setArguments(b1);
                    // HelperMethod.replaceFragment receives PayoutRecharge with its arguments
                    // already set, so the next screen can read them on creation.
                    HelperMethod.replaceFragment((AppCompatActivity) getActivity(), payout_recharge, 0);
                } else {
                    AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).create();

                    // Setting Dialog Title
                    alertDialog.setTitle("DorleTra");

                    // Setting Dialog Message
                    alertDialog.setMessage("Invalid Mobile number");

                    // Setting OK Button
                    alertDialog.setButton("OK", (DialogInterface.OnClickListener) null);

                    // Showing Alert Message
                    alertDialog.show();

                    // Clearing the field and requesting focus leaves the user ready to type the
                    // number again.
                    et_CntryNo.getText().clear();
                    et_CntryNo.requestFocus();
                }

            }

        });

         /*GET OPERATOR DETAILS*/
        if (cd.isConnectingToInternet()) {
            // The operator list is only requested when ConnectionDetector reports a connection.
            // Without one, the spinner stays empty and only the dialog below is shown.
            new GetOperator().execute();
        } else {
            final Dialog dialog = new Dialog(getActivity());
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            View view = inflater.inflate(R.layout.alert_noconnection, null);
            // The dialog cannot be cancelled by back or by touching outside it. Only its OK
            // button, which just dismisses it, closes it.
            dialog.getWindow().setType(WindowManager.LayoutParams.TYPE_APPLICATION);
            dialog.setCanceledOnTouchOutside(false);
            dialog.setCancelable(false);
            dialog.setContentView(view);
            Button btn_ok = (Button) view.findViewById(R.id.alert_connect_ok);
            btn_ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }


        return rootView;

    }

    /**
     * Only passes the result on to the superclass; this fragment adds no handling of its own.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Called from both tasks' onPreExecute, before their progress dialog is shown.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        // Needs a focused view in the activity, because the window token is taken from it.
        // Without a focused view (the form opens before any field has focus) there is no keyboard to hide.
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            inputMethodManager.hideSoftInputFromWindow(focus.getWindowToken(), 0);
        }
    }

    /**
     * Loads provider ids and names into `ls_operatorID` and `ls_operatorName`, then rebinds the
     * operator spinner on the UI thread. Nothing here clears the lists, so a second run adds its
     * entries after the first run's.
     */
    private class GetOperator extends AsyncTask<String, Void, Void> {
        /**
         * The progress dialog is built when the task object is created, using the activity the
         * fragment has at that moment.
         */
        MyProgressDialog pd = new MyProgressDialog(getActivity());
        String operator_name;

        @Override
        protected Void doInBackground(String... params) {
            try {
                System.out.println("APP OPEN t: " + usr_cntry_id);
                // Country id "98" takes the encrypted POST branch; any other id uses the plain GET
                // branch below.
                if (usr_cntry_id.equals("98")) {
                    String method = "method=GetIndiaProvider";
                    // The method string goes through ReVEncode first, and the AES step wraps that
                    // already re-encoded text.
                    method = ReVEncode.reEnc(method);
                    String encryptKey = GlobalVariable.getEncrypt_key();

                    // AES keeps its key and result as state: the key is set before encrypt, and
                    // the output is read back through getEncryptedString. The key must be switched
                    // to the decrypt key before the response is decrypted.
                    AES.setKey(encryptKey);
                    AES.encrypt(method.trim());
                    String encryptString = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());
                    AES.setKey(GlobalVariable.getDecrypt_key());
                    AES.decrypt(encryptString.trim());
                    String decriptString = AES.getDecryptedString();

                    // The response is unwrapped in reverse order: AES decrypt first, then
                    // ReVEncode.reDecode, leaving the XML text.
                    decriptString = ReVEncode.reDecode(decriptString);
                    System.out.println("APP OPEN : " + decriptString);

                    XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                    parserFactory.setNamespaceAware(true);
                    XmlPullParser parser = parserFactory.newPullParser();
                    parser.setInput(new StringReader(decriptString));
                    int eventType = parser.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            // Check which Tag we have
                            if (parser.getName().equalsIgnoreCase("provider_id")) {
                                // `operator_id` is the fragment field, so after the loop it holds
                                // the last provider id parsed, which GetAmount later uses.
                                operator_id = parser.nextText();

                            } else if (parser.getName().equalsIgnoreCase("provider_name")) {
                                operator_name = parser.nextText();

                                // Each provider_name is paired with the provider_id read just
                                // before it and appended to both lists at the same index.
                                if (!((operator_id == null && operator_id == "") && (operator_name == null && operator_name == ""))) {

                                    ls_operatorID.add(operator_id);
                                    ls_operatorName.add(operator_name);
                                }
                            }
                        }
                        // nextText leaves the parser on the END_TAG, so next() continues after the
                        // element just read.
                        eventType = parser.next();
                    }
                } else {
                    // The GET response is parsed directly as XML with the same tags; no decrypt
                    // step applies on this branch.
                    String s = Http_Get.executeHttpGet("https://api.globaltopup.me/Service.asmx/GetProvider?countryid=" + usr_cntry_id);


                    System.out.println(s + " : OPERATOR");
                    XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                    parserFactory.setNamespaceAware(true);
                    XmlPullParser parser = parserFactory.newPullParser();
                    parser.setInput(new StringReader(s));
                    int eventType = parser.getEventType();
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        if (eventType == XmlPullParser.START_TAG) {
                            // Check which Tag we have
                            if (parser.getName().equalsIgnoreCase("provider_id")) {
                                operator_id = parser.nextText();

                            } else if (parser.getName().equalsIgnoreCase("provider_name")) {
                                operator_name = parser.nextText();

                                if (!((operator_id == null && operator_id == "") && (operator_name == null && operator_name == ""))) {

                                    ls_operatorID.add(operator_id);
                                    ls_operatorName.add(operator_name);
                                }
                            }
                        }
                        eventType = parser.next();
                    }
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void s) {
            try {
                // Dismissing only when showing avoids acting on a dialog that is already gone.
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                /*SEND OPERATOR DATA TO SPINNER*/
                if (ls_operatorName != null) {
                    // A new adapter over the same list swaps the custom item layouts from
                    // onCreateView for the platform spinner layouts.
                    ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, ls_operatorName);
                    dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spn_operator.setAdapter(dataAdapter);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            hideSoftKeyboard(getActivity());
            pd.setMessage("Please Wait..");
            pd.show();
            // The dialog is made non-cancelable after it appears, so back cannot close it while
            // the request runs.
            pd.setCancelable(false);
        }
    }

    /**
     * Loads the products for one operator into the four parallel product lists and shows their
     * names in `spn_amount`.
     */
    private class GetAmount extends AsyncTask<String, Void, String> {
        MyProgressDialog pd = new MyProgressDialog(getActivity());
        String amountID, amountName, salePrice, amountA;

        @Override
        protected String doInBackground(String... params) {
            try {
                // The query uses `usr_cntry_id` and the shared `operator_id` field, so the result
                // depends on which id that field held when the task ran.
                String s = Http_Get.executeHttpGet("https://api.globaltopup.me/Service.asmx/GetProduct?countryid=" + usr_cntry_id + "&providerid=" + operator_id);

                System.out.println("GET PRODUCT : " + s);
                XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                parserFactory.setNamespaceAware(true);
                XmlPullParser parser = parserFactory.newPullParser();
                parser.setInput(new StringReader(s));
                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            // Check which Tag we have
                            if (parser.getName().equalsIgnoreCase("product_id")) {
                                amountID = parser.nextText();

                            } else if (parser.getName().equalsIgnoreCase("product_name")) {
                                amountName = parser.nextText();

                            } else if (parser.getName().equalsIgnoreCase("product_amount")) {
                                amountA = parser.nextText();

                            } else if (parser.getName().equalsIgnoreCase("product_buy_price")) {
                                // product_buy_price closes a record, and all four values are
                                // appended together. A record missing an earlier tag reuses the
                                // value left from the record before it; for example, a second
                                // product without product_name repeats the first product's name.
                                salePrice = parser.nextText();
                                if (!((amountName == null && amountName == "") && (amountID == null && amountID == "") && (salePrice == null && salePrice == "") && (amountA == null && amountA == ""))) {

                                    amountList.add(amountA);
                                    amountnameList.add(amountName);
                                    saleAmount.add(salePrice);
                                    amountIDlist.add(amountID);
                                }
                            }
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                // As in GetOperator, errors are printed and the partly filled lists are still
                // shown.
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                /*SEND AMOUNT DATA TO SPINNER*/
                if (amountList != null) {
                    // The spinner shows product names only. The amount, buy price and id for the
                    // selected row sit at the same index in the other three lists.
                    ArrayAdapter<String> amounts_adapter = new ArrayAdapter<String>(getActivity(), android.R.layout.simple_spinner_item, amountnameList);
                    amounts_adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spn_amount.setAdapter(amounts_adapter);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // Hides the keyboard and blocks the screen with a non-cancelable progress dialog until
            // onPostExecute dismisses it.
            hideSoftKeyboard(getActivity());
            pd.setMessage("Please Wait...");
            pd.show();
            pd.setCancelable(false);
        }
    }

}
