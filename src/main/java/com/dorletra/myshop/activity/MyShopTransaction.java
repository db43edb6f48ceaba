/*
 * Lists the user's MyShop transactions in a RecyclerView fed from transList, which the
 * ProcessShopTrans task fills. Three entry points start a load. onCreate loads the first page.
 * Load More appends by setting isLoadMore and a new loadCount. A filter result resets both and
 * replaces the list using the new level and dates. The filter fields, isLoadMore and loadCount are
 * shared between the UI thread and the task, which reads them when building the request and again
 * in onPostExecute.
 */
package com.dorletra.myshop.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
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
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.util.AppConstant;
import com.google.android.material.floatingactionbutton.FloatingActionButton;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import unnamed.CryptoHelper;


/**
 * MyShop transactions, one page at a time. The floating button opens MyShopTrans_Filter (level
 * and date range); Load More fetches the next page. Requests go to myshop.aspx, the shop's
 * channel, with the new keys.
 */
public class MyShopTransaction extends Base_Activity {

    /**
     * Ties the filter screen's result to this activity in onActivityResult.
     */
    private static final int REQUEST_FILTER = 555;

    RecyclerView rv_myshop_trans;
    TextView tv_myshop_empty_trans;
    Button btn_myshop_load_more;
    FloatingActionButton fab;

    AppPreferance appPreferance;
    List<CashWalletModel> transList = new ArrayList<>();
    CWTransAdapter adapter;

    /**
     * Empty strings mean no filter and are sent as empty values.
     */
    String level = "", level_id = "", fromDate = "", toDate = "";
    /**
     * When true, the next result is appended to transList instead of replacing it. onPostExecute
     * always sets it back to false.
     */
    boolean isLoadMore = false;
    /**
     * Sent as the limit parameter; it is 0 for a fresh load.
     */
    int loadCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myshop_transaction);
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

        rv_myshop_trans = (RecyclerView) findViewById(R.id.rv_myshop_trans);
        tv_myshop_empty_trans = (TextView) findViewById(R.id.tv_myshop_empty_trans);
        btn_myshop_load_more = (Button) findViewById(R.id.btn_myshop_load_more);
        fab = (FloatingActionButton) findViewById(R.id.fab);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_myshop_trans.setLayoutManager(linearLayoutManager);
        rv_myshop_trans.addItemDecoration(new DividerItemDecoration(this, linearLayoutManager.getOrientation()));
        adapter = new CWTransAdapter(this, transList);
        rv_myshop_trans.setAdapter(adapter);
        loadBannerAppLovin();

        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent filter = new Intent(MyShopTransaction.this, MyShopTrans_Filter.class);
                // The current level and dates are passed to the filter screen. The other extras
                // are always sent blank from here.
                filter.putExtra("refer_id", "");
                filter.putExtra("level", level);
                filter.putExtra("offer_type", "");
                filter.putExtra("from_date", fromDate);
                filter.putExtra("to_date", toDate);
                filter.putExtra("status", "");
                startActivityForResult(filter, REQUEST_FILTER);
            }
        });

        btn_myshop_load_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLoadMore = true;
                // Set to one past the rows now kept, so with 20 rows the request sends limit=21.
                loadCount = transList.size() + 1;
                load();
            }
        });

        load();
    }

    private void load() {
        if (HelperMethod.isConnectingToInternet(this)) {
            new ProcessShopTrans().execute(appPreferance.getUsr_Id());
        } else {
            // Reset so a Load More without a connection leaves no pending append behind.
            isLoadMore = false;
            HelperMethod.showNoConnDialog(this);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_FILTER && resultCode == Activity.RESULT_OK && data != null) {
            // A new filter starts over: limit 0, and the result replaces the current list.
            loadCount = 0;
            isLoadMore = false;
            // nonNull keeps missing extras as "", so the request never carries "null" and
            // level.replace cannot throw.
            level = nonNull(data.getStringExtra("level"));
            level_id = nonNull(data.getStringExtra("level_id"));
            fromDate = nonNull(data.getStringExtra("from_date"));
            toDate = nonNull(data.getStringExtra("to_date"));
            load();
        }
    }

    private static String nonNull(String s) {
        return s == null ? "" : s;
    }

    /**
     * params[0] is the user id. Posts myshop_trans to myshop.aspx; one myshop element per
     * transaction (amount, date, type, description, id).
     */
    protected class ProcessShopTrans extends AsyncTask<String, Void, List<CashWalletModel>> {
        /**
         * Created together with the task on the UI thread, since load() constructs the task there.
         */
        MyProgressDialog prog = new MyProgressDialog(MyShopTransaction.this);

        @Override
        protected void onPreExecute() {
            try {
                prog.setMessage("Getting Data...\nPlease wait");
                // If showing fails, the error is only printed and the request still runs.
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
                // Values are joined as they stand, except that level loses its spaces, so "Level
                // 1" is sent as "Level1".
                String sendPost = "method=myshop_trans&uniqueid=" + params[0] + "&imei=" + appPreferance.getUsr_imei_no()
                        + "&level=" + level.replace(" ", "") + "&levelid=" + level_id
                        + "&fromdate=" + fromDate + "&todate=" + toDate
                        + "&limit=" + loadCount + "&output=xml";

                // The request text is encrypted before posting, and the reply is decrypted before
                // parsing.
                String resResponse = CryptoHelper.decrypt(
                        Http_Post.executeHttpPost(AppConstant.BASE_URL + "myshop.aspx", CryptoHelper.encrypt(sendPost)));

                list = CashWalletModel.fromRows(resResponse, "myshop");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // On any exception this is still the empty list created above, which onPostExecute
            // treats like a reply with no rows.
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
            // A fresh load with an empty result clears the screen and shows the empty-state text.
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
            tv_myshop_empty_trans.setVisibility(transList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
