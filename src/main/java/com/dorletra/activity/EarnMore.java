/*
 * Shows a two-column grid of earning offers fetched from the server and hides offers whose package
 * is already installed on the device. onCreate wires the toolbar, offer wall, help links and
 * navigation buttons, and binds an empty adapter. Each onResume rebuilds the installed-package
 * list and, when online, starts ProcessOffers. ProcessOffers sends an encoded and encrypted
 * request, parses the XML reply into EarnMoreBean items, sorts them by amount from highest to
 * lowest, filters them and rebinds the grid. It then chains ProcessOffersLocation, which fetches
 * offers for the user's city and state and appends them to the same shared list.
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

/**
 * Activity whose grid, item clicks and both background tasks all share earnMoreBeanList,
 * ls_instled_offer and the adapter fields.
 */
public class EarnMore extends Base_Activity
{
    LinearLayout dashboard_click, redeem_click, Achievers_click, home_cick, invite_click, trans_click;
    ImageView img_dynamic, help, plan, audio;
    public static final String URL = "http://rewards.example/img/dashboard/earn_more4_header.jpg";

    AppPreferance appPref;
    LayoutInflater inflater;
    RecyclerView rv_earnmore;
    /**
     * Backs the grid and is read by position in the item click handler; ProcessOffers replaces it
     * and ProcessOffersLocation appends to it.
     */
    List<EarnMoreBean> earnMoreBeanList;
    EarnMoreAdaptor earnMoreAdaptor;
    /**
     * Holds the last decrypted server reply; both tasks assign it from their background threads.
     */
    String resResponse;
    TextView emptyView;
    int offerTime, offerType;
    String response;
    LinearLayout layout;
    /**
     * Package names of installed apps, rebuilt by getPackage on every resume and checked against
     * each offer's package name before it is shown.
     */
    private List<String> ls_instled_offer;
    TextView tv_show_offerwall;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.earn_more_new);
        Toolbar toolbar = findViewById(champ.cash.com.R.id.toolbar);
        loadBannerAppLovin();
        if(toolbar != null) {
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

        tv_show_offerwall = findViewById(R.id.tv_show_offerwall);
        // appPref is assigned further down in onCreate, but a click can only arrive after onCreate
        // returns, so the user id passed to the offer wall is read from an initialised preference
        // object.
        tv_show_offerwall.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = OffersActivity.getIntentForOfferWall(EarnMore.this,"YOUR_PUBLISHER_ID", "YOUR_ADWALL_ID", appPref.getUsr_Id());
                startActivity(intent);
            }
        });

        appPref = new AppPreferance(this);

        rv_earnmore = findViewById(R.id.earnmore_list);

        // Two columns, so offers fill the grid left to right in pairs.
        rv_earnmore.setLayoutManager(new GridLayoutManager(this, 2));

        // The adapter starts on an empty list; the grid fills only after the background tasks
        // finish.
        earnMoreBeanList = new ArrayList<>();
        earnMoreAdaptor = new EarnMoreAdaptor(earnMoreBeanList, EarnMore.this);
        rv_earnmore.setAdapter(earnMoreAdaptor);

        rv_earnmore.addOnItemTouchListener(new RecyclerItemClickListener(EarnMore.this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override public void onItemClick(View view, int position) {

                // The size check stops a tap from indexing an empty list; the bean goes to
                // EarnMoreDetails as the "data" extra, so EarnMoreBean must be a type putExtra
                // accepts, Serializable or Parcelable.
                if(earnMoreBeanList != null && earnMoreBeanList.size() > 0) {
                    Intent intent = new Intent(EarnMore.this, EarnMoreDetails.class);
                    intent.putExtra("data", earnMoreBeanList.get(position));
                    startActivity(intent);
                }
            }
        }));
        help = (ImageView) findViewById(R.id.earn_help_img);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW hands the link to whatever app handles it, such as a browser or
                // media player, rather than showing it in this screen.
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://rewards.example/img/dashboard/helpem.jpg"));
                startActivity(browserIntent);
            }
        });
        audio = (ImageView) findViewById(R.id.earn_audio_img);
        audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://rewards.example/img/dashboard/emplan.mp3"));
                startActivity(browserIntent);

            }
        });
        plan = (ImageView) findViewById(R.id.earn_plan_img);
        plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://rewards.example/img/dashboard/emplan.jpg"));
                startActivity(browserIntent);

            }
        });

        home_cick = (LinearLayout) findViewById(R.id.earn_home_click);
        home_cick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethod.replaceFragment(EarnMore.this, new Main_Dashboard(), 0);

            }
        });

        img_dynamic = (ImageView) findViewById(R.id.earn_more_header);

        dashboard_click = (LinearLayout) findViewById(R.id.earn_dashboard_click);
        dashboard_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethod.replaceFragment(EarnMore.this, new DashBoard(), 0);
            }
        });


        redeem_click = (LinearLayout) findViewById(R.id.earn_redeem_click);
        redeem_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(EarnMore.this, TransactionPsswd.class));
            }
        });

        invite_click = (LinearLayout) findViewById(R.id.earnmore_invite_click);
        invite_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                HelperMethod.replaceFragment(EarnMore.this, new Invite_Options(), 0);
            }
        });

        Achievers_click = (LinearLayout) findViewById(R.id.earn_achievers_click);
        Achievers_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });


        emptyView = (TextView) findViewById(android.R.id.empty);
    }

    @Override
    public void onResume() {
        super.onResume();
        // getPackage assigns a fresh list before querying the package manager, so a failure in the
        // query leaves an empty or partial list rather than null and the offers are still loaded
        // below.
        try {
            getPackage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a connection only the no-connection dialog is shown and the grid keeps whatever
        // it last displayed.
        if(HelperMethod.isConnectingToInternet(EarnMore.this))
        {
            // A new task is started on every resume, so returning to this screen reloads the
            // offers and refilters them against newly installed apps.
            new ProcessOffers().execute();
        }
        else
        {
            HelperMethod.showNoConnDialog(EarnMore.this);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
    }


    // Collects installed package names so offers for already installed apps are skipped.
    private void getPackage() {
        // Rebuilt from scratch each call, so apps installed since the last resume are picked up.
        ls_instled_offer = new ArrayList<>();
        PackageManager pm = getPackageManager();
        List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);

        for (ApplicationInfo packageInfo : packages) {

            ls_instled_offer.add(packageInfo.packageName);
        }
    }


    /**
     * First request in the chain: loads the main offer list, sorts and filters it, then starts
     * ProcessOffersLocation from onPostExecute.
     */
    protected class ProcessOffers extends AsyncTask<String, Void, List<EarnMoreBean>> {

        /**
         * Created when the task object is built, which happens on the UI thread in onResume.
         */
        MyProgressDialog prog = new MyProgressDialog(EarnMore.this);
        List<EarnMoreBean> offerList = new ArrayList<EarnMoreBean>();

        @Override
        protected void onPreExecute() {

            try {
                prog.setMessage("Loading Offers...\nPlease wait");
                prog.show();
                // Taps outside the dialog cannot dismiss it, so it stays up until onPostExecute
                // closes it.
                prog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                // If the dialog cannot be shown the activity closes; the task has still been
                // started, so the request runs anyway.
                finish();
                e.printStackTrace();
            }
        }

        @Override
        protected List<EarnMoreBean> doInBackground(String... params) {

            try {


                // The plain query names the server method, the user id, the offer type and XML
                // output, and is passed through ReVEncode.reEnc before encryption; the reply is
                // undone in the opposite order, decrypt first and reDecode second.
                String msg = ReVEncode.reEnc("method=em_get_offers&" + "uniqueid=" + appPref.getUsr_Id() + "&offertype=2&output=xml");


                // The key must be set before encrypt, and the encrypted text is read back through
                // getEncryptedString instead of being returned by encrypt.
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(msg.trim());

                String response = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());


                // The reply uses a separate key, so the key is switched before decrypting.
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(response.trim());

                resResponse = (ReVEncode.reDecode(AES.getDecryptedString()));


                // notes stays null until a getoffers start tag is seen; text keeps the most recent
                // text event, so a field takes whatever text came last before its end tag.
                EarnMoreBean notes = null;
                String text = "";
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(resResponse.trim()));
                int eventType = xpp.getEventType();
                // Pull loop: for <getoffers><NAME>Quiz</NAME><AMOUNT>50</AMOUNT></getoffers> it
                // creates a bean, sets title "Quiz" and amount "50" at each end tag, and adds the
                // bean when getoffers closes.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // getName returns null for text events, but tagname is only used in the start
                    // and end tag branches, where it is set.
                    String tagname = xpp.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if (tagname.equalsIgnoreCase("getoffers")) {
                                notes = new EarnMoreBean();
                            }
                            break;
                        case XmlPullParser.TEXT:
                            text = xpp.getText();
                            break;

                        case XmlPullParser.END_TAG:
                            if (tagname.equalsIgnoreCase("getoffers")) {
                                // A bean is added only when its getoffers element closes, so an
                                // offer cut off mid-reply is never added.
                                offerList.add(notes);

                            } else if (xpp.getName().equalsIgnoreCase("IMAGE")) {

                                notes.setImage(text);
                            } else if (xpp.getName().equalsIgnoreCase("OFR_ID")) {

                                notes.setOfr_id(text);
                            } else if (xpp.getName().equalsIgnoreCase("PKG_NAME")) {

                                notes.setPkg_name(text);
                            } else if (xpp.getName().equalsIgnoreCase("NAME")) {

                                notes.setTitle(text);
                            } else if (xpp.getName().equalsIgnoreCase("DESCS")) {

                                notes.setDescription(text);
                            } else if (xpp.getName().equalsIgnoreCase("PRV_URL")) {

                                notes.setPrv_url(text);
                            } else if (xpp.getName().equalsIgnoreCase("OFR_URL")) {

                                notes.setOfr_url(text);
                            } else if (xpp.getName().equalsIgnoreCase("result")) {

                                notes.setResult(text);
                            } else if (xpp.getName().equalsIgnoreCase("AMOUNT")) {

                                notes.setAmount(text);
                            } else if (xpp.getName().equalsIgnoreCase("STATUS")) {

                                notes.setStatus((text));
                            } else if (xpp.getName().equalsIgnoreCase("desc1")) {

                                notes.setDesc1(text);
                            } else if (xpp.getName().equalsIgnoreCase("desc2")) {

                                notes.setDesc2(text);
                            } else if (xpp.getName().equalsIgnoreCase("desc3")) {

                                notes.setDesc3(text);
                            } else if (xpp.getName().equalsIgnoreCase("button")) {

                                notes.setButton(text);
                            } else if (xpp.getName().equalsIgnoreCase("timer")) {

                                notes.setTimer(text);
                            } else if (xpp.getName().equalsIgnoreCase("offertypes")) {

                                notes.setOfferType(text);
                            } else if (xpp.getName().equalsIgnoreCase("point")) {

                                notes.setPoint((text));
                            } else if (xpp.getName().equalsIgnoreCase("company_type")) {

                                notes.setCompany_type((text));
                            }


                            break;
                        default:
                            break;
                    }
                    eventType = xpp.next();
                }


            } catch (UnsupportedEncodingException e) {
                // Both catches fall through to the return, so a failure returns the offers
                // completed so far, possibly none.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return offerList;
        }

        @Override
        protected void onPostExecute(final List<EarnMoreBean> result) {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                }
                // A new list replaces the old one, so repeated resumes do not pile up earlier
                // offers.
                earnMoreBeanList = new ArrayList<>();
                // Amounts are compared as numbers, then reversed. For example, "100", "50" and "9"
                // sort to "9", "50", "100" and are shown as "100", "50", "9".
                Collections.sort(result, new Comparator<EarnMoreBean>() {
                    @Override
                    public int compare(EarnMoreBean o1, EarnMoreBean o2) {
                        return Double.compare(o1.getAmountValue(), o2.getAmountValue());
                    }
                });

                // Collections.sort is stable, so equal amounts keep server order after sorting and
                // are then flipped by this reverse.
                Collections.reverse(result);
                if (result != null && result.size() > 0) {

                    for (int i = 0; i < result.size(); i++) {
                        // contains matches whole package names; an offer with no PKG_NAME has a
                        // null package name, matches nothing and is kept.
                        if (!ls_instled_offer.contains(result.get(i).getPkg_name())) {
                            earnMoreBeanList.add(result.get(i));
                        }
                        // The adapter is rebuilt once, after the last item, even if every offer
                        // was filtered out; when result is empty the loop never runs and the
                        // adapter is not replaced.
                        if (i == result.size() - 1) {
                            earnMoreAdaptor = new EarnMoreAdaptor(earnMoreBeanList, EarnMore.this);
                            rv_earnmore.setAdapter(earnMoreAdaptor);
                        }
                    }
                }
                try {
                    // Started only after the main list is built, so location offers always land
                    // after the sorted ones.
                    new ProcessOffersLocation().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Second request in the chain: loads offers for the user's city and state and appends them to
     * the list built by ProcessOffers.
     */
    protected class ProcessOffersLocation extends AsyncTask<String, Void, List<EarnMoreBean>> {

        MyProgressDialog prog = new MyProgressDialog(EarnMore.this);
        List<EarnMoreBean> offerList = new ArrayList<EarnMoreBean>();

        @Override
        protected void onPreExecute() {

            try {
                prog.setMessage("Loading Offers...\nPlease wait");
                prog.show();
                prog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                finish();
                e.printStackTrace();
            }
        }

        @Override
        protected List<EarnMoreBean> doInBackground(String... params) {

            try {
                // Same request form as ProcessOffers, with a different method name plus the city
                // and state stored in preferences.
                String msg = ReVEncode.reEnc("method=em_get_offersloc&" + "uniqueid=" + appPref.getUsr_Id() + "&offertype=2&city=" + appPref.getUserCity() + "&state=" + appPref.getUserState() + "&output=xml");

                ReVEncode.reDecode(msg);
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(msg.trim());

                String response = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());


                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(response.trim());

                resResponse = (ReVEncode.reDecode(AES.getDecryptedString()));

                // Parsed as in ProcessOffers, except that company_type is not read, so these beans
                // never have it set.
                EarnMoreBean notes = null;
                String text = "";
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(resResponse.trim()));
                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String tagname = xpp.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if (tagname.equalsIgnoreCase("getoffers")) {
                                notes = new EarnMoreBean();
                            }
                            break;
                        case XmlPullParser.TEXT:
                            text = xpp.getText();
                            break;

                        case XmlPullParser.END_TAG:
                            if (tagname.equalsIgnoreCase("getoffers")) {
                                offerList.add(notes);

                            } else if (xpp.getName().equalsIgnoreCase("IMAGE")) {

                                notes.setImage(text);
                            } else if (xpp.getName().equalsIgnoreCase("OFR_ID")) {

                                notes.setOfr_id(text);
                            } else if (xpp.getName().equalsIgnoreCase("PKG_NAME")) {

                                notes.setPkg_name(text);
                            } else if (xpp.getName().equalsIgnoreCase("NAME")) {

                                notes.setTitle(text);
                            } else if (xpp.getName().equalsIgnoreCase("DESCS")) {

                                notes.setDescription(text);
                            } else if (xpp.getName().equalsIgnoreCase("PRV_URL")) {

                                notes.setPrv_url(text);
                            } else if (xpp.getName().equalsIgnoreCase("OFR_URL")) {

                                notes.setOfr_url(text);
                            } else if (xpp.getName().equalsIgnoreCase("result")) {

                                notes.setResult(text);
                            } else if (xpp.getName().equalsIgnoreCase("AMOUNT")) {

                                notes.setAmount(text);
                            } else if (xpp.getName().equalsIgnoreCase("STATUS")) {

                                notes.setStatus((text));
                            } else if (xpp.getName().equalsIgnoreCase("desc1")) {

                                notes.setDesc1(text);
                            } else if (xpp.getName().equalsIgnoreCase("desc2")) {

                                notes.setDesc2(text);
                            } else if (xpp.getName().equalsIgnoreCase("desc3")) {

                                notes.setDesc3(text);
                            } else if (xpp.getName().equalsIgnoreCase("button")) {

                                notes.setButton(text);
                            } else if (xpp.getName().equalsIgnoreCase("timer")) {

                                notes.setTimer(text);
                            } else if (xpp.getName().equalsIgnoreCase("offertypes")) {

                                notes.setOfferType(text);
                            } else if (xpp.getName().equalsIgnoreCase("point")) {

                                notes.setPoint((text));
                            }


                            break;
                        default:
                            break;
                    }
                    eventType = xpp.next();
                }
            } catch (UnsupportedEncodingException e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return offerList;
        }

        @Override
        protected void onPostExecute(final List<EarnMoreBean> result) {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                }
                // Offers are appended in server order after the sorted ones, with no re-sorting
                // and no check against offers already in the list.
                if (result != null && result.size() > 0) {

                    for (int i = 0; i < result.size(); i++) {
                        // Uses the same installed-package filter, so location offers for installed
                        // apps are also hidden.
                        if (!ls_instled_offer.contains(result.get(i).getPkg_name())) {
                            earnMoreBeanList.add(result.get(i));
                        }
                        if (i == result.size() - 1) {
                            // The adapter is rebuilt on the combined list, keeping the grid and
                            // the click handler's list the same object.
                            earnMoreAdaptor = new EarnMoreAdaptor(earnMoreBeanList, EarnMore.this);
                            rv_earnmore.setAdapter(earnMoreAdaptor);
                        }
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

}
