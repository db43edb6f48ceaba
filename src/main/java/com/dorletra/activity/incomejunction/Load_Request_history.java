/*
 * Pages through the signed-in user's load-request history and shows it in a RecyclerView. onCreate
 * binds CWTransAdapter to transList and makes the first load(). The floating button sends the
 * current filter fields to IncomeJ_SFilter, and onActivityResult stores what comes back and
 * reloads from the start. Load More sets isLoadMore and loadCount before calling load().
 * ProcessLoadRequests reads the shared filter fields in the background and then replaces or
 * extends transList, depending on isLoadMore. Every completion, failure or offline attempt clears
 * isLoadMore, so the next plain reload never appends by mistake.
 */
package com.dorletra.activity.incomejunction;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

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

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import unnamed.CryptoHelper;


/**
 * Income Junction load requests (add-on wallet loads), one page at a time. The floating button
 * opens IncomeJ_SFilter; its date range, sort order, wallet type and credit/debit choice apply
 * here. Load More fetches the next page.
 */
public class Load_Request_history extends Base_Activity {

    /**
     * Ties a filter result to onActivityResult; results carrying any other request code are
     * ignored there.
     */
    private static final int REQUEST_FILTER = 666;

    RecyclerView rv_load_request;
    TextView tv_load_request_empty;
    Button btn_load_request_more;
    FloatingActionButton fab;

    AppPreferance appPreferance;
    /**
     * The same list object is handed to CWTransAdapter. It is only ever cleared and added to in
     * place, followed by notifyDataSetChanged; assigning a new list here would leave the adapter
     * showing the old one.
     */
    List<CashWalletModel> transList = new ArrayList<>();
    CWTransAdapter adapter;

    /**
     * Filter state, where "" means no filter. sortBy starts as "New", so the first request sends
     * orderby=1. referId, level and countryId go to the filter screen and come back, but
     * ProcessLoadRequests does not send them.
     */
    String referId = "", sortBy = "New", fromDate = "", toDate = "", level = "", walletType = "", countryId = "", activeType = "";
    /**
     * Tells onPostExecute to append the page instead of replacing the list. It is set only by Load
     * More and cleared on every outcome.
     */
    boolean isLoadMore = false;
    /**
     * Sent as the limit parameter. It is 0 for the first page and after a filter change; Load More
     * sets it from the current row count.
     */
    int loadCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_load_request_history);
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

        rv_load_request = (RecyclerView) findViewById(R.id.rv_load_request);
        tv_load_request_empty = (TextView) findViewById(R.id.tv_load_request_empty);
        btn_load_request_more = (Button) findViewById(R.id.btn_load_request_more);
        fab = (FloatingActionButton) findViewById(R.id.fab);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_load_request.setLayoutManager(linearLayoutManager);
        rv_load_request.addItemDecoration(new DividerItemDecoration(this, linearLayoutManager.getOrientation()));
        adapter = new CWTransAdapter(this, transList);
        rv_load_request.setAdapter(adapter);
        loadBannerAppLovin();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // IncomeJ_SFilter reads every one of these extras.
                Intent filter = new Intent(Load_Request_history.this, IncomeJ_SFilter.class);
                filter.putExtra("searchid", referId);
                filter.putExtra("searchsortby", sortBy);
                filter.putExtra("searchfromdate", fromDate);
                filter.putExtra("searchtodate", toDate);
                filter.putExtra("searchlevel", level);
                filter.putExtra("searchwallettype", walletType);
                filter.putExtra("searchcountry", countryId);
                filter.putExtra("active_type", activeType);
                startActivityForResult(filter, REQUEST_FILTER);
            }
        });

        btn_load_request_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLoadMore = true;
                // The value is one more than the rows already shown. For example, with 20 rows on
                // screen the request carries limit=21.
                loadCount = transList.size() + 1;
                load();
            }
        });

        load();
    }

    /**
     * Runs the request only when a connection is available. When offline, only isLoadMore is
     * reset, and loadCount keeps whatever value it had.
     */
    private void load() {
        if (HelperMethod.isConnectingToInternet(this)) {
            // The user id becomes params[0] of the task.
            new ProcessLoadRequests().execute(appPreferance.getUsr_Id());
        } else {
            isLoadMore = false;
            HelperMethod.showNoConnDialog(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled filter, or a result without data, leaves both the filter fields and the list
        // untouched.
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK && data != null) {
            // Resets paging so the filtered result replaces the list from its first row.
            loadCount = 0;
            isLoadMore = false;
            // Missing extras become "" instead of null. Otherwise sortBy.equalsIgnoreCase in
            // doInBackground would throw, and the load would end in the failure toast.
            referId = nonNull(data.getStringExtra("searchid"));
            sortBy = nonNull(data.getStringExtra("searchsortby"));
            fromDate = nonNull(data.getStringExtra("searchfromdate"));
            toDate = nonNull(data.getStringExtra("searchtodate"));
            level = nonNull(data.getStringExtra("searchlevel"));
            walletType = nonNull(data.getStringExtra("searchwallettype"));
            countryId = nonNull(data.getStringExtra("searchcountry"));
            activeType = nonNull(data.getStringExtra("active_type"));
            load();
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * params[0] is the user id. Posts load_request_history on the new channel; one loadrequest
     * element per request (amount, date, type, description, id). orderby is 1 for "New" (the
     * default) and 2 for "Old"; type is the filter's Credit/Debit label, "" for both.
     */
    protected class ProcessLoadRequests extends AsyncTask<String, Void, List<CashWalletModel>> {
        /**
         * Each task instance owns its own dialog. It is shown in onPreExecute and dismissed in
         * onPostExecute.
         */
        MyProgressDialog prog = new MyProgressDialog(Load_Request_history.this);

        @Override
        protected void onPreExecute() {
            // Any exception while showing the dialog is only logged; the load still proceeds.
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
                // With user id U1 and the default filter this builds
                // method=load_request_history&uniqueid=U1&fromdate=&todate=&orderby=1&wallettype=&type=&limit=0&output=xml.
                // A walletType of "All" is sent as an empty value. The fields are read at the
                // moment the background thread runs.
                String sendPost = "method=load_request_history&uniqueid=" + params[0]
                        + "&fromdate=" + fromDate + "&todate=" + toDate
                        + "&orderby=" + (sortBy.equalsIgnoreCase("Old") ? "2" : "1")
                        + "&wallettype=" + (walletType.equalsIgnoreCase("All") ? "" : walletType)
                        + "&type=" + activeType
                        + "&limit=" + loadCount + "&output=xml";

                // The request is encrypted before posting to the new URL, and the reply is
                // decrypted before parsing. Any exception here ends the task with null.
                String resResponse = CryptoHelper.decrypt(
                        Http_Post.executeHttpPost(GlobalVariable.getNewUrl(), CryptoHelper.encrypt(sendPost)));

                list = CashWalletModel.fromRows(resResponse, "loadrequest");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
                // Returning null, rather than an empty list, lets onPostExecute tell a failure
                // apart from an empty page.
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }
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
            // On failure the rows already shown are kept as they were, and only a toast is shown.
            if (result == null) {
                isLoadMore = false;
                Toast.makeText(Load_Request_history.this, "Unable to load transactions. Please try again.", Toast.LENGTH_SHORT).show();
                return;
            }
            // A first page or a filter reload replaces the rows; a Load More page is appended
            // after them.
            if (!isLoadMore) {
                transList.clear();
            }
            isLoadMore = false;
            // CWTransAdapter signs each amount by its type, so rows without a type are dropped.
            for (CashWalletModel m : result) {
                if (m.getType() != null) {
                    transList.add(m);
                }
            }
            adapter.notifyDataSetChanged();
            // The empty label is shown only when no typed rows remain. For example, a first page
            // made up entirely of rows without a type still shows it.
            tv_load_request_empty.setVisibility(transList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
