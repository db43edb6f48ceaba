/*
 * Shows a list of paid app offers for the current user, and opens a detail screen or a status
 * message when one is tapped. On each resume the fragment records the installed package names.
 * ProcessOffers then posts an encrypted request, parses the XML reply into EarnMoreBean objects,
 * drops offers whose package is already installed, orders them by amount from highest down and
 * binds them through EarnMoreAdapter. Only once that list and adapter exist does it start
 * ProcessOffersLocation, which fetches city-based offers and appends them to the same list. The
 * tasks and the adapter share the fields earnMoreBeanList, ls_instled_offer and appPref.
 */
package com.dorletra.activity.fragments;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import com.dorletra.R;
import com.dorletra.activity.EarnMoreBean;
import com.dorletra.activity.EarnMoreDetails;
import com.dorletra.activity.Main_Dashboard;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.registration.TransactionPsswd;
import com.dorletra.slidemenu.DashBoard;
import com.dorletra.slidemenu.Invite_Options;
import com.squareup.picasso.Picasso;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Views and click handlers are wired once in onCreateView, while offers are fetched again in
 * onResume, so coming back to this fragment reloads every offer and its status.
 */
public class Earn_more extends Fragment {

    LinearLayout invite_click, dashboard_click, home_cick, redeem_click, trans_click, Achievers_click;
    public static final String URL = "http://offers.example/img/dashboard/earn_more4_header.jpg";
    ListView list;
    EarnMoreAdapter earnMoreAdapter;
    /**
     * resResponse holds the decoded reply text from whichever of the two tasks wrote it last.
     */
    String resResponse, response;
    TextView emptyView;
    /**
     * Set only in the fallback click branch, from the tapped offer's offertypes and timer values.
     */
    int offerType, offerTime;
    AppPreferance appPref;
    /**
     * Backing list of earnMoreAdapter; ProcessOffers creates it on each refresh and
     * ProcessOffersLocation appends to it.
     */
    private List<EarnMoreBean> earnMoreBeanList;
    ImageView audio, help, plan, img_dynamic;
    /**
     * Package names of all installed applications, rebuilt by getPackage on each resume; used both
     * to filter server offers and to mark rows as Already Done.
     */
    private List<String> ls_instled_offer;
    LinearLayout layout;
    LayoutInflater inflater;

    public Earn_more() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootview = inflater.inflate(R.layout.fragment_earn_more, container, false);
        // AppPreferance supplies the user id and city for both requests and receives the tapped
        // offer's fields in the adapter's click handler.
        appPref = new AppPreferance(getActivity());
        list = (ListView) rootview.findViewById(R.id.earnmore_list);
        help = (ImageView) rootview.findViewById(R.id.earn_help_img);
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The help, audio and plan images each hand a remote resource to whatever app
                // handles ACTION_VIEW for it.
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://offers.example/img/dashboard/helpem.jpg"));
                startActivity(i);
            }
        });
        audio = (ImageView) rootview.findViewById(R.id.earn_audio_img);
        audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://offers.example/img/dashboard/emplan.mp3"));
                startActivity(i);
            }
        });

        plan = (ImageView) rootview.findViewById(R.id.earn_plan_img);
        plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent i = new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://offers.example/img/dashboard/emplan.jpg"));
                startActivity(i);
            }
        });

        home_cick = (LinearLayout) rootview.findViewById(R.id.earn_home_click);
        home_cick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getContext(), Main_Dashboard.class);
                startActivity(in);
            }
        });

        img_dynamic = (ImageView) rootview.findViewById(R.id.earn_more_header);
        dashboard_click = (LinearLayout) rootview.findViewById(R.id.earn_dashboard_click);
        dashboard_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getContext(), DashBoard.class);
                startActivity(in);
            }
        });
        redeem_click = (LinearLayout) rootview.findViewById(R.id.earn_redeem_click);
        redeem_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(getContext(), TransactionPsswd.class);
                startActivity(in);
            }
        });
        invite_click = (LinearLayout) rootview.findViewById(R.id.earnmore_invite_click);
        invite_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Invite swaps the fragment through HelperMethod, whereas the other navigation
                // buttons start activities.
                HelperMethod.replaceFragment((AppCompatActivity) getActivity(), new Invite_Options(), 0);
            }
        });
        Achievers_click = (LinearLayout) rootview.findViewById(R.id.earn_achievers_click);
        Achievers_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        emptyView = (TextView) rootview.findViewById(android.R.id.empty);
        // The ListView shows emptyView while the adapter has no rows: before the first task
        // finishes, and when every offer was filtered out.
        list.setEmptyView(emptyView);
        return rootview;
    }

    @Override
    public void onResume() {
        super.onResume();

        // getPackage runs before the request so that ls_instled_offer is filled by the time
        // ProcessOffers filters in onPostExecute; a failure there is only logged.
        try {
            getPackage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Without a connection no task starts and the list keeps the adapter it already had.
        if (HelperMethod.isConnectingToInternet(getContext())) {

            new ProcessOffers().execute();
        } else
            HelperMethod.showNoConnDialog(getContext());

    }

    @Override
    public void onPause() {
        super.onPause();
    }


    /**
     * Fetches the user's general offers off the main thread, then on the main thread sorts,
     * filters and binds them and starts the location task.
     */
    protected class ProcessOffers extends AsyncTask<String, Void, List<EarnMoreBean>> {
        MyProgressDialog prog = new MyProgressDialog(getContext());

        /**
         * Collects each completed getoffers element; it is returned even when parsing stops early,
         * so a partial reply still yields the offers read so far.
         */
        List<EarnMoreBean> offerList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<EarnMoreBean> doInBackground(String... params) {
            try {

                String Text1 = "";

                // The request is a query string (method, user id, offertype=2, output=xml) that
                // passes through ReVEncode.reEnc before AES.
                String reEncryptedString = ReVEncode.reEnc("method=em_get_offers&uniqueid=" + appPref.getUsr_Id() + "&offertype=2&output=xml");
                // AES is driven through static setKey/encrypt/getEncryptedString calls, so the
                // encrypt key must be set before encrypt and the result read before the key is
                // switched to the decrypt key.
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(reEncryptedString.trim());
                String response_register = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(response_register.trim());
                // The reply is unwrapped in the reverse order of the request: AES decrypt first,
                // then ReVEncode.reDecode.
                resResponse = ReVEncode.reDecode(AES.getDecryptedString());

                EarnMoreBean earnMoreBean = null;

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new StringReader(resResponse.trim()));
                int eventType = parser.getEventType();

                // Walks the pull events as a small state machine: a getoffers start tag creates a
                // bean, text events update Text1, and end tags copy Text1 into the bean or add the
                // bean to offerList.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // getName is null for text events; name is only read on start and end tags.
                    String name = parser.getName();
                    if (eventType != XmlPullParser.START_TAG) {
                        if (eventType == XmlPullParser.END_TAG) {

                            // Tag names match case-insensitively and unlisted tags are ignored.
                            // Example: <getoffers><NAME>Quiz</NAME><AMOUNT>10</AMOUNT></getoffers>
                            // creates a bean, sets title "Quiz" at the end of NAME and amount "10"
                            // at the end of AMOUNT, and adds the bean at the end of getoffers.
                            if (name.equalsIgnoreCase("getoffers"))
                                offerList.add(earnMoreBean);

                            else if (parser.getName().equalsIgnoreCase("IMAGE"))

                                earnMoreBean.setImage(Text1);

                            else if (parser.getName().equalsIgnoreCase("OFR_ID"))
                                earnMoreBean.setOfr_id(Text1);

                            else if (parser.getName().equalsIgnoreCase("PKG_NAME"))
                                earnMoreBean.setPkg_name(Text1);

                            else if (parser.getName().equalsIgnoreCase("NAME"))
                                earnMoreBean.setTitle(Text1);

                            else if (parser.getName().equalsIgnoreCase("DESCS"))
                                earnMoreBean.setDescription(Text1);

                            else if (parser.getName().equalsIgnoreCase("PRV_URL"))
                                earnMoreBean.setPrv_url(Text1);

                            else if (parser.getName().equalsIgnoreCase("OFR_URL"))
                                earnMoreBean.setOfr_url(Text1);

                            else if (parser.getName().equalsIgnoreCase("result"))
                                earnMoreBean.setResult(Text1);

                            else if (parser.getName().equalsIgnoreCase("AMOUNT"))
                                earnMoreBean.setAmount(Text1);

                            else if (parser.getName().equalsIgnoreCase("STATUS"))
                                earnMoreBean.setStatus(Text1);


                            else if (parser.getName().equalsIgnoreCase("desc1"))
                                earnMoreBean.setDesc1(Text1);

                            else if (parser.getName().equalsIgnoreCase("desc2"))
                                earnMoreBean.setDesc2(Text1);

                            else if (parser.getName().equalsIgnoreCase("desc3"))
                                earnMoreBean.setDesc3(Text1);

                            else if (parser.getName().equalsIgnoreCase("button"))
                                earnMoreBean.setButton(Text1);

                            else if (parser.getName().equalsIgnoreCase("timer"))
                                earnMoreBean.setTimer(Text1);

                            else if (parser.getName().equalsIgnoreCase("offertypes"))
                                earnMoreBean.setOfferType(Text1);

                            else if (parser.getName().equalsIgnoreCase("point"))
                                earnMoreBean.setPoint(Text1);
                        } else if (eventType == XmlPullParser.TEXT) {
                            // Text1 is never cleared, so a field's value is whatever text event
                            // came last before its end tag, including any whitespace between tags.
                            Text1 = parser.getText();
                        }
                    } else {
                        // A bean exists only after a getoffers start tag; a field end tag before
                        // one calls a setter on null, which the outer catch turns into an early
                        // return.
                        if (name.equalsIgnoreCase("getoffers")) {
                            earnMoreBean = new EarnMoreBean();
                        }
                    }
                    eventType = parser.next();
                }
            } catch (UnsupportedEncodingException uee) {
                // Both catches end parsing, and the method still returns the offers gathered so
                // far.
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return offerList;
        }

        @Override
        protected void onPostExecute(List<EarnMoreBean> offerList) {
            try {
                // A fresh list replaces the previous one on every refresh, so rows from an earlier
                // resume are not carried over.
                earnMoreBeanList = new ArrayList<>();
                //sort price low to high
                Collections.sort(offerList, new Comparator<EarnMoreBean>() {
                    @Override
                    public int compare(EarnMoreBean emb1, EarnMoreBean emb2) {
                        // Example: amounts 5, 20 and 10 sort to 5, 10, 20 and reverse to 20, 10,
                        // 5.
                        return Double.compare(emb1.getAmountValue(), emb2.getAmountValue());
                    }
                });
                // The comparison above is an ascending numeric comparison of Amount.
                // Reversing it puts the greatest Amount first.
                Collections.reverse(offerList);

                for (EarnMoreBean emb : offerList) {
                    // Offers whose package is already installed are left out, so a server offer
                    // for an installed app never reaches the adapter from this task.
                    if (!ls_instled_offer.contains(emb.getPkg_name())) {
                        earnMoreBeanList.add(emb);
                    }
                }

                // The resource argument 0 only goes to ArrayAdapter; getView inflates its own row
                // layout.
                earnMoreAdapter = new EarnMoreAdapter(getContext(), 0, earnMoreBeanList);
                list.setAdapter(earnMoreAdapter);

                try {
                    // Started here because its onPostExecute appends to earnMoreBeanList and
                    // notifies earnMoreAdapter, which exist only from this point; it also keeps
                    // the two tasks in one chain from using the static AES state at the same time.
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
     * Same request, decryption and parsing as ProcessOffers, but for city-based offers; the
     * results are neither sorted nor filtered by installed package.
     */
    protected class ProcessOffersLocation extends AsyncTask<String, Void, List<EarnMoreBean>> {
        MyProgressDialog prog = new MyProgressDialog(getContext());

        List<EarnMoreBean> offerList = new ArrayList<>();

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<EarnMoreBean> doInBackground(String... params) {
            try {

                String Text1 = "";

                // Differs from the first request only in the method name and the added city
                // parameter from AppPreferance.
                String reEncryptedString = ReVEncode.reEnc("method=em_get_offersloc&uniqueid=" + appPref.getUsr_Id() + "&offertype=2&city=" + appPref.getUserCity() + "&output=xml");
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(reEncryptedString.trim());
                String response_register = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(response_register.trim());
                resResponse = ReVEncode.reDecode(AES.getDecryptedString());

                EarnMoreBean earnMoreBean = null;
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser parser = factory.newPullParser();
                parser.setInput(new StringReader(resResponse.trim()));
                int eventType = parser.getEventType();

                // Maps tags to EarnMoreBean setters exactly as in ProcessOffers.doInBackground.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String name = parser.getName();
                    if (eventType != XmlPullParser.START_TAG) {
                        if (eventType == XmlPullParser.END_TAG) {

                            if (name.equalsIgnoreCase("getoffers"))
                                offerList.add(earnMoreBean);

                            else if (parser.getName().equalsIgnoreCase("IMAGE"))

                                earnMoreBean.setImage(Text1);

                            else if (parser.getName().equalsIgnoreCase("OFR_ID"))
                                earnMoreBean.setOfr_id(Text1);

                            else if (parser.getName().equalsIgnoreCase("PKG_NAME"))
                                earnMoreBean.setPkg_name(Text1);

                            else if (parser.getName().equalsIgnoreCase("NAME"))
                                earnMoreBean.setTitle(Text1);

                            else if (parser.getName().equalsIgnoreCase("DESCS"))
                                earnMoreBean.setDescription(Text1);

                            else if (parser.getName().equalsIgnoreCase("PRV_URL"))
                                earnMoreBean.setPrv_url(Text1);

                            else if (parser.getName().equalsIgnoreCase("OFR_URL"))
                                earnMoreBean.setOfr_url(Text1);

                            else if (parser.getName().equalsIgnoreCase("result"))
                                earnMoreBean.setResult(Text1);

                            else if (parser.getName().equalsIgnoreCase("AMOUNT"))
                                earnMoreBean.setAmount(Text1);

                            else if (parser.getName().equalsIgnoreCase("STATUS"))
                                earnMoreBean.setStatus(Text1);


                            else if (parser.getName().equalsIgnoreCase("desc1"))
                                earnMoreBean.setDesc1(Text1);

                            else if (parser.getName().equalsIgnoreCase("desc2"))
                                earnMoreBean.setDesc2(Text1);

                            else if (parser.getName().equalsIgnoreCase("desc3"))
                                earnMoreBean.setDesc3(Text1);

                            else if (parser.getName().equalsIgnoreCase("button"))
                                earnMoreBean.setButton(Text1);

                            else if (parser.getName().equalsIgnoreCase("timer"))
                                earnMoreBean.setTimer(Text1);

                            else if (parser.getName().equalsIgnoreCase("offertypes"))
                                earnMoreBean.setOfferType(Text1);

                            else if (parser.getName().equalsIgnoreCase("point"))
                                earnMoreBean.setPoint(Text1);
                        } else if (eventType == XmlPullParser.TEXT) {
                            Text1 = parser.getText();
                        }
                    } else {
                        if (name.equalsIgnoreCase("getoffers")) {
                            earnMoreBean = new EarnMoreBean();
                        }
                    }
                    eventType = parser.next();
                }
            } catch (UnsupportedEncodingException uee) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }

            return offerList;
        }

        @Override
        protected void onPostExecute(List<EarnMoreBean> offerList) {
            try {
                // An empty reply leaves the list untouched. Otherwise city offers follow the
                // sorted ones in server order, and any whose package is installed stay in the list
                // but are labelled Already Done by getView unless their status is 2, 3 or 4.
                if (offerList != null && offerList.size() > 0) {
                    // earnMoreBeanList is the same list object the adapter holds, so adding to it
                    // and notifying is enough to show the new rows.
                    earnMoreBeanList.addAll(offerList);
                    earnMoreAdapter.notifyDataSetChanged();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rebuilds ls_instled_offer from the package manager's installed-application list, keeping
     * only the package names.
     */
    private void getPackage() {
        ls_instled_offer = new ArrayList<String>();
        List<ApplicationInfo> packages = getActivity().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo appinfo : packages) {
            ls_instled_offer.add(appinfo.packageName);
        }
    }

    /**
     * Binds each EarnMoreBean to a row and maps its status to a label, an image and a click
     * action.
     */
    public class EarnMoreAdapter extends ArrayAdapter<EarnMoreBean> {
        List<EarnMoreBean> offerList;
        LayoutInflater inflater;
        View v;
        Context con;

        public EarnMoreAdapter(Context context, int resource, List<EarnMoreBean> objects) {
            super(context, resource, objects);
            // Holds the caller's list itself, so later additions to earnMoreBeanList show up after
            // notifyDataSetChanged.
            offerList = objects;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = inflater.inflate(R.layout.earn_more_listview, null);
        }

        @Override
        public int getCount() {
            return offerList.size();
        }

        @Override
        public EarnMoreBean getItem(int position) {
            return offerList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0, so rows are told apart only by position.
            return 0;
        }

        @Override
        public View getView(final int position, View v, ViewGroup parent) {

            ViewHolder holder;
            // Views are looked up once per inflated row and cached in a ViewHolder tag, and
            // recycled rows reuse the cached views.
            if (v == null) {
                con = parent.getContext();
                holder = new ViewHolder();
                v = inflater.inflate(R.layout.earn_more_listview, null);
                holder.title = (TextView) v.findViewById(R.id.earnmore_app_name);
                holder.amount = (TextView) v.findViewById(R.id.earnmore_app_rate);
                holder.img_dynamic = (ImageView) v.findViewById(R.id.earnmoreapp_icon);
                holder.description = (TextView) v.findViewById(R.id.earnmore_about_app);
                holder.img_button = (ImageView) v.findViewById(R.id.earn_button_image);
                layout = (LinearLayout) v.findViewById(R.id.app_layout);
                holder.install_click = (TextView) v.findViewById(R.id.earnmorefirst_install);
                v.setTag(holder);
            } else {
                holder = (ViewHolder) v.getTag();
            }
            // The row index is stored as the button's view id and read back with view.getId() in
            // the click handler; it is overwritten on every bind, so a recycled view points at its
            // current row.
            holder.install_click.setId(position);
            holder.title.setText(offerList.get(position).getTitle());
            holder.description.setText(offerList.get(position).getDesc1());
            String amo = offerList.get(position).getPoint();
            if (!TextUtils.isEmpty(amo)) {
                // a non-numeric point value is shown as given
                holder.amount.setText(amo + " Points");
            }

            // Picasso loads the offer image into the icon asynchronously.
            Picasso.with(getActivity()).load(offerList.get(position).getImage()).into(holder.img_dynamic);

            // Order matters: statuses 4, 3 and 2 are checked before the installed-package test, so
            // an installed app with status "2" still shows Open. Status "0" or an installed
            // package gives Already Done, and anything else shows the server's button text.
            // Example: status "1" for an uninstalled package shows getButton().
            if (offerList.get(position).getStatus().equalsIgnoreCase("4") || offerList.get(position).getStatus() == "4") {
                holder.install_click.setText("Approved & Paid");
                holder.img_button.setBackgroundResource(R.drawable.approve_paid);
            } else if (offerList.get(position).getStatus().equalsIgnoreCase("3") || offerList.get(position).getStatus() == "3") {
                holder.install_click.setText("Pending");
                holder.img_button.setBackgroundResource(R.drawable.pending);
            } else if (offerList.get(position).getStatus().equalsIgnoreCase("2") || offerList.get(position).getStatus() == "2") {
                holder.install_click.setText("Open");
                holder.img_button.setBackgroundResource(R.drawable.open);
            } else if (offerList.get(position).getStatus().equalsIgnoreCase("0")
                    || ls_instled_offer.contains(offerList.get(position).getPkg_name())) {
                holder.install_click.setText("Already Done");
                holder.img_button.setBackgroundResource(R.drawable.already_done);
            } else {
                holder.install_click.setText(offerList.get(position).getButton());
                holder.img_button.setBackgroundResource(R.drawable.earn_download);

            }
            // The label is captured at bind time and the click is dispatched by comparing it, so
            // server button text equal to one of the fixed labels would be handled as that status.
            final String installed = holder.install_click.getText().toString();
            holder.install_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if ("Open".equals(installed)) {
                        // Open passes the display fields as extras with the fixed button "Open",
                        // without writing anything to AppPreferance.
                        Intent in = new Intent(getContext(), EarnMoreDetails.class);
                        in.putExtra("title", offerList.get(view.getId()).getTitle());
                        in.putExtra("desc", offerList.get(view.getId()).getDescription());
                        in.putExtra("button", "Open");
                        in.putExtra("img_dynmic", offerList.get(view.getId()).getImage());
                        in.putExtra("url_link", offerList.get(view.getId()).getOfr_url());
                        in.putExtra("prv_link", offerList.get(view.getId()).getPrv_url());
                        in.putExtra("oframount", offerList.get(view.getId()).getPoint());
                        startActivity(in);
                    } else if ("Already Done".equals(installed)) {
                        // The Already Done, Pending and Approved & Paid labels only show an
                        // informational dialog.
                        new AlertDialog.Builder(getContext())
                                .setMessage("It seems that you have already completed this task. Please proceed to your Next Task. \n\n Thanks")

                                .setPositiveButton("Ok", null)
                                .create()
                                .show();
                    } else if ("Pending".equals(installed)) {
                        new AlertDialog.Builder(getContext())
                                .setMessage("We are waiting for Advertiser's responce of this task. It may take 48 hours to come Advertiser's responce \n\n NOTE: Advertiser will not pay if you didn't followed the steps properly")
                                .setPositiveButton("Ok", null)
                                .create()
                                .show();
                    } else if ("Approved & Paid".equals(installed)) {
                        new AlertDialog.Builder(getContext())
                                .setMessage("Congratulations, Your task is Approved and We paid you. \nPlease check Transaction History for more Info...")

                                .setPositiveButton("Ok", null)
                                .create()
                                .show();
                    } else {
                        // Fallback for any server button text: offertypes and timer are parsed as
                        // ints first, so a non-numeric value throws before any preference is
                        // written. Example: a timer of "30" stores 30 as both the time left and
                        // the challenge time.
                        Intent intent = new Intent(getContext(), EarnMoreDetails.class);
                        offerType = Integer.parseInt(offerList.get(view.getId()).getOfferType());
                        offerTime = Integer.parseInt(offerList.get(view.getId()).getTimer());
                        // The tapped offer's fields are stored in AppPreferance in addition to the
                        // extras below.
                        appPref.setApp_name(offerList.get(view.getId()).getTitle());
                        appPref.setApp_desc(offerList.get(view.getId()).getDescription());
                        appPref.setApp_amount(offerList.get(view.getId()).getPoint());
                        appPref.setApp_time_left(offerTime);
                        appPref.setAppChalange_time(offerTime);
                        appPref.setUsrAppTypeStatus(offerType);
                        appPref.setOfferTypeDesc(offerList.get(view.getId()).getDesc3());
                        appPref.setOfferDesc2(offerList.get(view.getId()).getDesc2());
                        appPref.setUsrOfferID(offerList.get(view.getId()).getOfr_id());
                        appPref.setApp_pkg(offerList.get(view.getId()).getPkg_name());


                        // Same extra keys as the Open branch, but the button extra carries the
                        // server's button text.
                        intent.putExtra("title", offerList.get(view.getId()).getTitle());
                        intent.putExtra("desc", offerList.get(view.getId()).getDescription());
                        intent.putExtra("button", offerList.get(view.getId()).getButton());
                        intent.putExtra("img_dynmic", offerList.get(view.getId()).getImage());
                        intent.putExtra("url_link", offerList.get(view.getId()).getOfr_url());
                        intent.putExtra("prv_link", offerList.get(view.getId()).getPrv_url());
                        intent.putExtra("oframount", offerList.get(view.getId()).getPoint());
                        startActivity(intent);

                    }

                }
            });
            return v;
        }
    }

    /**
     * Caches one row's views so getView can skip repeated findViewById calls on recycled rows.
     */
    static class ViewHolder {
        TextView title, description, amount, subdescription;
        ImageView img_dynamic;
        TextView install_click;
        ImageView img_button;
    }
}
