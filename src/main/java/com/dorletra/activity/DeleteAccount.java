/*
 * Lets a signed-in user delete their account after typing a password and confirming. The
 * confirmation dialog starts ProcessDelete with the typed password. It builds a query from the
 * stored user id and device number, encodes and encrypts it, posts it, then decrypts, decodes and
 * parses the XML reply. The task keeps the reply's id and desc in its own fields between the
 * background and UI steps. onPostExecute then either shows a message or clears preferences and
 * restarts the app at the splash screen.
 */
package com.dorletra.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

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
import com.dorletra.ui.SplashScreen;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class DeleteAccount extends AppCompatActivity {

    AppPreferance appPreferance;
    Button btn_delete_account;
    EditText deleteaccount_password;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.delete_account);
        HelperMethod.SetGoogleTracking(((ChampApplication)getApplication()).getDefaultTracker(),"Delete Account");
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
        btn_delete_account=(Button)findViewById(R.id.btn_delete_account);
        deleteaccount_password=(EditText)findViewById(R.id.deleteaccount_password);
        btn_delete_account.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The password is read once, at the tap, and captured as final so the later Yes
                // callback sends exactly this value.
                final String password=deleteaccount_password.getText().toString();
                HelperMethod.hideSoftKeyboard(DeleteAccount.this);
                // An empty password stops here with a prompt and no confirmation dialog or network
                // call.
                if (TextUtils.isEmpty(password)) {
                    new AlertDialog.Builder(DeleteAccount.this)
                            .setTitle("Dorletra")
                            .setMessage("Enter Password")
                            .setPositiveButton("OK", null)
                            .show();
                    return;
                }else {
                    new AlertDialog.Builder(DeleteAccount.this)
                            .setTitle("Are you sure")
                            .setMessage("want to delete your account from this mobile")
                            .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    // Connectivity is checked only when the user confirms, so a
                                    // lost connection shows the no-connection dialog instead of
                                    // starting the task.
                                    if (HelperMethod.isConnectingToInternet(DeleteAccount.this)) {
                                        try {
                                            new ProcessDelete().execute(password);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    } else {
                                        HelperMethod.showNoConnDialog(DeleteAccount.this);
                                    }
                                }
                            })
                            .setNegativeButton("No", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int whichButton) {
                                    dialog.dismiss();
                                }
                            })
                            .show();
                }
            }
        });

        // appPreferance is set after the click listener is attached; the task reads it only after
        // a confirmed click, which comes after onCreate returns.
        appPreferance = new AppPreferance(this);
        InterstitialAdsShowcase.showAd(this,appPreferance);

    }

    @Override
    public void onBackPressed() {
        finish();
    }

    protected class ProcessDelete extends AsyncTask<String, Void, String> {
        /**
         * Built when the task object is created, which happens in the Yes callback on the UI
         * thread.
         */
        MyProgressDialog prog = new MyProgressDialog(DeleteAccount.this);
        /**
         * The fields start as empty strings, so onPostExecute can compare id and show desc even
         * when parsing fails or finds neither tag.
         */
        String  transPass = "", id = "", desc = "";

        @Override
        protected void onPreExecute() {
            try {
                prog.setMessage("Loading...\nPlease wait");
                prog.show();
                // Touches outside do not cancel the progress dialog, so it stays up until
                // onPostExecute dismisses it.
                prog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... param) {

            String result = "";
            try {
                transPass = param[0];
                String q = "method=delete_account&unique_id=" + appPreferance.getUsr_Id() + "&imei="
                        + appPreferance.getUsr_imei_no() + "&password=" + transPass + "&output=" + "xml";
                String query = ReVEncode.reEnc(q);
                ReVEncode.reDecode(query);
                // AES holds its key and result statically, so each key must be set just before its
                // encrypt or decrypt call. The output is then read back through the matching
                // getter.
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(query.trim());
                // The reply is decrypted with a different key from the one used to encrypt the
                // request.
                result = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(result.trim());
                String EncXml = AES.getDecryptedString();
                result = ReVEncode.reDecode(EncXml);
                XmlPullParserFactory pullParserFactory;
                String text = "", name;
                pullParserFactory = XmlPullParserFactory.newInstance();
                pullParserFactory.setNamespaceAware(true);
                XmlPullParser parser = pullParserFactory.newPullParser();

                parser.setInput(new StringReader(result.trim()));

                int eventType = parser.getEventType();

                // text keeps the latest text node, so at a closing id or desc tag it holds that
                // element's content. An element with no text would take the previous text instead.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // getName is null for text events, but it is only dereferenced in the END_TAG
                    // case, where it is set.
                    name = parser.getName();
                    switch (eventType) {
                        case XmlPullParser.TEXT:
                            text = parser.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            if (name.equalsIgnoreCase("id")) {
                                id = text;
                            } else if (name.equalsIgnoreCase("desc")) {
                                desc = text;
                            }
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (UnsupportedEncodingException e) {
                desc = "Request failed. Please try again.";
            } catch (Exception e) {
                e.printStackTrace();
                desc = "Request failed. Please try again.";
            }
            // The outcome reaches onPostExecute through the id and desc fields, not through the
            // returned value.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                }

                // For these five exact codes, the server's desc text is shown rather than the id.
                if (id.equalsIgnoreCase("001") || id.equalsIgnoreCase("002") || id.equalsIgnoreCase("003") || id.equalsIgnoreCase("004") || id.equalsIgnoreCase("005")) {
                    new AlertDialog.Builder(DeleteAccount.this)
                            .setTitle("Dorletra")
                            .setMessage(desc)
                            .setPositiveButton("OK", null)
                            .show();
                } else if (id.contains("N|")) {
                    new AlertDialog.Builder(DeleteAccount.this)
                            .setTitle("Dorletra")
                            .setMessage(id)
                            .setPositiveButton("OK", null)
                            .show();
                } else if (id.contains("Y|")) {
                    // A reply containing "Y|" counts as success. The task is cleared and a new one
                    // started at the splash screen, so back cannot return to this screen.
                    Intent alert = new Intent(DeleteAccount.this, SplashScreen.class);
                    alert.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(alert);
                    appPreferance.clearPref();
                    finish();
                } else {
                    new AlertDialog.Builder(DeleteAccount.this)
                            .setTitle("Dorletra")
                            .setMessage(desc)
                            .setPositiveButton("OK", null)
                            .show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
