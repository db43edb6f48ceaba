/*
 * Shows terms and conditions fetched from the server as HTML in txt_tnc. onCreate sets up the
 * toolbar and banner ad, then starts ProcessTnC without checking connectivity. ProcessTnC encrypts
 * a getterms query with the user id, posts it, decrypts and decodes the reply, and keeps the text
 * of its message element in terms_condition. onPostExecute then renders that text with
 * Html.fromHtml.
 */
package com.dorletra.slidemenu;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.dorletra.R;
import com.dorletra.activity.ticket.Base_Activity;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;

import java.io.StringReader;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class TermCondition extends Base_Activity{

    TextView txt_tnc;
    AppPreferance appPref;
    int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.termscondition);

        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("Report");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        // ApplovinAds
        loadBannerAppLovin();

            txt_tnc = (TextView)findViewById(R.id.txt_tnc);
            appPref = new AppPreferance(this);
            new ProcessTnC().execute();
    }

    protected class ProcessTnC extends AsyncTask<String, Void, String>{

        /**
         * Written on the background thread in doInBackground and read on the UI thread in
         * onPostExecute.
         */
        String terms_condition;

        MyProgressDialog prog = new MyProgressDialog(TermCondition.this);
        @Override
        protected void onPreExecute()
        {

            try
            {
                prog.setMessage("Authenticating...\nPlease wait");
                prog.show();
                prog.setCancelable(false);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {
                String response = "", revResult, revQuery;

                // Only the user id is sent. The static AES key must be set before encrypting and
                // set again to the decrypt key before decrypting the reply.
                revQuery = ReVEncode.reEnc("method=getterms&uniqueid="+appPref.getUsr_Id());

                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(revQuery.trim());


                response = Http_Post.executeHttpPost(GlobalVariable.getUrl(),AES.getEncryptedString());

                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(response.trim());

                revResult = ReVEncode.reDecode(AES.getDecryptedString());

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();

                xpp.setInput(new StringReader(revResult));

                int eventType = xpp.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT)
                {

                    switch (eventType)
                    {
                        case XmlPullParser.START_TAG:

                            // nextText returns the element's text and leaves the parser on its end
                            // tag, so the loop's next() continues after it. With several message
                            // elements, the last one wins.
                            if (xpp.getName().equalsIgnoreCase("message"))
                            {
                                terms_condition = xpp.nextText();
                                break;
                            }

                        case XmlPullParser.END_TAG:

                            break;
                    }
                    eventType = xpp.next();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

            // The result is carried in terms_condition rather than returned.
            return null;
        }

        @Override
        protected void onPostExecute(String result)
        {
            try
            {
                // The text is set only if the dialog is still showing at this point; any failure
                // here is printed and leaves txt_tnc unchanged.
                if (prog.isShowing())
                {
                    prog.dismiss();
                    txt_tnc.setText(Html.fromHtml(terms_condition));
                }

            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }
}
