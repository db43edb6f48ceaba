/*
 * Shows the self-earning offers screen. onCreate finds the two earning text views and the offer
 * RecyclerView. ProcessOffers fetches offers in the background, decrypts and parses the XML reply,
 * and appends each parsed EarnMoreBean to the activity's offerList. The inner SelfOfferAdapter
 * draws a list of offers and shares the activity's installed-package list, which getPackage fills
 * the first time an adapter is built. Each row's label comes from the offer's status, and that
 * label decides what a tap does: show a dialog, or save the offer to AppPreferance and then open
 * EarnMoreDetails.
 */
package com.dorletra.activity.selfearning;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.activity.EarnMoreBean;
import com.dorletra.activity.EarnMoreDetails;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.squareup.picasso.Picasso;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

/*
View Layout  : activity_self_earning_main
values       : earn_more_listview  (same as earn more offer)

 */

public class SelfEarningMain extends AppCompatActivity {


    TextView totalEarning, todayEarning;
    /**
     * Created in onCreate. ProcessOffers reads the user id from it and the adapter writes the
     * chosen offer into it, so both depend on onCreate having run first.
     */
    AppPreferance appPref;

    /**
     * Filled by ProcessOffers.doInBackground on a worker thread. Entries are only appended, never
     * cleared, so each run adds to whatever earlier runs left in the list.
     */
    List<EarnMoreBean> offerList = new ArrayList<>();
    RecyclerView rv_self_offer;

    /**
     * Set from the tapped offer's offertypes and timer values just before they are saved to
     * AppPreferance, so they hold the most recently started offer.
     */
    int offerType;
    int offerTime;

    /**
     * Package names of installed apps. It stays null until getPackage runs, which the inner
     * adapter triggers on its first construction; later adapters reuse the same list.
     */
    List<String> ls_instled_offer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_self_earning_main);
        appPref = new AppPreferance(SelfEarningMain.this);

        totalEarning = (TextView) findViewById(R.id.tv_total_bal);
        todayEarning = (TextView) findViewById(R.id.tv_today_bal);

        rv_self_offer = (RecyclerView) findViewById(R.id.rv_self_offer);

    }



    //GET THE ALL INSTALLED APP PACKAGE
    private void getPackage() {
        // Replaces the list instead of adding to it, so a second call starts from empty.
        ls_instled_offer = new ArrayList<>();
        List<ApplicationInfo> packages;
        PackageManager pm = getPackageManager();
        // GET_META_DATA also asks for each app's meta-data, but only packageName is kept. The
        // bind-time check is therefore a plain string match against getPkg_name.
        packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
        for (ApplicationInfo packageInfo : packages) {
            ls_instled_offer.add(packageInfo.packageName);
        }
    }





    //**** EARN MORE OFFER ADAPTER CLASS ****

    public class SelfOfferAdapter extends RecyclerView.Adapter<com.dorletra.activity.selfearning.SelfOfferAdapter.ViewHolder>
            implements View.OnClickListener {

        /**
         * Used for Picasso, the detail Intent and the alert dialogs; AlertDialog needs an Activity
         * context to be shown.
         */
        Context context;
        List<EarnMoreBean> offerList;
        List<String> ls_instled_offer;

        public SelfOfferAdapter(Context context, List<EarnMoreBean> list) {
            this.context = context;
            this.offerList = list;
            // Gathers the activity's package list only once. The reference copied next points at
            // that same list, so every adapter sees the same packages.
            if (SelfEarningMain.this.ls_instled_offer == null) {
                getPackage();
            }
            this.ls_instled_offer = SelfEarningMain.this.ls_instled_offer;
        }


        @Override
        public int getItemCount() {
            return offerList.size();
        }


        @Override
        public com.dorletra.activity.selfearning.SelfOfferAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

            // Inflates the earn_more_listview row. attachToRoot is false because RecyclerView adds
            // the view to the parent itself.
            View v = LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.earn_more_listview, parent, false);
            // Row taps go to the empty onClick below, so only the install_click label reacts to
            // taps.
            v.setOnClickListener(this);

            com.dorletra.activity.selfearning.SelfOfferAdapter.ViewHolder viewHolder =
                    new com.dorletra.activity.selfearning.SelfOfferAdapter.ViewHolder(v);
            return viewHolder;
        }


        @Override
        public void onBindViewHolder(final com.dorletra.activity.selfearning.SelfOfferAdapter.ViewHolder holder, int position) {

            // Stores the row position as the label's view id, so the click listener can look up
            // the offer with view.getId(). A recycled holder gets the new position on each bind.
            holder.install_click.setId(position);
            holder.title.setText(offerList.get(position).getTitle());
            holder.desc.setText(offerList.get(position).getDesc1());
            holder.amount.setText(offerList.get(position).getPoint());

            // Picasso loads the offer image into the icon view asynchronously, so the bind does
            // not wait for the download.
            Picasso.with(context)
                    .load(offerList.get(position).getImage())
                    .into(holder.img_dynamic);
            //Status check for taking button name!
            if ((offerList.get(position).getStatus().equalsIgnoreCase("4")) || (offerList.get(position).getStatus() == "4")) {
                holder.install_click.setText("Approved & Paid");
                holder.img_button.setBackgroundResource(R.drawable.approve_paid);
            } else if ((offerList.get(position).getStatus().equalsIgnoreCase("3") || (offerList.get(position).getStatus() == "3"))) {
                holder.install_click.setText("Pending");
                holder.img_button.setBackgroundResource(R.drawable.pending);
            } else if ((offerList.get(position).getStatus().equalsIgnoreCase("2") || (offerList.get(position).getStatus() == "2"))) {
                holder.install_click.setText("Open");
                holder.img_button.setBackgroundResource(R.drawable.open);
            } else if ((offerList.get(position).getStatus().equalsIgnoreCase("0")) || ls_instled_offer.contains(offerList.get(position).getPkg_name())) {
                holder.install_click.setText("Already Done");
                holder.img_button.setBackgroundResource(R.drawable.already_done);
            } else {
                // Any other status that does not match an installed package shows the
                // server-supplied button text as the label.
                holder.install_click.setText(offerList.get(position).getButton());
                holder.img_button.setBackgroundResource(R.drawable.earn_download);
            }
            // Captures the label chosen above, and the listener branches on this text. A server
            // button text equal to one of the fixed labels, such as "Open", therefore takes that
            // label's branch.
            final String installed = holder.install_click.getText().toString();

            holder.install_click.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Status 2 opens EarnMoreDetails with a fixed "Open" button and leaves the
                    // saved preferences untouched.
                    if (installed.equals("Open")) {
                        Intent myIntent = new Intent(context, EarnMoreDetails.class);
                        myIntent.putExtra("title", offerList.get(view.getId()).getTitle());
                        myIntent.putExtra("desc", offerList.get(view.getId()).getDescription());
                        myIntent.putExtra("button", "Open");
                        myIntent.putExtra("img_dynmic", offerList.get(view.getId()).getImage());
                        myIntent.putExtra("url_link", offerList.get(view.getId()).getOfr_url());
                        myIntent.putExtra("prv_link", offerList.get(view.getId()).getPrv_url());
                        myIntent.putExtra("oframount", offerList.get(view.getId()).getPoint());
                        startActivity(myIntent);
                    } else if (installed.equals("Already Done")) {
                        // The dialog's Ok button has a null listener, so it only dismisses the
                        // dialog.
                        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                        dialog.setMessage("It seems that you have already completed this task. Please proceed to your Next Task. \n\n Thanks")
                                .setPositiveButton("Ok", null)
                                .create().show();
                    } else if (installed.equals("Pending")) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                        dialog.setMessage("We are waiting for Advertiser's responce of this task. It may take 48 hours to come Advertiser's responce \n\n NOTE: Advertiser will not pay if you didn't followed the steps properly")
                                .setPositiveButton("Ok", null)
                                .create().show();
                    } else if (installed.equals("Approved & Paid")) {
                        AlertDialog.Builder dialog = new AlertDialog.Builder(context);
                        dialog.setMessage("Congratulations, Your task is Approved and We paid you. \nPlease check Transaction History for more Info...")
                                .setPositiveButton("Ok", null)
                                .create().show();
                    } else {
                        //For new Offer

                        Intent myIntent = new Intent(context, EarnMoreDetails.class);

                        //Storing Data (Start)
                        offerType = Integer.parseInt(offerList.get(view.getId()).getOfferType());
                        // Both values must be decimal integer strings, because Integer.parseInt
                        // throws NumberFormatException otherwise. If it throws, the preferences
                        // below are not written and the detail screen does not open.
                        offerTime = Integer.parseInt(offerList.get(view.getId()).getTimer());

                        // Saves the offer so later screens can read it back. The same timer value
                        // seeds both the time left and the challenge time, so a timer of "30"
                        // stores 30 in each.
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
                        //Storing Data (End)
                        myIntent.putExtra("title", offerList.get(view.getId()).getTitle());
                        myIntent.putExtra("desc", offerList.get(view.getId()).getDescription());
                        // Unlike the Open branch, the button extra here carries the server's
                        // button text.
                        myIntent.putExtra("button", offerList.get(view.getId()).getButton());
                        myIntent.putExtra("img_dynmic", offerList.get(view.getId()).getImage());
                        myIntent.putExtra("url_link", offerList.get(view.getId()).getOfr_url());
                        myIntent.putExtra("prv_link", offerList.get(view.getId()).getPrv_url());
                        myIntent.putExtra("oframount", offerList.get(view.getId()).getPoint());
                        // Calls the activity's startActivity, which this inner adapter can reach
                        // through its enclosing SelfEarningMain instance.
                        startActivity(myIntent);
                    }
                }
            });

        }

        /**
         * Registered on every row in onCreateViewHolder and intentionally empty, so taps outside
         * the label do nothing.
         */
        @Override
        public void onClick(View view) {

        }


        /**
         * Looks up the row views once per inflated row, so later binds skip findViewById.
         */
        protected class ViewHolder extends RecyclerView.ViewHolder {
            public TextView description, title, amount, desc, install_click;
            public ImageView img, img_dynamic, img_button;


            public ViewHolder(View itemView) {


                super(itemView);
                title = (TextView) itemView.findViewById(R.id.earnmore_app_name);
                amount = (TextView) itemView.findViewById(R.id.earnmore_app_rate);
                img_dynamic = (ImageView) itemView.findViewById(R.id.earnmoreapp_icon);
                img = (ImageView) itemView.findViewById(R.id.iv_cw_trans_img);
                desc = (TextView) itemView.findViewById(R.id.earnmore_about_app);
                img_button = (ImageView) itemView.findViewById(R.id.earn_button_image);
                install_click = (TextView) itemView.findViewById(R.id.earnmorefirst_install);


            }
        }
    }




    //ASYNC TASK FOR LOADING OFFERS!
    protected class ProcessOffers extends AsyncTask<String, Void, List<EarnMoreBean>> {

        /**
         * Built with the enclosing activity as owner. onPreExecute shows it on the UI thread and
         * onPostExecute dismisses it.
         */
        MyProgressDialog prog = new MyProgressDialog(SelfEarningMain.this);


        @Override
        protected void onPreExecute() {
            // Any exception from showing the dialog is printed and the load still goes ahead.
            try {
                prog.setMessage("Loading Offers...\nPlease wait");
                prog.show();
                prog.setCanceledOnTouchOutside(false);

            } catch (final Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected List<EarnMoreBean> doInBackground(String... params) {
            try {

                // Builds a query for offer type 12 with XML output and runs it through ReVEncode
                // before encryption. The reply is undone in reverse order: AES decrypt first, then
                // ReVEncode.reDecode.
                String plainText = ReVEncode.reEnc("method=em_get_offers&uniqueid=" + appPref.getUsr_Id() + "&offertype=12&output=xml");

                // AES is used only through static calls, so the key and results are held on the
                // class. setKey, encrypt and getEncryptedString must run in this order, and the
                // key is switched to the decrypt key before the reply is handled.
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(plainText.trim());

                // A blocking network call, which is allowed here because doInBackground runs off
                // the main thread.
                String response = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());

                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(response.trim());

                String decodeResult = AES.getDecryptedString();
                String decryptRes = ReVEncode.reDecode(decodeResult);

                // Holds the most recent TEXT event, so each field's end tag takes the text that
                // was read just before it.
                String text = "";
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                // With namespace awareness, getName returns the local tag name without any prefix,
                // which is what the comparisons below match.
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();

                xpp.setInput(new StringReader(decryptRes.trim()));

                int eventType = xpp.getEventType();

                // Holds the offer being filled between a getoffers start tag and its end tag.
                EarnMoreBean emBean = null;

                while (eventType != XmlPullParser.END_DOCUMENT) {
                    // getName is null for TEXT events. Only the START_TAG and END_TAG branches
                    // read tagname.
                    String tagname = xpp.getName();

                    switch (eventType) {

                        case XmlPullParser.START_TAG:
                            // Each getoffers element starts a fresh bean. Its child tags fill that
                            // bean, and its end tag adds it to offerList.
                            if (tagname.equalsIgnoreCase("getoffers")) {
                                emBean = new EarnMoreBean();
                            }
                            break;

                        case XmlPullParser.TEXT:
                            text = xpp.getText();

                            break;

                        case XmlPullParser.END_TAG:
                            if (tagname.equalsIgnoreCase("getoffers")) {
                                // add offer object to list
                                offerList.add(emBean);
                            } else if (xpp.getName().equalsIgnoreCase("IMAGE")) {
                                // Tag names match case-insensitively. For example, in
                                // <getoffers><NAME>Quiz</NAME></getoffers>, the NAME end tag sets
                                // the title to "Quiz" and the getoffers end tag adds the bean. A
                                // field tag ending before any getoffers start finds emBean null;
                                // the exception is caught below and the offers added so far are
                                // still returned.
                                emBean.setImage(text);
                            } else if (xpp.getName().equalsIgnoreCase("OFR_ID")) {
                                emBean.setOfr_id(text);
                            } else if (xpp.getName().equalsIgnoreCase("PKG_NAME")) {
                                emBean.setPkg_name(text);
                            } else if (xpp.getName().equalsIgnoreCase("NAME")) {
                                emBean.setTitle(text);
                            } else if (xpp.getName().equalsIgnoreCase("DESCS")) {
                                emBean.setDescription(text);
                            } else if (xpp.getName().equalsIgnoreCase("PRV_URL")) {
                                emBean.setPrv_url(text);
                            } else if (xpp.getName().equalsIgnoreCase("OFR_URL")) {
                                emBean.setOfr_url(text);
                            } else if (xpp.getName().equalsIgnoreCase("result")) {
                                emBean.setResult(text);
                            } else if (xpp.getName().equalsIgnoreCase("AMOUNT")) {
                                emBean.setAmount(text);
                            } else if (xpp.getName().equalsIgnoreCase("STATUS")) {
                                emBean.setStatus(text);
                            } else if (xpp.getName().equalsIgnoreCase("desc1")) {
                                emBean.setDesc1(text);
                            } else if (xpp.getName().equalsIgnoreCase("desc2")) {
                                emBean.setDesc2(text);
                            } else if (xpp.getName().equalsIgnoreCase("desc3")) {
                                emBean.setDesc3(text);
                            } else if (xpp.getName().equalsIgnoreCase("button")) {
                                emBean.setButton(text);
                            } else if (xpp.getName().equalsIgnoreCase("timer")) {
                                emBean.setTimer(text);
                            } else if (xpp.getName().equalsIgnoreCase("offertypes")) {
                                emBean.setOfferType(text);
                            } else if (xpp.getName().equalsIgnoreCase("point")) {
                                emBean.setPoint(text);
                            }

                            break;

                    }
                    // Advances one event at a time until END_DOCUMENT ends the loop.
                    eventType = xpp.next();
                }

            } catch (UnsupportedEncodingException e) {
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Returns the shared list even after a failure, so onPostExecute receives whatever was
            // parsed before the error.
            return offerList;
        }


        @Override
        protected void onPostExecute(List<EarnMoreBean> result) {
            try {
                // Dismisses only when the dialog is still showing, and prints any error instead of
                // throwing it, because this runs on the UI thread.
                if (prog.isShowing()) {
                    prog.dismiss();
                }


            } catch (final Exception e) {
                e.printStackTrace();
            }

        }
    }
}
