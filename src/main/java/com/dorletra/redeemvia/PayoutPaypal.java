/*
 * Confirmation screen for a PayPal payout. It reads the payee ID, amounts and charges from its
 * arguments, shows them, and runs ProcessPaypal when Confirm is tapped. That task shows a progress
 * dialog, builds a query string, sends it through ReVEncode and AES to the server and decodes and
 * parses the reply in the background. Back on the main thread it either shows an error dialog or
 * swaps in PaypalSuccessful with the same values. The task reads fields filled in onCreateView, so
 * it relies on the view having been created first.
 */
package com.dorletra.redeemvia;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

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

import org.json.JSONObject;

public class PayoutPaypal extends Fragment {
    TextView txt_emailId, txt_payment, txt_amount, txt_otherCharge, txt_totAmountDeduct;
    String code;
    /**
     * txt_totAmount is a Button here used only to display the total.
     */
    Button btn_confirm, btn_back, txt_totAmount;
    /**
     * Filled from the fragment arguments in onCreateView and forwarded unchanged to
     * PaypalSuccessful.
     */
    String EmailId, ShoppingFrom, Amount, TotalAmount;
    double OtherCharges;
    AppPreferance appPref;
    /**
     * name and tax_id keep their "N" defaults in this code, so each request sends name=N&taxid=N.
     */
    private String paypal_id, name = "N", tax_id = "N";
    ConnectionDetector cd;
    ImageView img_help;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Locks the host activity to portrait and keeps the soft keyboard hidden while this screen
        // is up.
        getActivity().setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        View v = inflater.inflate(R.layout.new_paypal_confirmation, container, false);
        appPref = new AppPreferance(getActivity());
        cd = new ConnectionDetector(getActivity().getApplicationContext());
        txt_emailId = (TextView) v.findViewById(R.id.txt_emailId);
        txt_payment = (TextView) v.findViewById(R.id.txt_payment);
        txt_amount = (TextView) v.findViewById(R.id.txt_amount);
        txt_otherCharge = (TextView) v.findViewById(R.id.txt_otherCharges);
        txt_totAmountDeduct = (TextView) v.findViewById(R.id.txt_totAmountDeduct);
        txt_totAmount = (Button) v.findViewById(R.id.txt_totAmount);
        img_help = (ImageView) v.findViewById(R.id.paypal);
        img_help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
                // setCancelable(false) means the help dialog closes only through its Ok button,
                // which cancels it.
                build.setMessage("Minimum Amount to Withdraw via Paypal is C$50 USD.\nTo Withdraw Earned Money via Paypal Just Enter Your Paypal ID and Enter Amount to Withdraw.\nWe Process All Payments Via Bank/Paypal Once in a Month. You will get notified as We Sends Your Payment.\nEg: Earning of January Payment will Sended on 1st Week of March.")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = build.create();
                alert.setTitle("Redeem via Paypal");
                alert.show();
            }
        });
        btn_back = (Button) v.findViewById(R.id.btn_back);
        btn_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        btn_confirm = (Button) v.findViewById(R.id.btn_confirm);
        btn_confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh task is made per tap because an AsyncTask instance can be executed only
                // once.
                new ProcessPaypal().execute();
            }
        });

        // The arguments must carry every string key read below: a null Bundle, or a missing key
        // (getString then returns null), makes the trim calls that follow throw.
        Bundle bundle = this.getArguments();
        EmailId = bundle.getString("EmailId");
        ShoppingFrom = bundle.getString("ShoppingFrom");
        Amount = bundle.getString("Amount");
        TotalAmount = bundle.getString("TotalAmount");
        // getDouble gives 0.0 when the key is absent, so the charge would show as "0.0".
        OtherCharges = bundle.getDouble("OtherCharges");
        paypal_id = bundle.getString("paypal_id");
        txt_emailId.setText(EmailId.trim());
        txt_payment.setText(ShoppingFrom.trim());
        txt_amount.setText(Amount.trim());
        txt_otherCharge.setText(String.valueOf(OtherCharges).trim());
        txt_totAmountDeduct.setText(TotalAmount.trim());
        txt_totAmount.setText("Total Amount: " + TotalAmount.trim());
        return v;
    }

    /**
     * Hides the keyboard for whichever view has focus; with no focused view there is no window
     * token, so it does nothing.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        View focus = activity.getCurrentFocus();
        if (focus != null) {
            inputMethodManager.hideSoftInputFromWindow(
                    focus.getWindowToken(), 0);
        }
    }

    /**
     * Inner class, so it reads the fragment's paypal_id, Amount, appPref and the other fields
     * directly and calls the fragment's getActivity.
     */
    public class ProcessPaypal extends AsyncTask<String, Void, String> {
        /**
         * Built when the task is constructed, that is on the Confirm tap while the fragment is
         * attached.
         */
        MyProgressDialog pd = new MyProgressDialog(getActivity());
        /**
         * Written on the background thread and read in onPostExecute, which AsyncTask runs only
         * after doInBackground has returned.
         */
        String resultMsg = "", code = "";
        boolean failed = false;

        @Override
        protected String doInBackground(String... param) {
            try {
                // E.g. Amount "50" ends the string with
                // "&amount=50&name=N&taxid=N&address=Test&output=json".
                String key = "method=paypal&uniqueid=" + appPref.getUsr_Id() + "&paypalid=" + paypal_id
                        + "&amount=" + Amount + "&name=" + name + "&taxid=" + tax_id + "&address=Test&output=json";

                String result;
                String Key = ReVEncode.reEnc(key);
                // AES is used through static calls, so each setKey must come right before the
                // encrypt or decrypt it serves, and each result is read back through
                // getEncryptedString or getDecryptedString.
                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(Key.trim());
                // The reply is undone in reverse order: AES-decrypted with the separate decrypt
                // key, then passed through ReVEncode.reDecode.
                String strResult = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(strResult.trim());
                result = ReVEncode.reDecode(AES.getDecryptedString());
                // code and resultMsg keep their "" defaults when the reply is empty or lacks
                // "champ". An empty reply or any exception marks the task as failed.
                if (result != null && (result.length() > 0)) {
                    JSONObject jSMainObject = new JSONObject(result);
                    // getJSONObject and getString throw JSONException when a key is missing, and
                    // the catch below turns that into failed = true.
                    JSONObject jSChampObject = jSMainObject.getJSONObject("champ");
                    if (jSChampObject != null) {
                        code = jSChampObject.getString("code");
                        resultMsg = jSChampObject.getString("result");
                    }
                } else {
                    failed = true;
                }
            } catch (Exception e) {

                // Network, decryption and parsing errors all land here; code may still be "", and
                // onPostExecute then shows the generic error.
                failed = true;
                e.printStackTrace();
            }
            // The outcome travels in the resultMsg and failed fields, not in the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {

                // Moves on to PaypalSuccessful only while the progress dialog is still showing and
                // the server accepted the request (code "000"); a refusal shows its message.
                if (pd.isShowing()) {
                    pd.dismiss();
                    // E.g. failed false with code "101" shows resultMsg as sent by the server;
                    // failed true shows the fixed retry text whatever code holds.
                    if (failed || !"000".equals(code)) {
                        new AlertDialog.Builder(getActivity())
                                .setMessage(failed ? "Unable to process the request. Please try again." : resultMsg)
                                .setPositiveButton("Ok", null)
                                .show();
                        return;
                    }
                    // PaypalSuccessful gets the same values this fragment received, except
                    // paypal_id.
                    PaypalSuccessful _fragment = new PaypalSuccessful();
                    Bundle _bundle = new Bundle();
                    _bundle.putString("EmailId", EmailId);
                    _bundle.putString("ShoppingFrom", ShoppingFrom);
                    _bundle.putString("Amount", Amount);
                    _bundle.putString("TotalAmount", TotalAmount);
                    _bundle.putDouble("OtherCharges", OtherCharges);
                    // Passes the server's message on.
                    _bundle.putString("result", resultMsg);
                    _fragment.setArguments(_bundle);
                    HelperMethod.replaceFragment((AppCompatActivity) getActivity(), _fragment, 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground, so the keyboard is hidden and the
            // dialog, which outside touches cannot dismiss, is up before the request starts.
            PayoutPaypal.hideSoftKeyboard(getActivity());
            this.pd.setMessage("loading..");
            this.pd.show();
            pd.setCanceledOnTouchOutside(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Reports this screen to the application's default tracker under the label "Payza Redeem"
        // each time the fragment is created; the cast requires the app object to be a
        // ChampApplication.
        HelperMethod.SetGoogleTracking(((ChampApplication) getActivity().getApplication()).getDefaultTracker(), "Payza Redeem");
    }
}
