/*
 * Shows a list of parent records fetched from the server. onCreate sets up the toolbar and a
 * vertical RecyclerView, then starts the ProcessData task only if the device is online. The task
 * shows a blocking progress dialog and builds an encrypted getParent request from the stored user
 * id and IMEI. It posts the request, decrypts the reply and parses its XML into ParentModel items
 * in the shared parentModelList field. Back on the UI thread it dismisses the dialog and binds
 * that list to the RecyclerView through a ParentViewAda adapter.
 */
package com.dorletra.activity.incomejunction;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.adapter.ParentViewAda;
import com.dorletra.datamodel.ParentModel;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class IJ_Help extends AppCompatActivity {

    RecyclerView offer_parent_grid;
    AppPreferance appPreferance;
    private RecyclerView.LayoutManager mLayoutManager;
    ParentViewAda mAdapter;
    /**
     * The background task writes this list and onPostExecute reads it; onPostExecute runs only
     * after doInBackground returns, so the adapter sees the finished list, which each run
     * recreates empty.
     */
    List<ParentModel> parentModelList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ij_help_layout);

        // Reports this screen to the application's tracker under the activity's class name.
        HelperMethod.SetGoogleTracking(((ChampApplication) this.getApplication()).getDefaultTracker(), this.getClass().getName());

        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        // Without a toolbar in the layout no action bar is set and no up arrow appears.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The toolbar's up arrow behaves like the system Back button.
                    onBackPressed();
                }
            });

        }

        appPreferance = new AppPreferance(this);
        this.offer_parent_grid = (RecyclerView) findViewById(R.id.offer_ij_help_grid);
        this.offer_parent_grid.setHasFixedSize(true);
        mLayoutManager = new LinearLayoutManager(this);
        this.offer_parent_grid.setLayoutManager(mLayoutManager);

        // Without a connection the task never runs, so no adapter is set and the list stays empty
        // behind the dialog.
        if (HelperMethod.isConnectingToInternet(this))
        {
            // No arguments are passed because doInBackground reads everything it sends from
            // appPreferance.
            new IJ_Help.ProcessData().execute(new String[0]);
        }
        else
        {
            HelperMethod.showNoConnDialog(this);
        }

    }

    /**
     * AsyncTask calls onPreExecute on the UI thread, then doInBackground on a worker thread, then
     * onPostExecute with its return value, which here is always null and unused.
     */
    protected class ProcessData extends AsyncTask<String,Void,String>
    {
        /**
         * Built with the activity as context when the task is created, shown in onPreExecute and
         * dismissed in onPostExecute.
         */
        MyProgressDialog prog = new MyProgressDialog(IJ_Help.this);

        @Override
        protected String doInBackground(String... params) {

            // The list is created before the try, so onPostExecute always gets a non-null list,
            // left empty or partly filled if a later step throws.
            parentModelList = new ArrayList<ParentModel>();
            String id = appPreferance.getUsr_Id();

            try {
                // Form-style request naming the server method and identifying the user by the
                // stored id and device IMEI.
                String xml = "method=getParent&uniqueid=" + id + "&imei="+appPreferance.getUsr_imei_no();

                // The request is wrapped twice, first by ReVEncode and then by AES under the
                // encrypt key; AES is used through static calls, so setKey must come before
                // encrypt and getEncryptedString must be read afterwards.
                String enc_xml = ReVEncode.reEnc(xml);
                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(enc_xml.trim());
                Log.d("revq",ReVEncode.reDecode(enc_xml));

                String output = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());

                // The reply is unwrapped in reverse order, AES with the separate decrypt key and
                // then ReVEncode decoding, giving the XML text.
                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(output.trim());

                String dec_output = ReVEncode.reDecode(AES.getDecryptedString());

                System.out.println("NETWORK : " + dec_output);

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();

                xpp.setInput(new StringReader(dec_output));

                int eventType = xpp.getEventType();

                String text = "";
                ParentModel parentModel = null;

                // TEXT events save the latest text, and the closing tag of id, nam, mobile or rank
                // copies it into the current model; for example,
                // <getParent><id>7</id><nam>A</nam></getParent> yields one model with id 7 and
                // name A, appended when getParent closes.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String tagname = xpp.getName();

                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if (tagname.equalsIgnoreCase("getParent")) {
                                parentModel = new ParentModel();
                            }
                            break;
                        case XmlPullParser.TEXT:
                            text = xpp.getText();
                            break;

                        case XmlPullParser.END_TAG:

                            if (tagname.equalsIgnoreCase("getParent")) {
                                parentModelList.add(parentModel);

                            } else if (xpp.getName().equalsIgnoreCase("id")) {
                                parentModel.setId(text);

                            } else if (xpp.getName().equalsIgnoreCase("nam")) {
                                parentModel.setName(text);
                            }
                            else if (xpp.getName().equalsIgnoreCase("mobile")) {
                                parentModel.setNumber(text);
                            }
                            else if (xpp.getName().equalsIgnoreCase("rank")) {
                                parentModel.setRank(text);
                            }

                            break;
                        default:
                            break;
                    }
                    eventType = xpp.next();
                }

            } catch (Exception e) {
                // Any failure in the network call, decryption or parsing lands here; the list
                // keeps the items added before it.
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                }

                ParentModel parentModel = new ParentModel();
                // The adapter takes the list filled by doInBackground, so an empty list gives an
                // empty screen.
                mAdapter = new ParentViewAda(parentModelList,IJ_Help.this);
                offer_parent_grid.setAdapter(mAdapter);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected void onPreExecute() {

            try {
                prog.setMessage("Loading...\n" + "Please wait");
                prog.show();
                // Not cancelable, so Back cannot close the dialog while the request runs.
                prog.setCancelable(false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
