/*
 * Shows the stored wallet balance at once, refreshes it from the server with ProcessBalance, and
 * when the button is pressed checks the typed amount against the stored balance before sending
 * ProcessWithdraw. The two tasks use different channels: the balance query is encrypted with
 * CryptoHelper and sent to the new URL, while the withdraw request goes through ReVEncode and AES,
 * with separate encrypt and decrypt keys, to the old URL. Both read and write the balance through
 * AppPreferance, so the check uses whichever balance was stored last.
 */
package com.dorletra.activity;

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

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.CryptoHelper;

/**
 * Withdraws from the cash wallet to the bank account on the user's KYC (Redeem opens this only
 * when KYC is approved). It shows the wallet balance, takes an amount and sends the request with
 * the transaction password passed in "pass".
 */
public class CashWallet_Withdraw extends AppCompatActivity {

    TextView tv_cw_withdraw_balance;
    EditText et_cw_withdraw_amount;
    Button btn_cw_withdraw;

    AppPreferance appPreferance;
    /**
     * Stays "" when the intent has no "pass" extra, and is sent as it is in the transpass
     * parameter.
     */
    String transPass = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_wallet_withdraw);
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
        appPreferance = new AppPreferance(this);
        // getStringExtra can still return null when the bundle exists, hence the second check
        // below.
        if (getIntent().getExtras() != null) {
            transPass = getIntent().getStringExtra("pass");
        }
        if (transPass == null) {
            transPass = "";
        }

        tv_cw_withdraw_balance = (TextView) findViewById(R.id.tv_cw_withdraw_balance);
        et_cw_withdraw_amount = (EditText) findViewById(R.id.et_cw_withdraw_amount);
        btn_cw_withdraw = (Button) findViewById(R.id.btn_cw_withdraw);

        // The stored balance shows first; ProcessBalance, started at the end of onCreate, replaces
        // it when the server answers with a balance.
        showBalance(appPreferance.getCashWallet());

        btn_cw_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String amount = et_cw_withdraw_amount.getText().toString().trim();
                double requested, balance;
                try {
                    // Empty or non-numeric text becomes 0, which the first check below rejects.
                    requested = Double.parseDouble(amount);
                } catch (Exception e) {
                    requested = 0;
                }
                try {
                    // A missing or non-numeric stored balance counts as 0, so every positive
                    // request is refused as insufficient until a balance is stored.
                    balance = Double.parseDouble(appPreferance.getCashWallet());
                } catch (Exception e) {
                    balance = 0;
                }
                // The checks run in order: empty or not positive, then more than the balance, then
                // connectivity. With a balance of 100, "0" sets an error, "150" shows the
                // insufficient message and "100" is sent.
                if (TextUtils.isEmpty(amount) || requested <= 0) {
                    et_cw_withdraw_amount.setError("Enter amount");
                } else if (requested > balance) {
                    new AlertDialog.Builder(CashWallet_Withdraw.this)
                            .setMessage("You Don't Have Sufficient Balance.")
                            .setPositiveButton("OK", null).show();
                } else if (HelperMethod.isConnectingToInternet(CashWallet_Withdraw.this)) {
                    // The trimmed text the user typed is sent, not the parsed double, so "050"
                    // goes out as "050".
                    new ProcessWithdraw().execute(amount);
                } else {
                    HelperMethod.showNoConnDialog(CashWallet_Withdraw.this);
                }
            }
        });

        if (HelperMethod.isConnectingToInternet(this)) {
            new ProcessBalance().execute();
        } else {
            HelperMethod.showNoConnDialog(this);
        }
    }

    private void showBalance(String balance) {
        // Uses the same empty rule as the report: null or "" shows as "0.00".
        tv_cw_withdraw_balance.setText("Cash Wallet Balance: C$ " + (TextUtils.isEmpty(balance) ? "0.00" : balance));
    }

    /**
     * Reads the wallet balance with cashwallet_report (the report's first page) and keeps it in
     * preferences.
     */
    protected class ProcessBalance extends AsyncTask<String, Void, String> {
        /**
         * Filled by doInBackground and read in onPostExecute; each stays "" when its tag is absent
         * or the request fails.
         */
        String balance = "", pending = "", total = "";

        @Override
        protected String doInBackground(String... params) {
            try {
                // Sends no dates and no status with limit 0, the same request as the report's
                // unfiltered first load; the transaction rows in the reply are passed over, not
                // kept.
                String sendPost = "method=cashwallet_report&uniqueid=" + appPreferance.getUsr_Id()
                        + "&fromdate=&todate=&status=&limit=0&output=xml";
                String resResponse = CryptoHelper.decrypt(
                        Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), CryptoHelper.encrypt(sendPost)));

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(resResponse.trim()));
                int eventType = xpp.getEventType();
                // True while inside a cashwallet row, so a balance, pending or total tag there is
                // not taken for the summary.
                boolean inRow = false;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        String name = xpp.getName();
                        if (name.equalsIgnoreCase("cashwallet")) {
                            inRow = true;
                        } else if (!inRow && name.equalsIgnoreCase("balance")) {
                            // nextText reads the element's text and leaves the parser on its end
                            // tag, so the loop's next() moves past that tag.
                            balance = xpp.nextText();
                        } else if (!inRow && name.equalsIgnoreCase("pending")) {
                            pending = xpp.nextText();
                        } else if (!inRow && name.equalsIgnoreCase("total")) {
                            total = xpp.nextText();
                        }
                    } else if (eventType == XmlPullParser.END_TAG && xpp.getName().equalsIgnoreCase("cashwallet")) {
                        inRow = false;
                    }
                    eventType = xpp.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The results travel in the fields, so the return value is always null.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // A failed or empty reply leaves the stored and shown balance as it was.
            if (!TextUtils.isEmpty(balance)) {
                appPreferance.setCashWallet(balance);
                appPreferance.setCashWalletPending(pending);
                appPreferance.setCashWalletTotal(total);
                showBalance(balance);
            }
        }
    }

    /**
     * params[0] is the amount. Posts cashwallet_withdraw on the old channel; the reply's id "000"
     * means accepted, and desc is shown either way.
     */
    protected class ProcessWithdraw extends AsyncTask<String, Void, String> {
        MyProgressDialog prog = new MyProgressDialog(CashWallet_Withdraw.this);
        String id = "", desc = "";

        @Override
        protected void onPreExecute() {
            try {
                prog.setMessage("Please Wait..");
                prog.show();
                // Keeps back presses from closing the dialog while the request runs.
                prog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The device IMEI stored in preferences is sent along with the user id, the amount
                // and the password.
                String data = "method=cashwallet_withdraw&uniqueid=" + appPreferance.getUsr_Id()
                        + "&amount=" + params[0] + "&transpass=" + transPass
                        + "&imei=" + appPreferance.getUsr_imei_no() + "&output=xml";
                // Order matters: ReVEncode runs before AES on the way out, and AES decryption runs
                // before ReVEncode.reDecode on the way back, each direction with its own key.
                data = ReVEncode.reEnc(data);
                // AES is used through static calls, so setKey comes right before each encrypt or
                // decrypt, and the result is read with getEncryptedString or getDecryptedString
                // before the next call.
                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(data.trim());
                String response = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(response.trim());
                response = ReVEncode.reDecode(AES.getDecryptedString());

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(response));
                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        // Any id or desc tag anywhere in the reply is taken, and a later one
                        // overwrites an earlier one.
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
            // Returns null; id and desc carry the outcome to onPostExecute.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed request leaves id as "", which falls to the error branch and shows "Please
            // try again later".
            if ("000".equals(id)) {
                // The field is cleared and the screen closes on OK; this dialog cannot be
                // dismissed any other way because it is not cancelable.
                et_cw_withdraw_amount.setText("");
                new AlertDialog.Builder(CashWallet_Withdraw.this)
                        .setTitle("Withdraw")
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
                // On failure the screen stays open with the amount still entered, so the user can
                // try again.
                new AlertDialog.Builder(CashWallet_Withdraw.this)
                        .setMessage(TextUtils.isEmpty(desc) ? "Please try again later" : desc)
                        .setPositiveButton("OK", null).show();
            }
        }
    }
}
