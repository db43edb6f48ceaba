/*
 * Shows a two-column grid of earning offers fetched from a server, and routes taps to detail
 * screens, status dialogs or other app screens. On each resume it records the installed package
 * names. ProcessOffers then posts an encoded, encrypted request, parses the decrypted XML reply
 * into EarnMoreBean objects, sorts them by amount with the highest first, and sets the adapter.
 * Only after that does ProcessOffersLocation fetch city-specific offers and append them to the
 * same list. earnMoreBeanList is shared by the grid's tap handler, the adapter and the second
 * task, so tap positions index the combined list. For a new offer, its details are saved in
 * AppPreferance before EarnMoreDetails opens.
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
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.activity.EarnMoreBean;
import com.dorletra.activity.EarnMoreDetails;
import com.dorletra.activity.Main_Dashboard;
import com.dorletra.adapter.EarnMoreNewAdapter;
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
import com.squareup.picasso.Picasso;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class EarnMoreNew extends Fragment  {
    RecyclerView list;
    EarnMoreNewAdapter earnMoreAdapter;
    LayoutInflater inflater;
    TextView emptyView;
    /**
     * Preference store: requests read the user id and city from it, and the selected offer's
     * details are written to it before the details screen opens.
     */
    AppPreferance appPref;
    LinearLayout layout;
    ImageView img_dynamic;
    String response, resResponse;
    ImageView plan,audio,help;
    LinearLayout home_cick, dashboard_click,redeem_click,invite_click,trans_click,Achievers_click;
    public static final String URL = "http://rewards.example/img/dashboard/earn_more4_header.jpg";
    /**
     * Scratch values parsed from the tapped offer's offertypes and timer fields and then saved to
     * preferences; they only ever hold the most recent selection.
     */
    int offerType,offerTime;
    /**
     * Offer list backing the grid. ProcessOffers.onPostExecute creates it, ProcessOffersLocation
     * appends to it, and the tap handler reads it, so it stays null until the first fetch
     * completes.
     */
    private List<EarnMoreBean> earnMoreBeanList;
    /**
     * Package names of installed apps, rebuilt on every resume and passed to the grid adapter; the
     * inner list adapter uses it to label an offer Already Done.
     */
    private List<String> ls_instled_offer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Builds the view and wires the header icons, the bottom navigation and the grid taps; no
        // offers are loaded here, only in onResume.
        View view = inflater.inflate(R.layout.fragment_earn_more_new,container,false);
        appPref = new AppPreferance(getActivity());
        list = (RecyclerView) view.findViewById(R.id.earnmore_list);
        help = (ImageView) view.findViewById(R.id.earn_help_img);
        // Each of the three header icons (help image, audio, plan image) sends a fixed web address
        // to whichever app handles ACTION_VIEW.
        help.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://rewards.example/img/dashboard/helpem.jpg"));
                startActivity(i);
            }
        });
        audio = (ImageView) view.findViewById(R.id.earn_audio_img);
        audio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://rewards.example/img/dashboard/emplan.mp3"));
                startActivity(i);
            }
        });
        plan = view.findViewById(R.id.earn_plan_img);
        plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("http://rewards.example/img/dashboard/emplan.jpg"));
                startActivity(i);
            }
        });
        // Bottom navigation: home and dashboard open their activities, redeem opens the
        // transaction-password screen, and invite swaps in the Invite_Options fragment through
        // HelperMethod.
        home_cick = view.findViewById(R.id.earn_home_click);
        home_cick.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent  intent = new Intent(getContext(), Main_Dashboard.class);
                startActivity(intent);
            }
        });
        img_dynamic = view.findViewById(R.id.earn_more_header);
        dashboard_click = view.findViewById(R.id.earn_dashboard_click);
        dashboard_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(),DashBoard.class);
                startActivity(intent);
            }
        });
        redeem_click = view.findViewById(R.id.earn_redeem_click);
        redeem_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(getContext(), TransactionPsswd.class);
               startActivity(intent);
            }
        });
        invite_click = (LinearLayout) view.findViewById(R.id.earnmore_invite_click);
        invite_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               HelperMethod.replaceFragment((AppCompatActivity) getActivity(),new Invite_Options(),0);
            }
        });
        Achievers_click = (LinearLayout) view.findViewById(R.id.earn_achievers_click);
        Achievers_click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
        // Two offers per row; positions reported by the touch listener index earnMoreBeanList in
        // the same order the adapter received it.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),2);
        list.setLayoutManager(gridLayoutManager);
        list.addOnItemTouchListener(new RecyclerItemClickListener(getActivity(), new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The offer's status string picks the action. "2" reopens details with the button
                // forced to "Open". "0", "3" and "4" only show a message: already done, awaiting
                // the advertiser, or paid. Any other value starts the offer.
                String Installed = earnMoreBeanList.get(position).getStatus();
                if (Installed.equalsIgnoreCase("2")) {
                    Intent intent = new Intent(getContext(), EarnMoreDetails.class);
                    intent.putExtra("title", earnMoreBeanList.get(position).getTitle());
                    intent.putExtra("desc", earnMoreBeanList.get(position).getDescription());
                    intent.putExtra("button", "Open");
                    intent.putExtra("img_dynmic", earnMoreBeanList.get(position).getImage());
                    intent.putExtra("url_link", earnMoreBeanList.get(position).getOfr_url());
                    intent.putExtra("prv_link", earnMoreBeanList.get(position).getPrv_url());
                    intent.putExtra("oframount", earnMoreBeanList.get(position).getPoint());
                    startActivity(intent);
                } else if (Installed.equalsIgnoreCase("0")) {
                    new AlertDialog.Builder(getContext())
                            .setMessage("It seems that you have already completed this task. Please proceed to your Next Task. \n\n Thanks")
                            .setPositiveButton("Ok", null)
                            .create()
                            .show();
                } else if (Installed.equalsIgnoreCase("3")) {
                    new AlertDialog.Builder(getContext())
                            .setMessage("We are waiting for Advertiser's responce of this task. It may take 48 hours to come Advertiser's responce \n\n NOTE: Advertiser will not pay if you didn't followed the steps properly")
                            .setPositiveButton("Ok", null)
                            .create()
                            .show();
                } else if (Installed.equalsIgnoreCase("4")) {
                    new AlertDialog.Builder(getContext())
                            .setMessage("Congratulations, Your task is Approved and We paid you. \nPlease check Transaction History for more Info...")
                            .setPositiveButton("Ok", null)
                            .create()
                            .show();
                } else {
                    // Starting an offer: offertypes and timer must be integer strings, because
                    // Integer.parseInt throws otherwise. For example, a timer of "30" stores 30 as
                    // both the time left and the challenge time. All preferences are written
                    // before startActivity, so every saved value is in place when the details
                    // screen starts.
                    Intent intent = new Intent(getContext(), EarnMoreDetails.class);
                    offerType = Integer.parseInt(earnMoreBeanList.get(position).getOfferType());
                    offerTime = Integer.parseInt(earnMoreBeanList.get(position).getTimer());
                    appPref.setApp_name(earnMoreBeanList.get(position).getTitle());
                    appPref.setApp_desc(earnMoreBeanList.get(position).getDescription());
                    appPref.setApp_amount(earnMoreBeanList.get(position).getPoint());
                    appPref.setApp_time_left(offerTime);
                    appPref.setAppChalange_time(offerTime);
                    appPref.setUsrAppTypeStatus(offerType);
                    appPref.setOfferTypeDesc(earnMoreBeanList.get(position).getDesc3());
                    appPref.setOfferDesc2(earnMoreBeanList.get(position).getDesc2());
                    appPref.setUsrOfferID(earnMoreBeanList.get(position).getOfr_id());
                    appPref.setApp_pkg(earnMoreBeanList.get(position).getPkg_name());
                    // The same offer fields also travel as intent extras, here with the server's
                    // own button label instead of the fixed "Open".
                    intent.putExtra("title", earnMoreBeanList.get(position).getTitle());
                    intent.putExtra("desc", earnMoreBeanList.get(position).getDescription());
                    intent.putExtra("button", earnMoreBeanList.get(position).getButton());
                    intent.putExtra("img_dynmic", earnMoreBeanList.get(position).getImage());
                    intent.putExtra("url_link", earnMoreBeanList.get(position).getOfr_url());
                    intent.putExtra("prv_link", earnMoreBeanList.get(position).getPrv_url());
                    intent.putExtra("oframount", earnMoreBeanList.get(position).getPoint());
                    startActivity(intent);
                }
            }
        }));
        return view;
    }

    @Override
    public void onResume() {
        // Runs on every return to the fragment, so the installed-app list and the offers are
        // reloaded each time rather than cached.
        super.onResume();
        // getPackage must run before ProcessOffers, which hands ls_instled_offer to the adapter.
        // If it throws, the trace is printed and the offer fetch still goes ahead.
        try {
            getPackage();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // With no connection nothing is fetched and the existing grid, if any, stays as it was; a
        // dialog tells the user instead.
        if (HelperMethod.isConnectingToInternet(getContext())) {
            new ProcessOffers().execute();
        } else {
            HelperMethod.showNoConnDialog(getContext());
        }

    }

    @Override
    public void onPause() {
        super.onPause();
    }

    // Collects the package names of all installed applications
    private void getPackage() {
        // A new list replaces the old one on each call, so uninstalled apps drop out.
        // GET_META_DATA asks for each app's meta-data, but only packageName is kept.
        ls_instled_offer = new ArrayList<>();
        List<ApplicationInfo> pm = getActivity().getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo info : pm) {
            ls_instled_offer.add(info.packageName);
        }

    }

    /**
     * Fetches the main offer list off the UI thread and fills the grid when done. Each run keeps
     * its own offerList, so results of separate runs never mix inside the task.
     */
    protected class ProcessOffers extends AsyncTask<String, Void, List<EarnMoreBean>> {
        MyProgressDialog prog = new MyProgressDialog(getContext());
        List<EarnMoreBean> offerList = new ArrayList<>();
        @Override
        protected void onPreExecute() {
        }

        @Override
        protected List<EarnMoreBean> doInBackground(String... params) {
            try {
                // The request is query-style text: the user's unique id, offer type 2 and XML
                // output. It passes through ReVEncode, is encrypted under the encrypt key, and the
                // encrypted string read back from AES is what gets posted.
                String req = "method=em_get_offers&uniqueid=" + appPref.getUsr_Id() + "&offertype=2&output=xml";
                String gt = ReVEncode.reEnc(req);
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(gt.trim());
                // Order matters here: the encrypted string is read only after encrypt has run, and
                // the key is switched to the decrypt key before the reply is decrypted.
                String response = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(response.trim());
                // The ReVEncode decode runs last, the reverse of the request's order, which leaves
                // the XML text for the parser.
                resResponse = ReVEncode.reDecode(AES.getDecryptedString());
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(resResponse.trim()));
                int eventType = xpp.getEventType();
                EarnMoreBean currentDonation = null;
                // value keeps the text of the most recent TEXT event, so a field's closing tag
                // copies in the text just read. For example, <NAME>Quiz</NAME> makes the END_TAG
                // for NAME set the title to "Quiz".
                String value = "";
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String name = xpp.getName();
                    switch (eventType) {

                        case XmlPullParser.START_TAG:
                            // Each getoffers element opens a new bean, and its closing tag appends
                            // that bean to offerList. All tag names are matched ignoring case.
                            if (name.equalsIgnoreCase("getoffers")) {
                                currentDonation = new EarnMoreBean();
                            }
                            break;
                        case XmlPullParser.TEXT:
                            value = xpp.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            // The field tags fill the bean opened by the last getoffers start tag;
                            // a tag with no branch here is ignored.
                            if (name.equalsIgnoreCase("getoffers")) {
                                offerList.add(currentDonation);
                            } else if (xpp.getName().equalsIgnoreCase("IMAGE")) {
                                currentDonation.setImage(value);
                            } else if (xpp.getName().equalsIgnoreCase("OFR_ID")) {
                                currentDonation.setOfr_id(value);
                            } else if (xpp.getName().equalsIgnoreCase("PKG_NAME")) {
                                currentDonation.setPkg_name(value);
                            } else if (xpp.getName().equalsIgnoreCase("NAME")) {
                                currentDonation.setTitle(value);
                            } else if (xpp.getName().equalsIgnoreCase("DESCS")) {
                                currentDonation.setDescription(value);
                            } else if (xpp.getName().equalsIgnoreCase("PRV_URL")) {
                                currentDonation.setPrv_url(value);
                            } else if (xpp.getName().equalsIgnoreCase("OFR_URL")) {
                                currentDonation.setOfr_url(value);
                            }else if (xpp.getName().equalsIgnoreCase("result")) {
                                currentDonation.setResult(value);
                            }else if (xpp.getName().equalsIgnoreCase("AMOUNT")) {
                                currentDonation.setAmount(value);
                            }else if (xpp.getName().equalsIgnoreCase("STATUS")) {
                                currentDonation.setStatus(value);
                            }else if (xpp.getName().equalsIgnoreCase("desc1")) {
                                currentDonation.setDesc1(value);
                            }else if (xpp.getName().equalsIgnoreCase("desc2")) {
                                currentDonation.setDesc2(value);
                            }else if (xpp.getName().equalsIgnoreCase("desc3")) {
                                currentDonation.setDesc3(value);
                            }else if (xpp.getName().equalsIgnoreCase("button")) {
                                currentDonation.setButton(value);
                            }else if (xpp.getName().equalsIgnoreCase("timer")) {
                                currentDonation.setTimer(value);
                            }else if (xpp.getName().equalsIgnoreCase("offertypes")) {
                                currentDonation.setOfferType(value);
                            }else if (xpp.getName().equalsIgnoreCase("point")) {
                                currentDonation.setPoint(value);
                            }
                            break;
                    }
                    // Advances to the next parser event; the loop stops at END_DOCUMENT.
                    eventType = xpp.next();
                }
            } catch (UnsupportedEncodingException e) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            } catch (Exception e) {
                // Any other failure in the request or the parsing is only logged. The offers
                // parsed so far are still returned, and that list may be empty.
                e.printStackTrace();
            }
            return offerList;

        }

        @Override
        protected void onPostExecute(List<EarnMoreBean> result) {

            try {
                // Runs on the UI thread and builds a fresh backing list, so a reload replaces the
                // earlier grid instead of adding to it.
                earnMoreBeanList = new ArrayList<>();
                // Offers are ordered by their amount value, compared as numbers; the reverse turns
                // that ascending order into descending.
                Collections.sort(result, new Comparator<EarnMoreBean>() {
                    @Override
                    public int compare(EarnMoreBean o1, EarnMoreBean o2) {

                        return Double.compare(o1.getAmountValue(), o2.getAmountValue());
                    }
                });
                // For example, amount values 5, 20 and 10 sort to 5, 10, 20 and reverse to 20, 10,
                // 5, so the largest reward is shown first.
                Collections.reverse(result);
                earnMoreBeanList.addAll(result);

                // The adapter gets earnMoreBeanList itself, which lets the location task append to
                // that list and only notify the adapter.
                earnMoreAdapter = new EarnMoreNewAdapter(getContext(), earnMoreBeanList,ls_instled_offer);
                list.setAdapter(earnMoreAdapter);
                try {
                    // The location fetch starts only here, after earnMoreBeanList and
                    // earnMoreAdapter exist, because its onPostExecute appends to that list and
                    // notifies that adapter.
                    new ProcessOffersLocation().execute();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Repeats ProcessOffers' request, decryption and parsing for location-based offers. Its tag
     * branches must stay in step with the ones above so both lists fill the same bean fields.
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
                // Differs from the main request only in the method name em_get_offersloc and the
                // user's city from preferences, which is inserted into the text as is.
                String req = "method=em_get_offersloc&uniqueid=" + appPref.getUsr_Id() + "&offertype=2&city="+appPref.getUserCity()+"&output=xml";
                String gt = ReVEncode.reEnc(req);
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(gt.trim());
                String response = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(response.trim());
                resResponse = ReVEncode.reDecode(AES.getDecryptedString());
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(resResponse.trim()));
                int eventType = xpp.getEventType();
                EarnMoreBean currentDonation = null;
                String value = "";
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String name = xpp.getName();
                    switch (eventType) {

                        case XmlPullParser.START_TAG:
                            if (name.equalsIgnoreCase("getoffers")) {
                                currentDonation = new EarnMoreBean();
                            }
                            break;
                        case XmlPullParser.TEXT:
                            value = xpp.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            if (name.equalsIgnoreCase("getoffers")) {
                                offerList.add(currentDonation);
                            } else if (xpp.getName().equalsIgnoreCase("IMAGE")) {
                                currentDonation.setImage(value);
                            } else if (xpp.getName().equalsIgnoreCase("OFR_ID")) {
                                currentDonation.setOfr_id(value);
                            } else if (xpp.getName().equalsIgnoreCase("PKG_NAME")) {
                                currentDonation.setPkg_name(value);
                            } else if (xpp.getName().equalsIgnoreCase("NAME")) {
                                currentDonation.setTitle(value);
                            } else if (xpp.getName().equalsIgnoreCase("DESCS")) {
                                currentDonation.setDescription(value);
                            } else if (xpp.getName().equalsIgnoreCase("PRV_URL")) {
                                currentDonation.setPrv_url(value);
                            } else if (xpp.getName().equalsIgnoreCase("OFR_URL")) {
                                currentDonation.setOfr_url(value);
                            }else if (xpp.getName().equalsIgnoreCase("result")) {
                                currentDonation.setResult(value);
                            }else if (xpp.getName().equalsIgnoreCase("AMOUNT")) {
                                currentDonation.setAmount(value);
                            }else if (xpp.getName().equalsIgnoreCase("STATUS")) {
                                currentDonation.setStatus(value);
                            }else if (xpp.getName().equalsIgnoreCase("desc1")) {
                                currentDonation.setDesc1(value);
                            }else if (xpp.getName().equalsIgnoreCase("desc2")) {
                                currentDonation.setDesc2(value);
                            }else if (xpp.getName().equalsIgnoreCase("desc3")) {
                                currentDonation.setDesc3(value);
                            }else if (xpp.getName().equalsIgnoreCase("button")) {
                                currentDonation.setButton(value);
                            }else if (xpp.getName().equalsIgnoreCase("timer")) {
                                currentDonation.setTimer(value);
                            }else if (xpp.getName().equalsIgnoreCase("offertypes")) {
                                currentDonation.setOfferType(value);
                            }else if (xpp.getName().equalsIgnoreCase("point")) {
                                currentDonation.setPoint(value);
                            }
                            break;
                    }
                    eventType = xpp.next();
                }
            } catch (UnsupportedEncodingException e) {
                getActivity().runOnUiThread(new Runnable() {
                    public void run() {
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // As in the main task, a failure still returns whatever was parsed, possibly an empty
            // list.
            return offerList;

        }

        @Override
        protected void onPostExecute(List<EarnMoreBean> result) {

            try {
                // Location offers are appended after the sorted main list and are not sorted
                // themselves, so they appear at the end. An empty result leaves the grid
                // untouched.
                if(result != null && result.size() > 0){
                    earnMoreBeanList.addAll(result);
                    earnMoreAdapter.notifyDataSetChanged();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }

    }

    /**
     * Caches a row's views on the row's tag, so a recycled row skips the findViewById lookups.
     */
    static  class ViewHolder {
        TextView title;
        TextView description;
        TextView subdescription;
        ImageView img_dynamic;
        TextView amount;
        TextView install_click;
        ImageView img_button;

    }

    /**
     * EarnMore list adapter
     **/
    public class EarnMoreAdapter extends ArrayAdapter<EarnMoreBean> {

        Context con;
        List<EarnMoreBean> offerList;
        LayoutInflater inflater;
        View view;

        /**
         * Keeps the caller's list as is and gets the inflater from the given context. getCount and
         * getItem read offerList directly, so changes to that list show up once the adapter is
         * notified.
         */
        public EarnMoreAdapter(Context context, int layoutResourceId, List<EarnMoreBean> objects) {
            super(context, layoutResourceId, objects);
            this.offerList = objects;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.earn_more_listview, null);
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
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row inflates the layout and caches its views in a holder; a recycled row
            // reuses the holder stored in its tag.
            if (convertView == null) {
                con = parent.getContext();
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.earn_more_listview, null);
                holder.title = (TextView) convertView.findViewById(R.id.earnmore_app_name);
                holder.amount = (TextView) convertView.findViewById(R.id.earnmore_app_rate);
                holder.img_dynamic = (ImageView) convertView.findViewById(R.id.earnmoreapp_icon);
                holder.description = (TextView) convertView.findViewById(R.id.earnmore_about_app);
                holder.img_button = (ImageView) convertView.findViewById(R.id.earn_button_image);
                layout = (LinearLayout) convertView.findViewById(R.id.app_layout);
                holder.install_click = (TextView) convertView.findViewById(R.id.earnmorefirst_install);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The row's position is stored as the button's view id, so the click handler can find
            // the offer again through v.getId().
            holder.install_click.setId(position);
            holder.title.setText(offerList.get(position).getTitle());
            holder.description.setText(offerList.get(position).getDesc1());
            // The parse result is unused and only checks the value: a point value of "15" shows as
            // "15 Points", while a non-numeric one throws before the label is set. An empty value
            // leaves the amount text as it was.
            String val = offerList.get(position).getPoint();
            if (!TextUtils.isEmpty(val)) {
                Double.parseDouble(val);
                val = val + " Points";
                holder.amount.setText(val);
            }
            // Picasso fetches the offer image from its URL and sets it on the icon asynchronously,
            // using the fragment's activity as context.
            Picasso.with(getActivity())
                    .load(offerList.get(position).getImage())
                    .into(holder.img_dynamic);
            // Label and icon follow the status: "4" gives Approved & Paid, "3" Pending, "2" Open,
            // and "0" or an installed package Already Done. Anything else shows the server's
            // button text with the download icon. The checks run in that order, so an installed
            // app with status 2, 3 or 4 keeps its status label.
            if (offerList.get(position).getStatus().equalsIgnoreCase("4")
                    || offerList.get(position).getStatus() == "4") {
                holder.install_click.setText("Approved & Paid");
                holder.img_button.setBackgroundResource(R.drawable.approve_paid);
            } else if (offerList.get(position).getStatus().equalsIgnoreCase("3")
                    || offerList.get(position).getStatus() == "3") {
                holder.install_click.setText("Pending");
                holder.img_button.setBackgroundResource(R.drawable.pending);
            } else if (offerList.get(position).getStatus().equalsIgnoreCase("2")
                    || offerList.get(position).getStatus() == "2") {
                holder.install_click.setText("Open");
                holder.img_button.setBackgroundResource(R.drawable.open);
            } else if (offerList.get(position).getStatus().equalsIgnoreCase("0")
                    || ls_instled_offer.contains(offerList.get(position).getPkg_name()) ) {
                holder.install_click.setText("Already Done");
                holder.img_button.setBackgroundResource(R.drawable.already_done);
            } else {
                holder.install_click.setText(offerList.get(position).getButton());
                holder.img_button.setBackgroundResource(R.drawable.earn_download);
            }
            // The label chosen above is captured for this row, and the click handler branches on
            // it. The branches mirror the grid's tap handling: details with "Open", one of three
            // messages, or starting the offer.
            final String installed = holder.install_click.getText().toString();
            holder.install_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (installed == "Open") {
                        Intent intent = new Intent(getContext(), EarnMoreDetails.class);
                        intent.putExtra("title", offerList.get(v.getId()).getTitle());
                        intent.putExtra("desc", offerList.get(v.getId()).getDescription());
                        intent.putExtra("button", "Open");
                        intent.putExtra("img_dynmic", offerList.get(v.getId()).getImage());
                        intent.putExtra("url_link", offerList.get(v.getId()).getOfr_url());
                        intent.putExtra("prv_link", offerList.get(v.getId()).getPrv_url());
                        intent.putExtra("oframount", offerList.get(v.getId()).getPoint());
                        startActivity(intent);
                    } else if (installed == "Already Done") {
                        new AlertDialog.Builder(getContext())
                                .setMessage("It seems that you have already completed this task. Please proceed to your Next Task. \n\n Thanks")
                                .setPositiveButton("Ok", null)
                                .create()
                                .show();
                    } else if (installed == "Pending") {
                        new AlertDialog.Builder(getContext())
                                .setMessage("We are waiting for Advertiser's responce of this task. It may take 48 hours to come Advertiser's responce \n\n NOTE: Advertiser will not pay if you didn't followed the steps properly")
                                .setPositiveButton("Ok", null)
                                .create()
                                .show();
                    } else if (installed == "Approved & Paid") {
                        new AlertDialog.Builder(getContext())
                                .setMessage("Congratulations, Your task is Approved and We paid you. \nPlease check Transaction History for more Info...")
                                .setPositiveButton("Ok", null)
                                .create()
                                .show();
                    } else {
                        // Starting an offer here works as in the grid handler: offertypes and
                        // timer must parse as integers, and preferences are written before the
                        // details screen starts. The offer is looked up by the position stored in
                        // the view id.
                        Intent intent = new Intent(getContext(), EarnMoreDetails.class);
                        offerType = Integer.parseInt(offerList.get(v.getId()).getOfferType());
                        offerTime = Integer.parseInt(offerList.get(v.getId()).getTimer());
                        appPref.setApp_name(offerList.get(v.getId()).getTitle());
                        appPref.setApp_desc(offerList.get(v.getId()).getDescription());
                        appPref.setApp_amount(offerList.get(v.getId()).getPoint());
                        appPref.setApp_time_left(offerTime);
                        appPref.setAppChalange_time(offerTime);
                        appPref.setUsrAppTypeStatus(offerType);
                        appPref.setOfferTypeDesc(offerList.get(v.getId()).getDesc3());
                        appPref.setOfferDesc2(offerList.get(v.getId()).getDesc2());
                        appPref.setUsrOfferID(offerList.get(v.getId()).getOfr_id());
                        appPref.setApp_pkg(offerList.get(v.getId()).getPkg_name());
                        intent.putExtra("title", offerList.get(v.getId()).getTitle());
                        intent.putExtra("desc", offerList.get(v.getId()).getDescription());
                        intent.putExtra("button", offerList.get(v.getId()).getButton());
                        intent.putExtra("img_dynmic", offerList.get(v.getId()).getImage());
                        intent.putExtra("url_link", offerList.get(v.getId()).getOfr_url());
                        intent.putExtra("prv_link", offerList.get(v.getId()).getPrv_url());
                        intent.putExtra("oframount", offerList.get(v.getId()).getPoint());
                        startActivity(intent);
                    }

                }
            });
            return convertView;
        }
    }
}
