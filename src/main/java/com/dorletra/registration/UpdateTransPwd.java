/*
 * Changes the transaction password after local checks. ProcessUpdateTransPwd validates the three
 * fields in order and, when all pass and a connection exists, starts UpdateTPsswd with the current
 * and new values. That task posts them and reads desc from the XML reply, then on the UI thread
 * shows it and clears all three fields.
 */
package com.dorletra.registration;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
 * Changes the transaction password from MyProfile: current, new and confirmed password are
 * checked like MyProfile checks the login password, then sent with method=updatetpass. The
 * server's desc is shown.
 */
public class UpdateTransPwd extends AppCompatActivity {

    AppPreferance appPreferance;
    EditText et_CurrentTransPwd, et_NewTransPwd, et_CnfNewTransPwd;
    Button btn_UpdateTransPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.update_trans_pwd);
        appPreferance = new AppPreferance(UpdateTransPwd.this);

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

        et_CurrentTransPwd = (EditText) findViewById(R.id.et_current_trans_pwd);
        et_NewTransPwd = (EditText) findViewById(R.id.et_new_trans_pwd);
        et_CnfNewTransPwd = (EditText) findViewById(R.id.et_cnf_trans_pwd);
        btn_UpdateTransPwd = (Button) findViewById(R.id.btn_update_trans_pwd);
        btn_UpdateTransPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProcessUpdateTransPwd();
            }
        });
    }

    protected void ProcessUpdateTransPwd() {
        String str_Cpsswd = et_CurrentTransPwd.getText().toString().trim();
        String str_Npsswd = et_NewTransPwd.getText().toString().trim();
        String str_cnfPsswd = et_CnfNewTransPwd.getText().toString().trim();

        // Checks run in order and stop at the first failure; only a length over 3 is tested, so
        // any value of 4 or more characters passes.
        if (str_Cpsswd.length() <= 3) {
            // The current field keeps its text on failure; only the focus moves.
            alert("Current Password length must be 4 digit");
            et_CurrentTransPwd.requestFocus();
        } else if (str_Npsswd.length() <= 3) {
            alert("New Password length must be 4 digit");
            // Only the new field is cleared here, and the confirm field is left as typed.
            et_NewTransPwd.getText().clear();
            et_NewTransPwd.requestFocus();
        } else if (!str_cnfPsswd.equals(str_Npsswd)) {
            alert("Password mismatch !");
            et_CnfNewTransPwd.getText().clear();
            et_CnfNewTransPwd.requestFocus();
        } else if (HelperMethod.isConnectingToInternet(UpdateTransPwd.this)) {
            // The argument order is fixed: doInBackground reads params[0] as the old password and
            // params[1] as the new one.
            new UpdateTPsswd().execute(str_Cpsswd, str_Npsswd);
        } else {
            HelperMethod.showNoConnDialog(UpdateTransPwd.this);
        }
    }

    /**
     * Shared by the validation messages and the server reply, so all of them use the same title
     * and a single OK button.
     */
    private void alert(String message) {
        new AlertDialog.Builder(UpdateTransPwd.this).setTitle("DorleTra")
                .setMessage(message).setPositiveButton("OK", null).create().show();
    }

    /**
     * params: old password, new password.
     */
    public class UpdateTPsswd extends AsyncTask<String, Void, String> {
        MyProgressDialog pd = new MyProgressDialog(UpdateTransPwd.this);
        /**
         * Stays null unless the reply has a desc tag; null means the request or parse failed, and
         * the fallback text is shown.
         */
        String desc;

        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request, so the keyboard and dialog change before
            // any network wait.
            HelperMethod.hideSoftKeyboard(UpdateTransPwd.this);
            pd.setMessage("loading..");
            pd.show();
            pd.setCanceledOnTouchOutside(false);
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                // The query is ReVEncode-encoded first, then AES-encrypted under the encrypt key;
                // AES keeps the key between calls, so it is set again before decrypting.
                String revQuery = ReVEncode.reEnc("method=updatetpass" + "&oldpass=" + params[0]
                        + "&newpass=" + params[1]
                        + "&uniqueid=" + appPreferance.getUsr_Id()
                        + "&imei=" + appPreferance.getUsr_imei_no());
                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(revQuery.trim());
                String outputPost = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(outputPost.trim());
                String outputPostRe = ReVEncode.reDecode(AES.getDecryptedString());

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(outputPostRe));
                int eventType = xpp.getEventType();
                // A repeated desc tag overwrites the earlier one, so the last wins.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xpp.getName().equalsIgnoreCase("desc")) {
                            desc = xpp.nextText();
                        }
                    }
                    eventType = xpp.next();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String data) {
            try {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
                // The message is shown whatever the outcome; the server's desc reports success or
                // failure.
                alert(desc == null ? "Please try again later" : desc);
                // All three fields are cleared after every reply, successful or not, so a retry
                // starts from empty fields.
                et_CurrentTransPwd.getText().clear();
                et_NewTransPwd.getText().clear();
                et_CnfNewTransPwd.getText().clear();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }
}
