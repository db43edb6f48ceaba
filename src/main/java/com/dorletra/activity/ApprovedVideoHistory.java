/*
 * Lists video entries fetched for the current user. On creation it fetches them from the server in
 * a background task and shows them in a RecyclerView, or an empty-state text when none arrive.
 * ProcessData sends the user id encoded and encrypted, decrypts and decodes the XML reply, and
 * turns each getvideos element into a CashWalletModel appended to the activity's offerList.
 * onPostExecute then hides the progress dialog and attaches a new ApprovedVideoAdapter over the
 * returned list.
 */
package com.dorletra.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.activity.ticket.Base_Activity;
import com.dorletra.adapter.ApprovedVideoAdapter;
import com.dorletra.datamodel.CashWalletModel;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.util.AppConstant;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class ApprovedVideoHistory extends Base_Activity {
    RecyclerView rv_cwHistory;
    LinearLayoutManager linearLayoutManager;
    /**
     * Filled by ProcessData in the background and only ever appended to, never cleared, so each
     * run of the task adds to the same list.
     */
    List<CashWalletModel> offerList;

    ApprovedVideoAdapter adapter;
    AppPreferance appPreferance;
    TextView tv_cw_empty_trans;

    String level_id="";
    int  loadCount=0;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_wallet_history);
        rv_cwHistory=(RecyclerView)findViewById(R.id.rv_cw_history);
        tv_cw_empty_trans=(TextView)findViewById(R.id.tv_cw_empty_trans);
        appPreferance=new AppPreferance(this);
        offerList = new ArrayList<>();
        linearLayoutManager = new LinearLayoutManager(this);
        // This adapter is built over the still-empty list; the RecyclerView receives an adapter
        // only in onPostExecute.
        adapter = new ApprovedVideoAdapter(ApprovedVideoHistory.this, offerList);
        rv_cwHistory.setLayoutManager(linearLayoutManager);
        rv_cwHistory.addItemDecoration(new DividerItemDecoration(ApprovedVideoHistory.this,
                linearLayoutManager.getOrientation()));
        loadBannerAppLovin();
        // The fetch starts once per creation and only with a connection; otherwise the
        // no-connection dialog is shown and the list stays empty.
        if (HelperMethod.isConnectingToInternet(this)) {
            new ProcessData().execute(appPreferance.getUsr_Id());
        } else
            HelperMethod.showNoConnDialog(this);

    }

    /**
     * Fetches and parses the list off the UI thread, then updates the views on it.
     */
    protected class ProcessData extends AsyncTask<String, Void, List<CashWalletModel>> {
        MyProgressDialog prog = new MyProgressDialog(ApprovedVideoHistory.this);

        @Override
        protected void onPreExecute() {

            try {
                prog.setMessage("Loading Offers...\nPlease wait");
                prog.show();
                prog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        @Override
        protected List<CashWalletModel> doInBackground(String... params) {

            try {
                String method = "getvideo";

                // The user id passed to execute is sent as uniqueid.
                String sendPost ="method="+method+"&uniqueid="+params[0];

                String res = ReVEncode.reEnc(sendPost);
                ReVEncode.reDecode(res);
                // AES is used through static calls, so each key must be set right before its
                // encrypt or decrypt call and the output read through the matching getter.
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(res.trim());
                String str1 = AES.getEncryptedString();

                // Posts to myshop.aspx under the base URL on this background thread.
                String value = Http_Post.executeHttpPost(AppConstant.BASE_URL + "myshop.aspx",str1);
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(value.trim());
                String resResponse = AES.getDecryptedString();

                resResponse = ReVEncode.reDecode(resResponse);

                XmlPullParserFactory factory = XmlPullParserFactory
                        .newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(resResponse.trim()));
                int eventType = xpp.getEventType();
                CashWalletModel offerSet = null;
                String text = "";

                // A getvideos start tag opens a new model, each known child's end tag stores the
                // last text read into it, and the getvideos end tag appends it. Example:
                // <getvideos><dollar>2</dollar><id>7</id></getvideos> adds one model with amount
                // "2" and id "7".
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String tagName = xpp.getName();

                    switch (eventType) {
                        case XmlPullParser.START_TAG:

                            if (tagName.equalsIgnoreCase("getvideos")) {
                                offerSet = new CashWalletModel();
                            }
                            break;

                        case XmlPullParser.TEXT:
                            text = xpp.getText();
                            break;

                        case XmlPullParser.END_TAG:
                            if (tagName.equalsIgnoreCase("getvideos")) {
                                offerList.add(offerSet);
                            } else if (xpp.getName().equalsIgnoreCase("dollar")) {
                                offerSet.setAmount(text);
                            }else if (xpp.getName().equalsIgnoreCase("dates")) {
                                offerSet.setDate(text);
                            }
                            else if (xpp.getName().equalsIgnoreCase("type")) {
                                offerSet.setType(text);
                            }else if (xpp.getName().equalsIgnoreCase("description")) {
                                offerSet.setDesc(text);
                            }else if (xpp.getName().equalsIgnoreCase("verified_videos")) {
                                // The verified_videos value is stored as the model's name.
                                offerSet.setName(text);
                            }
                            else if (xpp.getName().equalsIgnoreCase("id")) {
                                offerSet.setId(text);
                            }

                            break;
                    }
                    eventType = xpp.next();
                }

            } catch (UnsupportedEncodingException e1) {
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The shared list is returned even after a failure, so entries parsed before it are
            // still shown.
            return offerList;
        }

        protected void onPostExecute(List<CashWalletModel> result) {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // A non-empty result hides the empty text and attaches a fresh adapter over it; an
            // empty one shows the empty text.
            if (result != null && result.size() > 0) {
                tv_cw_empty_trans.setVisibility(View.GONE);
                adapter = new ApprovedVideoAdapter(ApprovedVideoHistory.this, result);
                rv_cwHistory.setAdapter(adapter);
            } else {
                tv_cw_empty_trans.setVisibility(View.VISIBLE);
            }

        }

    }
}
