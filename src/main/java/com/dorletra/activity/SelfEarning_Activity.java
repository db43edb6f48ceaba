/*
 * Shows a three-column grid of earning offers fetched from the server, hiding any offer whose
 * package is already installed on the device. On every resume, getPackage snapshots installed
 * package names into ls_instled_offer. ProcessOffers then posts an encrypted request in the
 * background and parses the decrypted XML into EarnMoreBean objects. Back on the main thread it
 * sorts them by amount, filters them against that snapshot and swaps a fresh adapter into
 * rv_earnmore. Tapping a cell opens SelfEarningDetails with that bean, while footer views open
 * links, start screens or swap in fragments.
 */
package com.dorletra.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.adscendmedia.sdk.ui.OffersActivity;
import com.applovin.adview.AppLovinAdView;
import com.dorletra.R;
import com.dorletra.activity.ticket.Base_Activity;
import com.dorletra.adapter.EarnMoreAdaptor;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.helper.RecyclerItemClickListener;
import com.dorletra.registration.TransactionPsswd;
import com.dorletra.slidemenu.DashBoard;
import com.dorletra.slidemenu.Invite_Options;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class SelfEarning_Activity extends Base_Activity {
    String response, resResponse;
    AppPreferance appPref;
    RecyclerView rv_earnmore;
    /**
     * Grid tap positions index into this list, so it must be the list the current adapter shows;
     * onPostExecute replaces list and adapter together on the main thread.
     */
    List<EarnMoreBean> earnMoreBeanList;
    EarnMoreAdaptor earnMoreAdaptor;
    TextView tv_show_offerwall, emptyView;

    /**
     * Package names of installed apps, rebuilt in onResume before the offer fetch starts;
     * onPostExecute reads it to leave out offers whose package is already present.
     */
    private List<String> ls_instled_offer;

    ImageView help,audio,plan,img_dynamic;
    LinearLayout layout,home_cick,dashboard_click,invite_click,redeem_click,trans_click,Achievers_click;
    LayoutInflater inflater;
    int offerTime,offerType;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.self_earning_activity);

        Toolbar myToolbar = (Toolbar)findViewById(champ.cash.com.R.id.toolbar);
        if (myToolbar != null) {
            setSupportActionBar(myToolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("Report");
            // The toolbar's up arrow behaves exactly like the system back button.
            myToolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        AppLovinAdView appLovinAdView = findViewById(R.id.ad_view);
        // Asks the ad view for its first ad as soon as the layout is inflated.
        appLovinAdView.loadNextAd();
        tv_show_offerwall = findViewById(R.id.tv_show_offerwall);
        tv_show_offerwall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // appPref is only read when the user taps, by which time onCreate has assigned it
                // a few lines below; the stored user id is passed along with the two wall
                // identifiers.
                Intent intent1 = OffersActivity.getIntentForOfferWall(SelfEarning_Activity.this, "YOUR_PUBLISHER_ID", "YOUR_ADWALL_ID", appPref.getUsr_Id());
                startActivity(intent1);
            }
        });

        appPref = new AppPreferance(SelfEarning_Activity.this);
        rv_earnmore = findViewById(R.id.earnmore_list);
        // Three offers per row.
        rv_earnmore.setLayoutManager(new GridLayoutManager(this, 3));
        earnMoreBeanList = new ArrayList<>();
        // Starts with an empty list so the grid can render before the network result arrives;
        // onPostExecute later installs a new adapter over this one.
        earnMoreAdaptor = new EarnMoreAdaptor(earnMoreBeanList, this);
        rv_earnmore.setAdapter(earnMoreAdaptor);
        rv_earnmore.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Ignores taps while the list is empty; putExtra only accepts the bean because
                // EarnMoreBean is Serializable or Parcelable.
                if (earnMoreBeanList != null && earnMoreBeanList.size() > 0) {
                    Intent intent = new Intent(SelfEarning_Activity.this, SelfEarningDetails.class);
                    intent.putExtra("data", earnMoreBeanList.get(position));
                    startActivity(intent);
                }
            }
        }));



// EARN Features


        help = (ImageView) findViewById(R.id.earn_help_img);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each of these three icons hands a fixed URL to whichever app handles
                // ACTION_VIEW; startActivity throws ActivityNotFoundException if no app can open
                // it.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://offers.example/img/dashboard/helpem.jpg"));
                startActivity(intent);
            }
        });

        audio = (ImageView) findViewById(R.id.earn_audio_img);
        audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://offers.example/img/dashboard/emplan.mp3"));
                startActivity(intent);
            }
        });

        plan = (ImageView)findViewById(R.id.earn_plan_img);
        plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://offers.example/img/dashboard/emplan.jpg"));
                startActivity(intent);
            }
        });

        home_cick = findViewById(R.id.earn_home_click);
        home_cick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Replaces the current content with a new Main_Dashboard fragment through
                // HelperMethod, passing 0 through unchanged.
                HelperMethod.replaceFragment(SelfEarning_Activity.this,
                        new Main_Dashboard(), 0);
            }
        });

        img_dynamic = (ImageView) findViewById(R.id.earn_more_header);

        dashboard_click = findViewById(R.id.earn_dashboard_click);
        dashboard_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelperMethod.replaceFragment(SelfEarning_Activity.this,
                        new DashBoard(), 0);
            }
        });

        redeem_click = findViewById(R.id.earn_redeem_click);
        redeem_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(SelfEarning_Activity.this, TransactionPsswd.class);
                startActivity(intent);
            }
        });

        invite_click = findViewById(R.id.earnmore_invite_click);
        invite_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                HelperMethod.replaceFragment(SelfEarning_Activity.this, new Invite_Options(), 0);
            }
        });

        Achievers_click = (LinearLayout) findViewById(R.id.earn_achievers_click);
        Achievers_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });

        emptyView = (TextView)findViewById(android.R.id.empty);
    }

    /**
     * Runs on every return to the screen, so both the installed-app snapshot and the offer list
     * are refreshed, for example after the user installs an app from an offer.
     */
    @Override
    public void onResume() {
        super.onResume();
        // getPackage must finish before ProcessOffers starts, because onPostExecute filters
        // against the list it builds; a failure here is only logged.
        try {
            getPackage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a connection no task starts, so the grid keeps what it showed before and the
        // no-connection dialog appears instead.
        if (HelperMethod.isConnectingToInternet(SelfEarning_Activity.this))
            new ProcessOffers().execute();
        else HelperMethod.showNoConnDialog(SelfEarning_Activity.this);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void getPackage() {
        // A new list replaces the old one rather than being appended to, so names do not pile up
        // as duplicates across repeated resumes.
        ls_instled_offer = new ArrayList<>();
        List<ApplicationInfo> packages = getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            ls_instled_offer.add(packageInfo.packageName);
        }
    }

    /**
     * Fetch-and-parse task: doInBackground builds offerList off the main thread and onPostExecute
     * filters it into the grid. As an inner class it reads appPref and writes resResponse and
     * earnMoreBeanList of the enclosing activity.
     */
    protected class ProcessOffers extends AsyncTask<String, Void, List<EarnMoreBean>> {

        /**
         * Created with each task instance, so every execute shows its own dialog.
         */
        MyProgressDialog prog = new MyProgressDialog(SelfEarning_Activity.this);
        List<EarnMoreBean> offerList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
            try {
                prog.setMessage("Loading Offers...\nPlease wait");
                prog.show();
                prog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                // If the dialog cannot be shown the activity closes itself, but the background
                // request still runs afterwards.
                finish();
                e.printStackTrace();
            }
        }

        @Override
        protected List<EarnMoreBean> doInBackground(String... strings) {
            try {
                // Form-encoded request for offer type 13 in XML format for the stored user id.
                String param_getOffers = "method=em_get_offers" + "&uniqueid=" + appPref.getUsr_Id() + "&offertype=13&output=xml";
                // The request passes through ReVEncode and then AES with the encrypt key; the
                // response is unwound in reverse order. AES keeps its key and result at class
                // level, so setKey must come right before each encrypt or decrypt and its getter
                // be read straight after.
                String encReq = ReVEncode.reEnc(param_getOffers);
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(encReq.trim());
                String response = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(response.trim());

                resResponse = ReVEncode.reDecode(AES.getDecryptedString());

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();

                xpp.setInput(new StringReader(resResponse.trim()));
                int eventType = xpp.getEventType();
                // text keeps the latest TEXT event and each END_TAG copies it into the matching
                // bean field; because it is never reset, an element with no text receives the
                // previous element's text.
                String text = "";
                EarnMoreBean offerObj = null;
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // getName returns null for TEXT and END_DOCUMENT events, which is why tag
                    // names are only compared inside the START_TAG and END_TAG cases.
                    String tagname = xpp.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:

                            // Each getoffers element starts a fresh bean and its closing tag adds
                            // that bean to offerList; child tag names are matched
                            // case-insensitively.
                            if (tagname.equalsIgnoreCase("getoffers")) {
                                offerObj = new EarnMoreBean();
                            }
                            break;
                        case XmlPullParser.TEXT:
                            text = xpp.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            if (tagname.equalsIgnoreCase("getoffers")) {
                                offerList.add(offerObj);
                            } else if (xpp.getName().equalsIgnoreCase("IMAGE")) {
                                offerObj.setImage(text);
                            } else if (xpp.getName().equalsIgnoreCase("OFR_ID")) {
                                offerObj.setOfr_id(text);
                            } else if (xpp.getName().equalsIgnoreCase("PKG_NAME")) {
                                offerObj.setPkg_name(text);
                            } else if (xpp.getName().equalsIgnoreCase("NAME")) {
                                offerObj.setTitle(text);
                            } else if (xpp.getName().equalsIgnoreCase("DESCS")) {
                                offerObj.setDescription(text);
                            } else if (xpp.getName().equalsIgnoreCase("PRV_URL")) {
                                offerObj.setPrv_url(text);
                            } else if (xpp.getName().equalsIgnoreCase("OFR_URL")) {
                                offerObj.setOfr_url(text);
                            } else if (xpp.getName().equalsIgnoreCase("result")) {
                                offerObj.setResult(text);
                            } else if (xpp.getName().equalsIgnoreCase("AMOUNT")) {
                                offerObj.setAmount(text);
                            } else if (xpp.getName().equalsIgnoreCase("STATUS")) {
                                offerObj.setStatus(text);
                            } else if (xpp.getName().equalsIgnoreCase("desc1")) {
                                offerObj.setDesc1(text);
                            } else if (xpp.getName().equalsIgnoreCase("desc2")) {
                                offerObj.setDesc2(text);
                            } else if (xpp.getName().equalsIgnoreCase("desc3")) {
                                offerObj.setDesc3(text);
                            } else if (xpp.getName().equalsIgnoreCase("button")) {
                                offerObj.setButton(text);
                            } else if (xpp.getName().equalsIgnoreCase("timer")) {
                                offerObj.setTimer(text);
                            } else if (xpp.getName().equalsIgnoreCase("offertypes")) {
                                offerObj.setOfferType(text);
                            } else if (xpp.getName().equalsIgnoreCase("point")) {
                                offerObj.setPoint(text);
                            } else if (xpp.getName().equalsIgnoreCase("company_type")) {
                                offerObj.setCompany_type(text);
                            }
                    }
                    // Advancing the event here is what moves the loop towards END_DOCUMENT.
                    eventType = xpp.next();
                }

            } catch (UnsupportedEncodingException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } catch (Exception e) {
                // Any network, crypto or parse error is logged, and the beans completed before it
                // are still returned.
                e.printStackTrace();
            }
            return offerList;
        }

        @Override
        protected void onPostExecute(List<EarnMoreBean> earnOffer) {
            try {
                if (prog.isShowing()) prog.dismiss();
                // A new list is built rather than clearing the old one; the adapter is swapped
                // only at the end of the loop.
                earnMoreBeanList = new ArrayList<>();
                // sort offers by amount value, then reverse for descending order
                Collections.sort(earnOffer, new Comparator<EarnMoreBean>() {
                    @Override
                    public int compare(EarnMoreBean one, EarnMoreBean two) {
                        // Ascending by numeric amount, then reversed: amounts 5, 20 and 10 end up
                        // as 20, 10, 5, and offers with equal amounts end in the opposite of their
                        // server order.
                        return Double.compare(one.getAmountValue(), two.getAmountValue());
                    }
                });
                Collections.reverse(earnOffer);
                if (earnOffer != null && earnOffer.size() > 0) {
                    for (int i = 0; i < earnOffer.size(); i++) {
                        // checking offers which are installed, and removing it from list, and set offers which are not installed
                        if (!ls_instled_offer.contains(earnOffer.get(i).getPkg_name())) {
                            earnMoreBeanList.add(earnOffer.get(i));
                        }
                        // The adapter is installed only once the last offer has been checked; if
                        // every offer is installed it shows an empty grid, and with no offers at
                        // all this never runs and the old adapter stays.
                        if (i == earnOffer.size() - 1) {
                            earnMoreAdaptor = new EarnMoreAdaptor(earnMoreBeanList, SelfEarning_Activity.this);
                            rv_earnmore.setAdapter(earnMoreAdaptor);
                        }
                    }
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }

        }
    }

}
