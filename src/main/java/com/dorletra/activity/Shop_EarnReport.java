/*
 * Shows a paged list of the user's transactions fetched from a server, with a filter screen and a
 * "Load More" footer. onCreate starts ProcessSearchShop for the list and ProcessOffers for the
 * offer names. The floating button passes the current filter values and offer names to
 * ShopReport_Filter, and onActivityResult reads the chosen values back and searches again from the
 * start. Each task builds a query string, encodes and AES-encrypts it, posts it, then decrypts,
 * decodes and pull-parses the XML reply on the background thread. On the main thread, search
 * results either replace offerList with a new ShopSearchAdapter or, when isLoadMore is set, are
 * appended to it.
 */
package com.dorletra.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;

import com.dorletra.ChampApplication;
import com.dorletra.Model.Shop_Earn_Transaction_Model;
import com.dorletra.R;
import com.dorletra.activity.ticket.Base_Activity;
import com.dorletra.datamodel.OfferNModel;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class Shop_EarnReport extends Base_Activity {

    /**
     * Current filter values. They start empty, are sent to ShopReport_Filter and are overwritten
     * from its result; user_id falls back to the stored user id whenever it is empty.
     */
    String user_id = "", fromDate = "", toDate = "", level = "", offerName = "", offer_id = "", level_id = "";

    /**
     * Paging state shared by the footer button and ProcessSearchShop. isLoadMore tells
     * onPostExecute to append rather than replace, and loadCount is sent as the request's limit
     * value.
     */
    boolean isLoadMore = false;
    int loadCount = 0;

    ListView list;
    TextView empty;

    /**
     * Offer choices for the filter screen, rebuilt by ProcessOffers with an "All Offers" entry
     * with an empty id at index 0; it stays null until that task finishes.
     */
    ArrayList<OfferNModel> offerNames;
    AppPreferance appPref;
    ShopSearchAdapter shopSearchAdapter;
    /**
     * The same list object is handed to ShopSearchAdapter, so appending to it and calling
     * notifyDataSetChanged is enough to show new rows.
     */
    public List<Shop_Earn_Transaction_Model> offerList;

    /**
     * resResponse holds the last decoded reply from whichever task wrote it last; status is a
     * filter value that ProcessSearchShop reads directly from this field rather than from its
     * arguments.
     */
    String resResponse, status = "";

    /**
     * Today's year, month (zero-based, as Calendar returns it) and day, captured in onCreate.
     */
    int selected_year;
    int selected_month;
    int selected_day;
    String formattedDate1;
    Calendar c;
    boolean asc = true;
    FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shop_search);
        HelperMethod.SetGoogleTracking(((ChampApplication) getApplication()).getDefaultTracker(), this.getClass().getName());
        empty = (TextView) findViewById(android.R.id.empty);
        appPref = new AppPreferance(this);
        fab = (FloatingActionButton) findViewById(R.id.fab);
        // The toolbar is optional in the layout; the action bar setup and the back-arrow handling
        // only run when it is found.
        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if (null != toolbar) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        loadBannerAppLovin();
        // Opens the filter screen with the current filter values and offer list; request code 222
        // is the one onActivityResult checks for.
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent search = new Intent(Shop_EarnReport.this, ShopReport_Filter.class);
                // offerNames may still be null here if ProcessOffers has not finished yet.
                search.putParcelableArrayListExtra("offernameList",offerNames);
                search.putExtra("refer_id",user_id);
                search.putExtra("level",level);
                search.putExtra("offer_type",offerName);
                search.putExtra("from_date",fromDate);
                search.putExtra("to_date",toDate);
                search.putExtra("status",status);
                startActivityForResult(search, 222);
            }
        });
        // The footer button is added before ProcessSearchShop first sets an adapter, so it sits
        // below every page of rows and is part of the list even when the list is empty.
        list = findViewById(R.id.shop_search_result);
        Button b = new Button(this);
        b.setText("Load More");
        list.addFooterView(b);
        Calendar now = Calendar.getInstance();
        // formatted as year-month-day, for example "2024-03-05" for the fifth of March 2024.
        formattedDate1 = new SimpleDateFormat("yyyy-MM-dd").format(now.getTime());
        selected_year = now.get(Calendar.YEAR);
        selected_month = now.get(Calendar.MONTH);
        selected_day = now.get(Calendar.DAY_OF_MONTH);
        // user_id is still empty on first start, so the first search is for the stored user id
        // with all other filters empty.
        if (TextUtils.isEmpty(user_id)) {
            user_id = appPref.getUsr_Id();
        }

        // Both requests start together, and each task shows its own progress dialog. Exceptions
        // are caught around execute so that a failure to start one task does not stop the other.
        try {
            ProcessSearchShop processSearchShop = new ProcessSearchShop();
            processSearchShop.execute(user_id, fromDate, toDate, level, offerName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            ProcessOffers processOffers = new ProcessOffers();
            processOffers.execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
        b.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The flag must be set before the task runs, because onPostExecute reads it to
                // decide whether to append to the list or replace it.
                isLoadMore = true;

                if (offerList != null) {
                    // The next request's limit is one past the rows already held, for example 20
                    // loaded rows give limit=21; with no list yet it is 0, as on a fresh search.
                    loadCount = offerList.size() + 1;

                } else {
                    loadCount = 0;
                }
                try {
                    ProcessSearchShop processSearchShop = new ProcessSearchShop();
                    processSearchShop.execute(user_id, fromDate, toDate, level, offerName);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a confirmed result from the filter screen triggers a new search. A cancelled filter
        // keeps the current list and filters unchanged.
        if (requestCode==222 && resultCode== Activity.RESULT_OK){
                // Resets paging so the filtered search starts from the beginning. isLoadMore is
                // left as it is, normally false, so the results replace the list.
                loadCount = 0;
                // Every filter field is overwritten from the result, and any extra that is missing
                // becomes null.
                user_id = data.getStringExtra("refer_id");
                fromDate = data.getStringExtra("from_date");
                toDate = data.getStringExtra("to_date");
                level = data.getStringExtra("level");
                offerName = data.getStringExtra("offer_type");
                offer_id = data.getStringExtra("offer_id");
                level_id = data.getStringExtra("level_id");
                status=data.getStringExtra("status");
                // An empty or missing refer id means the search is for the stored user id.
                if (user_id == null || user_id.length() <= 0) {
                    user_id = appPref.getUsr_Id();
                }
                try {
                    ProcessSearchShop processSearchShop = new ProcessSearchShop();
                    processSearchShop.execute(user_id, fromDate, toDate, level, offerName);
                } catch (Exception e) {
                    e.printStackTrace();
                }

        }
    }

    /**
     * Shows one transaction's amount, rupee value and points in a three-line dialog. The values
     * are displayed exactly as received, with only a rupee symbol prefix and a " Points" suffix
     * added.
     */
    private void dialog_Show_User_Points(String amount, String points, String inr) {
        final Dialog dialogSelectLevel = new Dialog(Shop_EarnReport.this);
        dialogSelectLevel.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSelectLevel.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialogSelectLevel.setContentView(R.layout.dialog_three_line_info);
        TextView txtDialogTitle = (TextView) dialogSelectLevel.findViewById(R.id.txtDialogTitle);
        txtDialogTitle.setText("Amount Information");
        TextView txtTitleOne = (TextView) dialogSelectLevel.findViewById(R.id.txtTitleOne);
        TextView txtTitleOneDetails = (TextView) dialogSelectLevel.findViewById(R.id.txtTitleOneDetails);
        TextView txtTitleTwo = (TextView) dialogSelectLevel.findViewById(R.id.txtTitleTwo);
        TextView txtTitleTwoDetails = (TextView) dialogSelectLevel.findViewById(R.id.txtTitleTwoDetails);
        TextView txtTitleThree = (TextView) dialogSelectLevel.findViewById(R.id.txtTitleThree);
        TextView txtTitleThreeDetails = (TextView) dialogSelectLevel.findViewById(R.id.txtTitleThreeDetails);
        txtTitleOne.setText("US Dollar");
        txtTitleTwo.setText("Indian Rupee");
        txtTitleThree.setText("Points");
        DecimalFormat df = new DecimalFormat("#.##");
        txtTitleOneDetails.setText(amount);
        txtTitleTwoDetails.setText(getResources().getString(R.string.Rs) + " " + inr);
        txtTitleThreeDetails.setText(points + " Points");
        RelativeLayout relCloseLevelDetails = (RelativeLayout) dialogSelectLevel.findViewById(R.id.relCloseLevelDetails);
        // The close area dismisses the dialog. Nothing else is done with the values shown.
        relCloseLevelDetails.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                dialogSelectLevel.dismiss();
            }
        });
        dialogSelectLevel.show();
    }

    /**
     * Fetches a second set of offers and adds them to offerNames. It uses the same request,
     * decrypt and parse flow as ProcessOffers, except for the offertype value, a "(Home)" suffix
     * on each name, and adding to the existing list instead of replacing it.
     */
    protected class ProcessHomeOffers extends AsyncTask<String, Void, List<OfferNModel>> {
        MyProgressDialog prog = new MyProgressDialog(Shop_EarnReport.this);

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
        protected List<OfferNModel> doInBackground(String... strings) {
            List<OfferNModel> offers = new ArrayList<OfferNModel>();
            try {
                // Fixed request with no user-specific parameters; only the offertype value differs
                // from ProcessOffers.
                String request = "method=em_get_offers&uniqueid=40001&offertype=5&output=xml";

                String get_URL = ReVEncode.reEnc(request);
                // AES keeps its key and results in shared state, so each step depends on this
                // order: set the encrypt key, encrypt, read the encrypted string, then set the
                // decrypt key, decrypt and read the decrypted string.
                AES.setKey(GlobalVariable.getEncryptNew());

                AES.encrypt(get_URL.trim());
                String encrypText = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(encrypText.trim());
                resResponse = ReVEncode.reDecode(AES.getDecryptedString());
                XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                parserFactory.setNamespaceAware(true);
                XmlPullParser parser = parserFactory.newPullParser();
                StringReader sr = new StringReader(resResponse.trim());
                parser.setInput(sr);
                int event = parser.getEventType();
                String text = "";
                OfferNModel offer = null;
                // Pull-parse loop: a getoffers start tag opens a new model, each text event is
                // remembered, and each field end tag copies the last remembered text into the open
                // model. The getoffers end tag adds the model to the result.
                while (event != XmlPullParser.END_DOCUMENT) {
                    String eltName = parser.getName();

                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if (eltName.equalsIgnoreCase("getoffers")) {
                                offer = new OfferNModel();
                            }
                            break;
                        case XmlPullParser.TEXT:
                            text = parser.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            if (eltName.equalsIgnoreCase("getoffers"))
                                offers.add(offer);
                            else if (parser.getName().equalsIgnoreCase("NAME")) {
                                // The suffix marks these entries in the filter list, for example
                                // "Gold" becomes "Gold(Home)".
                                offer.setOfferName(text + "(Home)");
                            } else if (parser.getName().equalsIgnoreCase("OFR_ID")) {
                                offer.setOfferId(text);
                            }
                    }
                    event = parser.next();
                }
            } catch (UnsupportedEncodingException e) {
            } catch (Exception e) {
                // On any error the offers parsed so far are still returned, so a partial list or
                // an empty one reaches onPostExecute.
                e.printStackTrace();
            }
            return offers;
        }


        @Override
        public void onPostExecute(List<OfferNModel> offers) {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                }
                // If ProcessOffers has already built the list, these offers are appended after its
                // entries. Otherwise a new list is started with the "All Offers" entry at index 0.
                if (offerNames != null) {
                    offerNames.addAll(offers);
                } else {
                    offerNames = new ArrayList<>();
                    offerNames.add(new OfferNModel("All Offers", ""));
                    offerNames.addAll(offers);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Loads the main offer names for the filter screen, using the same encrypt, post, decrypt and
     * pull-parse steps as ProcessHomeOffers but with a different offertype value.
     */
    protected class ProcessOffers extends AsyncTask<String, Void, List<OfferNModel>> {

        MyProgressDialog prog = new MyProgressDialog(Shop_EarnReport.this);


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
        protected List<OfferNModel> doInBackground(String... strings) {
            List<OfferNModel> offers = new ArrayList<OfferNModel>();
            try {
                String request = "method=em_get_offers&uniqueid=40001&offertype=4&output=xml";

                String get_URL = ReVEncode.reEnc(request);
                AES.setKey(GlobalVariable.getEncryptNew());

                AES.encrypt(get_URL.trim());
                String encrypText = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());
                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(encrypText.trim());
                resResponse = ReVEncode.reDecode(AES.getDecryptedString());
                XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                parserFactory.setNamespaceAware(true);
                XmlPullParser parser = parserFactory.newPullParser();
                StringReader sr = new StringReader(resResponse.trim());
                parser.setInput(sr);
                int event = parser.getEventType();
                String text = "";
                OfferNModel offer = null;
                // Same event handling as ProcessHomeOffers: START_TAG opens a model, TEXT is kept
                // in text, and END_TAG either stores a field or adds the finished record. getName
                // is only used in the tag cases.
                while (event != XmlPullParser.END_DOCUMENT) {
                    String eltName = parser.getName();

                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if (eltName.equalsIgnoreCase("getoffers")) {
                                offer = new OfferNModel();
                            }
                            break;
                        case XmlPullParser.TEXT:
                            text = parser.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            if (eltName.equalsIgnoreCase("getoffers"))
                                offers.add(offer);
                            else if (parser.getName().equalsIgnoreCase("NAME")) {
                                offer.setOfferName(text);
                            } else if (parser.getName().equalsIgnoreCase("OFR_ID")) {
                                offer.setOfferId(text);
                            }
                    }
                    event = parser.next();
                }
            } catch (UnsupportedEncodingException e) {
            } catch (Exception e) {
                e.printStackTrace();
            }
            return offers;
        }


        @Override
        public void onPostExecute(List<OfferNModel> offers) {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                }
                // Replaces offerNames every time, so anything ProcessHomeOffers appended earlier
                // is dropped. "All Offers" with an empty id is always the first choice.
                offerNames = new ArrayList<>();
                offerNames.add(new OfferNModel("All Offers", ""));
                offerNames.addAll(offers);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * Caches a row's TextViews in the row view's tag. getView looks all of them up again on every
     * call.
     */
    static class ViewHolder {
        TextView row_total, row_date, row_desc, txtShopAndEarnName, txtShopAndEarnStatus;
        TextView txt_Approval_Date, txt_show_amount, txtValueInINR;
    }

    /**
     * Row adapter for transactions. It keeps the same list reference that the activity holds in
     * offerList, so getCount and getItem always reflect the latest additions.
     */
    public class ShopSearchAdapter extends ArrayAdapter<Shop_Earn_Transaction_Model> {

        Context con;
        List<Shop_Earn_Transaction_Model> offerList;

        LayoutInflater inflater;
        View view;


        /**
         * The resource id argument is passed on to ArrayAdapter but rows are inflated from
         * row_shop_earn_transaction in getView.
         */
        public ShopSearchAdapter(Context context, int textViewResourceId, List<Shop_Earn_Transaction_Model> offers) {
            super(context, textViewResourceId, offers);
            this.offerList = offers;
            inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.row_shop_earn_transaction, null);
        }


        @Override
        public int getCount() {
            return this.offerList.size();
        }

        @Override
        public Shop_Earn_Transaction_Model getItem(int position) {
            return this.offerList.get(position);
        }

        /**
         * Every row reports id 0, so row ids cannot tell items apart.
         */
        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            View current = convertView;
            if (convertView == null) {
                // con is only set when a new row is inflated. Recycled rows use the context saved
                // by an earlier call, and the first call always gets a null convertView.
                con = parent.getContext();

                holder = new ViewHolder();
                current = inflater.inflate(R.layout.row_shop_earn_transaction, null);
                current.setTag(holder);
            } else {
                holder = (ViewHolder) current.getTag();
            }

            holder.row_total = (TextView) current.findViewById(R.id.row_total);
            holder.row_date = (TextView) current.findViewById(R.id.row_date);
            holder.row_desc = (TextView) current.findViewById(R.id.row_desc);
            holder.txtShopAndEarnStatus = (TextView) current.findViewById(R.id.txtShopAndEarnStatus);
            holder.txtShopAndEarnName = (TextView) current.findViewById(R.id.txtShopAndEarnName);
            holder.txt_Approval_Date = (TextView) current.findViewById(R.id.txt_Approval_Date);
            holder.txt_show_amount = (TextView) current.findViewById(R.id.txt_show_amount);
            holder.txtValueInINR = (TextView) current.findViewById(R.id.txtValueInINR);


            // Amount, rupee value, date and description are shown as received, with only the rupee
            // symbol added in front of the rupee value.
            holder.row_total.setText(offerList.get(position).getShopamount());
            holder.txtValueInINR.setText(con.getResources().getString(R.string.Rs) + " " + offerList.get(position).getInr());
            holder.row_date.setText(offerList.get(position).getShopdate());
            holder.row_desc.setText(offerList.get(position).getShopdesc());

            /* Add underline in show amount */
            SpannableString content = new SpannableString("SHOW IN INR");
            content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
            holder.txt_show_amount.setText(content);


            // A new listener is set on each bind, so a recycled row opens the dialog for its
            // current position.
            holder.txt_show_amount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog_Show_User_Points(offerList.get(position).getShopamount(), offerList.get(position).getPoints(), offerList.get(position).getInr());
                }
            });

            try {
                // Empty, missing or literal "null" approval dates show "--". Otherwise only the
                // text before the first "T" is kept, for example "2024-03-05T10:15:00" shows
                // "2024-03-05".
                if (offerList.get(position).getApprovedDate() == null || offerList.get(position).getApprovedDate().isEmpty() || offerList.get(position).getApprovedDate().equalsIgnoreCase("null")) {
                    holder.txt_Approval_Date.setText("--");
                } else {
                    String getApprovalDate = offerList.get(position).getApprovedDate();
                    String formattedDate = getApprovalDate.split("T")[0];
                    holder.txt_Approval_Date.setText(formattedDate);
                }

                // A missing offer name shows "--"; the try block means an exception here still
                // lets the status and the row be returned.
                if (offerList.get(position).getOfferName() == null) {
                    Log.e("Offer_name_null", "Offer_name_null");
                    holder.txtShopAndEarnName.setText("--");
                } else {
                    holder.txtShopAndEarnName.setText(offerList.get(position).getOfferName());
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            /* Amount approval status */
            if (offerList.get(position).getAmountApproved().equalsIgnoreCase("0")) {
                holder.txtShopAndEarnStatus.setText("PENDING");
                holder.txtShopAndEarnStatus.setTextColor(getResources().getColor(R.color.material_blue));
            } else if (offerList.get(position).getAmountApproved().equalsIgnoreCase("1")) {
                holder.txtShopAndEarnStatus.setText("APPROVED");
                holder.txtShopAndEarnStatus.setTextColor(getResources().getColor(R.color.green));
            } else if (offerList.get(position).getAmountApproved().equalsIgnoreCase("2")) {
                holder.txtShopAndEarnStatus.setText("REJECTED");
                holder.txtShopAndEarnStatus.setTextColor(getResources().getColor(R.color.red));
            }

            return current;
        }
    }

    /**
     * Fetches one page of transactions for the current filters and applies it to the list. It sets
     * failed when the request or the parsing throws, so a failed page leaves the existing list as
     * it is.
     */
    protected class ProcessSearchShop extends AsyncTask<String, Void, List<Shop_Earn_Transaction_Model>> {

        /**
         * Set on the background thread and read in onPostExecute, which runs after doInBackground
         * returns.
         */
        boolean failed = false;

        MyProgressDialog prog = new MyProgressDialog(Shop_EarnReport.this);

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
        protected List<Shop_Earn_Transaction_Model> doInBackground(String... strings) {
            List<Shop_Earn_Transaction_Model> offers = new ArrayList<Shop_Earn_Transaction_Model>();
            try {
                // Arguments arrive in the order used by every execute call: user id, from date, to
                // date, level, offer name. The second and third are sent as the month and year
                // parameters.
                String userID = strings[0];
                String month = strings[1];
                String year = strings[2];
                // Spaces are stripped from the level before it goes into the query string.
                String level = strings[3].replace(" ", "");
                String offername = strings[4];
                // status, offer_id, level_id and loadCount come from the activity's fields as they
                // are when this runs, not from the task arguments. myreferid is always the stored
                // user id, even when uniqueid holds a filtered refer id.
                String request = "method=shoppingtrans&uniqueid=" + userID + "&month=" + month + "&year=" + year + "&mobile=&level=" + level + "&offername=" + offername + "&status=" + status + "&limit=" + String.valueOf(loadCount) + "&offerid=" + offer_id + "&levelid=" + level_id + "&myreferid=" + appPref.getUsr_Id() + "&output=xml";


                Log.e("Trans", "method=shoppingtrans&limit=" + String.valueOf(loadCount));
                String get_URL = ReVEncode.reEnc(request);
                ReVEncode.reDecode(get_URL);


                // Same key order as the offer tasks: encrypt with the encrypt key, post, then
                // switch to the decrypt key before decrypting the reply.
                AES.setKey(GlobalVariable.getEncryptNew());

                AES.encrypt(get_URL.trim());
                String encrypText = Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), AES.getEncryptedString());

                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(encrypText.trim());


                resResponse = ReVEncode.reDecode(AES.getDecryptedString());
                XmlPullParserFactory parserFactory = XmlPullParserFactory.newInstance();
                parserFactory.setNamespaceAware(true);
                XmlPullParser parser = parserFactory.newPullParser();
                StringReader sr = new StringReader(resResponse.trim());
                parser.setInput(sr);
                Log.e("resResponse111", String.valueOf(resResponse.length()) + "_");
                int event = parser.getEventType();
                String text = "";
                Shop_Earn_Transaction_Model offer = null;
                // Each "shopping" element becomes one model. Its child end tags fill fields from
                // the last text seen, and "type" is read but not stored.
                while (event != XmlPullParser.END_DOCUMENT) {
                    String eltName = parser.getName();

                    switch (event) {
                        case XmlPullParser.START_TAG:
                            if (eltName.equalsIgnoreCase("shopping")) {
                                offer = new Shop_Earn_Transaction_Model();
                            }
                            break;
                        case XmlPullParser.TEXT:
                            text = parser.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            if (eltName.equalsIgnoreCase("shopping"))
                                offers.add(offer);
                            else if (parser.getName().equalsIgnoreCase("amount")) {
                                offer.setShopamount(text);
                            } else if (parser.getName().equalsIgnoreCase("date")) {
                                offer.setShopdate(text);
                            } else if (parser.getName().equalsIgnoreCase("type")) {

                            } else if (parser.getName().equalsIgnoreCase("description")) {
                                offer.setShopdesc(text);
                            } else if (parser.getName().equalsIgnoreCase("desc")) {
                                offer.setName(text);
                            } else if (parser.getName().equalsIgnoreCase("id")) {
                                offer.setId(text);
                            } else if (parser.getName().equalsIgnoreCase("offerName")) {
                                offer.setOfferName(text);
                            } else if (parser.getName().equalsIgnoreCase("points")) {
                                offer.setPoints(text);
                            } else if (parser.getName().equalsIgnoreCase("inr")) {
                                offer.setInr(text);
                            } else if (parser.getName().equalsIgnoreCase("amountApproved")) {
                                offer.setAmountApproved(text);
                            } else if (parser.getName().equalsIgnoreCase("approvedDate")) {
                                offer.setApprovedDate(text);
                            }
                    }
                    event = parser.next();
                }
            } catch (UnsupportedEncodingException e) {
                failed = true;
            } catch (Exception e) {
                failed = true;
                e.printStackTrace();
            }
            return offers;
        }


        @Override
        protected void onPostExecute(List<Shop_Earn_Transaction_Model> list_offers) {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                }
                // On failure the current rows stay on screen and the load-more flag is cleared, so
                // the next search replaces the list unless the footer is tapped again.
                if (failed) {
                    isLoadMore = false;
                    Toast.makeText(Shop_EarnReport.this, "Could not load transactions. Please try again.", Toast.LENGTH_SHORT).show();
                    return;
                }

                // A load-more page is appended to the list shared with the adapter. An empty page
                // changes nothing on screen.
                if (isLoadMore) {
                    offerList.addAll(list_offers);
                    shopSearchAdapter.notifyDataSetChanged();
                    isLoadMore = false;
                } else {
                    // A fresh search or filter result builds a new list and adapter, discarding
                    // the old rows, and sets the empty view so it shows when no transactions come
                    // back.
                    offerList = new ArrayList<Shop_Earn_Transaction_Model>();
                    offerList.addAll(list_offers);
                    shopSearchAdapter = new ShopSearchAdapter(Shop_EarnReport.this, 0, offerList);
                    list.setAdapter(shopSearchAdapter);
                    empty.setVisibility(View.VISIBLE);
                    list.setEmptyView(empty);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
