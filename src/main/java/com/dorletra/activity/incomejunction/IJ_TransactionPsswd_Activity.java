/*
 * Collects a transaction password, checks it with the server, and on success passes the caller's
 * referral extras on to the payment options screen. Submitting checks the trimmed input and
 * connectivity, then starts a background task that builds a command, encodes and AES-encrypts it,
 * posts it, and decrypts and decodes the reply. The task scans the reply XML for an id element and
 * keeps its text in a field. When the task finishes, a value of "Y" opens
 * Pro_Version_PaymentOptions with the extras and the password and closes this screen. Any other
 * value, or no value, is shown in an alert.
 */
package com.dorletra.activity.incomejunction;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.registration.ChangeTransPwd;
import com.dorletra.ui.ConnectionDetector;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class IJ_TransactionPsswd_Activity extends AppCompatActivity {
    AppPreferance appPref;
    LayoutInflater inflater;
    TextView txt_changeTransPwd;
    ConnectionDetector cd;
    EditText et_TransPwd;
    /**
     * temp_TransPwd holds the trimmed input from the latest submit and is what the background task
     * sends. The other three hold the launching intent's extras, which are passed on unchanged
     * after a successful check.
     */
    String temp_TransPwd = "N", refer_id = "", from = "", referral_id = "";
    ImageView img;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ij_transaction_pswd_new);
        HelperMethod.SetGoogleTracking(((ChampApplication) getApplication()).getDefaultTracker(), getClass().getName());

        appPref = new AppPreferance(IJ_TransactionPsswd_Activity.this);


        //-----------------Toolbar-----------------

        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("Report");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View openMenu) {
                    onBackPressed();
                }
            });
        }
        //----------------------------------------
        if (getIntent().getExtras() != null) {
            refer_id = getIntent().getStringExtra("id");
            referral_id = getIntent().getStringExtra("reffral_person");
            from = getIntent().getStringExtra("from");

        }
        et_TransPwd = (EditText) findViewById(R.id.et_TransPsswd);
        txt_changeTransPwd = (TextView) findViewById(R.id.txt_changeTransPwd);
        txt_changeTransPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The "trans" value for the from extra tells ChangeTransPwd which password flow it
                // was opened for. This screen stays on the back stack underneath it.
                Intent intent = new Intent(IJ_TransactionPsswd_Activity.this, ChangeTransPwd.class);
                intent.putExtra("from", "trans");
                startActivity(intent);
            }
        });
        img = (ImageView) findViewById(R.id.transaction_password_img_help);
        img.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AlertDialog.Builder builder = new AlertDialog.Builder(
                        IJ_TransactionPsswd_Activity.this);
                builder.setMessage("Transaction Password is Used when You Want to Withdraw Your Earnings. Please Don't Share Your Transaction Password With Anyone.")
                        .setCancelable(false)
                        .setPositiveButton("Ok",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(
                                            DialogInterface dialog,
                                            int id) {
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

    /**
     * Runs on the UI thread from the submit button, so both outcome dialogs are created here
     * directly.
     */
    private void ProcessTransaction() {
        temp_TransPwd = et_TransPwd.getText().toString().trim();
        // Only input longer than three characters after trimming is accepted. For example, "  abc
        // " trims to "abc" (length 3) and gets the alert, while "abcd" (length 4) goes on to the
        // connectivity check.
        if (temp_TransPwd!= null && temp_TransPwd.length() > 3) {
            if (HelperMethod.isConnectingToInternet(IJ_TransactionPsswd_Activity.this)) {
                // A new task instance is created on each submit because an AsyncTask can run only
                // once.
                new ProcesTransPwd().execute();
            } else {
                HelperMethod.showNoConnDialog(IJ_TransactionPsswd_Activity.this);
            }

        } else {
            new AlertDialog.Builder(IJ_TransactionPsswd_Activity.this).setTitle("DorleTra")
                    .setMessage("Enter valid Transaction Password").setPositiveButton("OK", null).create().show();

        }

    }


    /**
     * The progress dialog is built when the task object is created, and it is dismissed in
     * onPostExecute. The result field carries the server's answer from the background thread to
     * onPostExecute.
     */
    protected class ProcesTransPwd extends AsyncTask<String, Void, String> {
        MyProgressDialog prog = new MyProgressDialog(IJ_TransactionPsswd_Activity.this);
        String result;

        @Override
        protected void onPreExecute() {
            try {

                // hideSoftKeyboard needs a focused view. If it throws, the catch below skips
                // showing the progress dialog, while the request still runs.
                hideSoftKeyboard(IJ_TransactionPsswd_Activity.this);
                prog.setMessage("Authenticating...\nPlease wait");
                prog.show();
                // With the dialog non-cancelable, the user cannot dismiss it by tapping outside or
                // pressing back. It stays until onPostExecute dismisses it.
                prog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected String doInBackground(String... arg0) {

            try {
                // The password and the stored user id are placed into a form-style command string.
                // That string is run through ReVEncode before encryption.
                String cmd = "method=VerifyPassword&password=" + temp_TransPwd + "&uniqueId=" + appPref.getUsr_Id();
                String stringtobeSend = ReVEncode.reEnc(cmd);
                // AES is used through static calls, so the key must be set before encrypt, and the
                // encrypted string must be read before the key is switched. The decrypt key is set
                // just before decryption, and the reply then goes through the reverse ReVEncode
                // step.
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

                // The pull parser walks every event until the end of the document. Only start tags
                // named id, matched without regard to case, are looked at.
                while (eventType != XmlPullParser.END_DOCUMENT) {

                    if (eventType == XmlPullParser.START_TAG) {

                        if (xpp.getName().equalsIgnoreCase("id")) {

                            // Each id element overwrites result, so the last one in the reply
                            // wins. For example, a reply of <r><id>Y</id></r> leaves result as
                            // "Y".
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
            // The answer travels through the result field rather than the return value. Any
            // exception above leaves that field null.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();

                }
                // this.result is the field set in doInBackground; the parameter is always null.
                // Only an exact, case-sensitive "Y" counts as success.
                if ("Y".equals(this.result)) {

                    Intent i = new Intent(IJ_TransactionPsswd_Activity.this, Pro_Version_PaymentOptions.class);
                    i.putExtra("from", from);
                    i.putExtra("id", refer_id);
                    i.putExtra("reffral_person", referral_id);
                    // The password is read again from the field and trimmed. This gives the same
                    // text as temp_TransPwd unless the field was edited while the task ran.
                    i.putExtra("transPass", et_TransPwd.getText().toString().trim());
                    startActivity(i);
                    // finish removes this screen, so pressing back from the payment options does
                    // not return to the password entry.
                    finish();

                } else {
                    // A non-"Y" server value is shown to the user as-is. A null value, from a
                    // missing id element or a failed request, falls back to a generic retry
                    // message.
                    new AlertDialog.Builder(IJ_TransactionPsswd_Activity.this).setTitle("DorleTra")
                            .setMessage(this.result != null ? this.result : "Unable to verify Transaction Password. Please try again.")
                            .setPositiveButton("OK", null)
                            .create().show();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }


    /**
     * hideSoftKeyboard takes the window token from the activity's focused view. When no view has
     * focus, getCurrentFocus returns null and this call throws.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager)
                activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }
}
