/*
 * Lists the current user's spin transactions in a vertical list. onCreate sets up the toolbar and
 * RecyclerView, then, if the network is available, runs get_User_SpinTransaction_History_async.
 * The task clears the shared list on the UI thread and downloads a JSON array on a worker thread,
 * parsing it into Spin_Transaction_History_Model objects. Back on the UI thread, it binds a new
 * Spin_Transaction_History_Adapter only when at least one record was parsed. Nothing reloads after
 * onCreate.
 */
package com.dorletra.activity.game.spining;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.ChampApplication;
import com.dorletra.Model.Spin_Transaction_History_Model;
import com.dorletra.R;
import com.dorletra.adapter.Spin_Transaction_History_Adapter;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.util.AppConstant;
import com.dorletra.util.Global;

import java.io.InputStream;
import java.util.ArrayList;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONObject;

public class Spin_Transaction_History_Activity extends AppCompatActivity {
    /**
     * Supplies the user id that is appended to the history URL.
     */
    AppPreferance appPreferance;
    Global global;
    Toolbar toolbar;
    RecyclerView rvSpinTransaction;
    /**
     * Filled on the worker thread and then handed to the adapter; cleared before each load.
     */
    ArrayList<Spin_Transaction_History_Model> spin_transaction_history_ArrayList = new ArrayList<>();
    Spin_Transaction_History_Adapter spin_transaction_history_adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_spin_transaction);


        ChampApplication application = (ChampApplication) getApplication();
        HelperMethod.SetGoogleTracking(application.getDefaultTracker(), "Spin_Transaction_History_Activity");
        appPreferance = new AppPreferance(Spin_Transaction_History_Activity.this);
        global = new Global(Spin_Transaction_History_Activity.this);


        // Initialize Toolbar and Components
        initToolbar();
        // Must run before the task, so that rvSpinTransaction exists when onPostExecute binds the
        // adapter.
        initComponets();

        // Get Transaction History
        if (global.isNetworkAvailable()) {
            new get_User_SpinTransaction_History_async().execute();
        } else {
            global.showToastMessage(getResources().getString(R.string.no_internet));
        }


    }

    private void initToolbar() {
        // toolbar
        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);

        // The layout may have no toolbar; then the up arrow and title setup are skipped.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("Report");
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }


    private void initComponets(){
        rvSpinTransaction = findViewById(R.id.rvSpinTransaction);
        // Single column, scrolling vertically.
        rvSpinTransaction.setLayoutManager(new LinearLayoutManager(Spin_Transaction_History_Activity.this));
        rvSpinTransaction.setHasFixedSize(true);


    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed already closes the activity. The transition override right after it
        // makes the close slide out to the right, and finish is called once more.
        super.onBackPressed();

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }



    // Loads the user's spin transaction history
    private class get_User_SpinTransaction_History_async extends AsyncTask<String, Void, String> {
        Integer code;
        /**
         * Takes the exception text on failure, but the UI here only checks whether any records
         * were parsed.
         */
        String message = "";
        String strGetUser_SpinTransaction_History = "";
        /**
         * Each task instance builds its own progress dialog when it is constructed, which happens
         * on the UI thread in onCreate.
         */
        MyProgressDialog prog = new MyProgressDialog(Spin_Transaction_History_Activity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                prog.show();
                prog.setCanceledOnTouchOutside(false);
                // Cleared on the UI thread before the worker starts, so a repeated load does not
                // duplicate records.
                spin_transaction_history_ArrayList.clear();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... params) {
            try {

                // The user id is appended straight after the constant's last character, followed
                // by a fixed index=0 parameter, so only that one index is ever requested.
                strGetUser_SpinTransaction_History = AppConstant.BASE_URL + AppConstant.GET_SPIN_TRANSACTION_HISTORY + appPreferance.getUsr_Id() + "&index=0";
                HttpClient httpClient = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet(strGetUser_SpinTransaction_History);
                HttpResponse response = httpClient.execute(httpGet);
                HttpEntity entity = response.getEntity();
                InputStream instream = entity.getContent();

                if (entity != null) {
                    try {

                        String resultInsert = global.convertStreamToString(instream);
                        // This endpoint returns a bare JSON array with no Code wrapper. A body
                        // that is not an array throws here and leaves the list empty.
                        JSONArray jsonArray = new JSONArray(resultInsert);
                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObject = jsonArray.getJSONObject(i);
                            Spin_Transaction_History_Model spin_transaction_history_model = new Spin_Transaction_History_Model();
                            // String fields default to "" when absent or JSON null. For example,
                            // {"amount":"50","inr":null} gives amount "50", inr 0.0, and empty
                            // donor and referId.
                            if (jsonObject.has("donor") && !jsonObject.isNull("donor")) {
                                spin_transaction_history_model.setDonor(jsonObject.getString("donor"));
                            } else {
                                spin_transaction_history_model.setDonor("");
                            }

                            if (jsonObject.has("referId") && !jsonObject.isNull("referId")) {
                                spin_transaction_history_model.setReferId(jsonObject.getString("referId"));
                            } else {
                                spin_transaction_history_model.setReferId("");

                            }

                            if (jsonObject.has("amount") && !jsonObject.isNull("amount")) {
                                spin_transaction_history_model.setAmount(jsonObject.getString("amount"));

                            } else {
                                spin_transaction_history_model.setAmount("");
                            }

                            if (jsonObject.has("_from") && !jsonObject.isNull("_from")) {
                                spin_transaction_history_model.set_from(jsonObject.getString("_from"));

                            } else {
                                spin_transaction_history_model.set_from("");

                            }

                            if (jsonObject.has("amountApproved") && !jsonObject.isNull("amountApproved")) {
                                // amountApproved is read as an int and inr as a double, defaulting
                                // to 0 and 0.0, while amount stays a string.
                                spin_transaction_history_model.setAmountApproved(jsonObject.getInt("amountApproved"));

                            } else {
                                spin_transaction_history_model.setAmountApproved(0);

                            }

                            if (jsonObject.has("offerName") && !jsonObject.isNull("offerName")) {
                                spin_transaction_history_model.setOfferName(jsonObject.getString("offerName"));
                            } else {
                                spin_transaction_history_model.setOfferName("");
                            }

                            if (jsonObject.has("inr") && !jsonObject.isNull("inr")) {
                                spin_transaction_history_model.setInr(jsonObject.getDouble("inr"));
                            } else {
                                spin_transaction_history_model.setInr(0.0);
                            }

                            if (jsonObject.has("activationDate") && !jsonObject.isNull("activationDate")) {
                                spin_transaction_history_model.setActivationDate(jsonObject.getString("activationDate"));
                            } else {
                                spin_transaction_history_model.setActivationDate("");
                            }

                            // actualLevel has no else branch, so a missing value leaves whatever
                            // the model starts with.
                            if (jsonObject.has("actualLevel") && !jsonObject.isNull("actualLevel")) {
                                spin_transaction_history_model.setActualLevel(jsonObject.getInt("actualLevel"));
                            }


                            // Records are added one at a time, so a failure partway through keeps
                            // the earlier ones, and they are still displayed.
                            spin_transaction_history_ArrayList.add(spin_transaction_history_model);

                        }

                        instream.close();

                    } catch (Exception e) {
                        message = e.getMessage();
                    }
                }


            } catch (Exception e) {
                message = e.getMessage();
            }

            // The return value is unused; onPostExecute reads the shared list.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            prog.dismiss();

            // With no records, from a failure or an empty array, no adapter is set and the list
            // stays blank without any message.
            if (spin_transaction_history_ArrayList.size() > 0) {
                spin_transaction_history_adapter = new Spin_Transaction_History_Adapter(Spin_Transaction_History_Activity.this, spin_transaction_history_ArrayList);
                rvSpinTransaction.setAdapter(spin_transaction_history_adapter);
            }

        }//End PostExecute
    }// End AsyncTask


}
