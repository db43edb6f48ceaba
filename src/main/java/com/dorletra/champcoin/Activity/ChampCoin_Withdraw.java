/*
 * Checks a champ coin redemption on the device, then sends it to the server off the main thread.
 * The withdraw button's handler checks the address, then the parsed amount, then the stored
 * balance. Only when all three pass and a connection exists does it start ProcessCoinWithdraw with
 * the trimmed address and amount text. The task shows a blocking progress dialog, encodes and
 * encrypts the request, and decrypts and decodes the XML reply. It keeps the reply's id and desc
 * in its own fields for onPostExecute, and it reads the transaction password that onCreate stored.
 */
package com.dorletra.champcoin.Activity;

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

/**
 * Redeems earnings as champ coins to a coin wallet address. Shows the current balance, takes the
 * wallet address and amount, and sends the request with the transaction password passed in
 * "pass".
 */
public class ChampCoin_Withdraw extends AppCompatActivity {

    TextView tv_coin_balance;
    EditText et_coin_wallet_address, et_coin_amount;
    Button btn_coin_withdraw;

    AppPreferance appPref;
    /**
     * Never null after onCreate: a missing extras bundle or a missing "pass" key leaves it empty,
     * and it is sent as-is in the transpass field.
     */
    String transPass = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_champcoin_withdraw);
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
        if (getIntent().getExtras() != null) {
            transPass = getIntent().getStringExtra("pass");
        }
        if (transPass == null) {
            transPass = "";
        }

        tv_coin_balance = (TextView) findViewById(R.id.tv_coin_balance);
        et_coin_wallet_address = (EditText) findViewById(R.id.et_coin_wallet_address);
        et_coin_amount = (EditText) findViewById(R.id.et_coin_amount);
        btn_coin_withdraw = (Button) findViewById(R.id.btn_coin_withdraw);

        // The label shows the stored balance text once at creation; the click handler parses the
        // stored value again on every tap.
        tv_coin_balance.setText("Current Balance: C$" + appPref.getUsrBalance());

        btn_coin_withdraw.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String address = et_coin_wallet_address.getText().toString().trim();
                String amount = et_coin_amount.getText().toString().trim();
                // Unparsable text becomes 0 for both numbers. An amount such as "abc" then fails
                // the "Enter amount" check, and an unparsable balance makes every positive amount
                // larger than the balance.
                double requested, balance;
                try {
                    requested = Double.parseDouble(amount);
                } catch (Exception e) {
                    requested = 0;
                }
                try {
                    balance = Double.parseDouble(appPref.getUsrBalance());
                } catch (Exception e) {
                    balance = 0;
                }
                if (TextUtils.isEmpty(address)) {
                    et_coin_wallet_address.setError("Enter wallet address");
                } else if (requested <= 0) {
                    et_coin_amount.setError("Enter amount");
                } else if (requested > balance) {
                    new AlertDialog.Builder(ChampCoin_Withdraw.this)
                            .setMessage("You Don't Have Sufficient Balance.")
                            .setPositiveButton("OK", null).show();
                } else if (HelperMethod.isConnectingToInternet(ChampCoin_Withdraw.this)) {
                    // The trimmed text is sent, not the parsed double, so "5.0" goes to the server
                    // as "5.0".
                    new ProcessCoinWithdraw().execute(address, amount);
                } else {
                    HelperMethod.showNoConnDialog(ChampCoin_Withdraw.this);
                }
            }
        });
    }

    /**
     * params: wallet address, amount. Posts champcoin_withdraw on the old channel; id "000" means
     * accepted and desc is shown either way.
     */
    protected class ProcessCoinWithdraw extends AsyncTask<String, Void, String> {
        /**
         * Each task builds its own dialog. It is made non-cancelable after show, so the user
         * cannot dismiss it while the request runs.
         */
        MyProgressDialog prog = new MyProgressDialog(ChampCoin_Withdraw.this);
        /**
         * Results travel in these fields, not in the return value. They stay empty if the request
         * or the parsing throws, which sends onPostExecute to the failure dialog.
         */
        String id = "", desc = "";

        @Override
        protected void onPreExecute() {
            try {
                prog.setMessage("Please Wait..");
                prog.show();
                prog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String data = "method=champcoin_withdraw&uniqueid=" + appPref.getUsr_Id()
                        + "&walletaddress=" + params[0] + "&amount=" + params[1]
                        + "&transpass=" + transPass + "&imei=" + appPref.getUsr_imei_no() + "&output=xml";
                // Order matters: the plain query is encoded and then encrypted with the encrypt
                // key. The reply is decrypted with the decrypt key and then decoded, the request
                // steps in reverse.
                data = ReVEncode.reEnc(data);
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
                // An id or desc element is taken at any depth of the reply; if one appears twice,
                // the later value wins.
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
            // Always null; onPostExecute ignores its argument and reads id and desc instead.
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
            // An empty id from a request that threw, or any other code, goes to the failure
            // branch, which falls back to a fixed message when desc is empty.
            if ("000".equals(id)) {
                // The back button cannot dismiss this dialog, and its OK button also closes this
                // screen.
                new AlertDialog.Builder(ChampCoin_Withdraw.this)
                        .setTitle("Champ Coin")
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
                // On failure the screen stays open with the entered address and amount, so the
                // user can correct them and try again.
                new AlertDialog.Builder(ChampCoin_Withdraw.this)
                        .setMessage(TextUtils.isEmpty(desc) ? "Please try again later" : desc)
                        .setPositiveButton("OK", null).show();
            }
        }
    }
}
