/*
 * Activity where a logged-in user submits another user's refer id to activate it. onCreate sets
 * the layout, the banner and interstitial ads, an info text that opens an explanation dialog, and
 * the submit button. Submit hides the keyboard, requires a non-empty refer id and a connection,
 * then runs ProcessRequest. ProcessRequest sends an encrypted id_activater request with the
 * sponsor (the current user), the refer id and the imei number, and reads a code and a description
 * from the XML reply. Codes 001 to 005 are shown in a dialog titled Error; any other code,
 * including none, shows the description alone.
 */
package com.dorletra.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.dorletra.R;
import com.dorletra.activity.ticket.Base_Activity;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.InterstitialAdsShowcase;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ID_Activation extends Base_Activity{

    AppPreferance appPreferance;

    EditText et_email,et_referid;
    Button submit;
    TextView tv_whatisidactivation;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.id_activation);
        loadBannerAppLovin();
        appPreferance = new AppPreferance(this);
        // appPreferance is created before this call because showAd takes it, and ProcessRequest
        // later reads the user id and imei number from it.
        InterstitialAdsShowcase.showAd(this,appPreferance);

        et_email = (EditText)findViewById(R.id.et_email_idact);
        et_referid = (EditText)findViewById(R.id.et_refer_idact);
        submit = (Button)findViewById(R.id.submit_idact);


        tv_whatisidactivation = (TextView) findViewById(R.id.tv_whatisidactivation);

        tv_whatisidactivation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Explanation shown when the info text is tapped.
                String str = "If any of yours level one person is not able to install apps by any reason then enter his Refer Id in above field.\n" +
                        "\n" +
                        "You can activate 1 ID in a day but if you misuse of this power then company may disable your id\n" +
                        "if user didn't installed any app then his id will be by pass then he will not get any commission from it\n" +
                        " if you are not able to active this id then contact silver achiever of your Team\"\n";
                new AlertDialog.Builder(ID_Activation.this)
                        .setMessage(str)
                        .setPositiveButton("OK", null).show();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                String referid = et_referid.getText().toString();
                String email = et_email.getText().toString();

                // A failure to hide the keyboard is only printed, so validation and the request
                // still go ahead.
                try {
                    HelperMethod.hideSoftKeyboard(ID_Activation.this);
                }
                catch (Exception e)
                {
                    e.printStackTrace();
                }
                // Only an empty refer id is refused; a value of spaces passes this check and is
                // sent.
                if(TextUtils.isEmpty(referid)){
                    Toast.makeText(ID_Activation.this, "Enter Refer id first", Toast.LENGTH_SHORT).show();
                }else{

                    if(HelperMethod.isConnectingToInternet(ID_Activation.this)){
                        try
                        {
                            // The refer id is the only argument; doInBackground reads it as
                            // data[0].
                            new ProcessRequest().execute(referid);
                        }catch (Exception e)
                        {
                            e.printStackTrace();
                        }

                    }else{
                        HelperMethod.showNoConnDialog(ID_Activation.this);
                    }

                }
            }
        });

    }

    protected class ProcessRequest extends AsyncTask<String, Void, String> {

        /**
         * Created in onPreExecute on the main thread and dismissed in onPostExecute.
         */
        MyProgressDialog prog;
        String refer_id="";
        /**
         * code and desc start empty, so a failed request falls to the plain message branch with an
         * empty message.
         */
        String code="";
        String desc="";
        String shoppingPending="";
        String shoppingApproved="";
        String shoppingBal="";
        String shoppingRejected="";
        String resResponse;
        @Override
        protected void onPreExecute() {
            try{
                prog= new MyProgressDialog(ID_Activation.this);
                prog.setMessage("Please wait...");
                prog.show();
                prog.setCanceledOnTouchOutside(false);
            }catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... data)
        {
            try
            {
                refer_id = data[0];
                refer_id = data[0];
                // The sponsor id is the current user's id; the refer id is the one typed in.
                String Query ="method=id_activater"+"&sponserid="+appPreferance.getUsr_Id()+"&referid="+refer_id+"&imei="+appPreferance.getUsr_imei_no()+"&output=xml";
                // Encode and encrypt the query, then decrypt and decode the reply
                String param = ReVEncode.reEnc(Query);
                String userResp = ReVEncode.reDecode(param);
                // AES is used through static calls, so the encrypt key must be set before encrypt
                // and the decrypt key before decrypt.
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(param.trim());
                String userReq = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(userReq.trim());
                resResponse = ReVEncode.reDecode(AES.getDecryptedString());
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput( new StringReader ( resResponse.trim() ) );
                int eventType = xpp.getEventType();
                // text keeps the latest text event for the closing tag to take. Both id and code
                // write code, and both desc and result write desc, so the later tag in the reply
                // wins: <code>003</code><desc>...</desc> sets code to "003" and leads to the Error
                // dialog.
                String name = null, text="";
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    name = xpp.getName();
                    switch(eventType){
                        case XmlPullParser.TEXT:
                            text = xpp.getText();
                            break;

                        case XmlPullParser.END_TAG:

                            if(name.equalsIgnoreCase("desc")){
                                desc = text;
                            }
                            else if(name.equalsIgnoreCase("id")){
                                code=text;
                            }
                            else if(name.equalsIgnoreCase("code")){
                                code=text;
                            }
                            else if(name.equalsIgnoreCase("result")){
                                desc = text;
                            }
                    }
                    eventType = xpp.next();
                }


            }catch(UnsupportedEncodingException e){

            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            try{
                if (prog.isShowing())
                {
                    prog.dismiss();
                }
                // Codes 001 to 005, compared ignoring case, show the description in a dialog
                // titled Error.
                if(code.equalsIgnoreCase("001") || code.equalsIgnoreCase("002") || code.equalsIgnoreCase("003") || code.equalsIgnoreCase("004") || code.equalsIgnoreCase("005")){
                    new AlertDialog.Builder(ID_Activation.this).setTitle("Error").setMessage(desc).setPositiveButton("OK", new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which)
                        {
                            dialog.dismiss();
                        }
                    }).show();
                }else{

                    // The OK handler is empty because the dialog closes on its own when a button
                    // is pressed.
                    new AlertDialog.Builder(ID_Activation.this).setMessage(desc).setPositiveButton("Ok", new DialogInterface.OnClickListener()
                    {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which)
                        {

                        }

                    }).show();
                }

            }catch(Exception e){
                e.printStackTrace();
            }

        }
    }
}
