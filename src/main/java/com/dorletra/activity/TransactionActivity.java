/*
 * Shows the signed-in user's transaction history, fetched page by page from a server and filtered
 * by a category code. onCreate reads the starting code from the launching intent, sets up the
 * spinner, list, Load More footer and pull-to-refresh, and starts the first ProcessData. Spinner
 * changes, the footer button and a swipe refresh each rerun ProcessData, which reads the shared
 * sortType and load_more fields to build the request. The reply's "mynetwork" records become
 * MyTransBean rows that either replace the adapter or are appended to it, depending on isLoadMore.
 * ProcessTicket posts the message typed into the GenerateTicket dialog as feedback.
 */
package com.dorletra.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.dorletra.R;
import com.dorletra.activity.ticket.Base_Activity;
import com.dorletra.datamodel.MyTransBean;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.InterstitialAdsShowcase;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.ui.ConnectionDetector;

import java.io.StringReader;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public class TransactionActivity extends Base_Activity implements SwipeRefreshLayout.OnRefreshListener {
    TextView emptyView;
    /**
     * Number shown in the long-press dialog and read later by its Call and Save buttons; it is one
     * field for all rows, so the last long press decides which number those buttons use.
     */
    String noCall;
    /**
     * Set true only by the Load More button; ProcessData.onPostExecute reads it to append rather
     * than replace, then clears it so later loads replace again.
     */
    boolean isLoadMore = false;
    /**
     * Stays 0 in this class, so the first load in onCreate always passes the count check.
     */
    int count = 0;
    /**
     * Category code sent as "sortby"; the spinner maps "ALL" to "0", "Debit" to "1", "Credit" to
     * "2", "Bank" to "3", "Recharge" to "4", "E-Voucher(Shopping)" to "5", "Joining" to "6",
     * "Bonus" to "7" and "Earn More" to "8".
     */
    String sortType = "0";
    List<String> sort_values = new ArrayList<String>();
    /**
     * Row offset sent as "limit": 0 asks for the first page, and the Load More button sets it to
     * the number of rows already listed.
     */
    int load_more = 0;
    /**
     * After a fresh load this is the very list object the adapter holds, so rows that addList
     * appends also appear here and tap positions keep matching.
     */
    List<MyTransBean> trasnList = new ArrayList<MyTransBean>();
    TransAdapter transAdapter;
    ListView ls_TransContent;
    TextView txtWithdrawTransHeader;
    Spinner trans_spinner;
    String sort_text;
    EditText et_TicketMsg;
    ArrayAdapter<String> adapter;
    ArrayList<HashMap<String, String>> Array_Listtitle, Array_Listcontent;
    ImageView img_tut;
    ConnectionDetector cd;
    LinearLayout home_click, dashboard_click, earn_click;
    private SwipeRefreshLayout swipeRefresh;
    AppPreferance appPrefs;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.transaction_new_activity);

        Toolbar toolbar = findViewById(champ.cash.com.R.id.toolbar);
        appPrefs = new AppPreferance(TransactionActivity.this);
        loadBannerAppLovin();

        if (toolbar != null) {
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


        // The launching intent must carry extras with "sort_type": getExtras() is null when there
        // are none, and a missing key leaves sortType null, which throws at the equalsIgnoreCase
        // just below.
        sortType = getIntent().getExtras().getString("sort_type");
        swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_view_trans);
        swipeRefresh.setOnRefreshListener(this);
        swipeRefresh.setSize(SwipeRefreshLayout.DEFAULT);
        ls_TransContent = (ListView) findViewById(R.id.list_TransactionContent);
        trans_spinner = (Spinner) findViewById(R.id.trans_spinner);
        txtWithdrawTransHeader = (TextView) findViewById(R.id.txtWithdrawTransHeader);
        // Codes "20" and "21" only change the header; they have no spinner entry, so the spinner
        // starts on "ALL" while the first request still sends "20" or "21".
        if (sortType.equalsIgnoreCase("20")) {
            txtWithdrawTransHeader.setText("Paytm Transactions");
        } else if (sortType.equalsIgnoreCase("21")) {
            txtWithdrawTransHeader.setText("Shopping Redeem Transactions");
        } else {
            txtWithdrawTransHeader.setText("Transaction History");
        }

        // Order matters because the selection code below maps codes to these indexes: "3" is found
        // at index 4 of the code list and selects "Bank", while "8" is at index 3 and selects
        // "Earn More".
        sort_values.add("ALL");
        sort_values.add("Debit");
        sort_values.add("Credit");
        sort_values.add("Earn More");
        sort_values.add("Bank");
        sort_values.add("Recharge");
        sort_values.add("E-Voucher(Shopping)");
        sort_values.add("Joining");
        sort_values.add("Bonus");
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, sort_values);
        trans_spinner.setAdapter(adapter);
        // Starts on the opening filter's entry ("ALL" for codes without one) unreported, so sortType stays.
        trans_spinner.setSelection(Math.max(0, Arrays.asList("0", "1", "2", "8", "3", "4", "5", "6", "7").indexOf(sortType)), false);

        // Read once at startup; the listener below does not update it.
        sort_text = trans_spinner.getSelectedItem().toString();
        trans_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // The labels are tested with contains; no label holds another's keyword, so each
                // selection matches one branch, and each branch resets load_more to 0 so a new
                // filter starts on the first page.
                if (trans_spinner.getSelectedItem().toString().contains("ALL")) {
                    sortType = "0";
                    load_more = 0;

                } else if (trans_spinner.getSelectedItem().toString().contains("Debit")) {
                    sortType = "1";
                    load_more = 0;

                } else if (trans_spinner.getSelectedItem().toString().contains("Earn More")) {
                    sortType = "8";
                    load_more = 0;
                } else if (trans_spinner.getSelectedItem().toString().contains("Credit")) {
                    sortType = "2";
                    load_more = 0;

                } else if (trans_spinner.getSelectedItem().toString().contains("Bank")) {
                    sortType = "3";
                    load_more = 0;

                } else if (trans_spinner.getSelectedItem().toString().contains("Recharge")) {
                    sortType = "4";
                    load_more = 0;

                } else if (trans_spinner.getSelectedItem().toString().contains("E-Voucher(Shopping)")) {
                    sortType = "5";
                    load_more = 0;

                } else if (trans_spinner.getSelectedItem().toString().contains("Joining")) {
                    sortType = "6";
                    load_more = 0;

                } else if (trans_spinner.getSelectedItem().toString().contains("Bonus")) {
                    sortType = "7";
                    load_more = 0;

                }
                // Runs on user changes only: the opening selection was made before this listener.
                new ProcessData().execute(sortType);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // Load More
        Button btn_Load = new Button(this);
        btn_Load.setText("Load More");
        // The footer makes the ListView wrap the adapter, and the wrapper's count includes this
        // button, which is why the click handler below subtracts one.
        ls_TransContent.addFooterView(btn_Load);
        ls_TransContent.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                // trasnList shares its object with the adapter's list, so position picks the same
                // bean that was drawn in that row.
                showDetailDialog(trasnList.get(position).getDesc());
            }
        });
        btn_Load.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Example: 20 rows plus the footer give a count of 21, so load_more becomes 20 and
                // the server is asked for rows after the first twenty.
                load_more = ls_TransContent.getAdapter().getCount() - 1;
                isLoadMore = true;
                new ProcessData().execute(sortType);
            }
        });

        // Only the first load checks the connection here; spinner changes and Load More start
        // ProcessData without a check.
        cd = new ConnectionDetector(getApplicationContext());
        Array_Listcontent = new ArrayList<HashMap<String, String>>();
        if (count == 0) {

            if (cd.isConnectingToInternet()) {
                new ProcessData().execute(sortType);

            } else {
                // Without a connection no task runs and no adapter is set, so the list stays blank
                // until a refresh succeeds.
                HelperMethod.showNoConnDialog(this);
            }


        }

        // Sets the four colours the refresh spinner cycles through.
        swipeRefresh.setColorScheme(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);

        // Found after the first task is started, but onPostExecute runs on the main thread only
        // after onCreate returns, so emptyView is set by the time it is used.
        emptyView = (TextView) findViewById(android.R.id.empty);
    }

    @Override
    public void onBackPressed() {
        // The interstitial helper is skipped only when leaving the "Earn More" category (code
        // "8").
        if (!sortType.equalsIgnoreCase("8")) {
            InterstitialAdsShowcase.initAppLovin(this);
        }
        super.onBackPressed();
    }

    @Override
    public void onRefresh() {
        // Marks the refresh as running so ProcessData.onPreExecute skips its progress dialog;
        // disabling the view stops a second pull until onPostExecute enables it again.
        swipeRefresh.setRefreshing(true);
        swipeRefresh.setEnabled(false);

        // Posting defers the connection check and the load to the next pass of the main loop,
        // after the refresh gesture has been handled.
        swipeRefresh.post(new Runnable() {
            @Override
            public void run() {

                if (HelperMethod.isConnectingToInternet(TransactionActivity.this)) {
                    // A refresh reuses the current sortType and starts again from the first page.
                    load_more = 0;
                    new ProcessData().execute(sortType);
                } else {
                    // Without a connection the spinner is stopped and the view re-enabled here,
                    // since no onPostExecute will do it.
                    swipeRefresh.setRefreshing(false);
                    swipeRefresh.setEnabled(true);
                    HelperMethod.showNoConnDialog(TransactionActivity.this);
                }
            }
        });
    }


    /**
     * Holds the row's views and is stored as the row's tag, so a recycled row gets the same holder
     * back.
     */
    static class ViewHolder {
        TextView mDate, mTime;
        TextView mAmount, mType, mDesc, mDescription;
        LinearLayout mainLayout;

    }

    /**
     * mob must have at least three comma-separated parts: for "a,two=X,four=Y" the dialog shows
     * "Transaction Date : X" and "Description : Y"; fewer parts throw
     * ArrayIndexOutOfBoundsException.
     */
    protected void GenerateTicket(String mob) {
        LayoutInflater li = getLayoutInflater();
        View view = li.inflate(R.layout.trans_detail, null);
        String[] mobnet = mob.split(",");
        TextView txt_TransId = (TextView) view.findViewById(R.id.txt_transId);
        txt_TransId.setText("Transaction Date : "
                + mobnet[1].replace("two=", ""));

        TextView txt_Desc = (TextView) view.findViewById(R.id.txt_Description);
        txt_Desc.setText("Description : "
                + mobnet[2].replace("four=", ""));
        // Kept in a field because ProcessTicket reads the typed message from it on its background
        // thread.
        et_TicketMsg = (EditText) view.findViewById(R.id.et_ticketMsg);
        AlertDialog alertDialog = new AlertDialog.Builder(
                TransactionActivity.this).setTitle("Generate Ticket").setView(view)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        new ProcessTicket().execute();
                    }
                }).create();
        alertDialog.show();
    }

    /**
     * Uses the window token of the focused view; getCurrentFocus() returns null when nothing has
     * focus, and this line then throws.
     */
    public static void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(activity.getCurrentFocus().getWindowToken(), 0);
    }

    /**
     * Wraps the caller's list without copying it, so addList changes that same list.
     */
    private class TransAdapter extends BaseAdapter {
        List<MyTransBean> beanlist = new ArrayList<MyTransBean>();

        private final LayoutInflater inflater;


        public TransAdapter(List<MyTransBean> beanlist) {
            this.beanlist = beanlist;
            inflater = LayoutInflater.from(TransactionActivity.this);

        }

        @Override
        public int getCount() {
            return beanlist.size();
        }

        @Override
        public MyTransBean getItem(int position) {
            return beanlist.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Every row reports id 0.
            return 0;
        }

        /**
         * Appends each incoming bean whose id is not already present, compared ignoring case; a
         * repeated id inside morelist is also dropped because its first copy was already added,
         * and new rows keep the response order.
         */
        public void addList(List<MyTransBean> morelist) {
            for (MyTransBean morebean : morelist) {
                boolean already = false;
                for (MyTransBean bean : beanlist) {
                    if (bean.getId().equalsIgnoreCase(morebean.getId())) {
                        already = true;
                        break;
                    }
                }
                if (!already) {
                    beanlist.add(morebean);

                }
            }
            notifyDataSetChanged();
        }

        /**
         * Relies on MyTransBean's equals and hashCode, and the HashSet does not keep the original
         * order.
         */
        public ArrayList<MyTransBean> removeDuplicates(List<MyTransBean> beanlist2) {
            Set<MyTransBean> s = new HashSet<MyTransBean>();
            s.addAll(beanlist2);
            return new ArrayList<MyTransBean>(s);
        }

        @Override
        public View getView(final int position, View row, ViewGroup arg2) {
            ViewHolder holder;
            try {
                // A recycled row brings its holder back through the tag; a new row is inflated and
                // tagged.
                if (row != null) {
                    holder = (ViewHolder) row.getTag();
                } else {
                    row = inflater.inflate(R.layout.trans_content_new, arg2, false);
                    holder = new ViewHolder();
                    row.setTag(holder);
                }

                // The views are looked up again on every bind, even for a recycled row.
                holder.mDate = (TextView) row.findViewById(R.id.trans_date);
                holder.mTime = (TextView) row.findViewById(R.id.trans_time);
                holder.mAmount = (TextView) row.findViewById(R.id.trans_amount);
                holder.mType = (TextView) row.findViewById(R.id.trans_type);
                holder.mDesc = (TextView) row.findViewById(R.id.trans_mobile);
                holder.mDescription = (TextView) row.findViewById(R.id.trans_desc);
                holder.mainLayout = (LinearLayout) row.findViewById(R.id.parent_layout);
                // The listener is replaced on every bind, so it always uses the position currently
                // shown in this row.
                holder.mainLayout.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {

                        int id = v.getId();
                        // The number shown and dialled is "+" followed by the row's desc text.
                        noCall = "+" + beanlist.get(position).getDesc();
                        AlertDialog.Builder dialog = new AlertDialog.Builder(TransactionActivity.this);
                        dialog.setTitle("Contact Info")
                                .setMessage("Contact: " + noCall)
                                .setPositiveButton("Call", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        // ACTION_CALL dials straight away and needs the CALL_PHONE
                                        // permission at runtime.
                                        Intent callIntent = new Intent(Intent.ACTION_CALL);
                                        callIntent.setData(Uri.parse("tel:" + noCall));
                                        startActivity(callIntent);
                                    }
                                }).setNegativeButton("Save", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                // Opens the contact editor with the number filled in as a phone
                                // entry.
                                Intent intenNo = new Intent(Intent.ACTION_INSERT);

                                intenNo.putExtra(ContactsContract.Intents.Insert.PHONE, noCall);
                                intenNo.setType(ContactsContract.RawContacts.CONTENT_TYPE);
                                startActivity(intenNo);

                            }
                        }).setNeutralButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog alertDialog = dialog.create();
                        alertDialog.show();
                        // Returning false leaves the long press unconsumed.
                        return false;
                    }
                });

                // date must be "dd-MM-yyyy" followed by a space and a time; without a space, index
                // 1 throws, the outer catch logs it, and the row keeps whatever text it had
                // before.
                String date = beanlist.get(position).date.split(" ")[0];
                String time = beanlist.get(position).date.split(" ")[1];

                SimpleDateFormat fromUser = new SimpleDateFormat("dd-MM-yyyy");
                SimpleDateFormat myFormat = new SimpleDateFormat("dd MMM,yy");
                String reformattedStr = "";
                try {
                    Date date1 = null;
                    try {
                        // A parse failure is caught here and leaves date1 null; formatting null
                        // then throws NullPointerException, which is not
                        // android.net.ParseException, so it also ends in the outer catch.
                        date1 = fromUser.parse(date);
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    System.out.println(date);
                    reformattedStr = myFormat.format(date1);
                    System.out.println(myFormat.format(date1));
                } catch (android.net.ParseException e) {
                    e.printStackTrace();
                }


                if (reformattedStr != null && reformattedStr.length() > 0) {
                    holder.mDate.setText(reformattedStr);
                } else {
                    holder.mDate.setText("");
                }
                if (time != null && time.length() > 0) {
                    holder.mTime.setText(time);
                } else {
                    holder.mTime.setText("");
                }
                holder.mAmount.setText(beanlist.get(position).amount);
                // The type label is shown only when its text is longer than two characters.
                if (beanlist.get(position).type.length() > 2) {
                    holder.mType.setVisibility(View.VISIBLE);
                } else {
                    holder.mType.setVisibility(View.GONE);
                }
                holder.mType.setText(beanlist.get(position).type);
                // Only "credit", in any case, gets green; any other type is drawn red.
                if (beanlist.get(position).type.equalsIgnoreCase("credit")) {
                    holder.mType.setTextColor(Color.parseColor("#4E9258"));
                } else {
                    holder.mType.setTextColor(Color.parseColor("#E55451"));
                }
                // desc counts as empty when it is null, "" or a single newline; then only
                // description is shown.
                if (beanlist.get(position).desc != null && beanlist.get(position).desc.length() > 0 && !beanlist.get(position).desc.equals("\n")) {
                    holder.mDesc.setText(beanlist.get(position).desc + " " + beanlist.get(position).description);
                } else {
                    holder.mDesc.setText(beanlist.get(position).description);
                }

                // pull-to-refresh is only enabled while the list is scrolled to the top
                ls_TransContent
                        .setOnScrollListener(new AbsListView.OnScrollListener() {

                            @Override
                            public void onScrollStateChanged(AbsListView view,
                                                             int scrollState) {

                            }

                            @Override
                            public void onScroll(AbsListView view,
                                                 int firstVisibleItem, int visibleItemCount,
                                                 int totalItemCount) {
                                // Treats an empty list as already at the top, so pulling to
                                // refresh stays possible.
                                int topRowVerticalPosition = (ls_TransContent == null || ls_TransContent.getChildCount() == 0) ? 0
                                        : ls_TransContent.getChildAt(0).getTop();
                                swipeRefresh
                                        .setEnabled(firstVisibleItem == 0
                                                && topRowVerticalPosition >= 0);
                            }
                        });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return row;
        }

    }

    /**
     * The parameter passed to execute is not read: doInBackground uses the sortType and load_more
     * fields as they are when it runs.
     */
    protected class ProcessData extends AsyncTask<String, Void, List<MyTransBean>> {
        MyProgressDialog prog = new MyProgressDialog(TransactionActivity.this);

        @Override
        protected void onPreExecute() {
            try {
                // During a swipe refresh the refresh spinner already shows progress, so the dialog
                // is skipped.
                if (swipeRefresh.isRefreshing() == false) {
                    prog.setMessage("Getting Data...\nPlease wait");
                    prog.show();
                    prog.setCancelable(false);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected List<MyTransBean> doInBackground(String... params) {
            String reqEncodedQuery = "";
            String revQuery = "";


            List<MyTransBean> list = new ArrayList<MyTransBean>();
            try {
                String usrId = appPrefs.getUsr_Id();
                // The plain query is encoded with ReVEncode first and then AES-encrypted; the
                // reply goes back the other way, decrypted and then decoded.
                revQuery = ReVEncode.reEnc("method=sorting_transaction"
                        + "&uniqueid=" + usrId
                        + "&limit=" + String.valueOf(load_more)
                        + "&sortby=" + sortType);
                // AES keeps its key in static state, so the key is set right before each encrypt
                // and each decrypt.
                AES.setKey(GlobalVariable.getEncryptNew());
                AES.encrypt(revQuery.trim());
                reqEncodedQuery = AES.getEncryptedString();
                String responseStr = Http_Post.executeHttpPost(
                        GlobalVariable.getNewUrl(), reqEncodedQuery);

                AES.setKey(GlobalVariable.getDecryptNew());
                AES.decrypt(responseStr.trim());

                responseStr = ReVEncode.reDecode(AES.getDecryptedString());
                // Logs the URL with the plain query, not the encrypted body that was sent.
                Log.e("response", GlobalVariable.getNewUrl() + "_" +
                        "method=sorting_transaction"
                        + "&uniqueid=" + usrId
                        + "&limit=" + String.valueOf(load_more)
                        + "&sortby=" + sortType);
                Log.e("resResponse_tra", responseStr);


                XmlPullParserFactory pullParserFactory;

                pullParserFactory = XmlPullParserFactory.newInstance();
                pullParserFactory.setNamespaceAware(true);
                XmlPullParser parser = pullParserFactory.newPullParser();

                parser.setInput(
                        new StringReader(responseStr));
                String text = "";
                int eventType = parser.getEventType();
                MyTransBean myBean = null;
                // Each TEXT event is kept in text, and the end tag of a field copies it into the
                // current bean; an empty field such as <amount/> gets the text of the previous
                // element.
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String name = null;
                    // getName() is null for TEXT events but is only used in the tag branches.
                    name = parser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if (name.equalsIgnoreCase("mynetwork")) {
                                myBean = new MyTransBean();
                            }
                            break;

                        case XmlPullParser.TEXT:
                            text = parser.getText();
                            break;

                        case XmlPullParser.END_TAG:
                            if (name.equalsIgnoreCase("mynetwork")) {
                                list.add(myBean);
                            } else if (parser.getName().equalsIgnoreCase("amount")) {
                                myBean.setAmount(text);
                            } else if (parser.getName().equalsIgnoreCase("id")) {
                                myBean.setId(text);
                            } else if (parser.getName().equalsIgnoreCase("date")) {
                                myBean.setDate(text);

                            } else if (parser.getName().equalsIgnoreCase("type")) {
                                myBean.setType(text);
                            } else if (parser.getName()
                                    .equalsIgnoreCase("description")) {
                                myBean.setDescription(text);
                            } else if (parser.getName().equalsIgnoreCase("desc")) {
                                myBean.setDesc(text);
                            }
                            break;

                        default:
                            break;
                    }
                    eventType = parser.next();
                }
            } catch (Exception e) {
                // Any failure, including network or decryption errors, returns the list built so
                // far, possibly empty, which onPostExecute then shows as an empty list.
                e.printStackTrace();

            }
            return list;
        }

        @Override
        protected void onPostExecute(List<MyTransBean> result) {
            try {
                if (prog != null && prog.isShowing()) {
                    prog.dismiss();
                }
                // Re-enables the pull gesture that onRefresh turned off.
                swipeRefresh.setEnabled(true);
                swipeRefresh.setRefreshing(false);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (isLoadMore) {
                // Appending keeps existing rows and drops any with an id already listed.
                transAdapter.addList(result);
                isLoadMore = false;
            } else {
                // The empty list is replaced at once; trasnList and the new adapter then share
                // result, which keeps tap positions in line with the rows shown.
                trasnList = new ArrayList<MyTransBean>();
                trasnList = result;
                transAdapter = new TransAdapter(result);
                ls_TransContent.setAdapter(transAdapter);
            }
            // Checked after either path, so an empty first page or an empty refresh shows the
            // empty view.
            if (transAdapter.getCount() == 0) {
                ls_TransContent.setEmptyView(emptyView);
                emptyView.setVisibility(View.VISIBLE);
            } else {
                emptyView.setVisibility(View.GONE);
            }
        }

    }


    /**
     * Sends the ticket text as feedback of type 6, using the key pair and URL from getEncrypt_key,
     * getDecrypt_key and getUrl, not the ones ProcessData uses.
     */
    protected class ProcessTicket extends AsyncTask<String, Void, String> {
        String msg;
        MyProgressDialog prog = new MyProgressDialog(TransactionActivity.this);
        String revQuery = "";

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {

            try {
                String reqEncodedQuery;

                // query for encryption (built here, before it is encrypted below; posted to the
                // UI thread it was not yet set when the request went out)
                revQuery = ReVEncode
                        .reEnc("method=feedback"
                                + "&uniqueid=" + appPrefs.getUsr_Id()
                                + "&email=" + appPrefs.getUsrLoginId()
                                + "&comment=" + et_TicketMsg.getText().toString().trim()
                                + "&type=" + 6);
                // query encryption
                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(revQuery.trim());
                reqEncodedQuery = AES.getEncryptedString();

                // encrypted response from http server
                String responseStr = Http_Post.executeHttpPost(
                        GlobalVariable.getUrl(), reqEncodedQuery);
                // response decryption
                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(responseStr.trim());
                // decrypted normal response
                responseStr = ReVEncode.reDecode(AES.getDecryptedString());

                XmlPullParserFactory pullParserFactory;
                pullParserFactory = XmlPullParserFactory.newInstance();
                pullParserFactory.setNamespaceAware(true);
                XmlPullParser parser = pullParserFactory.newPullParser();

                parser.setInput(
                        new StringReader(responseStr));

                int eventType = parser.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String name = parser.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if (name.equalsIgnoreCase("champ")) {
                                // nextText reads the element's text and moves the parser to its
                                // end tag; if several "champ" elements appear, the last one's text
                                // is kept.
                                msg = parser.nextText();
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
            // The reply travels to onPostExecute through the msg field, not through this return
            // value.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {

            try {
                // The reply dialog is shown only while the progress dialog is showing.
                if (prog.isShowing()) {
                    prog.dismiss();
                    AlertDialog alertDialog = new AlertDialog.Builder(
                            TransactionActivity.this).setTitle("DorleTra").setMessage(msg)
                            .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).create();
                    alertDialog.show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

    }

    /**
     * A null button listener still closes the dialog when OK is pressed.
     */
    private void showDetailDialog(String desc) {
        new AlertDialog.Builder(this)
                .setTitle("Description Details")
                .setMessage(desc)
                .setPositiveButton("OK", null)
                .show();
    }

}
