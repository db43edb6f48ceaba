/*
 * Loads a list of ranked users from the server and shows it in a RecyclerView. onCreate attaches
 * an adapter over an empty list, then starts ProcessData. The task builds the request, encodes and
 * encrypts it, posts it, decrypts and decodes the reply, and parses the XML into MyRankBean
 * objects. When the task finishes, the list is shown only if it holds at least one entry;
 * otherwise the empty adapter stays in place.
 */
package com.dorletra.activity;

import android.os.AsyncTask;
import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.adapter.MontlyTopperAdapter;
import com.dorletra.datamodel.MyRankBean;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class AchiverList extends AppCompatActivity {
    RecyclerView rv_moontly_topper;
    List<MyRankBean> myRankBeanList;
    MontlyTopperAdapter montlyTopperAdapter;
    AppPreferance appPreferance;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_monthly_topper_list);
        appPreferance = new AppPreferance(this);
        rv_moontly_topper=(RecyclerView)findViewById(R.id.rv_moontly_topper);
        rv_moontly_topper.setLayoutManager(new LinearLayoutManager(this));


        // An empty list is attached first so the RecyclerView has an adapter before the data
        // arrives.
        myRankBeanList=new ArrayList<>();
        montlyTopperAdapter=new MontlyTopperAdapter(this,myRankBeanList);
        rv_moontly_topper.setAdapter(montlyTopperAdapter);
        new ProcessData().execute();
    }



    protected class ProcessData extends AsyncTask<String, Void, List<MyRankBean>> {

        MyProgressDialog prog = new MyProgressDialog(AchiverList.this);
        String rankName, rankLevel, rankNo, rank_image, rankCountry;

         String number = "10";
        /**
         * Filled by doInBackground and returned even after an exception, so a failure part way
         * through the parse yields the beans added up to that point.
         */
        List<MyRankBean> rankList = new ArrayList<MyRankBean>();
        String revQuery;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            prog = new MyProgressDialog(AchiverList.this);
            prog.setMessage("Please wait...");
            prog.show();
        }

        @Override
        protected void onPostExecute(List<MyRankBean> result) {
            super.onPostExecute(result);

            if (prog != null && prog.isShowing()) {
                prog.dismiss();
            }
            if (result != null && result.size() > 0) {
                // The list object is replaced rather than filled, so a new adapter is built over
                // it instead of notifying the old one.
                myRankBeanList=result;
                montlyTopperAdapter=new MontlyTopperAdapter(AchiverList.this,myRankBeanList);
                rv_moontly_topper.setAdapter(montlyTopperAdapter);
            }

        }

        @Override
        protected List<MyRankBean> doInBackground(String... params) {
            try{

                StringBuilder postBuilder = new StringBuilder();
                postBuilder.append("method=achievers");
                postBuilder.append("&uniqueid=" +appPreferance.getUsrreferid());

                // The plain query, such as method=achievers&uniqueid= followed by the stored id,
                // is first passed through ReVEncode and then AES-encrypted. The reply goes through
                // the same steps in reverse.
                revQuery = ReVEncode.reEnc(postBuilder.toString());
                // AES is driven through static calls: set the key, run encrypt or decrypt, then
                // read the stored result. These calls must keep this order, and the encrypt key
                // must be set before encrypting.
                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(revQuery.trim());

                String response =Http_Post.executeHttpPost(GlobalVariable.getUrl(),AES.getEncryptedString());

                // Decryption uses a separate key from GlobalVariable, set after the request has
                // been encrypted and sent.
                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(response.trim());

                String response_decrpt = ReVEncode.reDecode(AES.getDecryptedString());

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xmlPullParser = factory.newPullParser();
                xmlPullParser.setInput(new StringReader(response_decrpt));
                int event = xmlPullParser.getEventType();
                MyRankBean myRankBean = null;
                // Holds the most recent text node; each field element's END_TAG copies it into the
                // current bean.
                String text = "";

                // For <userstream><rank>1</rank><NAME>A</NAME></userstream>, the userstream start
                // tag creates a bean and TEXT sets text to 1. The rank end tag stores rank 1, NAME
                // then gets A, and the userstream end tag adds the bean to rankList.
                while (event != XmlPullParser.END_DOCUMENT) {
                    // getName is null for text events, but it is only dereferenced in the tag
                    // branches, where tag names are matched ignoring case.
                    String name = xmlPullParser.getName();
                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if (name.equalsIgnoreCase("userstream")) {
                                myRankBean = new MyRankBean();
                            }
                            break;
                        case XmlPullParser.TEXT:
                            text = xmlPullParser.getText();
                            break;
                        case XmlPullParser.END_TAG:

                            if (name.equalsIgnoreCase("userstream")) {
                                rankList.add(myRankBean);
                            } else if (xmlPullParser.getName().equalsIgnoreCase(
                                    "rank")) {
                                myRankBean.setRank(text);
                            }
                            else if (xmlPullParser.getName().equalsIgnoreCase(
                                    "NAME")) {
                                myRankBean.setName(text);
                            }
                            else if (xmlPullParser.getName().equalsIgnoreCase(
                                    "earning")) {
                                myRankBean.setEarning(text);
                            }
                            else if (xmlPullParser.getName().equalsIgnoreCase(
                                    "country")) {
                                myRankBean.setCountry(text);
                            }
                            else if (xmlPullParser.getName().equalsIgnoreCase(
                                    "image")) {
                                myRankBean.setImg(text);
                            }
                            else if (xmlPullParser.getName().equalsIgnoreCase(
                                    "heading")) {
                                myRankBean.setHeading(text);
                            }
                            break;

                        default:
                            break;
                    }
                    event = xmlPullParser.next();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            return rankList;
        }
    }

}
