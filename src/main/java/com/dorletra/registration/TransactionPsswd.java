/*
 * Guards redeem with a server check of the transaction password. The submit button runs
 * ProcessTransaction, which checks length and connectivity and starts ProcesTransPwd. That task
 * posts VerifyPassword and reads the id tag, then on the UI thread either calls showRedeem or
 * shows the server's text. temp_TransPwd is shared across these steps: it is set from the field
 * before the task starts, sent by the task, and finally stored in the intent for Redeem.
 */
package com.dorletra.registration;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.activity.fragments.Redeem;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Gate in front of Redeem: asks for the transaction password and checks it with the server
 * (VerifyPassword). On success the password goes into this screen's intent as "transPass", where
 * Redeem reads it, and Redeem replaces the form in frame_container.
 */
public class TransactionPsswd extends AppCompatActivity {
    AppPreferance appPref;
    TextView txt_changeTransPwd;
    EditText et_TransPwd;
    LinearLayout ll_trans_form;
    /**
     * Holds "N" until the first submit; each submit overwrites it with the trimmed input, which
     * the task then sends.
     */
    String temp_TransPwd = "N";
    ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_pswd);
        // The screen is tracked under its class name.
        HelperMethod.SetGoogleTracking(((ChampApplication) getApplication()).getDefaultTracker(), getClass().getName());

        appPref = new AppPreferance(TransactionPsswd.this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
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

        ll_trans_form = (LinearLayout) findViewById(R.id.ll_trans_form);
        et_TransPwd = (EditText) findViewById(R.id.et_TransPsswd);
        txt_changeTransPwd = (TextView) findViewById(R.id.txt_changeTransPwd);
        txt_changeTransPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // ChangeTransPwd opens on top with "from" set to "trans", and this screen stays in
                // the back stack.
                Intent intent = new Intent(TransactionPsswd.this, ChangeTransPwd.class);
                intent.putExtra("from", "trans");
                startActivity(intent);
            }
        });
        img = (ImageView) findViewById(R.id.transaction_password_img_help);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help dialog can't be cancelled by Back or outside taps; only Ok closes it.
                AlertDialog.Builder builder = new AlertDialog.Builder(TransactionPsswd.this);
                builder.setMessage("Transaction Password is Used when You Want to Withdraw Your Earnings. Please Don't Share Your Transaction Password With Anyone.")
                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        });
                AlertDialog alert = builder.create();
                alert.setTitle("What is Transaction Password?");
                alert.show();
            }
        });
        ((Button) findViewById(R.id.btn_submit)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ProcessTransaction();
            }
        });
    }

    private void ProcessTransaction() {
        temp_TransPwd = et_TransPwd.getText().toString().trim();
        // Only the length is checked locally, and it must be more than 3 characters: "123" is
        // refused, while "1234" and "abcd" are sent.
        if (temp_TransPwd.length() > 3) {
            // Connectivity is checked only once the input passes.
            if (HelperMethod.isConnectingToInternet(TransactionPsswd.this)) {
                new ProcesTransPwd().execute();
            } else {
                HelperMethod.showNoConnDialog(TransactionPsswd.this);
            }
        } else {
            new AlertDialog.Builder(TransactionPsswd.this).setTitle("DorleTra")
                    .setMessage("Enter valid Transaction Password").setPositiveButton("OK", null).create().show();
        }
    }

    /**
     * Shows Redeem in place of the password form.
     */
    private void showRedeem() {
        // Written before the fragment transaction, so the extra is already in this activity's
        // intent when Redeem is added.
        getIntent().putExtra("transPass", temp_TransPwd);
        // The form is hidden rather than removed, and Redeem takes frame_container, so the
        // password can't be resubmitted while Redeem shows.
        ll_trans_form.setVisibility(View.GONE);
        // commitAllowingStateLoss lets the replace run even after the state was saved, for example
        // when the reply arrives while the screen is in the background; such a change may then be
        // lost on restore.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.frame_container, new Redeem())
                .commitAllowingStateLoss();
    }

    protected class ProcesTransPwd extends AsyncTask<String, Void, String> {
        MyProgressDialog prog = new MyProgressDialog(TransactionPsswd.this);
        /**
         * Stays null until an id tag is read, and so also after any failure.
         */
        String result;

        @Override
        protected void onPreExecute() {
            try {
                // The keyboard is hidden before the progress dialog covers the form.
                HelperMethod.hideSoftKeyboard(TransactionPsswd.this);
                prog.setMessage("Authenticating...\nPlease wait");
                prog.show();
                prog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... arg0) {
            try {
                // The password is placed in the query as typed, after trimming.
                String cmd = "method=VerifyPassword&password=" + temp_TransPwd + "&uniqueId=" + appPref.getUsr_Id();
                // Same sequence as the other calls: ReVEncode, then AES with the encrypt key,
                // post, AES with the decrypt key, then ReVEncode decoding.
                String stringtobeSend = ReVEncode.reEnc(cmd);
                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(stringtobeSend.trim());
                String EncodedStr = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(EncodedStr.trim());
                String DecodedString = ReVEncode.reDecode(AES.getDecryptedString());
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(DecodedString));
                int eventType = xpp.getEventType();
                // A repeated id tag overwrites the earlier one, so the last wins.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xpp.getName().equalsIgnoreCase("id")) {
                            result = xpp.nextText();
                        }
                    }
                    eventType = xpp.next();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The verdict is passed through the result field, not the return value.
            return null;
        }

        @Override
        protected void onPostExecute(String res) {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                }
                // "Y" means verified; any other text is the server's message.
                if ("Y".equals(result)) {
                    showRedeem();
                } else {
                    // A failed request leaves result null and shows the fallback text; the form
                    // stays visible for another try.
                    new AlertDialog.Builder(TransactionPsswd.this).setTitle("DorleTra")
                            .setMessage(result == null ? "Please try again later" : result)
                            .setPositiveButton("OK", null)
                            .create().show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
