/*
 * Runs the one-time-code screen for four flows, chosen by the "from" intent extra: signup,
 * mobileverify, changedevice and changepass. onCreate loads the user's details from AppPreferance
 * or the intent extras, shows a masked mobile number, fetches the advertising id on a worker
 * thread and starts a 60-second resend countdown. The verify button, or an incoming SMS in the
 * signup flow, sends the code to the matching AsyncTask. Each task builds a query string, passes
 * it through ReVEncode and the AES helper, posts it, then reverses both steps and reads id,
 * result, desc or code tags from the XML reply. A successful signup chains VerifyOtp into
 * ProcesSignUp, which stores the new user id and restarts the app at SplashScreen.
 */
package com.dorletra.registration;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.telephony.SmsMessage;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.activity.ticket.Base_Activity;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.slideview.SlideView;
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

public class OTPVerification extends Base_Activity{

    /**
     * Holds the code last submitted with the verify button. ProccessChangeDevice reads this field
     * instead of its execute arguments, so the field must be set before that task starts.
     */
    String otp;

    EditText et_otp;
    Button btn_verify,btn_send_again;
    private String mobileNumber,transpass;
    private String image;
    String code;
    private String from = "";
    /**
     * Expected code for the local comparison done in the verify listener. Only the changedevice
     * flow replaces this default, from its intent extras; every other flow keeps the literal
     * default.
     */
    private String varCode = "nocode";
    /**
     * usr_dob and usr_trans_psswd start empty so they concatenate into request strings in flows
     * that never load them. For example, getdetails in the changepass flow sends an empty dob.
     */
    private String usr_name,usr_dob = "",usr_cntry_id,usr_trans_psswd = "";
    private String email_id;
    String refer_id;
    /**
     * Loaded from preferences in signup and overwritten by each SendOtp run. VerifyOtp then sends
     * it as referid, so a resend and the following check use the same refer id.
     */
    private String sponser_id = "";
    AppPreferance appPreferance;
    private TextView tv_otp_header;
    TextView tv_countdown_time;
    /**
     * A new receiver is created on every onResume, and the current one is unregistered in onStop.
     */
    private MyReceiver mReceiver;
    private String parent_detail;
    /**
     * Sent in the registration request as ifroot=R when true and ifroot=N otherwise.
     */
    boolean isVirtualDevice = false;
    /**
     * Written by the worker thread started in onCreate and read by ProcesSignUp. It stays empty if
     * the lookup throws or has not finished when registration runs.
     */
    String googlead_id = "";

    /**
     * Left-pads to two digits: 7 becomes "07", while 12 stays "12".
     */
    public String checkDigit(int number) {
        return number <= 9 ? "0" + String.valueOf(number) : String.valueOf(number);
    }

    /**
     * Hides the resend button and shows the countdown for 60000 ms, ticking every 1000 ms. Each
     * call creates and starts a new CountDownTimer.
     */
    public void startTimer(){
        btn_send_again.setVisibility(View.GONE);
        tv_countdown_time.setVisibility(View.VISIBLE);
        new CountDownTimer(60000, 1000) {
            public void onTick(long millisUntilFinished) {
                // Splits the remaining time into minutes and seconds. For example, 65400 ms gives
                // 65 s, which is 1 minute and 5 seconds, shown as "1:05".
                long seconds = millisUntilFinished / 1000;
                tv_countdown_time.setText("seconds remaining: " + seconds);
                long minutes = seconds / 60;
                seconds -= 60 * minutes;

                String secondsD = String.valueOf(seconds);
                // Any single-digit seconds value (0 to 9) gets a leading zero, so 5 seconds shows
                // as "05".
                if (secondsD.length() != 2) {
                    secondsD = "0" + secondsD;
                }

                String minutesD = String.valueOf(minutes);
                tv_countdown_time.setText(minutesD + ":" + secondsD);
            }

            // Swapping the views back makes the resend button reachable only after a full minute
            // has passed since the last start.
            public void onFinish() {
                tv_countdown_time.setVisibility(View.GONE);
                btn_send_again.setVisibility(View.VISIBLE);
            }
        }.start();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.otp_verification);

        appPreferance=new AppPreferance(this);

        // The toolbar is looked up through a different R class than the rest of the layout. The
        // null check below leaves the screen without an action bar if the lookup fails.
        final Toolbar toolbar = (Toolbar)findViewById(champ.cash.com.R.id.toolbar);
        HelperMethod.SetGoogleTracking(((ChampApplication) OTPVerification.this.getApplication()).getDefaultTracker(),OTPVerification.this.getClass().getName());
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("OTP Verification");
            // Toolbar back navigation goes through onBackPressed, so it clears the same preference
            // flags and returns to SignUp.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        startHelpLineActivity();
        tv_otp_header=(TextView)findViewById(R.id.otp_header);
        tv_countdown_time=(TextView)findViewById(R.id.tv_countdown_time);
        et_otp=(EditText)findViewById(R.id.et_otpcode);
        btn_verify=(Button)findViewById(R.id.btn_verify_otp);
        btn_send_again=(Button)findViewById(R.id.btn_sendagain_otp);

        // Hides the keyboard first (failures are ignored), rejects an empty code with a toast,
        // then dispatches on the flow stored in "from".
        btn_verify.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    HelperMethod.hideSoftKeyboard(OTPVerification.this);
                }catch (Exception e){
                    e.printStackTrace();
                }
                otp=et_otp.getText().toString();
                if (TextUtils.isEmpty(otp)){
                    Toast.makeText(OTPVerification.this, "Enter OTP First.", Toast.LENGTH_SHORT).show();
                }
                else {
                    // The signup and mobileverify checks are separate ifs. The varCode comparison
                    // is an else attached to mobileverify, so it runs for every other flow but
                    // only starts a task for changedevice or changepass.
                    if (from.equalsIgnoreCase("signup")){
                        // Server checks run only while a connection is available; otherwise the
                        // shared no-connection dialog appears and no task starts.
                        if (HelperMethod.isConnectingToInternet(OTPVerification.this)) {
                            try {
                                new VerifyOtp().execute(otp);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            HelperMethod.showNoConnDialog(OTPVerification.this);
                        }
                    }
                    if (from.equalsIgnoreCase("mobileverify")){
                        if (HelperMethod.isConnectingToInternet(OTPVerification.this)) {
                            try {
                                new VerifyMobileOtp().execute(otp);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            HelperMethod.showNoConnDialog(OTPVerification.this);
                        }
                    }
                    else if (otp.equalsIgnoreCase(varCode)) {
                        if (from.equalsIgnoreCase("changedevice")) {
                            try {
                                new ProccessChangeDevice().execute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (from.equalsIgnoreCase("changepass")) {
                            try {
                                new ProccessChangeLoginPwd().execute();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
        });
        // Restarts the countdown before sending. Arguments go to SendOtp as mobile, email,
        // sponsor, which is the order doInBackground reads as params[0], [1] and [2].
        btn_send_again.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    startTimer();
                    try {
                        new SendOtp().execute(mobileNumber, email_id ,sponser_id);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Without extras, "from" stays empty, none of the branches below match, and the header
        // keeps its layout text.
        if(getIntent().getExtras()!=null) {
            from = getIntent().getExtras().getString("from");
        }
        // Signup loads every registration field from preferences, because ProcesSignUp reads these
        // fields later when it builds the registeruser request.
        if (from.equalsIgnoreCase("signup")){
            parent_detail = appPreferance.getParentDetail();
            image = "N";
            usr_name = appPreferance.getUserName();
            email_id = appPreferance.getUserEmail();
            usr_dob = appPreferance.getUserDob();
            usr_cntry_id = appPreferance.getUsrCountryId();
            usr_trans_psswd =appPreferance.getUserTransPass();
            sponser_id = appPreferance.getSponsorid();
            mobileNumber = appPreferance.getUserMobile();
            // Only the last three characters are shown after the mask, and only for numbers longer
            // than five characters. For example, "0123456789" is shown as *******789, while
            // "12345" shows just the mask.
            String val = "";
            if (mobileNumber != null && mobileNumber.length() > 5) {
                val = mobileNumber.substring(mobileNumber.length() - 3);
            }
            tv_otp_header.setText("OTP send to Mobile Number *******"+val+" and on "+email_id+" .Kindly verify OTP before proceed.");
        }
        else if (from.equalsIgnoreCase("changedevice")){
            // changedevice takes the expected code, transaction password and refer id from the
            // launching intent. ProccessChangeDevice sends transpass and refer_id.
            if(getIntent().getExtras()!=null){
                transpass = getIntent().getExtras().getString("pass");
                email_id  = getIntent().getExtras().getString("email_id");
                mobileNumber   = getIntent().getExtras().getString("usr_mobile");
                varCode   = getIntent().getExtras().getString("code");
                refer_id   = getIntent().getExtras().getString("refer_id");
            }
            String val = "";
            if (mobileNumber != null && mobileNumber.length() > 5) {
                val = mobileNumber.substring(mobileNumber.length() - 3);
            }
            tv_otp_header.setText("OTP send to Mobile Number *******"+val+" and on your Registered email id .Kindly verify OTP before proceed.");
        }
        else if (from.equalsIgnoreCase("changepass")){
            // changepass needs only email and mobile; getdetails sends both, together with the
            // still-empty dob.
            if(getIntent().getExtras()!=null){
                email_id  = getIntent().getExtras().getString("email_id");
                mobileNumber   = getIntent().getExtras().getString("usr_mobile");
            }
            String val = "";
            if (mobileNumber != null && mobileNumber.length() > 5) {
                val = mobileNumber.substring(mobileNumber.length() - 3);
            }
            tv_otp_header.setText("OTP send to Mobile Number *******"+val+" and on your Registered email id .Kindly verify OTP before proceed.");
        }
        // getAdvertisingIdInfo blocks and must not run on the main thread, so it runs on a plain
        // Thread. Any of the three caught exceptions leaves idInfo null and googlead_id empty.
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    AdvertisingIdClient.Info idInfo = null;
                    try {
                        idInfo = AdvertisingIdClient.getAdvertisingIdInfo(OTPVerification.this);
                    } catch (IOException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesNotAvailableException e) {
                        e.printStackTrace();
                    } catch (GooglePlayServicesRepairableException e) {
                        e.printStackTrace();
                    }
                    if (idInfo != null) {
                        googlead_id = idInfo.getId();
                    }
                }
            }).start();
        }catch (Exception e){
            e.printStackTrace();
        }
        // Starting the countdown here keeps the resend button hidden for the first minute after
        // the screen opens.
        startTimer();
    }

    @Override
    public void onBackPressed() {
        appPreferance.setonOtpPage(false);
        appPreferance.setonReferPage(false);
        appPreferance.setIssignupworking(false);
        Intent i = new Intent(OTPVerification.this,SignUp.class);
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(i);
        finish();
        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IntentFilter intFilt = new IntentFilter();
        intFilt.addAction("android.provider.Telephony.SMS_RECEIVED");
        mReceiver = new MyReceiver();
        this.registerReceiver(mReceiver, intFilt);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        // The null check covers a stop that arrives before any onResume has registered a receiver.
        super.onStop();
        if (mReceiver != null){
            unregisterReceiver(mReceiver);
        }
    }

    /**
     * Autofills the code from an incoming SMS. Only messages whose sender address contains a fixed
     * tag are read, and only the signup flow submits the code automatically.
     */
    class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Bundle bundle = intent.getExtras();
            // Only the first PDU is decoded, so a code placed beyond the first part of a multipart
            // message is not seen.
            Object[] msge = (Object[])bundle.get( "pdus" );
            SmsMessage sms = SmsMessage.createFromPdu((byte[]) msge[0]);

            String senderNo = sms.getOriginatingAddress();
            if (senderNo.contains("Champ")){
                try {
                    String message= sms.getMessageBody();
                    // Takes the text after the first ':' and up to the first '.' after it. For
                    // example, "code is: 4821. Valid" gives " 4821", which is trimmed to "4821". A
                    // body without ':' throws here, and the outer catch ignores the message.
                    String[] spr_chh_old = message.split(":")[1].split("\\.");
                    // drop the pop-directional-formatting mark some SMS bodies carry
                    String spr_chh = spr_chh_old[0].trim().replace("\u202c", "");
                    // The field is filled in every flow, but changedevice, changepass and
                    // mobileverify still need a tap on verify.
                    et_otp.setText(spr_chh);
                    if (from.equalsIgnoreCase("signup")){
                        if (HelperMethod.isConnectingToInternet(OTPVerification.this)) {
                            try {
                                new VerifyOtp().execute(spr_chh);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            HelperMethod.showNoConnDialog(OTPVerification.this);
                        }
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Requests a new code. Each instance keeps its own id and result, which doInBackground fills
     * and onPostExecute reads.
     */
    private class SendOtp extends AsyncTask<String, Void, Void> {
        MyProgressDialog pd;
        String id = "";
        String result = "";

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (pd != null) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }
            // id "Y" shows a toast, "N" shows nothing, and any other non-empty id shows the
            // server's result text. An empty id, from a missing tag or a caught exception, shows
            // the generic error.
            if (id != null && id.length() > 0) {
                if (id.equalsIgnoreCase("Y")) {
                       Toast.makeText(OTPVerification.this, "OTP sent successfully", Toast.LENGTH_SHORT).show();
                } else if (!id.equalsIgnoreCase("N")) {
                    new AlertDialog.Builder(OTPVerification.this).setMessage(result).setPositiveButton("OK", null).show();
                }
            } else {
                new AlertDialog.Builder(OTPVerification.this).setMessage("Something wrong.Please try after some time").setPositiveButton("OK", null).show();
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // Stores the sponsor so that a later VerifyOtp sends the same referid this request
                // used.
                sponser_id = params[2];
                // Values are joined into the query as-is. reEnc runs before encryption, and
                // reDecode runs after decryption, mirroring that order.
                String string = ReVEncode.reEnc("method=getsignupcode_rekha&referid="+params[2]+"&mobile="+params[0]+"&email="+params[1]+"&deviceimei="+appPreferance.getUsr_imei_no()+"&output=xml");
                // AES is called through its class, so the key is set right before encrypting and
                // switched to the decrypt key before decrypting. The encrypted and decrypted
                // strings are read back through getters after each step.
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(string.trim());

                String response = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecryptNew());

                AES.decrypt(response.trim());
                String output = ReVEncode.reDecode(AES.getDecryptedString());

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xmlpullparser = factory.newPullParser();
                xmlpullparser.setInput(new StringReader(output));
                int event = xmlpullparser.getEventType();

                // Walks every start tag in the reply. A later id or result tag overwrites an
                // earlier one, and other tags are skipped.
                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if (xmlpullparser.getName().equalsIgnoreCase("id")) {
                                id = xmlpullparser.nextText();
                            } else if (xmlpullparser.getName().equalsIgnoreCase("result")) {
                                result = xmlpullparser.nextText();
                            }
                            break;
                    }
                    event = xmlpullparser.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new MyProgressDialog(OTPVerification.this);
            pd.setMessage("Please wait...");
            pd.show();
        }
    }

    /**
     * Checks a signup code with the server and, on success, starts registration.
     */
    private class VerifyOtp extends AsyncTask<String, Void, Void> {
        MyProgressDialog pd;
        String id = "";
        String result = "";

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (pd != null) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }
            if (id != null && id.length() > 0) {
                // A "Y" id chains into ProcesSignUp from onPostExecute, which runs on the main
                // thread where AsyncTask.execute must be called.
                if (id.equalsIgnoreCase("Y")) {
                   try {
                       new ProcesSignUp().execute();
                   }catch (Exception e){
                       e.printStackTrace();
                   }
                } else if (result != null && result.length() > 0) {
                    new AlertDialog.Builder(OTPVerification.this).setMessage(result).setPositiveButton("OK", null).show();
                }
            } else {
                new AlertDialog.Builder(OTPVerification.this).setMessage("Something wrong.Please try after some time").setPositiveButton("OK", null).show();
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // Sends the device IMEI from preferences, the code, and the sponsor id last set
                // during load or by SendOtp.
                String string = ReVEncode.reEnc("method=checksignupcode_rekha&imei="+appPreferance.getUsr_imei_no()+"&code="+params[0]+"&referid="+sponser_id+"&output=xml");
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(string.trim());

                String response = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecryptNew());

                AES.decrypt(response.trim());
                String output = ReVEncode.reDecode(AES.getDecryptedString());

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xmlpullparser = factory.newPullParser();
                xmlpullparser.setInput(new StringReader(output));
                int event = xmlpullparser.getEventType();

                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if (xmlpullparser.getName().equalsIgnoreCase("id")) {
                                id = xmlpullparser.nextText();
                            } else if (xmlpullparser.getName().equalsIgnoreCase("result")) {
                                result = xmlpullparser.nextText();
                            }
                            break;
                    }
                    event = xmlpullparser.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new MyProgressDialog(OTPVerification.this);
            pd.setMessage("Please wait...");
            pd.show();
        }
    }

    /**
     * Verifies the mobile number of an existing user, identified by the user id stored in
     * preferences.
     */
    private class VerifyMobileOtp extends AsyncTask<String, Void, Void> {
        MyProgressDialog pd;
        String id = "";
        String result = "";

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            if (pd != null) {
                if (pd.isShowing()) {
                    pd.dismiss();
                }
            }
            if (id != null && id.length() > 0) {
                if (id.equalsIgnoreCase("Y")) {
                    // RESULT_OK tells the activity that started this one for a result that the
                    // number is verified. Failures keep this screen open.
                    setResult(RESULT_OK);
                    finish();
                } else if (result != null && result.length() > 0) {
                    new AlertDialog.Builder(OTPVerification.this).setMessage(result).setPositiveButton("OK", null).show();
                }
            } else {
                new AlertDialog.Builder(OTPVerification.this).setMessage("Something wrong.Please try after some time").setPositiveButton("OK", null).show();
            }
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // Unlike the other new-endpoint requests, this one carries no output parameter,
                // but the reply is still parsed as XML.
                String string = ReVEncode.reEnc("method=verifyotp&referid="+appPreferance.getUsr_Id()+"&otp="+params[0]);
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(string.trim());

                String response = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecryptNew());

                AES.decrypt(response.trim());
                String output = ReVEncode.reDecode(AES.getDecryptedString());

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xmlpullparser = factory.newPullParser();
                xmlpullparser.setInput(new StringReader(output));
                int event = xmlpullparser.getEventType();

                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if (xmlpullparser.getName().equalsIgnoreCase("id")) {
                                id = xmlpullparser.nextText();
                            } else if (xmlpullparser.getName().equalsIgnoreCase("result")) {
                                result = xmlpullparser.nextText();
                            }
                            break;
                    }
                    event = xmlpullparser.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pd = new MyProgressDialog(OTPVerification.this);
            pd.setMessage("Please wait...");
            pd.show();
        }
    }

    /**
     * Registers the new user after the code is accepted. The progress dialog is built at
     * construction, which happens on the main thread inside VerifyOtp.onPostExecute.
     */
    protected class ProcesSignUp extends AsyncTask<String,Void, String> {

        String[] signUp_respo;
        MyProgressDialog prog=new MyProgressDialog(OTPVerification.this);
        String id = "";
        String desc = "";
        String result = "";
        @Override
        protected void onPreExecute() {
            try {
                prog.setMessage("Authenticating...\nPlease wait");
                prog.show();
                // Not cancelable, so the user cannot dismiss the dialog and act while registration
                // is in flight.
                prog.setCancelable(false);
            }
            catch (Exception e){
                // If the dialog cannot be shown, the activity is finished, but the task itself
                // keeps running.
                finish();
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // Both firstname and lastname carry usr_name, and devicename is brand and model
                // joined with no separator. Any null field used with trim throws here, which lands
                // in the catch below.
                String string = "method=registeruser&loginid="+email_id.trim()+"&firstname="+usr_name.trim()+"&lastname="+usr_name.trim()+"&gender="+appPreferance.getUserGender()+"&dob="+usr_dob.trim()+"&country="+usr_cntry_id.trim()+"&mobile="+mobileNumber+"&registerby="+appPreferance.getRefer_id().trim()+"&image=N&devicename="+Build.BRAND+Build.MODEL+"&uniqueid="+appPreferance.getUsr_imei_no().trim()+"&emailid="+email_id.trim()+"&password=12345&address="+appPreferance.getUserAddress()+"&city="+appPreferance.getUserCity()+"&state="+appPreferance.getUserState()+"&pincode="+appPreferance.getUserPinCode()+"&tpassword="+usr_trans_psswd.trim()+"&ifroot="+(isVirtualDevice?"R":"N")+"&devicekey="+FirebaseInstanceId.getInstance().getToken()+"&gid="+googlead_id;
                String encstr=ReVEncode.reEnc(string);
                ReVEncode.reDecode(encstr);
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(encstr.trim());
                String response=Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecryptNew());

                AES.decrypt(response.trim());
                response=ReVEncode.reDecode(AES.getDecryptedString());
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xmlpullparser = factory.newPullParser();
                xmlpullparser.setInput(new StringReader(response));
                int event = xmlpullparser.getEventType();

                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            // The result is a '|'-separated pair. For example, "Y|12345" becomes
                            // ["Y", "12345"], and onPostExecute saves index 1 as the user id.
                            if (xmlpullparser.getName().equalsIgnoreCase("result")) {
                                String resultText = xmlpullparser.nextText();
                                try {
                                    if (resultText != null) {
                                        signUp_respo = resultText.split("\\|");
                                    }
                                }catch (Exception e){
                                    e.printStackTrace();
                                }
                            }else if (xmlpullparser.getName().equalsIgnoreCase("id")) {
                                id = xmlpullparser.nextText();
                            }else if (xmlpullparser.getName().equalsIgnoreCase("desc")) {
                                desc = xmlpullparser.nextText();
                            }
                            break;
                    }
                    event = xmlpullparser.next();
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
        protected void onPostExecute(String s) {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                }
                // These listed ids are checked before the result field. Their desc text is shown,
                // and pressing OK closes this screen.
                if (id.equalsIgnoreCase("005") || id.equalsIgnoreCase("001") || id.equalsIgnoreCase("002") || id.equalsIgnoreCase("003") || id.equalsIgnoreCase("004")){
                    new AlertDialog.Builder(OTPVerification.this).setTitle("DorleTra").setMessage(desc).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).create().show();
                }
                else if (signUp_respo != null) {
                    // On "Y", saves the user id and image flag, clears the three progress flags,
                    // and restarts at SplashScreen as a fresh task. Either branch of the country
                    // check does the same.
                    if (signUp_respo[0].trim().equals("Y")) {
                        appPreferance.setUsr_Id(signUp_respo[1].trim());
                        appPreferance.setUserImage(image);
                        appPreferance.setonOtpPage(false);
                        appPreferance.setonReferPage(false);
                        appPreferance.setIssignupworking(false);
                        if (appPreferance.getUsrCountryId().equalsIgnoreCase("98")) {
                            Intent i = new Intent(OTPVerification.this, SplashScreen.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

                        } else {
                            Intent i = new Intent(OTPVerification.this, SplashScreen.class);
                            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(i);
                            finish();
                            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                        }
                    } else {
                        // A failure shows the second field. A result without '|' has no index 1,
                        // and the outer catch swallows the error without showing anything.
                        new AlertDialog.Builder(OTPVerification.this).setTitle("DorleTra").setMessage(signUp_respo[1]).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                dialog.dismiss();
                            }
                        }).create().show();
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }


    /**
     * Fetches account details for the change-password flow. It uses the older key pair and URL
     * from GlobalVariable, not the getEncryptNew/getNewUrl set used by the signup tasks.
     */
    protected class ProccessChangeLoginPwd extends AsyncTask<String,Void, String> {
        MyProgressDialog prog=new MyProgressDialog(OTPVerification.this);
        /**
         * Unlike the other tasks, id starts null. If the reply has no id tag, the equals call in
         * onPostExecute throws, and the catch leaves the screen unchanged.
         */
        String id;
        String result;
        String code;
        @Override
        protected void onPreExecute() {
            try {
                prog.setMessage("Authenticating...\nPlease wait");
                prog.show();
                prog.setCancelable(false);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                String string ="method=getdetails&dob="+usr_dob+"&mobile="+mobileNumber+"&email="+email_id+"&password=12345";
                  String encstr=ReVEncode.reEnc(string);
                  AES.setKey(GlobalVariable.getEncrypt_key());
                  AES.encrypt(encstr.trim());
                  String response=Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());
                  AES.setKey(GlobalVariable.getDecrypt_key());


                AES.decrypt(response.trim());
                response=ReVEncode.reDecode(AES.getDecryptedString());
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xmlpullparser = factory.newPullParser();
                xmlpullparser.setInput(new StringReader(response));
                int event = xmlpullparser.getEventType();

                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if (xmlpullparser.getName().equalsIgnoreCase("id")) {
                                id = xmlpullparser.nextText();
                                // The id is saved to preferences as soon as it is parsed, before
                                // onPostExecute decides whether the request succeeded.
                                appPreferance.setPasswd_id(id);
                            }else if (xmlpullparser.getName().equalsIgnoreCase("result")) {
                                result = xmlpullparser.nextText();
                            }else if (xmlpullparser.getName().equalsIgnoreCase("code")) {
                                code = xmlpullparser.nextText();
                            }

                            break;
                    }
                    event = xmlpullparser.next();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            try {
                // The result is handled only while the dialog is still showing, so a dialog
                // dismissed some other way also skips navigation.
                if (prog.isShowing()) {
                    prog.dismiss();
                    // Every id except "N" counts as success and opens NewTransPwd, passing the
                    // email under "email_Detail".
                    if (!id.equals("N")) {
                        Intent intent = new Intent(OTPVerification.this, NewTransPwd.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        intent.putExtra("email_Detail",email_id);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        new AlertDialog.Builder(OTPVerification.this).setTitle("DorleTra").setMessage(result).setPositiveButton("OK",null).create().show();
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

    /**
     * Moves the account to this device, using the refer id and transaction password from the
     * intent and the typed code as mpin.
     */
    protected class ProccessChangeDevice extends AsyncTask<String,Void, String> {
        MyProgressDialog prog=new MyProgressDialog(OTPVerification.this);
        String id,desc;
        @Override
        protected void onPreExecute() {
            try {
                prog.setMessage("Authenticating...\nPlease wait");
                prog.show();
                prog.setCancelable(false);
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // otp is the activity field set by the verify listener just before this task
                // starts.
                String string = "method=changedevice_myshop&referid="+refer_id+"&mpin="+otp+"&transpass="+transpass;
                String encstr=ReVEncode.reEnc(string);
                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(encstr.trim());
                String response=Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecrypt_key());


                AES.decrypt(response.trim());
                response=ReVEncode.reDecode(AES.getDecryptedString());

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xmlpullparser = factory.newPullParser();
                xmlpullparser.setInput(new StringReader(response));
                int event = xmlpullparser.getEventType();

                while (event != XmlPullParser.END_DOCUMENT) {
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if (xmlpullparser.getName().equalsIgnoreCase("id")) {
                                id = xmlpullparser.nextText();
                            }else if (xmlpullparser.getName().equalsIgnoreCase("desc")) {
                                desc = xmlpullparser.nextText();
                            }
                            break;
                    }
                    event = xmlpullparser.next();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }
        @Override
        protected void onPostExecute(String s) {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                    // "000" means success. desc is then '|'-separated, and its first part becomes
                    // the stored user id; for example, "777|x" stores "777".
                    if (id.equals("000")) {
                        String[] data = desc.split("\\|");
                        appPreferance.setUsr_Id(data[0]);
                        Intent intent = new Intent(OTPVerification.this, SlideView.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        // setFlags replaces the CLEAR_TOP added on the line before, so only
                        // NEW_TASK and CLEAR_TASK apply and the back stack is cleared.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        startActivity(intent);
                        finish();
                        overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                    } else {
                        // Any other id shows desc and keeps this screen open for another attempt.
                        new AlertDialog.Builder(OTPVerification.this).setTitle("DorleTra").setMessage(desc).setPositiveButton("OK",null).create().show();
                    }
                }
            }
            catch (Exception e){
                e.printStackTrace();
            }
        }
    }

}
