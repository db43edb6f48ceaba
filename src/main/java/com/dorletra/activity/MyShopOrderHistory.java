/*
 * Shows the user's MyShop orders in a list filled by a server call, with a button that appends the
 * next batch. load checks the connection and runs ProcessOrders. Its background step posts the
 * method, user id, imei, sortType and loadCount to myshop.aspx and passes the reply through
 * CryptoHelper.decrypt. A pull parser then builds one MyShopHistoryModel per myshop element.
 * onPostExecute replaces orderList on a first load or appends to it when isLoadMore is set, then
 * shows or hides the empty text. The button sets isLoadMore and loadCount before load reads them.
 */
package com.dorletra.activity;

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
import com.dorletra.adapter.MyShopHistoryAdapter;
import com.dorletra.datamodel.MyShopHistoryModel;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.util.AppConstant;

import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import unnamed.CryptoHelper;

/**
 * The user's MyShop orders (product, description, amount), one page at a time with Load More.
 * The "sort_type" extra is passed on to the server as the sort order.
 */
public class MyShopOrderHistory extends Base_Activity {

    RecyclerView rv_myshop_orders;
    TextView tv_myshop_orders_empty;
    Button btn_myshop_orders_more;

    AppPreferance appPreferance;
    ArrayList<MyShopHistoryModel> orderList = new ArrayList<>();
    MyShopHistoryAdapter adapter;

    /**
     * Sent as sortby when the intent carries no sort_type extra.
     */
    String sortType = "1";
    /**
     * True only from a Load More tap until that request ends, and decides whether results append
     * or replace. load clears it when offline, so the next request replaces the list instead of
     * appending.
     */
    boolean isLoadMore = false;
    /**
     * Sent as limit. It is 0 on the first load, then one past the rows already shown: 20 rows on
     * screen give 21.
     */
    int loadCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myshop_order_history);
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
        // Only a non-null extra replaces the default "1".
        if (getIntent().getExtras() != null && getIntent().getStringExtra("sort_type") != null) {
            sortType = getIntent().getStringExtra("sort_type");
        }

        rv_myshop_orders = (RecyclerView) findViewById(R.id.rv_myshop_orders);
        tv_myshop_orders_empty = (TextView) findViewById(R.id.tv_myshop_orders_empty);
        btn_myshop_orders_more = (Button) findViewById(R.id.btn_myshop_orders_more);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_myshop_orders.setLayoutManager(linearLayoutManager);
        rv_myshop_orders.addItemDecoration(new DividerItemDecoration(this, linearLayoutManager.getOrientation()));
        adapter = new MyShopHistoryAdapter(this, orderList);
        rv_myshop_orders.setAdapter(adapter);
        loadBannerAppLovin();

        btn_myshop_orders_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                isLoadMore = true;
                // Taken from the rows on screen at tap time: 10 shown gives a limit of 11.
                loadCount = orderList.size() + 1;
                load();
            }
        });

        load();
    }

    /**
     * Each call starts a new task, and a task instance can be run only once.
     */
    private void load() {
        if (HelperMethod.isConnectingToInternet(this)) {
            new ProcessOrders().execute(appPreferance.getUsr_Id());
        } else {
            isLoadMore = false;
            HelperMethod.showNoConnDialog(this);
        }
    }

    /**
     * params[0] is the user id. Posts myshop_orders to myshop.aspx with the new keys; one myshop
     * element per order (name, desc, amount).
     */
    protected class ProcessOrders extends AsyncTask<String, Void, List<MyShopHistoryModel>> {
        /**
         * Each task builds its own dialog, so every load shows a fresh one.
         */
        MyProgressDialog prog = new MyProgressDialog(MyShopOrderHistory.this);

        @Override
        protected void onPreExecute() {
            // Any failure showing the dialog is caught, so the request still goes ahead.
            try {
                prog.setMessage("Getting Data...\nPlease wait");
                prog.show();
                prog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected List<MyShopHistoryModel> doInBackground(String... params) {
            List<MyShopHistoryModel> list = new ArrayList<>();
            try {
                // The whole form string goes through CryptoHelper.encrypt before posting, and the
                // reply through CryptoHelper.decrypt before parsing.
                String sendPost = "method=myshop_orders&uniqueid=" + params[0] + "&imei=" + appPreferance.getUsr_imei_no()
                        + "&sortby=" + sortType + "&limit=" + loadCount;

                String resResponse = CryptoHelper.decrypt(
                        Http_Post.executeHttpPost(AppConstant.BASE_URL + "myshop.aspx", CryptoHelper.encrypt(sendPost)));

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                // Trimmed because whitespace before an XML declaration makes the parser fail.
                xpp.setInput(new StringReader(resResponse.trim()));
                int eventType = xpp.getEventType();
                MyShopHistoryModel row = null;
                // Holds the latest text node. It is reset at every start tag, so an empty element
                // gives "" instead of the previous field's text.
                String text = "";
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String tagName = xpp.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            // A myshop start tag begins a new order; any other start tag only
                            // resets text.
                            if (tagName.equalsIgnoreCase("myshop")) {
                                row = new MyShopHistoryModel();
                            }
                            text = "";
                            break;
                        case XmlPullParser.TEXT:
                            text = xpp.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            if (tagName.equalsIgnoreCase("myshop")) {
                                if (row != null) {
                                    list.add(row);
                                }
                                row = null;
                            } else if (row == null) {
                                break;
                            } else if (tagName.equalsIgnoreCase("name")) {
                                row.setName(text);
                            } else if (tagName.equalsIgnoreCase("desc")) {
                                row.setDesc(text);
                            } else if (tagName.equalsIgnoreCase("amount")) {
                                row.setAmount(text);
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
            return list;
        }

        @Override
        protected void onPostExecute(List<MyShopHistoryModel> result) {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A first load replaces the list, while a Load More result goes after the rows already
            // shown.
            if (!isLoadMore) {
                orderList.clear();
            }
            isLoadMore = false;
            orderList.addAll(result);
            adapter.notifyDataSetChanged();
            // The empty text shows only when no rows remain after the merge, so an empty Load More
            // page leaves the existing list visible.
            tv_myshop_orders_empty.setVisibility(orderList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
