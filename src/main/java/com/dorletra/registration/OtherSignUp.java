/*
 * Runs a sign-up screen that is opened with a name and email in the intent extras. It loads a
 * country list from the server into a spinner and checks the name, password, confirmation, terms
 * checkbox and phone number on the device. It then asks the server whether the email and mobile
 * may register, and opens ReferenceId if they may. Every server exchange has the same shape: the
 * request string goes through ReVEncode.reEnc, is encrypted with the static AES helper, is posted
 * with Http_Post, is decrypted with a second key and goes through ReVEncode.reDecode before XML or
 * JSON parsing. The background tasks and the activity share fields such as countryPojoList, desc,
 * usr_cntry_prefix and usr_cntry_id, and form values are also written to AppPreferance.
 */
package com.dorletra.registration;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.CountryPojo;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.ui.ConnectionDetector;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Holds the form views and the values that the spinner listener, the validation in ProcessSignUp
 * and the three AsyncTask inner classes read and write between them.
 */
public class OtherSignUp extends AppCompatActivity {

    Button btn_proceed;

    /**
     * encodedImage starts as "N", so the non-empty check in ProcessSignUp passes. usr_cntry_id
     * starts as "98", so the ten-digit phone rule applies until a spinner selection replaces it.
     */
    String encodedImage = "N", pos_genderType, pos_countryType, userName, userEmail, usr_cntry_prefix, usr_cntry_id = "98";

    EditText et_userName, et_cpasswrd, et_mobile, et_passwrd, et_userEmail, cntryPrefix;

    Spinner  spnr_country;

    ArrayAdapter<CharSequence> mAdapter;
    ArrayAdapter<String> adaptor;

    CheckBox chk_tnc;

    int pos;
    /**
     * Seeded with one empty string in onCreate so that ls_country_prefix.get(pos), with pos still
     * at its default 0, gives an empty prefix before any country is chosen.
     */
    List<String> ls_country_prefix = new ArrayList<String>();
    /**
     * ProcessCountry assigns this in doInBackground, and the spinner only gets items afterwards in
     * onPostExecute. The selection listener indexes this list with the spinner position, so the
     * two must stay in the same order.
     */
    List<CountryPojo> countryPojoList;

    private int numberLength = 10;
    ConnectionDetector cd;
    AppPreferance appPref;
    /**
     * Written by ProcessCheckUser from the desc tag. onPostExecute stores it as parent details on
     * success, or shows it in an alert otherwise.
     */
    String desc = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        // Keeps the keyboard closed when the screen opens, even though the first field is an
        // EditText.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.google_sing_in_layout);
        appPref = new AppPreferance(OtherSignUp.this);

        /* ---------Google Analytics ---------------*/
        ChampApplication application = (ChampApplication) getApplication();
        HelperMethod.SetGoogleTracking(application.getDefaultTracker(), getClass().getName());

        TextView tv_termsConditions = (TextView) findViewById(R.id.g_tv_terms_and_cons);
        tv_termsConditions.setClickable(true);
        tv_termsConditions.setMovementMethod(LinkMovementMethod.getInstance());
        // Html.fromHtml turns the anchor into a link span, and the LinkMovementMethod set above is
        // what makes a tap on it open the link. Without it the text would look like a link but
        // would not respond.
        tv_termsConditions.setText(Html.fromHtml("I Accept <a href='http://apps.signup.example/terms.html'> Terms & Conditions </a>"));

        cd = new ConnectionDetector(getApplicationContext());

        // getExtras() is used without a null check, so the launching intent must carry extras,
        // although userName and userEmail may each be missing.
        Bundle bundle = getIntent().getExtras();
        userName = bundle.getString("userName");
        userEmail = bundle.getString("userEmail");

        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("Sign Up");

            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }


        // Gives index 0 a value so the prefix lookup further down returns an empty string instead
        // of throwing on an empty list.
        ls_country_prefix.add("");

        et_userName = (EditText) findViewById(R.id.g_signin_userName);
        et_userEmail = (EditText) findViewById(R.id.g_signin_email);

        if (userName != null && !TextUtils.isEmpty(userName)) {
            et_userName.setText(userName);
        }
        if (userEmail != null && !TextUtils.isEmpty(userEmail)) {
            et_userEmail.setText(userEmail);
        }

        cntryPrefix = (EditText) findViewById(R.id.g_cntryPrefix);
        // Placeholder prefix shown before the country list arrives. The spinner listener
        // overwrites it with the selected country's prefix.
        cntryPrefix.setText("91");

        chk_tnc = (CheckBox) findViewById(R.id.g_check_signup_terms);
        et_passwrd = (EditText) findViewById(R.id.g_signin_password);
        et_cpasswrd = (EditText) findViewById(R.id.g_signin_cpassword);
        et_mobile = (EditText) findViewById(R.id.g_et_mobileno);
        usr_cntry_prefix = ls_country_prefix.get(pos);

        spnr_country = (Spinner) findViewById(R.id.g_spn_country);

        // Each selection copies the chosen country's alias, prefix and id into fields. The id is
        // also saved to preferences, so the phone rule in ProcessSignUp follows the selected
        // country.
        spnr_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position,
                                       long id) {
                pos_countryType = countryPojoList.get(position).getAlias();

                usr_cntry_prefix = countryPojoList.get(position).getPrefix();
                // Only the text shown in the box is trimmed. usr_cntry_prefix keeps any
                // surrounding spaces, and that untrimmed value is joined to the mobile number
                // stored in preferences.
                cntryPrefix.setText(usr_cntry_prefix.trim());

                usr_cntry_id = countryPojoList.get(position).getId();
                appPref.setUserCountry(usr_cntry_id);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        btn_proceed = (Button) findViewById(R.id.g_btn_proceed);
        btn_proceed.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // A failure to hide the keyboard is caught and logged, so it never stops the
                // sign-up attempt below.
                try {
                    HelperMethod.hideSoftKeyboard(OtherSignUp.this);

                } catch (Exception e) {

                    e.printStackTrace();
                }
                ProcessSignUp();
            }
        });


        // The country list is fetched only when a connection is detected. Otherwise the spinner
        // stays empty, no selection fires, and usr_cntry_id keeps its default.
        if (cd.isConnectingToInternet()) {
            new ProcessCountry().execute();
        } else {
            /* setting condition if there is no internt connection.*/
            HelperMethod.showNoConnDialog(OtherSignUp.this);
        }

        // These writes run before the refill block below reads the same keys, so the refill sees
        // the values stored here. The mobile stored here is the current prefix joined to whatever
        // the mobile box holds at this point.
        appPref.setUserName(userName);
        appPref.setUserTranspass(et_passwrd.getText().toString().trim());

        appPref.setUserEmail(userEmail);

        // dd/mm/yyyy
        String mydate = "12/12/2015";
        appPref.setUserDob(mydate);
        appPref.setUserMobile(usr_cntry_prefix + et_mobile.getText().toString().trim());
        appPref.setUsrCountryID(usr_cntry_id);



        // get data from local storage
        if (!TextUtils.isEmpty(appPref.getUserName())) {
            et_userName.setText(appPref.getUserName());
        }
        if (!TextUtils.isEmpty(appPref.getUserTransPass())) {
            et_passwrd.setText(appPref.getUserTransPass());
            et_cpasswrd.setText(appPref.getUserTransPass());
        }


        if (!TextUtils.isEmpty(appPref.getUserEmail())) {
            et_userEmail.setText(appPref.getUserEmail());
        }


        if (!TextUtils.isEmpty(appPref.getUserMobile())) {
            // Splits the stored mobile by fixed character positions. The stored value must be at
            // least three characters long, because substring(2, length - 1) throws when the end
            // index is smaller than 2.
            cntryPrefix.setText(appPref.getUserMobile().substring(0, 1));
            et_mobile.setText(appPref.getUserMobile().substring(2, appPref.getUserMobile().length() - 1));
        }


    }

    /**
     * Checks the form in a fixed order and stops at the first failure: non-empty name, password of
     * at least four characters, matching confirmation, terms ticked, then phone length. The name,
     * password, confirmation and phone failures show an alert, clear that field and focus it. Only
     * when every check passes and the device is online does it start ProcessCheckUser.
     */
    protected void ProcessSignUp() {

        String password, cpassword, mobile;

        password = et_passwrd.getText().toString().trim();
        cpassword = et_cpasswrd.getText().toString().trim();

        mobile = et_mobile.getText().toString().trim();

        // Re-reads the name from the field so edits made after the screen opened replace the
        // intent value. ProcessCheckUser saves this field on success.
        userName = this.et_userName.getText().toString().trim();
        if (TextUtils.isEmpty(userName)) {
            new AlertDialog.Builder(OtherSignUp.this)
                    .setTitle("DorleTra")
                    .setMessage("Enter valid user name")
                    .setPositiveButton("OK", null)
                    .create()
                    .show();
            et_userName.getText().clear();
            et_userName.requestFocus();
        } else if (password != null && password.length() >= 4) {
            if (cpassword != null && cpassword.length() >= 4 && cpassword.equals(password)) {
                // encodedImage is "N" from its declaration, and the only assignment in this class
                // sets it to "N" again, so this branch is taken.
                if (encodedImage != null && encodedImage != "") {


                    if (!chk_tnc.isChecked()) {
                        new AlertDialog.Builder(OtherSignUp.this)
                                .setTitle("DorleTra")
                                .setMessage("Kindly accept Terms and Conditions.")
                                .setPositiveButton("OK", null)
                                .create()
                                .show();
                    } else {
                        boolean isMobileValid;

                        // country id 98 requires exactly 10 digits, other countries any non-empty number
                        if (usr_cntry_id.equalsIgnoreCase("98") ? mobile == null || mobile.length() < 10 || mobile.length() > 10 : TextUtils.isEmpty(mobile)) {
                            isMobileValid = false;
                        } else {
                            isMobileValid = true;

                        }
                        if (isMobileValid) {

                            if (cd.isConnectingToInternet()) {
                                // Re-reads the email just before the request so that the success
                                // path in ProcessCheckUser stores the edited email, not the one
                                // from the intent.
                                userEmail = et_userEmail.getText().toString().trim();
                                // ProcessCheckUser reads the email as arg[0] and the mobile as
                                // arg[1], so the argument order matters.
                                new ProcessCheckUser().execute(userEmail, et_mobile.getText().toString().trim());
                            } else {
                                /* setting condition if there is no internt connection.*/
                                HelperMethod.showNoConnDialog(OtherSignUp.this);
                            }


                        } else {
                            new AlertDialog.Builder(OtherSignUp.this)
                                    .setTitle("DorleTra")
                                    .setMessage("Enter valid phone number. ")
                                    .setPositiveButton("OK", null)
                                    .create()
                                    .show();

                            et_mobile.setText("");
                            et_mobile.requestFocus();
                        }
                    }
                } else {
                    encodedImage = "N";
                }
            } else {

                new AlertDialog.Builder(OtherSignUp.this)
                        .setTitle("DorleTra")
                        .setMessage("Password Mismatch")
                        .setPositiveButton("OK", null)
                        .create()
                        .show();
                et_cpasswrd.getText().clear();
                et_cpasswrd.requestFocus();
            }
        } else {
            new AlertDialog.Builder(OtherSignUp.this)
                    .setTitle("DorleTra")
                    .setMessage("Password length must be greater then or equal to 4")
                    .setPositiveButton("OK", null)
                    .create()
                    .show();
            et_passwrd.getText().clear();
            et_passwrd.requestFocus();
        }
    }


    /**
     * getCurrentFocus() returns null when no view has focus, and the chained getWindowToken call
     * then throws. The button handler calls HelperMethod.hideSoftKeyboard instead of this method.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }


    @Override
    public void onBackPressed() {

        // Back always goes to LogInUser rather than to whatever screen came before, and finish
        // removes this screen from the back stack. The slide animation runs opposite to the
        // forward transition used for ReferenceId.
        Intent intent = new Intent(OtherSignUp.this, LogInUser.class);
        startActivity(intent);
        finish();
        overridePendingTransition(R.anim.slide_in_left,R.anim.slide_out_right);

    }

    // SHOW TERMS AND CONDITIONS FUNCTION
    private void ShowTerms(final CheckBox chk_tnc, String message) {

        // The dialog cannot be cancelled, so the user must press a button. Cancel unticks the
        // checkbox that was passed in, and I Agree leaves it as it is.
        new AlertDialog.Builder(this)
                .setTitle("Terms and Conditions")
                .setMessage(message)
                .setPositiveButton("I Agree",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                .setNegativeButton("Cancel",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {

                                chk_tnc.setChecked(false);
                            }
                        })
                .setCancelable(false)
                .show();


    }

    // FETCH TERMS AND CONDITIONS
    protected class ProcessTnC extends AsyncTask<String, Void, String> {

        /**
         * The progress dialog is built with the activity as context when the task object is
         * created, so the task must be created while the activity is alive.
         */
        MyProgressDialog prog = new MyProgressDialog(OtherSignUp.this);
        String terms_condition;

        @Override
        protected void onPreExecute() {
            try {

                prog.setMessage("Authenticating...\nPlease wait");
                prog.show();
                prog.setCancelable(false);
            } catch (Exception e) {
                e.printStackTrace();

            }
        }

        @Override
        protected String doInBackground(String... arg) {
            try {

                String request_param = "method=getterms&uniqueid=40001";

                //Encryption
                String enc_param = ReVEncode.reEnc(request_param);

                // AES is driven through static setKey, encrypt and getEncryptedString calls, so
                // each key set here stays in force until the next setKey. The request uses the
                // encrypt key and the reply uses the separate decrypt key.
                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(enc_param.trim());
                String enc_text = AES.getEncryptedString();

                // Http Post
                String httpresult = Http_Post.executeHttpPost(GlobalVariable.getUrl(), enc_text);

                // Decryption
                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(httpresult.trim());

                String dec_text = AES.getDecryptedString();
                String xmlResponse = ReVEncode.reDecode(dec_text);
                //getting MESSAGE as a result
                XmlPullParserFactory xmlfac = XmlPullParserFactory.newInstance();
                xmlfac.setNamespaceAware(true);
                XmlPullParser xp = xmlfac.newPullParser();
                xp.setInput(new StringReader(xmlResponse));
                int eventType = xp.getEventType();

                // Walks every tag in the reply. Each message tag's text overwrites terms_condition
                // and the stored terms, so the last message tag wins.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xp.getName().equalsIgnoreCase("message")) {
                            //storing into variables
                            terms_condition = xp.nextText();

                            appPref.setTermscondition(terms_condition);


                        }
                    }
                    eventType = xp.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The result travels through the terms_condition field instead of the return value,
            // which is always null.
            return null;
        }


        @Override
        protected void onPostExecute(String result) {

            try {
                if (prog.isShowing()) {
                    prog.dismiss();

                }
            } catch (Exception e) {
                e.printStackTrace();
            }


            // terms_condition stays null if the request or the parsing fails before a message tag,
            // and the dialog is then shown with that null message.
            ShowTerms(chk_tnc, terms_condition);
        }
    }

    /**
     * Posts a checkuser request with the email and mobile and records the returned id and desc. If
     * the id is "000" it saves the form to preferences and opens ReferenceId; any other id shows
     * desc in an alert.
     */
    public class ProcessCheckUser extends AsyncTask<String, Void, String> {

        MyProgressDialog pd = new MyProgressDialog(OtherSignUp.this);
        String id, mobile = "", email = "";

        @Override
        protected String doInBackground(String... arg) {

            try {

                email = arg[0];
                mobile = arg[1];

                String request_param = "method=checkuser"
                        + "&email=" + arg[0] + "&mobile=" + arg[1];

                //Encryption
                String enc_param = ReVEncode.reEnc(request_param);

                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(enc_param.trim());

                String enc_text = AES.getEncryptedString();

                // Http Post
                String httpresult = Http_Post.executeHttpPost(GlobalVariable.getUrl(), enc_text);

                // Decryption
                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(httpresult.trim());

                String dec_text = AES.getDecryptedString();
                String xmlResponse = ReVEncode.reDecode(dec_text);

                //getting ID as a result
                XmlPullParserFactory xmlfac = XmlPullParserFactory.newInstance();
                xmlfac.setNamespaceAware(true);
                XmlPullParser xp = xmlfac.newPullParser();
                xp.setInput(new StringReader(xmlResponse));
                int eventType = xp.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        // Tags are matched by name ignoring case. id stays in the task, while desc
                        // goes to the outer field so the activity keeps it after the task ends.
                        if (xp.getName().equalsIgnoreCase("id")) {
                            //storing into variables
                            id = xp.nextText();

                        } else if (xp.getName().equalsIgnoreCase("desc")) {
                            desc = xp.nextText();
                        }
                    }
                    eventType = xp.next();
                }

            } catch (Exception e) {

                e.printStackTrace();
            }
            // The return value is always null, so onPostExecute relies on the id and desc fields
            // set during parsing.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                if (pd.isShowing()) {

                    pd.dismiss();
                }
                /* server reported a successful user check */
                if ("000".equals(id)) {
                    Intent sgin1 = new Intent(OtherSignUp.this, ReferenceId.class);
                    sgin1.putExtra("from", "other");
                    // On success the server's desc text is stored as parent details before
                    // ReferenceId opens.
                    appPref.setParentDetails(desc);
                    appPref.setUserName(userName);
                    appPref.setUserTranspass(et_passwrd.getText().toString().trim());

                    appPref.setUserEmail(userEmail);

                    // dd/mm/yyyy
                    String mydate = "12/12/2015";
                    appPref.setUserDob(mydate);
                    // The prefix and number are joined with no separator, so prefix "91" and
                    // number "9876543210" are stored as "919876543210".
                    appPref.setUserMobile(usr_cntry_prefix + et_mobile.getText().toString().trim());
                    appPref.setUsrCountryID(usr_cntry_id);
                    appPref.setonReferPage(true);
                    // This screen is not finished after ReferenceId starts, unlike the back
                    // action, which finishes it.
                    startActivity(sgin1);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } else {
                    new AlertDialog.Builder(OtherSignUp.this)
                            .setTitle("DorleTra")
                            .setMessage(desc)
                            .setPositiveButton("OK", null)
                            .create()
                            .show();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected void onPreExecute() {
            pd.setMessage("loading..");
            pd.show();
            // Tapping outside the dialog does not close it, so it stays up until onPostExecute
            // dismisses it.
            pd.setCanceledOnTouchOutside(false);
        }
    }


    public class ProcessCountry extends AsyncTask<String, Void, String> {

        MyProgressDialog pd = new MyProgressDialog(OtherSignUp.this);
        String country_id, country_prefix, country_name;

        @Override
        protected String doInBackground(String... arg) {

            try {

                // The list is replaced at the start of each run, so a failed request leaves it
                // empty and the spinner gets no entries.
                countryPojoList = new ArrayList<>();

                String request_param = "method=getcountry&output=json";

                //Encryption
                String enc_param = ReVEncode.reEnc(request_param);

                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(enc_param.trim());

                String enc_text = AES.getEncryptedString();

                //Http Post
                String httpresult = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), enc_text);

                //Decryption
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(httpresult.trim());

                String dec_text = AES.getDecryptedString();
                String jsonResponse = ReVEncode.reDecode(dec_text);

                Log.d("JOSN", jsonResponse);

                // Expects an object with champ, root and a getcountry array of objects carrying
                // Id, Prefix, countryname and alias. getJSONObject and getString throw on a
                // missing key, so one bad entry ends parsing and the earlier entries are kept.
                if (jsonResponse != null) {
                    JSONObject c = new JSONObject(jsonResponse);
                    JSONObject jobj_child = c.getJSONObject("champ");

                    if (jobj_child != null) {
                        JSONObject jobj_root = jobj_child.getJSONObject("root");
                        if (jobj_root != null) {
                            JSONArray countryArray = jobj_root.getJSONArray("getcountry");
                            if (countryArray != null && countryArray.length() > 0) {
                                for (int i = 0; i < countryArray.length(); i++) {
                                    JSONObject result = countryArray.getJSONObject(i);

                                    String id = result.getString("Id");
                                    String prefix = result.getString("Prefix");
                                    String countryname = result.getString("countryname");
                                    String alias = result.getString("alias");
                                    CountryPojo countryPojo = new CountryPojo(id, prefix, countryname, alias);
                                    countryPojoList.add(countryPojo);
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }


        @Override
        protected void onPostExecute(String result) {

            try {

                if (pd.isShowing()) {

                    pd.dismiss();
                }

                List<String> list = new ArrayList<String>();

                // Names are added in server order, so spinner position i always matches
                // countryPojoList index i, which the selection listener depends on.
                for (int i = 0; i < countryPojoList.size(); i++) {
                    list.add(countryPojoList.get(i).getName());
                }
                adaptor = new ArrayAdapter<>
                        (OtherSignUp.this.getApplicationContext(), R.layout.spinner_item, list);
                adaptor.setDropDownViewResource(R.layout.spinner_dropdown_item);
                spnr_country.setAdapter(adaptor);
                // Looks for an entry named exactly "INDIA", matching case. A selection here fires
                // the listener in onCreate, which fills in the prefix box, usr_cntry_id and the
                // stored country.
                spnr_country.setSelection(list.indexOf("INDIA"));


            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            // Shown before doInBackground runs and dismissed in onPostExecute, so it covers the
            // whole country request.
            pd.setMessage("loading..");
            pd.show();
            pd.setCanceledOnTouchOutside(false);
        }
    }


}
