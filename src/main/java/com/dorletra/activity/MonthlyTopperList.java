/*
 * Shows the current user's monthly toppers in a RecyclerView, loaded once in onCreate when a
 * connection is available. ProcessData builds a "gettoppers" query for the stored user id, encodes
 * and encrypts it, and posts it. It then decrypts and decodes the reply and pulls one MyRankBean
 * out of each "userstream" element of the XML. onPostExecute runs on the main thread and either
 * fills the list or shows the no-data label. The activity's views and adapter must exist before
 * the task starts, because the task's callbacks write to them.
 */
package com.dorletra.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.activity.ticket.Base_Activity;
import com.dorletra.adapter.MontlyTopperAdapter;
import com.dorletra.datamodel.MyRankBean;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.InterstitialAdsShowcase;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class MonthlyTopperList extends Base_Activity {

    /**
     * Holds the ranks shown by the adapter; it starts empty and receives the parsed beans when the
     * task finishes.
     */
    List<MyRankBean> myRankBeanList;
    RecyclerView rv_moontly_topper;
    LinearLayoutManager linearLayoutManager;
    AppPreferance appPreferance;

    MontlyTopperAdapter montlyTopperAdapter;
    TextView tv_no_data;

    @Override
    public void onBackPressed() {
        // The interstitial helper is called before super.onBackPressed(), while this activity is
        // still the current context passed to it.
        InterstitialAdsShowcase.initAppLovin(MonthlyTopperList.this);
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_topper_list);

        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        loadBannerAppLovin();
        // The action bar is set up only when the layout contains the toolbar; otherwise the screen
        // runs with no up navigation.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("Report");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });

        }

        rv_moontly_topper = (RecyclerView) findViewById(R.id.rv_moontly_topper);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);
        myRankBeanList = new ArrayList<>();
        appPreferance = new AppPreferance(this);
        linearLayoutManager = new LinearLayoutManager(this);
        rv_moontly_topper.setLayoutManager(linearLayoutManager);
        // The adapter is attached with the empty list right away, so the RecyclerView already has
        // an adapter before any data arrives.
        montlyTopperAdapter = new MontlyTopperAdapter(MonthlyTopperList.this, myRankBeanList);
        rv_moontly_topper.setAdapter(montlyTopperAdapter);

        // Without a connection no request is made, and the list stays empty with only the
        // no-connection dialog shown.
        if (HelperMethod.isConnectingToInternet(this)) {
            new ProcessData().execute();
        } else {
            HelperMethod.showNoConnDialog(this);
        }

    }

    /**
     * Runs the request and XML parsing in doInBackground off the main thread, while onPreExecute
     * and onPostExecute run on the main thread and touch the activity's views.
     */
    protected class ProcessData extends AsyncTask<String, Void, List<MyRankBean>> {

        MyProgressDialog prog = new MyProgressDialog(MonthlyTopperList.this);
        String rank_image, number = "10";
        String rankNo, rankName, rankCountry, rankLevel,revQuery;
        /**
         * Collects beans across the whole parse and is returned even when an exception stops it
         * part-way.
         */
        List<MyRankBean> rankList = new ArrayList<>();

        protected void onPreExecute() {
            super.onPreExecute();
            prog = new MyProgressDialog(MonthlyTopperList.this);
            prog.setMessage("Please wait...");
            prog.show();
        }

        protected void onPostExecute(List<MyRankBean> result) {
            super.onPostExecute(result);
            if (prog != null && prog.isShowing()) {
                prog.dismiss();
            }
            // A null or empty result, such as after a network or parse failure, leaves the list
            // hidden behind the no-data label.
            if (result != null && result.size() > 0) {
                tv_no_data.setVisibility(View.GONE);
                myRankBeanList.addAll(result);
                // A fresh adapter is built over the result list and replaces the one attached in
                // onCreate.
                montlyTopperAdapter = new MontlyTopperAdapter(MonthlyTopperList.this, result);
                rv_moontly_topper.setAdapter(montlyTopperAdapter);

            } else {
                tv_no_data.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected List<MyRankBean> doInBackground(String... strings) {
            try {
                // The plain query passes through ReVEncode before encryption, and the reply is
                // undone in the opposite order: decrypt first, then reDecode.
                revQuery = ReVEncode.reEnc("method=gettoppers&uniqueid=" + appPreferance.getUsr_Id() + "&type=1");
                // The AES calls go through the class itself, so the key set just before each step
                // is the one used, and the decrypt key at 126 must replace this one before
                // decrypting.
                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(revQuery.trim());

                String outpt = Http_Post.executeHttpPost(GlobalVariable.getUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(outpt.trim());
                outpt = AES.getDecryptedString();
                String final_XML = ReVEncode.reDecode(outpt);

                String tagName = "";
                // Keeps only the most recent text event, which the next closing field tag copies
                // into the current bean.
                String text = "";
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput((new StringReader(final_XML)));


                MyRankBean myRankBean = null;

                int eventType = parser.getEventType();

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    tagName = parser.getName();

                    switch (eventType) {
                        case XmlPullParser.START_TAG:

                            // Each opening "userstream" starts a new bean, and the closing field
                            // tags that follow fill it.
                            if (tagName.equalsIgnoreCase("userstream")) {
                                myRankBean = new MyRankBean();
                            }
                            break;

                        case XmlPullParser.TEXT:
                            text = parser.getText();
                            break;

                        case XmlPullParser.END_TAG:
                            // For example, <userstream><rank>3</rank><NAME>A</NAME></userstream>
                            // gives rank "3", then name "A", and the bean is added when userstream
                            // closes; a field tag outside any userstream finds myRankBean null,
                            // and the resulting exception ends the parse.
                            if (tagName.equalsIgnoreCase("userstream")) {
                                rankList.add(myRankBean);
                            } else if (parser.getName().equalsIgnoreCase("rank")) {
                                myRankBean.setRank(text);
                            } else if (parser.getName().equalsIgnoreCase("NAME")) {
                                myRankBean.setName(text);
                            } else if (parser.getName().equalsIgnoreCase("earning")) {
                                myRankBean.setEarning(text);
                            } else if (parser.getName().equalsIgnoreCase("country")) {
                                myRankBean.setCountry(text);
                            } else if (parser.getName().equalsIgnoreCase("image")) {
                                myRankBean.setImg(text);

                            }else if (parser.getName().equalsIgnoreCase("heading")) {
                                myRankBean.setHeading(text);

                            }
                            break;
                        default:
                            break;

                    }
                    eventType = parser.next();


                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            return rankList;
        }
    }

}
