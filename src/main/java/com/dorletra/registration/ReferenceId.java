/*
 * Collects a sponsor (referral) ID, checks it against the server and then registers the user with
 * profile data already held in AppPreferance. onCreate loads the stored profile and the parent
 * detail, fills in the ID field when one is known and wires the buttons. Submit runs ProcessRefer,
 * which validates and stores the ID and starts ProcessDetails to look it up; confirming the
 * returned name starts ProcesSignUp, which posts the registration and, on success, restarts the
 * app at SplashScreen. Each of the three AsyncTasks follows the same pipeline: ReVEncode, AES
 * encrypt, HTTP post, AES decrypt, ReVEncode decode, then an XML pull parse. The tasks share
 * activity fields such as referName, sponser_id and userReferID, which a background task writes
 * and a later UI callback reads.
 */
package com.dorletra.registration;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.telephony.PhoneNumberUtils;
import android.text.Html;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.taltarex.Activity.HelpLine_Image;
import com.dorletra.UrlImages.Problem_Image;
import com.dorletra.activity.ticket.Base_Activity;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.ui.ConnectionDetector;
import com.dorletra.ui.SplashScreen;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.google.firebase.iid.FirebaseInstanceId;

import java.io.IOException;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Sign-up step where the user enters or confirms a sponsor ID. It relies on the earlier sign-up
 * screens having stored the profile fields in AppPreferance.
 */
public class ReferenceId extends Base_Activity{

    EditText et_referId;
    TextView tv_dont_have_refer,tv_help_whatsapp,tv_help_call;

    /**
     * Profile values copied from preferences in onCreate and later concatenated into the
     * registration request. temp_referId and parent_emailId start with defaults because
     * ProcessRefer and the parent-detail split overwrite them.
     */
    String parent_detail,trans_psswd,cnf_trans_psswd,login_passwd,cnf_login_passwd,email_id,gender,image,usr_dob,usr_cntry_id,usr_mobile,usr_name,temp_referId = "N"
            ,parent_emailId = "";

    String referName;

    AppPreferance appPref;
    ConnectionDetector cd;

    String parent_name, parent_referId,parent_mobile;
    /**
     * sponser_id is written by ProcessDetails from the server reply, by the verify button and by
     * SendOtp. userReferID holds the ID that was last looked up and is shown in the confirmation
     * dialog.
     */
    private String sponser_id = "", userReferID = "";
    String from = "";

    /**
     * Sent as the ifroot flag ("R" when true, "N" otherwise). Nothing shown here sets it to true,
     * so the request carries "N".
     */
    boolean isVirtualDevice = false;
    /**
     * Filled in asynchronously by the advertising-ID thread started in onCreate. If sign-up runs
     * before that thread finishes, the request sends an empty gid.
     */
    String googlead_id = "";

    ImageView top_rank,custom_whatsapp,pblm;

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.fb_like_menu, menu);
        return true;
    }

    /**
     * Each of the three menu entries opens an external social page through an intent built by
     * HelperMethod. Any other item falls through to the base class.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        switch (item.getItemId()) {
            case R.id.action_fb_like:
                Intent fbIntent = HelperMethod.newFacebookIntent(getPackageManager(), "https://www.facebook.com/examplepage");
                startActivity(fbIntent);
                return true;

            case R.id.action_twitter_like:
                Intent newTwitterIntent = HelperMethod.newTwitterIntent();
                startActivity(newTwitterIntent);
                return true;

            case R.id.action_youtube_like:
                Intent newYouTubeIntent = HelperMethod.newYouTubeIntent();
                startActivity(newYouTubeIntent);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Portrait is locked and the keyboard starts hidden, so the screen opens without covering
        // the help links.
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        setContentView(R.layout.reference_id_new);

        Toolbar toolbar=(Toolbar)findViewById(champ.cash.com.R.id.toolbar);

        // The screen view is reported under the class name, using the application's shared
        // tracker.
        HelperMethod.SetGoogleTracking(((ChampApplication) getApplication()).getDefaultTracker(), getClass().getName());

        loadBannerAppLovin();


        if(toolbar!=null){
            toolbar.setTitle("Refer Id");
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        cd = new ConnectionDetector(getApplicationContext());
        appPref = new AppPreferance(getApplicationContext());

        // from decides later whether the sponsor ID from the lookup reply is kept ("other") or
        // replaced by the typed ID. It stays empty when no extras are passed.
        if(getIntent().getExtras() != null){
            from = getIntent().getExtras().getString("from");
        }
        parent_detail= appPref.getParentDetail();
        image = "N";
        if(TextUtils.isEmpty(image))
            image = "N";
        usr_name = appPref.getUserName();
        login_passwd = "12345";
        cnf_login_passwd = "12345";
        cnf_trans_psswd =  appPref.getUserTransPass();
        email_id =  appPref.getUserEmail();
        gender =  appPref.getUserGender();
        usr_dob =  appPref.getUserDob();
        usr_cntry_id =  appPref.getUsrCountryId();
        usr_mobile =  appPref.getUserMobile();

        et_referId = (EditText) findViewById(R.id.et_referId);
        tv_dont_have_refer = (TextView) findViewById(R.id.tv_dont_have_refer);

        // parent_detail is expected as "referId|email|mobile|name". Fewer than four pipe-separated
        // fields makes one of the index reads below throw, and onCreate fails.
        String[] parent_info = parent_detail.split("\\|");
        parent_referId = parent_info[0].trim();
        parent_emailId = parent_info[1].trim();
        parent_mobile = parent_info[2].trim();
        parent_name = parent_info[3].trim();

        // Pre-fills the ID field from the parent detail. The user can still edit it before
        // submitting.
        if (!parent_referId.equalsIgnoreCase("N") || !parent_referId.contains("N")) {
            et_referId.setText(parent_referId);
        }

        // The bold, underlined text is the clickable fallback link that the listener below acts
        // on.
        tv_dont_have_refer.setText(Html.fromHtml("<b>Please enter the Referral id of the person who gave you the link to Dorletra otherwise </b>"+"<b>"+"<u>"+" CLICK HERE"+"</u>"+"</b>"));

        tv_dont_have_refer.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // fall back to the default referral id when no parent referral id is known
                if(parent_referId.equalsIgnoreCase("N") && parent_referId.contains("N")){
                    et_referId.setText("40007");
                }else{
                    et_referId.setText(parent_referId);
                }
            }
        });

        tv_help_whatsapp = (TextView) findViewById(R.id.tv_help_whatsapp);
        tv_help_call = (TextView) findViewById(R.id.tv_help_call);

        tv_help_whatsapp.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens a chat with the help-line number through sendWhatsApp, which first tries
                // the contacts provider and then launches the app directly.
                sendWhatsApp("910000000001");
            }
        });

        tv_help_call.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_CALL dials at once and needs the CALL_PHONE permission. Without it,
                // startActivity throws a SecurityException, which is only printed here.
                try {
                    Intent callIntent = new Intent(Intent.ACTION_CALL);
                    callIntent.setData(Uri.parse("tel:910000000002"));
                    ReferenceId.this.startActivity(callIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        Button btn_submit = (Button) findViewById(R.id.btn_submit);
        btn_submit.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only an empty field is rejected at this point. ProcessRefer repeats the check
                // after trimming and also enforces the minimum length.
                if(TextUtils.isEmpty(et_referId.getText().toString())){
                    new AlertDialog.Builder(ReferenceId.this).setTitle("DorleTra")
                            .setMessage("Enter valid Sponsor id.if you dont have any Sponsor id then click below link.")
                            .setPositiveButton("OK", null).create().show();
                }else {
                    ProcessRefer();
                }
            }
        });

        custom_whatsapp=(ImageView) findViewById(R.id.referid_whatsapp_no);

        custom_whatsapp.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                Intent i=new Intent(ReferenceId.this,HelpLine_Image.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
            }
        });

        pblm=(ImageView) findViewById(R.id.facing_pblm);

        pblm.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View arg0) {
                Intent i=new Intent(ReferenceId.this,Problem_Image.class);
                startActivity(i);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
            }
        });

        try {
            // AdvertisingIdClient.getAdvertisingIdInfo blocks and must not run on the main thread,
            // so it runs on a plain worker thread. Any failure leaves googlead_id empty.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AdvertisingIdClient.Info adInfo = null;
                    try {
                        adInfo = AdvertisingIdClient.getAdvertisingIdInfo(ReferenceId.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    }
                    // The result is written straight into the activity field with no
                    // synchronization. ProcesSignUp reads whatever value is present when it builds
                    // its request.
                    if(adInfo!=null)
                        googlead_id = adInfo.getId();
                }
            }).start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ProcessRefer() {
        // The trimmed ID is saved to preferences before validation. ProcesSignUp later sends that
        // stored value as registerby, so even a rejected entry overwrites the previous one.
        temp_referId = et_referId.getText().toString().trim();
        appPref.setRefer_id(temp_referId);
        // Rejects IDs shorter than four characters. For example, "123" shows the dialog and "1234"
        // goes on to the server lookup.
        if(TextUtils.isEmpty(temp_referId) || temp_referId.length() < 4){
            new AlertDialog.Builder(ReferenceId.this).setTitle("DorleTra")
                    .setMessage("Enter valid Sponsor id.if you dont have any Sponsor id then click below.")
                    .setPositiveButton("OK", null).create().show();
        }else{
            try {
                // Both branches do the same thing: if a connection exists, ProcessDetails runs
                // with the typed ID; otherwise the no-connection dialog appears. Any exception
                // closes the activity.
                if(!parent_emailId.contains("N") && !parent_emailId.equals("")){
                    if(cd.isConnectingToInternet()) {
                        new ProcessDetails().execute(temp_referId);
                    }else{
                        HelperMethod.showNoConnDialog(ReferenceId.this);
                    }
                }else{
                    if(cd.isConnectingToInternet()) {
                        new ProcessDetails().execute(temp_referId);
                    }else{
                        HelperMethod.showNoConnDialog(ReferenceId.this);
                    }
                }
            } catch (Exception e) {
                finish();
                e.printStackTrace();
            }
        }
    }

    /**
     * Hides the keyboard for the focused view of the given activity. getCurrentFocus returns null
     * when nothing has focus, so a focused view is required here.
     */
    @SuppressWarnings("static-access")
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    @Override
    public void onBackPressed() {
        // Clears the "on OTP page" and "on refer page" markers and marks sign-up as still in
        // progress, so the previous screen resumes the flow rather than skipping this step.
        appPref.setonOtpPage(false);
        appPref.setonReferPage(false);
        appPref.setIssignupworking(true);

        super.onBackPressed();
    }

    /**
     * Looks up the typed ID on the server and shows either an error or a confirmation dialog with
     * the sponsor's name. Its fields and referName carry the parsed reply from doInBackground to
     * onPostExecute.
     */
    protected class ProcessDetails extends AsyncTask<String, Void, String>{

        MyProgressDialog prog;

        /**
         * code takes the text of either a "code" or an "id" tag, and result takes either a
         * "result" or a "desc" tag. When both appear, the later one in the reply wins.
         */
        String result = "", code="";

        @Override
        protected String doInBackground(String... param) {
            // referName is reset on each run so that a name left over from an earlier lookup
            // cannot reach the confirmation dialog.
            userReferID = param[0];
            referName = null;
            try {
                String data = "";
                data = "method=getuserinfo&" +
                        "uniqueid="+ userReferID;
                // The request is re-encoded, then encrypted. The AES helper is used through
                // setKey, encrypt, and then getEncryptedString, so the key must be set before each
                // encrypt or decrypt.
                String reEncodedResult = ReVEncode.reEnc(data);
                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(reEncodedResult.trim());

                // The reply is decrypted with a separate decrypt key and decoded back into XML
                // before parsing.
                String responeStr = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(responeStr.trim());
                String resp = AES.getDecryptedString();
                String xmlString = ReVEncode.reDecode(resp);
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(xmlString));
                int eventType = xpp.getEventType();
                // Walks every start tag in the reply. Tags with no matching branch are skipped,
                // and tags that are read only with nextText are consumed without being stored.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if(xpp.getName().equalsIgnoreCase("balance")){
                            xpp.nextText();
                        } else if(xpp.getName().equalsIgnoreCase("image")){
                            xpp.nextText();
                        } else if(xpp.getName().equalsIgnoreCase("loginid")){
                            xpp.nextText();
                        } else if(xpp.getName().equalsIgnoreCase("name")){
                            referName=xpp.nextText();
                        } else if(xpp.getName().equalsIgnoreCase("rank")){
                            xpp.nextText();
                        } else if(xpp.getName().equalsIgnoreCase("country")){
                            xpp.nextText();
                        } else if(xpp.getName().equalsIgnoreCase("sponserid")){
                            // The sponsor ID is taken from the reply. If the user later confirms
                            // with from equal to "other", sponser_id keeps this value; otherwise
                            // the verify button overwrites it with the typed ID.
                            sponser_id=xpp.nextText();
                        } else if(xpp.getName().equalsIgnoreCase("referid")){
                            xpp.nextText();
                        } else if(xpp.getName().equalsIgnoreCase("code")){
                            code=xpp.nextText();
                        } else if(xpp.getName().equalsIgnoreCase("result")) {
                            result = xpp.nextText();
                        }else if(xpp.getName().equalsIgnoreCase("id")){
                            code=xpp.nextText();
                        }else if(xpp.getName().equalsIgnoreCase("desc")){
                            result=xpp.nextText();
                        }
                    }
                    eventType = xpp.next();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }catch (Exception e) {
                e.printStackTrace();
            }
            // The return value is unused. onPostExecute reads the fields filled in above, and an
            // exception leaves them at their empty defaults.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                // prog is created in onPreExecute, which runs on the UI thread before
                // doInBackground, so it exists by the time this method runs.
                if(prog.isShowing()){
                    prog.dismiss();
                }

                // The listed codes, and "N", are treated as a failed lookup. The server text in
                // this.result is shown if present, else a fixed message. this.result means the
                // field, not the null method parameter.
                if(code.equalsIgnoreCase("001") || code.equalsIgnoreCase("002") || code.equalsIgnoreCase("003")
                        || code.equalsIgnoreCase("004") || code.equalsIgnoreCase("005") || code.equalsIgnoreCase("N")){
                    if(!TextUtils.isEmpty(this.result)) {
                        new AlertDialog.Builder(ReferenceId.this).setMessage(this.result)
                                .setPositiveButton("OK", null).show();
                    }else{
                        new AlertDialog.Builder(ReferenceId.this).setMessage("Invalid Sponsor Id")
                                .setPositiveButton("OK", null).show();
                    }
                }else{
                    // A result starting with "N|" is a negative reply even when no error code was
                    // given. The raw text, separator included, is shown as the message.
                    if(this.result != null && this.result.contains("N|")) {
                        new AlertDialog.Builder(ReferenceId.this).setTitle("Invalid Sponsor ID")
                                .setMessage(this.result).setPositiveButton("OK", null).show();
                    }else{
                        // A name is only set when the reply contained a name tag, so its presence
                        // is what allows the confirmation dialog. Without it, the server text
                        // appears as an invalid-sponsor message.
                        if(referName != null){
                            final Dialog dialog = new Dialog(ReferenceId.this);
                            dialog.setContentView(R.layout.referid_confirmation);
                            dialog.setTitle("Detail Verification");
                            // The dialog cannot be dismissed with back or an outside touch, so the
                            // user must pick Verify or Cancel.
                            dialog.setCancelable(false);

                            TextView tv_name_referid = (TextView) dialog.findViewById(R.id.tv_name_referid);
                            TextView tv_refer_referid = (TextView) dialog.findViewById(R.id.tv_refer_referid);
                            Button btn_verify = (Button) dialog.findViewById(R.id.btn_verify_referid);
                            Button btn_cancel = (Button) dialog.findViewById(R.id.btn_cancel_referid);

                            tv_name_referid.setText("Name: "+referName);
                            tv_refer_referid.setText("Refer Id: "+userReferID);

                            dialog.show();
                            btn_verify.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                    // sponser_id is updated here, but the sign-up request does not
                                    // include it: registerby comes from the ID stored in
                                    // ProcessRefer.
                                    if(from.equalsIgnoreCase("other")) {
                                        try {
                                            new ProcesSignUp().execute();
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }else{
                                        try {
                                            sponser_id = userReferID;
                                            try {
                                                new ProcesSignUp().execute();
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                            }
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                }
                            });

                            btn_cancel.setOnClickListener(new OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    dialog.dismiss();
                                }
                            });
                        }else{
                            new AlertDialog.Builder(ReferenceId.this)
                                    .setTitle("Invalid Sponsor ID")
                                    .setMessage(this.result)
                                    .setPositiveButton("OK", null)
                                    .show();
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The progress dialog is not cancelable, so the user cannot interact with the screen
            // while the lookup is running.
            prog = new MyProgressDialog(ReferenceId.this);
            prog.setMessage("getting info...");
            prog.setCancelable(false);
            prog.show();
        }
    }

    /**
     * Requests a sign-up code for the given mobile number, email and refer ID, then routes the
     * user according to the returned id tag. Parameters are positional: [0] mobile, [1] email, [2]
     * refer ID.
     */
    private class SendOtp extends AsyncTask<String, Void, Void>{

        MyProgressDialog pd;

        String id = "", result = "";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            pd = new MyProgressDialog(ReferenceId.this);
            pd.setMessage("Please wait...");
            pd.show();
        }

        @Override
        protected Void doInBackground(String... params) {

            try {
                // The refer ID parameter is also stored as sponser_id, which onPostExecute saves
                // to preferences before opening the OTP screen.
                sponser_id = params[2];
                String data = "method=getsignupcode_sample&" +
                        "referid="+params[2]+"&" +
                        "mobile="+params[0]+"&" +
                        "email="+params[1]+"&" +
                        "deviceimei="+appPref.getUsr_imei_no()+"&"+
                        "output=xml";
                String reEncodedResult = ReVEncode.reEnc(data);

                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(reEncodedResult.trim());

                String responeStr = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(),AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(responeStr.trim());
                String resp = AES.getDecryptedString();
                String xmlString = ReVEncode.reDecode(resp);
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(xmlString));
                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if(xpp.getName().equalsIgnoreCase("id")){
                            id = xpp.nextText();
                        } else if(xpp.getName().equalsIgnoreCase("result")){
                            result = xpp.nextText();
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
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            if(pd!=null && pd.isShowing()){
                pd.dismiss();
            }

            // An empty id (a failed request or no id tag) gives the generic error. "Y" opens OTP
            // verification in a new cleared task, "N" goes straight to sign-up, and any other
            // value shows the result text.
            if(id!= null && id.length() > 0){
                if(this.id.equalsIgnoreCase("Y")){
                    Intent intent = new Intent(ReferenceId.this,OTPVerification.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("from", "signup");
                    appPref.setUsrCountryID(usr_cntry_id);
                    appPref.setonReferPage(false);
                    appPref.setonOtpPage(true);
                    appPref.setSponsorid(sponser_id);
                    startActivity(intent);
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    finish();

                }else if(this.id.equalsIgnoreCase("N")){
                    try {
                        new ProcesSignUp().execute();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else{
                    new AlertDialog.Builder(ReferenceId.this).setMessage(this.result).setPositiveButton("OK", null).show();
                }
            }else{
                new AlertDialog.Builder(ReferenceId.this).setMessage("Something wrong.Please try after some time").setPositiveButton("OK", null).show();
            }
        }
    }

    /**
     * Opens a chat with the given number. The number has any plus sign removed and separators
     * stripped, and it is looked up as a contact data row by its WhatsApp ID.
     */
    private void sendWhatsApp(final String number) {
        try {
            String toNumber = number;
            String id = PhoneNumberUtils.stripSeparators(toNumber.replace("+", "")) + "@s.whatsapp.net";
            ContentResolver cr = getContentResolver();
            Uri dataUri = ContactsContract.Data.CONTENT_URI;
            Cursor cursor = cr.query(dataUri,
                    new String[]{ContactsContract.Data._ID},
                    ContactsContract.CommonDataKinds.Phone.NUMBER + "=?",
                    new String[]{id},
                    null);
            // If no contact row matches, moveToFirst returns false and getString throws. Control
            // then falls to the catch block, which opens the conversation directly.
            cursor.moveToFirst();
            String whatsappContactId = cursor.getString(0);
            Intent sendIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("content://com.android.contacts/data/" + whatsappContactId));
            startActivity(sendIntent);

            cursor.close();
        } catch (Exception e) {
            e.printStackTrace();
            try {
                // contact lookup failed, open the WhatsApp conversation directly
                String to = PhoneNumberUtils.stripSeparators(number.replace("+", "")) + "@s.whatsapp.net";
                Intent whatsappIntent = new Intent(Intent.ACTION_MAIN);
                // Targets the app's conversation activity by explicit component and passes the
                // chat ID as the "jid" extra. If the app is missing, startActivity throws and the
                // error is only printed.
                whatsappIntent.setComponent(new ComponentName("com.whatsapp", "com.whatsapp.Conversation"));
                whatsappIntent.putExtra("jid", to);
                startActivity(whatsappIntent);
            }catch (Exception ee){
                ee.printStackTrace();
            }

        }
    }

    /**
     * Posts the full registration built from the profile fields and preferences. On a "Y" reply it
     * saves the new user ID and restarts at SplashScreen; on an error code it shows desc and also
     * returns to SplashScreen.
     */
    protected class ProcesSignUp extends AsyncTask<String, Void, String> {

        /**
         * The dialog is created when the task object is constructed, so the task must be created
         * on the UI thread, as every call site here does.
         */
        MyProgressDialog prog = new MyProgressDialog(ReferenceId.this);
        String id = "", desc = "", result = "";

        @Override
        protected void onPreExecute() {
            try{
                prog.setMessage("Authenticating...\nPlease wait");
                prog.show();
                prog.setCancelable(false);
            } catch (Exception e) {
                finish();
                e.printStackTrace();
            }
        }

        /**
         * Holds the "result" tag split on "|": index 0 is the status and index 1 is either the new
         * user ID or an error message. It stays null when the reply has no result tag.
         */
        String [] signUp_respo ;
        @Override
        protected String doInBackground(String... params) {

            try {
                String data = "";
                // Every value is joined into the request without URL-encoding. The same user name
                // is sent as both first and last name, and the device key comes from the Firebase
                // instance token.
                data = "method=registeruser&loginid="
                        + email_id.trim() + "&firstname="
                        + usr_name.trim() + "&lastname="
                        + usr_name.trim() + "&gender="
                        + gender.trim() + "&dob="
                        + usr_dob.trim() + "&country="
                        + usr_cntry_id.trim() + "&mobile="
                        + usr_mobile.trim() + "&registerby="
                        + appPref.getRefer_id().trim() + "&image="
                        + image + "&devicename="+ Build.BRAND + Build.MODEL + "&uniqueid="
                        + appPref.getUsr_imei_no().trim() + "&emailid="
                        + email_id.trim() + "&password="
                        + cnf_login_passwd.trim() + "&address="
                        + appPref.getUserAddress() + "&city="
                        + appPref.getUserCity() + "&state="
                        + appPref.getUserState() + "&pincode="
                        + appPref.getUserPinCode() + "&tpassword="
                        + cnf_trans_psswd.trim()+ "&ifroot="
                        + (isVirtualDevice ? "R" : "N")+ "&devicekey="
                        + FirebaseInstanceId.getInstance().getToken()
                        + "&gid="+googlead_id;

                String reEncodedResult = ReVEncode.reEnc(data);
                ReVEncode.reDecode(reEncodedResult);
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(reEncodedResult.trim());

                String responeStr = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(),
                        AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(responeStr.trim());
                String resp = AES.getDecryptedString();
                String xmlString = ReVEncode.reDecode(resp);
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(xmlString));
                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if(xpp.getName().equalsIgnoreCase("result")){
                            // For example, a result of "Y|1234" becomes ["Y", "1234"], and
                            // onPostExecute stores "1234" as the user ID.
                            signUp_respo = xpp.nextText().split("\\|");
                        }else if(xpp.getName().equalsIgnoreCase("id")){
                            id = xpp.nextText();
                        }else if(xpp.getName().equalsIgnoreCase("desc")){
                            desc = xpp.nextText();
                        }
                    }
                    eventType = xpp.next();
                }

            } catch (UnsupportedEncodingException e) {
                finish();
                e.printStackTrace();
            } catch (Exception e) {
                finish();
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if(prog.isShowing()){
                    prog.dismiss();
                }
                // These id codes count as a registration failure. The desc text is shown, and OK
                // sends the user back to SplashScreen rather than leaving them on this screen.
                if(id.equalsIgnoreCase("005") || id.equalsIgnoreCase("001") || id.equalsIgnoreCase("002") || id.equalsIgnoreCase("003") || id.equalsIgnoreCase("004")){
                    new AlertDialog.Builder(ReferenceId.this).setTitle("DorleTra").setMessage(desc).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent logi = new Intent(ReferenceId.this,SplashScreen.class);
                            startActivity(logi);
                            finish();
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    }).create().show();
                }else{
                    // When no result tag was parsed and the id code is not in the error list, the
                    // progress dialog is dismissed and nothing else happens.
                    if(signUp_respo != null){
                        // Success clears the refer-page, OTP-page and sign-up-in-progress markers,
                        // so SplashScreen does not send the user back into the sign-up flow.
                        if (signUp_respo[0].trim().equals("Y")) {
                            appPref.setUsr_Id(signUp_respo[1].trim());
                            appPref.setUserImage(image);
                            appPref.setonReferPage(false);
                            appPref.setonOtpPage(false);
                            appPref.setIssignupworking(false);

                            // Both outcomes of this country check do the same thing: open
                            // SplashScreen in a new cleared task and finish this activity.
                            if(appPref.getUsrCountryId().equalsIgnoreCase("98")){
                                Intent log = new Intent(ReferenceId.this, SplashScreen.class);
                                log.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(log);
                                finish();
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                            else
                            {
                                Intent log = new Intent(ReferenceId.this, SplashScreen.class);
                                log.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(log);
                                finish();
                                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                            }
                        } else {
                            // Any status other than "Y" shows the second field as the message. A
                            // reply with no "|" would make this index read throw, and the outer
                            // catch then closes the activity.
                            new AlertDialog.Builder(ReferenceId.this).setTitle("DorleTra")
                                    .setMessage(signUp_respo[1]).setPositiveButton("OK", null).create().show();
                        }
                    }
                }
            } catch (Exception e) {
                finish();
                e.printStackTrace();
            }
        }
    }
}
