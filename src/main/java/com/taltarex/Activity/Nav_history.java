/*
 * Shows a list of transactions for the user whose id is stored under "key_unique_id" in the
 * "Champ_Recharge" preferences. onCreate opens those preferences and starts LoadHistoryTask. The
 * task's background step builds a fixed request and sends it with a bearer token taken from
 * tokenStore. The response callback, not onPostExecute, closes the progress dialog opened in
 * onPreExecute. It then binds the result to the list, or shows a message in place of the list when
 * the result is empty. The floating button opens History_filter.
 */
package com.taltarex.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import champ.cash.com.R;

import java.util.HashMap;
import java.util.List;

import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiResponse;
import unnamed.ApiService;
import unnamed.HistoryAdapter;
import unnamed.HistoryItem;
import unnamed.OperatorRepository;
import unnamed.PermissionUtils;
import unnamed.ServiceFactory;

public class Nav_history extends AppCompatActivity {

    /**
     * Set only in the response callback, so it stays null until a reply with a body arrives.
     */
    List<HistoryItem> historyList;
    private HistoryAdapter historyAdapter;
    private ListView historyListView;
    private TextView emptyView;
    private ProgressDialog progressDialog;

    SharedPreferences prefs;
    SharedPreferences.Editor prefsEditor;
    /**
     * Passed as the mode to getSharedPreferences; 0 is the value of Context.MODE_PRIVATE.
     */
    int privateMode = 0;
    FloatingActionButton fabAdd;
    ApiService apiService;
    OperatorRepository tokenStore;

    String uniqueId;

    @Override
    public void onBackPressed() {

        // Closes this screen directly; the toolbar's up arrow also comes here through
        // onOptionsItemSelected.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nav_history);
        // Must be set before the task starts, because doInBackground reads the token from it.
        tokenStore = OperatorRepository.a(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fabAdd = (FloatingActionButton) findViewById(R.id.fab1);

        // Getting Shared Preference
        prefs = getApplicationContext().getSharedPreferences("Champ_Recharge", privateMode);
        prefsEditor = prefs.edit();

          // Started after prefs is assigned, because doInBackground reads the unique id from
          // prefs.
          new LoadHistoryTask().execute();


        fabAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(Nav_history.this,History_filter.class);
                startActivity(intent);
            }
        });
    }


    /**
     * Runs in three steps: a blocking dialog in onPreExecute, the request in doInBackground, and
     * an onPostExecute that does nothing extra, so the dialog is closed only by one of the two
     * ApiCallback methods.
     */
    public class LoadHistoryTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Not cancelable, so the dialog stays up until onFailure or onResponse dismisses it.
            progressDialog = new ProgressDialog(Nav_history.this);
            progressDialog.setIcon(R.drawable.sasta_recharge_icon);
            progressDialog.setMessage("Processing please wait");
            progressDialog.setCancelable(false);
            progressDialog.show();
        }

        @Override
        protected Void doInBackground(Void... params) {

            try {

                // Null when no id has been stored; that null is still put into the map as "uid".
                uniqueId = prefs.getString("key_unique_id", null);
                apiService = ServiceFactory.createService(ApiService.class);

                HashMap<String, String> map = new HashMap<String, String>();

                map.put("uid",uniqueId );
                // Only uid varies between loads: fdate and tdate are always empty, psize is "10"
                // and pno is "0".
                map.put("fdate","");
                map.put("tdate","");
                map.put("psize","10");
                map.put("pno","0");

                // The stored token is sent with a "bearer " prefix as the first argument of
                // getHistory.
                ApiCall<List<HistoryItem>> call = apiService.getHistory("bearer " + tokenStore.getToken(), map);
                call.enqueue(new ApiCallback<List<HistoryItem>>() {
                    @Override
                    public void onFailure(ApiCall<List<HistoryItem>> call, Throwable
                            t) {
                        String error = t.toString();
                        progressDialog.dismiss();

                        PermissionUtils.showError(Nav_history.this);
                    }

                    @Override
                    public void onResponse(ApiCall<List<HistoryItem>> call, ApiResponse<List<HistoryItem>> response) {

                        // A null body gets the same error handling as onFailure, after the dialog
                        // is dismissed.
                        historyList = response.body();
                        progressDialog.dismiss();
                        if (historyList == null) {
                            PermissionUtils.showError(Nav_history.this);
                            return;
                        }
                        historyAdapter = new HistoryAdapter(Nav_history.this, 1, historyList);

                        // Getting Listview
                        historyListView = (ListView)findViewById(R.id.lv_nav_history);
                        emptyView = (TextView)findViewById(R.id.tv_no_data);

                        // For an empty list the ListView is hidden and the message shown, but the
                        // adapter is still set below on the hidden list.
                        if (historyList.size() == 0){

                            historyListView.setVisibility(View.INVISIBLE);
                            emptyView.setText("No Transaction Has been done");
                            emptyView.setVisibility(View.VISIBLE);
                        }
                        // Setting our  adapter to list
                        historyListView.setAdapter(historyAdapter);
                    }});
   } catch (Exception e) {

                String ss = e.toString();
            }

            // The Void result is not used; onPostExecute only calls super.
            return null;
        }

        @Override
        protected void onPostExecute(Void voids) {
            super.onPostExecute(voids);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow in the action bar is handled like the back key.
            case android.R.id.home:
                this.onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }
}
