/*
 * Fetches the wallet summary and one page of transactions in ProcessCashWallet, then merges the
 * page into transList and refreshes the list, the balance labels and the stored balances.
 * fromDate, toDate, status, loadCount and isLoadMore are shared between the UI and the task: the
 * filter result and the Load More button set them, and the task reads them when it builds its
 * request. isLoadMore decides whether onPostExecute replaces the list or appends to it, and
 * onPostExecute then clears it.
 */
package com.dorletra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.activity.ticket.Base_Activity;
import com.dorletra.adapter.CWTransAdapter;
import com.dorletra.datamodel.CashWalletModel;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.CryptoHelper;

/**
 * Cash wallet report: the wallet balance, pending and total amounts, and the wallet transactions
 * one page at a time. The floating button opens CWReport_Filter (date range and status); Load
 * More fetches the next page. The balances are also kept in preferences, where the payment
 * options read the wallet balance.
 */
public class CashWalletReport extends Base_Activity {

    /**
     * Request code that marks the CWReport_Filter result in onActivityResult; results with any
     * other code are ignored there.
     */
    private static final int REQUEST_FILTER = 333;

    RecyclerView rv_cw_history;
    TextView tv_cw_empty_trans, tv_cw_balance, tv_cw_pending, tv_cw_total;
    Button btn_cw_load_more;
    FloatingActionButton fab;

    AppPreferance appPreferance;
    /**
     * Given to CWTransAdapter when the adapter is created. onPostExecute edits this list in place
     * and then calls notifyDataSetChanged, so the adapter must keep this same list for new rows to
     * appear.
     */
    List<CashWalletModel> transList = new ArrayList<>();
    CWTransAdapter adapter;

    /**
     * Empty strings mean no filter and go out as empty request values; onActivityResult passes
     * them through nonNull, so they are never null.
     */
    String fromDate = "", toDate = "", status = "";
    boolean isLoadMore = false;
    /**
     * Sent as limit: 0 for the first page, otherwise one past the rows already shown, so 20 loaded
     * rows give 21.
     */
    int loadCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cash_wallet_report);
        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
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
        appPreferance = new AppPreferance(this);

        rv_cw_history = (RecyclerView) findViewById(R.id.rv_cw_history);
        tv_cw_empty_trans = (TextView) findViewById(R.id.tv_cw_empty_trans);
        tv_cw_balance = (TextView) findViewById(R.id.tv_cw_balance);
        tv_cw_pending = (TextView) findViewById(R.id.tv_cw_pending);
        tv_cw_total = (TextView) findViewById(R.id.tv_cw_total);
        btn_cw_load_more = (Button) findViewById(R.id.btn_cw_load_more);
        fab = (FloatingActionButton) findViewById(R.id.fab);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_cw_history.setLayoutManager(linearLayoutManager);
        rv_cw_history.addItemDecoration(new DividerItemDecoration(this, linearLayoutManager.getOrientation()));
        adapter = new CWTransAdapter(this, transList);
        rv_cw_history.setAdapter(adapter);

        // The balances last fetched show until the server answers.
        showBalances(appPreferance.getCashWallet(), appPreferance.getCashWalletPending(), appPreferance.getCashWalletTotal());
        loadBannerAppLovin();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent filter = new Intent(CashWalletReport.this, CWReport_Filter.class);
                // This report filters only by dates and status, so refer id, level and offer type
                // are sent empty; the current dates and status are passed along with them.
                filter.putExtra("refer_id", "");
                filter.putExtra("level", "");
                filter.putExtra("offer_type", "");
                filter.putExtra("from_date", fromDate);
                filter.putExtra("to_date", toDate);
                filter.putExtra("status", status);
                startActivityForResult(filter, REQUEST_FILTER);
            }
        });

        btn_cw_load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before load so that onPostExecute appends this page instead of replacing the
                // list.
                isLoadMore = true;
                // The next page starts after the rows already shown.
                loadCount = transList.size() + 1;
                load();
            }
        });

        load();
    }

    private void load() {
        if (HelperMethod.isConnectingToInternet(this)) {
            // The task reads the filter fields and loadCount when it runs in the background, not
            // when it is created, so they must be set before this call and left alone while it
            // runs.
            new ProcessCashWallet().execute(appPreferance.getUsr_Id());
        } else {
            // No task will run to clear the flag, so it is cleared here; loadCount keeps the value
            // just set and is recomputed on the next tap.
            isLoadMore = false;
            HelperMethod.showNoConnDialog(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter or a missing Intent leaves the filter and the list as they were.
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK && data != null) {
            // A new filter restarts paging from the first row.
            loadCount = 0;
            isLoadMore = false;
            fromDate = nonNull(data.getStringExtra("from_date"));
            toDate = nonNull(data.getStringExtra("to_date"));
            status = nonNull(data.getStringExtra("status"));
            load();
        }
    }

    /**
     * Turns a missing extra into "", so the request never contains the text "null" that string
     * joining would produce.
     */
    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    private void showBalances(String balance, String pending, String total) {
        // TextUtils.isEmpty treats null and "" alike, so either shows as "0.00"; any other text is
        // shown exactly as received, without formatting.
        tv_cw_balance.setText("C$ " + (TextUtils.isEmpty(balance) ? "0.00" : balance));
        tv_cw_pending.setText("C$ " + (TextUtils.isEmpty(pending) ? "0.00" : pending));
        tv_cw_total.setText("C$ " + (TextUtils.isEmpty(total) ? "0.00" : total));
    }

    /**
     * params[0] is the user id. Posts cashwallet_report on the new channel; the reply carries
     * balance, pending and total, and one cashwallet element per transaction (amount, date, type,
     * description, id).
     */
    protected class ProcessCashWallet extends AsyncTask<String, Void, List<CashWalletModel>> {
        /**
         * Created with the task, so each request has its own dialog, shown in onPreExecute and
         * dismissed in onPostExecute.
         */
        MyProgressDialog prog = new MyProgressDialog(CashWalletReport.this);
        /**
         * Filled during parsing on the background thread and read in onPostExecute; each stays ""
         * when the reply has no such tag.
         */
        String balance = "", pending = "", total = "";

        @Override
        protected void onPreExecute() {
            try {
                prog.setMessage("Getting Data...\nPlease wait");
                prog.show();
                prog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected List<CashWalletModel> doInBackground(String... params) {
            List<CashWalletModel> list = new ArrayList<>();
            try {
                // With no filter on the first page this builds
                // ...&fromdate=&todate=&status=&limit=0&output=xml.
                String sendPost = "method=cashwallet_report&uniqueid=" + params[0]
                        + "&fromdate=" + fromDate + "&todate=" + toDate + "&status=" + status
                        + "&limit=" + loadCount + "&output=xml";

                // The whole request string is encrypted with CryptoHelper and posted to the new
                // URL, and the reply is decrypted the same way before parsing.
                String resResponse = CryptoHelper.decrypt(
                        Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), CryptoHelper.encrypt(sendPost)));

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                // trim removes surrounding whitespace, because text before an XML declaration
                // makes the parser fail.
                xpp.setInput(new StringReader(resResponse.trim()));
                int eventType = xpp.getEventType();
                // Non-null only between a cashwallet start tag and its end tag; the END_TAG branch
                // uses this to tell row fields from summary fields.
                CashWalletModel row = null;
                // Holds the latest text event and is reset at each start tag, so an empty element
                // ends with "" instead of the previous element's text.
                String text = "";
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String tagName = xpp.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if (tagName.equalsIgnoreCase("cashwallet")) {
                                row = new CashWalletModel();
                            }
                            text = "";
                            break;
                        case XmlPullParser.TEXT:
                            text = xpp.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            if (tagName.equalsIgnoreCase("cashwallet")) {
                                if (row != null) {
                                    list.add(row);
                                }
                                row = null;
                            } else if (row == null) {
                                // Summary values sit outside the transaction rows.
                                if (tagName.equalsIgnoreCase("balance")) {
                                    balance = text;
                                } else if (tagName.equalsIgnoreCase("pending")) {
                                    pending = text;
                                } else if (tagName.equalsIgnoreCase("total")) {
                                    total = text;
                                }
                            } else if (tagName.equalsIgnoreCase("amount")) {
                                // Reached only inside a row, so summary tag names here and any
                                // unknown tags are ignored.
                                row.setAmount(text);
                            } else if (tagName.equalsIgnoreCase("date")) {
                                row.setDate(text);
                            } else if (tagName.equalsIgnoreCase("type")) {
                                row.setType(text);
                            } else if (tagName.equalsIgnoreCase("description")) {
                                row.setDesc(text);
                            } else if (tagName.equalsIgnoreCase("id")) {
                                row.setId(text);
                            }
                            break;
                    }
                    eventType = xpp.next();
                }
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any failure, including a failed post or a malformed reply, keeps the rows and
            // summary values parsed before it, and that partial list is still returned.
            return list;
        }

        @Override
        protected void onPostExecute(List<CashWalletModel> result) {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Balances are stored and shown only when the reply had a balance, so a failed request
            // keeps the old values on screen and in preferences; pending and total are written
            // along with it even if they are empty.
            if (!TextUtils.isEmpty(balance)) {
                appPreferance.setCashWallet(balance);
                appPreferance.setCashWalletPending(pending);
                appPreferance.setCashWalletTotal(total);
                showBalances(balance, pending, total);
            }
            // CWTransAdapter signs each amount by its type, so rows without a type are dropped.
            List<CashWalletModel> rows = new ArrayList<>();
            for (CashWalletModel m : result) {
                if (m.getType() != null) {
                    rows.add(m);
                }
            }
            // A first load or a new filter replaces the list, while Load More appends to it, so 20
            // rows shown plus a page of 20 give 40.
            if (!isLoadMore) {
                transList.clear();
            }
            // Cleared after use, so the next request replaces the list unless Load More sets the
            // flag again.
            isLoadMore = false;
            transList.addAll(rows);
            adapter.notifyDataSetChanged();
            // The empty message depends on the whole list, so a Load More that returns nothing
            // keeps the existing rows and the message stays hidden.
            tv_cw_empty_trans.setVisibility(transList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
