/*
 * Lets the user redeem balance to the bank account on file. onCreate reads the transaction
 * password from the intent, shows the locally stored balance and starts ProcessBankDetails, which
 * fetches the KYC bank fields and fills four labels. The redeem button checks the typed amount
 * against that same stored balance before it starts ProcessBankRedeem. Both tasks keep their
 * parsed values in their own fields, and onPostExecute reads them on the UI thread once the
 * background work ends. The result dialog closes the screen only when the request is accepted.
 */
package com.dorletra.redeemvia;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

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

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.CryptoHelper;

/**
 * Redeem to bank. Shows the bank account saved with the user's KYC (viewkyc) and the current
 * balance, takes an amount and sends the request with the transaction password passed in "pass".
 */
public class RequestBank extends AppCompatActivity {

    TextView txt_bank_holder, txt_bank_account, txt_bank_name, txt_bank_ifsc, txt_bank_balance;
    EditText et_bank_amount;
    Button btn_bank_redeem;

    AppPreferance appPref;
    ConnectionDetector cd;
    /**
     * Starts empty and is never null after onCreate; it is sent unchanged as transpass in the
     * redeem request.
     */
    String transPass = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.request_bank);
        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        appPref = new AppPreferance(this);
        cd = new ConnectionDetector(getApplicationContext());
        if (getIntent().getExtras() != null) {
            transPass = getIntent().getStringExtra("pass");
        }
        // getStringExtra gives null when extras exist but lack "pass", so that case also falls
        // back to the empty string.
        if (transPass == null) {
            transPass = "";
        }

        txt_bank_holder = (TextView) findViewById(R.id.txt_bank_holder);
        txt_bank_account = (TextView) findViewById(R.id.txt_bank_account);
        txt_bank_name = (TextView) findViewById(R.id.txt_bank_name);
        txt_bank_ifsc = (TextView) findViewById(R.id.txt_bank_ifsc);
        txt_bank_balance = (TextView) findViewById(R.id.txt_bank_balance);
        et_bank_amount = (EditText) findViewById(R.id.et_bank_amount);
        btn_bank_redeem = (Button) findViewById(R.id.btn_bank_redeem);

        // The balance comes from local preferences, not the server, and the click check uses the
        // same value.
        txt_bank_balance.setText("Current Balance: C$" + appPref.getUsrBalance());

        btn_bank_redeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trimmed text, not the parsed number, is what gets sent, so "050" goes out as
                // "050".
                String amount = et_bank_amount.getText().toString().trim();
                double requested, balance;
                // Unparsable input becomes 0 and lands in the "Enter amount" branch; "abc" and
                // "-5" both show that error.
                try {
                    requested = Double.parseDouble(amount);
                } catch (Exception e) {
                    requested = 0;
                }
                // An unreadable stored balance counts as 0, so every positive amount then gets the
                // insufficient-balance dialog.
                try {
                    balance = Double.parseDouble(appPref.getUsrBalance());
                } catch (Exception e) {
                    balance = 0;
                }
                if (TextUtils.isEmpty(amount) || requested <= 0) {
                    et_bank_amount.setError("Enter amount");
                } else if (requested > balance) {
                    new AlertDialog.Builder(RequestBank.this)
                            .setMessage("You Don't Have Sufficient Balance.")
                            .setPositiveButton("OK", null).show();
                } else if (cd.isConnectingToInternet()) {
                    new ProcessBankRedeem().execute(amount);
                } else {
                    HelperMethod.showNoConnDialog(RequestBank.this);
                }
            }
        });

        // Runs on every onCreate, so a recreated activity fetches the bank details again.
        if (cd.isConnectingToInternet()) {
            new ProcessBankDetails().execute();
        } else {
            HelperMethod.showNoConnDialog(this);
        }
    }

    /**
     * Null and "N" in either case, so "n" too, become empty text; any other value is shown
     * unchanged.
     */
    private static String shown(String value) {
        // viewkyc sends "N" for a field that is not filled in.
        return (value == null || value.equalsIgnoreCase("N")) ? "" : value;
    }

    /**
     * Reads the KYC bank fields (viewkyc: user_name, bank_account, bank_name, bank_ifsc).
     */
    protected class ProcessBankDetails extends AsyncTask<String, Void, String> {
        MyProgressDialog pd = new MyProgressDialog(RequestBank.this);
        /**
         * These defaults stay empty if the request or parse fails, so the labels are then set to
         * blank text.
         */
        String userName = "", bankAccount = "", bankName = "", bankIfsc = "";

        @Override
        protected void onPreExecute() {
            try {
                pd.setMessage("Please Wait..");
                pd.show();
                // setCancelable(false) keeps Back from closing the dialog while the request runs.
                pd.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // This request goes through CryptoHelper to getNewUrl, unlike the redeem call,
                // which uses ReVEncode and AES against getUrl.
                String sendPost = "method=viewkyc&uniqueid=" + appPref.getUsr_Id() + "&output=xml";
                String response = CryptoHelper.decrypt(
                        Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), CryptoHelper.encrypt(sendPost)));

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(response));
                int eventType = xpp.getEventType();
                // Every tag is visited, and a repeated tag overwrites the earlier value, so the
                // last one wins; nextText reads a simple element's text.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String name = xpp.getName();
                        if (name.equalsIgnoreCase("user_name")) {
                            userName = xpp.nextText();
                        } else if (name.equalsIgnoreCase("bank_account")) {
                            bankAccount = xpp.nextText();
                        } else if (name.equalsIgnoreCase("bank_name")) {
                            bankName = xpp.nextText();
                        } else if (name.equalsIgnoreCase("bank_ifsc")) {
                            bankIfsc = xpp.nextText();
                        }
                    }
                    eventType = xpp.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The results travel through the fields, not the return value, so onPostExecute
            // ignores its argument.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // onPostExecute runs on the UI thread after doInBackground, which is why the views are
            // written here and not in the background.
            txt_bank_holder.setText(shown(userName));
            txt_bank_account.setText(shown(bankAccount));
            txt_bank_name.setText(shown(bankName));
            txt_bank_ifsc.setText(shown(bankIfsc));
        }
    }

    /**
     * params[0] is the amount. Posts bankredeem on the old channel; id "000" means accepted and
     * desc is shown either way.
     */
    protected class ProcessBankRedeem extends AsyncTask<String, Void, String> {
        MyProgressDialog pd = new MyProgressDialog(RequestBank.this);
        /**
         * Both stay empty on any exception, which sends onPostExecute to the failure branch with
         * its fallback message.
         */
        String id = "", desc = "";

        @Override
        protected void onPreExecute() {
            try {
                pd.setMessage("loading..");
                pd.show();
                // Only outside taps are blocked here; Back can still close this dialog, unlike the
                // one in ProcessBankDetails.
                pd.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // params[0] is the trimmed text that passed the click checks.
                String data = "method=bankredeem&uniqueid=" + appPref.getUsr_Id() + "&amount=" + params[0]
                        + "&transpass=" + transPass + "&imei=" + appPref.getUsr_imei_no() + "&output=xml";
                // The order matters: ReVEncode first, then AES with the encrypt key. AES keeps the
                // key and the result between calls, so the key is set before each encrypt or
                // decrypt and the result is read right after.
                data = ReVEncode.reEnc(data);
                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(data.trim());
                String response = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecrypt_key());
                // The reply is undone in reverse: AES decrypt with the decrypt key, then ReVEncode
                // decoding.
                AES.decrypt(response.trim());
                response = ReVEncode.reDecode(AES.getDecryptedString());

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(response));
                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xpp.getName().equalsIgnoreCase("id")) {
                            id = xpp.nextText();
                        } else if (xpp.getName().equalsIgnoreCase("desc")) {
                            desc = xpp.nextText();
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
        protected void onPostExecute(String s) {
            try {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The literal comes first, so an empty id from a failed request never matches. The
            // success dialog can be closed only by OK, which also finishes the screen, and a blank
            // desc gets a default text.
            if ("000".equals(id)) {
                new AlertDialog.Builder(RequestBank.this)
                        .setTitle("Redeem via Bank")
                        .setMessage(TextUtils.isEmpty(desc) ? "Your request has been submitted." : desc)
                        .setCancelable(false)
                        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        }).show();
            } else {
                // On failure the screen stays open with the amount kept, so the user can try
                // again.
                new AlertDialog.Builder(RequestBank.this)
                        .setMessage(TextUtils.isEmpty(desc) ? "Please try again later" : desc)
                        .setPositiveButton("OK", null).show();
            }
        }
    }
}
