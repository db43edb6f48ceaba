/*
 * Lets a user submit another member's refer id for activation. onCreateView first shows an
 * interstitial ad, then wires an explanation dialog and the submit button. On submit, the refer id
 * must be non-empty and a connection present before ProcessRequest runs. ProcessRequest sends the
 * stored sponsor id, the entered refer id and the stored device id through ReVEncode and AES using
 * the newer key pair and URL, then parses the XML reply into a status code and a description.
 * onPostExecute shows that description in an "Error" dialog for codes 001 to 005, and in a plain
 * dialog otherwise.
 */
package com.dorletra.activity.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dorletra.R;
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

public class Id_activator extends Fragment {

    AppPreferance appPreferance;
    EditText et_email, et_referid;
    Button submit;
    TextView tv_whatisidactivation;
    public Id_activator() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_id_activator, container, false);

        appPreferance = new AppPreferance(getContext());

        // The ad request runs every time this view is created, before any field is wired.
        InterstitialAdsShowcase.showAd(getActivity(), appPreferance);

        et_email = (EditText) view.findViewById(R.id.et_email_idact);
        et_referid = (EditText) view.findViewById(R.id.et_refer_idact);
        submit = (Button) view.findViewById(R.id.submit_idact);
        tv_whatisidactivation = (TextView)view.findViewById(R.id.tv_whatisidactivation);
        tv_whatisidactivation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The explanation dialog passes null as the OK listener; AlertDialog still closes
                // itself when that button is tapped.
                AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setMessage("If any of yours level one person is not able to install apps by any reason then enter his Refer Id in above field." +
                            "\\n\\nYou can activate 1 ID in a day but if you misuse of this power then company may disable your id\\n" +
                            "if user didn't installed any app then his id will be by pass then he will not get any commission from it\\n" +
                            " if you are not able to active this id then contact silver achiever of your Team\"\n")
                    .setPositiveButton("OK", null)
                    .show();

        }
    });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both fields are read, but only the refer id is checked and sent on.
                String referId = et_referid.getText().toString();
                String emailId = et_email.getText().toString();
                try {
                    HelperMethod.hideSoftKeyboard((AppCompatActivity) getActivity());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // TextUtils.isEmpty is true only for an empty string, so an id made of spaces
                // passes this check and is sent as typed.
                if (TextUtils.isEmpty(referId)) {
                    Toast.makeText(getContext(), "Enter " + "Refer id first", Toast.LENGTH_SHORT).show();
                } else {
                    if (HelperMethod.isConnectingToInternet(getContext())) {
                        try {
                            // The refer id travels to the task as args[0].
                            new ProcessRequest().execute(new String[]{referId});
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        HelperMethod.showNoConnDialog(getContext());
                    }
                }
            }
        });



        return view;
    }

    /**
     * Results pass from doInBackground to onPostExecute through the code and desc fields rather
     * than the return value; AsyncTask makes writes done on the worker thread visible to the main
     * thread.
     */
    protected class ProcessRequest extends AsyncTask<String, Void, String> {
        String resResponse;
        MyProgressDialog prog ;

        String refer_id = "";
        /**
         * code and desc start empty, so a reply with neither tag leaves code "" and desc "", which
         * falls to the plain dialog with an empty message.
         */
        String code = "";
        String desc = "";

        String shoppingPending = "";
        String shoppingApproved = "";
        String shoppingBal = "";
        String shoppingRejected = "";

        /**
         * {@inheritDoc}
         */
        @Override
        protected String doInBackground(String... args) {

            try {
                refer_id = args[0];
                refer_id = args[0];


                // The query names the signed-in user as sponsor, the entered id as the target, the
                // stored device id as imei, and asks for XML output.
                String query = "method=id_activater&" +
                        "sponserid=" + appPreferance.getUsr_Id() + "&" +
                        "referid=" + refer_id
 + "&" + "imei=" + appPreferance.getUsr_imei_no() + "&" +
                        "output=xml";
                String revQuery = ReVEncode.reEnc(query);
                String raw = ReVEncode.reDecode(revQuery);

                // This request uses the newer key pair and URL (getEncryptNew, getDecryptNew,
                // getNewUrl), and each key is set immediately before its encrypt or decrypt call
                // because AES holds its key statically.
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(revQuery.trim());
                String response = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());

                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(response.trim());
                resResponse = ReVEncode.reDecode(AES.getDecryptedString());

                XmlPullParserFactory factory;
                factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(resResponse.trim()));
                int eventType = xpp.getEventType();
                String text = "";

                // Only TEXT and END_TAG events matter here. "id" and "code" both write code, while
                // "desc" and "result" both write desc, so a later tag overwrites an earlier one;
                // for example, <code>002</code><desc>m</desc> leaves code "002" and desc "m".
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String startTag = xpp.getName();
                    switch (eventType) {
                        case XmlPullParser.TEXT:
                            text = xpp.getText();
                            break;

                        case XmlPullParser.END_TAG:
                            if (startTag.equalsIgnoreCase("desc")) {
                                desc = text;
                            } else if (startTag.equalsIgnoreCase("id")) {
                                code = text;
                            } else if (startTag.equalsIgnoreCase("code")) {
                                code = text;
                            } else if (startTag.equalsIgnoreCase("result")) {
                                desc = text;
                            }
                            break;
                    }
                    eventType = xpp.next();
                }

            } catch (UnsupportedEncodingException e) {
                desc = "Request failed. Please try again.";
            } catch (Exception e) {
                e.printStackTrace();
                desc = "Request failed. Please try again.";
            }
            // The return value is unused; onPostExecute reads the fields instead.
            return null;
        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void onPostExecute(String result) {
            try {
                // Codes 001 through 005 are shown under an "Error" title. Any other code,
                // including an empty one, shows the description in an untitled dialog.
                if (code.equalsIgnoreCase("001") || code.equalsIgnoreCase("002") || code.equalsIgnoreCase("003") || code.equalsIgnoreCase("004") || code.equalsIgnoreCase("005")) {

                    new AlertDialog.Builder(getContext()).setTitle("Error").setMessage(desc).setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).show();
                } else {

                    new AlertDialog.Builder(getContext())
                            .setMessage(desc)
                            .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                // The empty listener changes nothing, and tapping the button still
                                // dismisses the dialog.
                                @Override
                                public void onClick(DialogInterface dialog, int id) {

                                }
                            }).show();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        /**
         * {@inheritDoc}
         */
        @Override
        protected void onPreExecute() {

        }

    }

}
