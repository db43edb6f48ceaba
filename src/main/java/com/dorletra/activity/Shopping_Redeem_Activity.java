/*
 * Lists shopping redeem offers for the current user and opens a details screen for the one tapped.
 * onCreate settles the balance to pass on, sets up the RecyclerView and, when the network is up,
 * starts Shopping_Redeem_Async. That task posts an encrypted request for offer type 25, decrypts
 * the XML reply and parses it into ShoppingModel objects in offerList. On the main thread the
 * results are copied into shopEarnBeanList, which backs both the adapter and the click handler. An
 * empty or failed fetch shows a no-record toast instead of a list.
 */
package com.dorletra.activity;

import android.content.Intent;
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
import com.dorletra.adapter.Shopping_Redeem_Adapter;
import com.dorletra.datamodel.ShoppingModel;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.util.Global;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Shopping_Redeem_Activity extends AppCompatActivity {
    Shopping_Redeem_Adapter shopping_redeem_adapter;
    LinearLayoutManager mLayoutManagermain;
    RecyclerView rvShoppingRedeemOffer;
    AppPreferance appPreferance;
    Global global;
    /**
     * offerList is filled by the background parse and returned as the task result;
     * shopEarnBeanList is the copy that the adapter shows and that row positions are read from.
     */
    ArrayList<ShoppingModel> offerList = new ArrayList<ShoppingModel>();
    private ArrayList<ShoppingModel> shopEarnBeanList = new ArrayList<ShoppingModel>();
    /**
     * Balance forwarded to the details screen; settled once in onCreate.
     */
    Double current_balance =0.0 ;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shopping_redeem);
        HelperMethod.SetGoogleTracking(((ChampApplication) getApplication()).getDefaultTracker(),"Shopping_Redeem_Activity");
        appPreferance = new AppPreferance(this);
        global = new Global(this);
        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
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
        // A caller may pass the balance; without it the balance the app keeps for the user is used.
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("current_balance")) {
            current_balance = bundle.getDouble("current_balance");
        } else {
            try {
                // A stored balance such as "125.50" becomes 125.5; a value that cannot be parsed,
                // including an empty or null one, falls back to 0.0.
                current_balance = Double.parseDouble(appPreferance.getUsrBalance());
            } catch (Exception e) {
                current_balance = 0.0;
            }
        }
        initComponets();
        // Without a network the task never runs, so the list stays empty and only the toast
        // appears.
        if (global.isNetworkAvailable()) {
            new Shopping_Redeem_Async().execute();
        } else {
            global.showToastMessage(getResources().getString(
                    R.string.no_internet));
        }
    }

    private void initComponets() {
        rvShoppingRedeemOffer = (RecyclerView)findViewById(R.id.rvShoppingRedeemOffer);
        mLayoutManagermain = new LinearLayoutManager(this);
        rvShoppingRedeemOffer.setLayoutManager(mLayoutManagermain);
        // A fixed size lets the RecyclerView skip re-measuring itself when the adapter contents
        // change.
        rvShoppingRedeemOffer.setHasFixedSize(true);
    }


    /**
     * Shows a progress dialog for the whole fetch and dismisses it in onPostExecute whatever the
     * outcome, since every failure inside doInBackground is caught there.
     */
    protected class Shopping_Redeem_Async extends AsyncTask<String, Void, List<ShoppingModel>> {
        MyProgressDialog prog = new MyProgressDialog(Shopping_Redeem_Activity.this);

        @Override
        protected void onPreExecute() {
            try {
                // Both lists are cleared before each fetch so that a repeated run does not append
                // to earlier results.
                offerList.clear();
                shopEarnBeanList.clear();
                prog.show();
                prog.setCanceledOnTouchOutside(false);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected List<ShoppingModel> doInBackground(String... params) {
            try {
                String _str = "";
                try {

                    String _str1 = null;
                    // Asks the shared endpoint for offers of type 25 for the stored user id, with
                    // the reply in XML.
                    _str = ReVEncode.reEnc("method=em_get_offers&uniqueid="
                            + appPreferance.getUsr_Id()
                            + "&offertype=25&output=xml");
                    ReVEncode.reDecode(_str);
                    // Key order matters: AES keeps its key and result in static state, so the
                    // encrypt key is set before encrypting and the decrypt key before decrypting
                    // the reply.
                    AES.setKey(GlobalVariable.getEncryptNew());
                    AES.encrypt(_str.trim());
                    _str = AES.getEncryptedString();
                    _str1 = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), _str);
                    Log.e(" Shop_n_getNewUrl()",GlobalVariable.getNewUrl()+"_");
                    AES.setKey(GlobalVariable.getDecryptNew());
                    AES.decrypt(_str1.trim());
                    String _str2 = AES.getDecryptedString();
                    String _str3 = ReVEncode.reDecode(_str2);
                    // Namespace awareness is on, but tags are matched by local name ignoring case,
                    // so for example NAME and name both set the title.
                    XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                    factory.setNamespaceAware(true);
                    XmlPullParser xpp = factory.newPullParser();
                    xpp.setInput( new StringReader ( _str3.trim() ) );
                    Log.e("decr..",_str3+"_");
                    ShoppingModel offer_list_model = null;
                    String _ofrtext="";
                    int eventType = xpp.getEventType();
                    // Single pass over the pull events: a getoffers start tag opens a new model,
                    // each TEXT event is remembered, and each field's end tag stores the most
                    // recently seen text into the open model; the getoffers end tag appends that
                    // model to offerList.
                    while (eventType != XmlPullParser.END_DOCUMENT) {
                        String tagname = xpp.getName();
                        switch (eventType) {
                            case XmlPullParser.START_TAG:
                                if (tagname.equalsIgnoreCase("getoffers")) {
                                    offer_list_model = new ShoppingModel();
                                }
                                break;
                            case XmlPullParser.TEXT:
                                // For a NAME element holding "Shoe", the TEXT event stores "Shoe"
                                // here and the NAME end tag then passes it to setTitle.
                                _ofrtext = xpp.getText();
                                break;
                            case XmlPullParser.END_TAG:
                                if (tagname.equalsIgnoreCase("getoffers")) {
                                    // A field end tag seen before any getoffers start tag has no
                                    // model to write to; the resulting exception stops parsing and
                                    // is caught below.
                                    offerList.add(offer_list_model);
                                }
                                else if (xpp.getName().equalsIgnoreCase("IMAGE")) {
                                    offer_list_model.setOffer_image(_ofrtext);
                                }else if (xpp.getName().equalsIgnoreCase("img1")) {
                                    offer_list_model.setBanner_image(_ofrtext);
                                }else if (xpp.getName().equalsIgnoreCase("OFR_ID")) {
                                    offer_list_model.setOffer_id(_ofrtext);
                                }
                                else if (xpp.getName().equalsIgnoreCase("PKG_NAME")) {
                                }
                                else if (xpp.getName().equalsIgnoreCase("NAME")) {
                                    offer_list_model.setTitle(_ofrtext);
                                }
                                else if (xpp.getName().equalsIgnoreCase("DESCS")) {
                                    offer_list_model.setOffer_desc(_ofrtext);
                                }
                                else if (xpp.getName().equalsIgnoreCase("PRV_URL")) {
                                    // The PRV_URL value is what the click handler later sends to
                                    // the details screen as selectedProductID.
                                    offer_list_model.setOfferprv_url(_ofrtext);
                                }else if (xpp.getName().equalsIgnoreCase("OFR_URL")) {
                                    offer_list_model.setOffer_url(_ofrtext);
                                }
                                else if (xpp.getName().equalsIgnoreCase("result")) {
                                }
                                else if (xpp.getName().equalsIgnoreCase("AMOUNT")) {
                                    offer_list_model.setOffer_amount(_ofrtext);
                                }
                                else if (xpp.getName().equalsIgnoreCase("STATUS")) {
                                }
                                else if (xpp.getName().equalsIgnoreCase("desc1")) {
                                    offer_list_model.setDesc1(_ofrtext);
                                }
                                else if (xpp.getName().equalsIgnoreCase("desc2")) {
                                    offer_list_model.setDesc2(_ofrtext);
                                }
                                else if (xpp.getName().equalsIgnoreCase("desc3")) {
                                    offer_list_model.setDesc3(_ofrtext);
                                }else if (xpp.getName().equalsIgnoreCase("button")) {
                                    offer_list_model.setOffer_btn_text(_ofrtext);
                                }else if (xpp.getName().equalsIgnoreCase("timer")) {
                                }
                                else if (xpp.getName().equalsIgnoreCase("offertypes")) {

                                }else if (xpp.getName().equalsIgnoreCase("point")) {
                                    // The point tag fills the commission field, while newpoint,
                                    // pendingDays, minAount and distributionType each fill their
                                    // own field.
                                    offer_list_model.setOffer_commission(_ofrtext);
                                }else if (xpp.getName().equalsIgnoreCase("newpoint")) {
                                    offer_list_model.setNewpoint(_ofrtext);
                                }
                                else if (xpp.getName().equalsIgnoreCase("pendingDays")) {
                                    offer_list_model.setPendingDays(_ofrtext);
                                }else if (xpp.getName().equalsIgnoreCase("minAount")) {
                                    offer_list_model.setMinAount(_ofrtext);
                                }else if (xpp.getName().equalsIgnoreCase("distributionType")) {
                                    offer_list_model.setDistributionType(_ofrtext);
                                }
                                break;
                        }
                        eventType = xpp.next();
                    }

                } catch (UnsupportedEncodingException e) {
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns offerList itself even after an exception, so a partial parse still shows the
            // offers completed before the failure.
            return offerList;
        }

        @Override
        protected void onPostExecute(List<ShoppingModel> result) {
            try {
                prog.dismiss();
                // A null or empty result falls through to the no-record toast; the adapter is
                // created only when at least one offer was parsed.
                if (result != null && result.size() > 0) {
                    shopEarnBeanList.addAll(result);
                    shopping_redeem_adapter = new Shopping_Redeem_Adapter(Shopping_Redeem_Activity.this, shopEarnBeanList);
                    rvShoppingRedeemOffer.setAdapter(shopping_redeem_adapter);
                    shopping_redeem_adapter.setOnItemClickListener(new Shopping_Redeem_Adapter.OnItemClickListener() {
                        @Override
                        public void onItemClick(int position, View v, int func) {
                            // Only func 1 opens the details screen; other func values from the
                            // adapter are ignored here.
                            if(func == 1) {
                                // The position indexes shopEarnBeanList, the same list the adapter
                                // was built from, so it lines up with the tapped row.
                                ShoppingModel model = shopEarnBeanList.get(position);
                                Intent intent = new Intent(Shopping_Redeem_Activity.this, Shopping_Redeem_Details_Activity.class);
                                intent.putExtra("selectedProductID", model.getOfferprv_url());
                                intent.putExtra("current_balance", current_balance);
                                startActivity(intent);
                                // Slides the details screen in from the right while this one
                                // leaves to the left.
                                overridePendingTransition(R.anim.slide_in_right,R.anim.slide_out_left);
                            }
                        }
                    });
                }  else {
                    global.showToastMessage(getResources().getString(
                            R.string.no_record));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
