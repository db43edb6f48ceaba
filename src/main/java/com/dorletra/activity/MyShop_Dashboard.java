/*
 * Shows the user's MyShop earnings per level from a single server call and links to two related
 * screens. onCreate sets up the list, wires both link TextViews to onClick, and starts
 * ProcessDashboard when a connection is available. The task posts myshop_dashboard with the user
 * id and imei, decrypts the reply, and builds one MyShopDashModel per myshop element.
 * onPostExecute puts those in place of levelList, then refreshes the adapter and the empty text.
 * Nothing reloads the data after onCreate, so returning from a linked screen shows the earlier
 * values.
 */
package com.dorletra.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.adapter.MyShopDashAdapter;
import com.dorletra.datamodel.MyShopDashModel;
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
 * MyShop dashboard (opened from the shop-and-earn screens): pending and approved shop earnings
 * per level. Its two links open the shop upline and the shop achievement ranks.
 */
public class MyShop_Dashboard extends AppCompatActivity implements View.OnClickListener {

    RecyclerView rv_myshop_dash;
    TextView tv_myshop_dash_empty, tv_myshop_upline, tv_myshop_achivement;

    AppPreferance appPreferance;
    /**
     * Cleared and refilled in place and never reassigned, so the list handed to the adapter is the
     * one that gets updated.
     */
    List<MyShopDashModel> levelList = new ArrayList<>();
    MyShopDashAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myshop_dashboard);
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

        rv_myshop_dash = (RecyclerView) findViewById(R.id.rv_myshop_dash);
        tv_myshop_dash_empty = (TextView) findViewById(R.id.tv_myshop_dash_empty);
        tv_myshop_upline = (TextView) findViewById(R.id.tv_myshop_upline);
        tv_myshop_achivement = (TextView) findViewById(R.id.tv_myshop_achivement);
        tv_myshop_upline.setOnClickListener(this);
        tv_myshop_achivement.setOnClickListener(this);

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv_myshop_dash.setLayoutManager(linearLayoutManager);
        rv_myshop_dash.addItemDecoration(new DividerItemDecoration(this, linearLayoutManager.getOrientation()));
        adapter = new MyShopDashAdapter(this, levelList);
        rv_myshop_dash.setAdapter(adapter);

        // Offline, only the no-connection dialog appears, and the request is not retried later.
        if (HelperMethod.isConnectingToInternet(this)) {
            new ProcessDashboard().execute(appPreferance.getUsr_Id());
        } else {
            HelperMethod.showNoConnDialog(this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the two link views are given this listener, so no other id arrives here.
        switch (v.getId()) {
            case R.id.tv_myshop_upline:
                startActivity(new Intent(this, MyShopUplinerViewActivity.class));
                break;
            case R.id.tv_myshop_achivement:
                startActivity(new Intent(this, MyShopAchivement.class));
                break;
        }
    }

    /**
     * params[0] is the user id. Posts myshop_dashboard to myshop.aspx with the new keys; one
     * myshop element per level (level, pending, approved).
     */
    protected class ProcessDashboard extends AsyncTask<String, Void, List<MyShopDashModel>> {
        /**
         * Each task builds its own dialog, which onPostExecute dismisses.
         */
        MyProgressDialog prog = new MyProgressDialog(MyShop_Dashboard.this);

        @Override
        protected void onPreExecute() {
            try {
                prog.setMessage("Loading...\nPlease wait");
                prog.show();
                prog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected List<MyShopDashModel> doInBackground(String... params) {
            List<MyShopDashModel> list = new ArrayList<>();
            try {
                // Unlike the orders screen, no sort or limit is sent, and the whole level table
                // comes back in one reply.
                String sendPost = "method=myshop_dashboard&uniqueid=" + params[0] + "&imei=" + appPreferance.getUsr_imei_no();

                String resResponse = CryptoHelper.decrypt(
                        Http_Post.executeHttpPost(AppConstant.BASE_URL + "myshop.aspx", CryptoHelper.encrypt(sendPost)));

                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                // Trimmed because whitespace before an XML declaration makes the parser fail.
                xpp.setInput(new StringReader(resResponse.trim()));
                int eventType = xpp.getEventType();
                MyShopDashModel row = null;
                // Reset at each start tag, so an empty element sets "" instead of the previous
                // field's text.
                String text = "";
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    String tagName = xpp.getName();
                    switch (eventType) {
                        case XmlPullParser.START_TAG:
                            if (tagName.equalsIgnoreCase("myshop")) {
                                row = new MyShopDashModel();
                            }
                            text = "";
                            break;
                        case XmlPullParser.TEXT:
                            text = xpp.getText();
                            break;
                        case XmlPullParser.END_TAG:
                            // The closing myshop tag commits the row; a row is added only if its
                            // start tag was seen.
                            if (tagName.equalsIgnoreCase("myshop")) {
                                if (row != null) {
                                    list.add(row);
                                }
                                row = null;
                            } else if (row == null) {
                                break;
                            } else if (tagName.equalsIgnoreCase("level")) {
                                row.setLevel(text);
                            } else if (tagName.equalsIgnoreCase("pending")) {
                                row.setPendingEarning(text);
                            } else if (tagName.equalsIgnoreCase("approved")) {
                                row.setApprovedEarning(text);
                            }
                            break;
                    }
                    eventType = xpp.next();
                }
            } catch (UnsupportedEncodingException e1) {
                // Any failure returns the rows parsed so far, possibly none, and the empty text
                // then shows.
                e1.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return list;
        }

        @Override
        protected void onPostExecute(List<MyShopDashModel> result) {
            try {
                if (prog.isShowing()) {
                    prog.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Always a full replace, since this screen has no paging.
            levelList.clear();
            levelList.addAll(result);
            adapter.notifyDataSetChanged();
            tv_myshop_dash_empty.setVisibility(levelList.isEmpty() ? View.VISIBLE : View.GONE);
        }
    }
}
