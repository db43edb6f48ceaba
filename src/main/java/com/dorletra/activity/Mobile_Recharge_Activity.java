/*
 * Lets the user enter a phone number, pick a mobile operator and a circle, and browse recharge
 * plans for that choice. On creation a background task sends an encrypted request, parses the
 * decrypted XML reply into the operator list, then fills the fixed circle list on the UI thread.
 * Choosing an operator in its dialog stores its codes, and choosing a circle stores its id and
 * starts a plans fetch that fills a horizontal list where tapping a plan records its price. The
 * submit button checks the chosen fields, and a separate task can request an order id and open the
 * payment web screen with the chosen plan amount.
 */
package com.dorletra.activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.applovin.adview.AppLovinAdView;
import com.dorletra.ChampApplication;
import com.dorletra.Model.Mobile_Circle_Model;
import com.dorletra.Model.Mobile_Plans_Model;
import com.dorletra.R;
import com.dorletra.adapter.Mobile_Plans_Adapter;
import com.dorletra.adapter.Mobile_Recharge_Adapter;
import com.dorletra.adapter.Mobile_Recharge_Circle_Adapter;
import com.dorletra.datamodel.CircleBean;
import com.dorletra.datamodel.MobileOperatorModel;
import com.dorletra.helper.AES;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.GlobalVariable;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.Http_Post;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.helper.ReVEncode;
import com.dorletra.util.AppConstant;
import com.dorletra.util.Global;
import com.startapp.android.publish.adsCommon.StartAppAd;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Screen state lives in plain fields set by the dialogs and tasks below, so the submit check and
 * the order task read whatever the user picked last.
 */
public class Mobile_Recharge_Activity extends AppCompatActivity {

    Toolbar toolbar;
    AppPreferance appPreferance;
    Global global;
    EditText edtRechargeMobileNumber, edtRechargeAmount;
    /**
     * These start empty so the isEmpty checks on submit work before anything is picked;
     * strSelectedOperatorCode gets the operator's proId, strSelectedOperator its provider_id, and
     * strSelectedCircle the circle id string.
     */
    String strRechargeMobileNumber = "", strRechargeAmount = "", strSelectedOperatorCode = "", strSelectedOperator = "", strSelectedCircle = "";

    TextView txtSelectedOperator, txtSelectedCircle, txtSubmitRecharge;
    RecyclerView rvRechargePlan;
    ProgressBar progressMobilePlans;
    CardView cardRechargePlanLayout;

    /**
     * Cleared in the operator task's onPreExecute and filled from its worker thread, then handed
     * as-is to the operator dialog's adapter, so the dialog lists whatever has been parsed when it
     * opens.
     */
    public List<MobileOperatorModel> operatorList = new ArrayList<>();
    /**
     * Filled only by loadCircleData, which runs when the operator task finishes; until then, or
     * when there is no network at start, the circle dialog opens with an empty list.
     */
    public List<Mobile_Circle_Model> mobile_circle_modelArrayList = new ArrayList<>();
    /**
     * One list shared with the plans adapter; it is cleared and refilled only on the UI thread by
     * the plans task.
     */
    ArrayList<Mobile_Plans_Model> mobile_plans_modelArrayList = new ArrayList<>();
    Mobile_Plans_Adapter mobile_plans_adapter;

    /**
     * Null until a plans fetch returns more than one plan, then set to the first plan's price and
     * updated on each plan tap; it must be non-null before getOrderIdAsync runs, since that task
     * unboxes it into a double.
     */
    private Integer selectedPlanAmount;
    /**
     * Static, so one value is shared across instances of this screen; onCreate resets it to 0, the
     * same first plan that selectedPlanAmount defaults to.
     */
    public static  int SELECTED_PLAN_POSITION;

    public List<CircleBean> circleList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_recharge);
        // Obtain the shared Tracker instance.
        ChampApplication application = (ChampApplication) getApplication();
        // Reports this screen name to the app's analytics tracker.
        HelperMethod.SetGoogleTracking(application.getDefaultTracker(), "Mobile_Recharge_Activity");
        appPreferance = new AppPreferance(Mobile_Recharge_Activity.this);
        global = new Global(Mobile_Recharge_Activity.this);
        // Reset on each creation because the static value would otherwise carry the last tapped
        // position over from an earlier visit.
        SELECTED_PLAN_POSITION = 0;
        AppLovinAdView adView = findViewById(R.id.ad_view);
        // Starts loading the banner ad into the layout's ad view.
        adView.loadNextAd();

        initToolbar();
        initComponets();
        // Only a connected device fetches operators; without network the operator list stays
        // empty, and so does the circle list, because loadCircleData runs only from that task's
        // onPostExecute.
        if (global.isNetworkAvailable()) {
            new getMobileRechargeOperatorAsync().execute();
        } else {
            global.showToastMessage(getResources().getString(R.string.no_internet));
        }

        txtSelectedOperator.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_Select_Mobile_Recharge();
            }
        });

        txtSelectedCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog_Select_Circle();
            }
        });

        // Checks run in order, number then operator then circle, and the first empty one shows its
        // toast; the amount field is not read here.
        txtSubmitRecharge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                strRechargeMobileNumber = edtRechargeMobileNumber.getText().toString();

                if (strRechargeMobileNumber.isEmpty()) {
                    global.showToastMessage("Please enter mobile number");
                } else if (strSelectedOperator.isEmpty()) {
                    global.showToastMessage("Please select operator");
                } else if (strSelectedCircle.isEmpty()) {
                    global.showToastMessage("Please circle");
                } else {
                    // With all three set, only a notice is shown; no task is started from this
                    // button.
                    global.showToastMessage("This feature is currently under development");
                }
            }
        });
    }

    /**
     * Uses the toolbar as the action bar with an up arrow and no visible title; the navigation
     * click goes through onBackPressed so the same exit transition and ad apply as the back key.
     */
    private void initToolbar() {
        Toolbar toolbar = findViewById(champ.cash.com.R.id.toolbar);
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
    }

    /**
     * Binds the form views; the plans list scrolls horizontally and is marked fixed-size since its
     * own bounds don't change with its content.
     */
    private void initComponets() {
        edtRechargeMobileNumber = findViewById(R.id.edtRechargeMobileNumber);
        edtRechargeAmount = findViewById(R.id.edtRechargeAmount);
        txtSelectedOperator = findViewById(R.id.txtSelectedOperator);
        txtSelectedCircle = findViewById(R.id.txtSelectedCircle);
        txtSubmitRecharge = findViewById(R.id.txtSubmitRecharge);
        rvRechargePlan = findViewById(R.id.rvRechargePlan);
        // Horizontal layout so plans sit side by side in one row inside the plan card.
        rvRechargePlan.setLayoutManager(new LinearLayoutManager(Mobile_Recharge_Activity.this, LinearLayoutManager.HORIZONTAL, false));
        rvRechargePlan.setHasFixedSize(true);
        progressMobilePlans = findViewById(R.id.progressMobilePlans);
        cardRechargePlanLayout = findViewById(R.id.cardRechargePlanLayout);
    }

    /**
     * Builds a new dialog on each call over the shared operatorList, so a dialog opened before the
     * fetch ends shows only what was parsed so far.
     */
    public void dialog_Select_Mobile_Recharge() {
        final Dialog dialogSelectCategory = new Dialog(Mobile_Recharge_Activity.this);
        dialogSelectCategory.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Pan mode keeps the focused view visible when the soft keyboard opens instead of resizing
        // the dialog.
        dialogSelectCategory.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialogSelectCategory.setContentView(R.layout.dialog_mobile_operator_list);

        RelativeLayout relCloseCategoryList = dialogSelectCategory.findViewById(R.id.relCloseComapanyDetails);
        TextView txtDialogTitle = dialogSelectCategory.findViewById(R.id.txtDialogTitle);
        txtDialogTitle.setText("Select Mobile Operator");

        final RecyclerView rvQuestionList = dialogSelectCategory.findViewById(R.id.rvMobileRechargeOperator);
        rvQuestionList.setLayoutManager(new LinearLayoutManager(Mobile_Recharge_Activity.this));
        rvQuestionList.setHasFixedSize(true);
        relCloseCategoryList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSelectCategory.dismiss();
            }
        });
        final Mobile_Recharge_Adapter recharge_adapter = new Mobile_Recharge_Adapter(Mobile_Recharge_Activity.this, operatorList);
        rvQuestionList.setAdapter(recharge_adapter);

        recharge_adapter.setOnItemClickListener(new Mobile_Recharge_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, int type) {

                // The tapped entry is read before the type check; only type 1 taps change the
                // selection, others are ignored.
                final MobileOperatorModel operatorBean = operatorList.get(position);
                if (type == 1) {
                    Log.e("operatorBean_dee", operatorBean.getProId() + "_" + operatorBean.getProvider_id() + "_" + operatorBean.getProvider_name() + "_");
                    // proId goes to strSelectedOperatorCode, which the order task sends as the
                    // operator, while provider_id becomes strSelectedOperator, the value the
                    // submit check tests.
                    strSelectedOperatorCode = operatorBean.getProId();
                    strSelectedOperator = operatorBean.getProvider_id();
                    txtSelectedOperator.setText(operatorBean.getProvider_name());
                    dialogSelectCategory.dismiss();
                }

            }
        });
        dialogSelectCategory.show();
    }

    /**
     * Reuses the operator dialog layout and its close control, but lists the circles; picking one
     * also triggers a fresh plans fetch.
     */
    public void dialog_Select_Circle() {
        final Dialog dialogSelectCategory = new Dialog(Mobile_Recharge_Activity.this);
        dialogSelectCategory.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSelectCategory.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialogSelectCategory.setContentView(R.layout.dialog_mobile_operator_list);

        RelativeLayout relCloseCategoryList = dialogSelectCategory.findViewById(R.id.relCloseComapanyDetails);
        TextView txtCategoryName = dialogSelectCategory.findViewById(R.id.txtDialogTitle);
        txtCategoryName.setText("Select Circle");

        final RecyclerView rvQuestionList = dialogSelectCategory.findViewById(R.id.rvMobileRechargeOperator);
        rvQuestionList.setLayoutManager(new LinearLayoutManager(Mobile_Recharge_Activity.this));
        rvQuestionList.setHasFixedSize(true);
        relCloseCategoryList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialogSelectCategory.dismiss();
            }
        });
        final Mobile_Recharge_Circle_Adapter circleadapter = new Mobile_Recharge_Circle_Adapter(Mobile_Recharge_Activity.this, mobile_circle_modelArrayList);
        rvQuestionList.setAdapter(circleadapter);

        circleadapter.setOnItemClickListener(new Mobile_Recharge_Circle_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View v, int type) {

                final Mobile_Circle_Model list = mobile_circle_modelArrayList.get(position);
                if (type == 1) {
                    // Dismissed first so the plans progress bar on the screen is visible while the
                    // fetch runs.
                    dialogSelectCategory.dismiss();
                    strSelectedCircle = list.getStrID();
                    txtSelectedCircle.setText(list.getStrStateName());
                    // Each circle pick starts a new plans task; with execute they run one after
                    // another, and each clears the shown plans before fetching.
                    if (global.isNetworkAvailable()) {
                        new getMobilePlansAsync().execute();
                    } else {
                        global.showToastMessage(getResources().getString(R.string.no_internet));
                    }
                }

            }
        });
        dialogSelectCategory.show();
    }

    /**
     * Appends 41 fixed circles with ids "1" to "41" in list order; it never clears first, so a
     * second call would list every circle twice.
     */
    private void loadCircleData() {
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("1","Andhra Pradesh"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("2","Assam"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("3","Bihar"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("4","Chennai"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("5","Delhi"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("6","Gujarat"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("7","Haryana"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("8","Himachal Pradesh"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("9","Jammu & Kashmir"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("10","Karnataka"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("11","Kerala"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("12","Kolkata"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("13","Maharashtra"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("14","Madhya Pradesh"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("15","Mumbai"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("16","North East"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("17","Odisha"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("18","Punjab"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("19","Rajasthan"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("20","Tamil Nadu"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("21","Uttar Pradesh - East"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("22","Uttar Pradesh - West"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("23","West Bengal"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("24","Jharkhand"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("25","TRIPURA"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("26","ARUNACHAL PRADESH"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("27","CHHATTISGARH"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("28","GOA"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("29","MANIPUR"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("30","MEGHALAYA"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("31","MIZORAM"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("32","NAGALAND"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("33","SIKKIM"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("34","UTTAR PRADESH"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("35","UTTARAKHAND"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("36","ANDAMAN AND NICOBAR ISLANDS"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("37","TELANGANA"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("38","PUDUCHERRY"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("39","LAKSHADWEEP"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("40","DAMAN AND DIU"));
        mobile_circle_modelArrayList.add(new Mobile_Circle_Model("41","DADRA AND NAGAR"));

    }

    /**
     * The toolbar's up item is routed through onBackPressed so it exits the same way as the back
     * key.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * The parent call finishes the activity, then btnOpenActivity applies the slide-out transition
     * and shows an interstitial ad.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        btnOpenActivity();
    }

    /**
     * The transition must be set around finish to replace the default exit animation; the ad is
     * shown with this activity as its context.
     */
    public void btnOpenActivity() {
        Mobile_Recharge_Activity.this.overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        Mobile_Recharge_Activity.this.finish();
        StartAppAd.showAd(this);
    }

    /**
     * Copies the number, amount, operator and circle when constructed, so later changes in the
     * form don't alter the request; its fields shadow the activity's fields of the same names.
     */
    private class getOrderIdAsync extends AsyncTask<String, Void, String> {
        String message = "", strOrderId = "";
        String strRechargeMobileNumber = "", strRechargeAmount = "", strSelectedOperator = "", strSelectedOperatorCode = "", strSelectedCircle = "";
        Integer code, selectedPlanAmount;
        /**
         * One progress dialog per task, shown in onPreExecute and dismissed in onPostExecute.
         */
        final MyProgressDialog prog = new MyProgressDialog(Mobile_Recharge_Activity.this);

        public getOrderIdAsync(String strRechargeMobileNumber, Integer selectedPlanAmount, String strSelectedOperator, String strSelectedOperatorCode, String strSelectedCircle) {
            this.strRechargeMobileNumber = strRechargeMobileNumber;
            this.selectedPlanAmount = selectedPlanAmount;
            this.strSelectedOperator = strSelectedOperator;
            this.strSelectedOperatorCode = strSelectedOperatorCode;
            this.strSelectedCircle = strSelectedCircle;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                prog.show();
                prog.setCanceledOnTouchOutside(false);
                Log.e("Insert details", appPreferance.getUsr_Id() + "_" + strRechargeMobileNumber + "_" + selectedPlanAmount + "_" + strSelectedOperator + "_" + strSelectedOperatorCode + "_" + strSelectedCircle);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        protected String doInBackground(String... strings) {
            // The capacity 1 is only a starting size; the list grows to the five form fields added
            // below.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            nameValuePairs.add(new BasicNameValuePair("uniqueId", appPreferance.getUsr_Id()));
            nameValuePairs.add(new BasicNameValuePair("mobileNumber", strRechargeMobileNumber));
            // The whole-number plan price is sent in double form, for example a price of 199
            // becomes "199.0".
            nameValuePairs.add(new BasicNameValuePair("amount", String.valueOf(Double.valueOf(selectedPlanAmount))));
            nameValuePairs.add(new BasicNameValuePair("mobileOperator", strSelectedOperatorCode));
            nameValuePairs.add(new BasicNameValuePair("mobileOperatorCircle", strSelectedCircle));

            try {
                HttpClient httpClient = new DefaultHttpClient();
                // The form fields are sent URL-encoded in a POST to the order id endpoint.
                HttpPost httpPost = new HttpPost(AppConstant.BASE_URL + AppConstant.GET_RECHARGE_ORDER_ID);
                httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
                httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse httpResponse = httpClient.execute(httpPost);
                HttpEntity httpEntity = null;
                httpEntity = httpResponse.getEntity();
                // The reply body stream is read and closed inside the inner try; any failure there
                // or in the request puts the exception text in message.
                InputStream returnResponse = httpEntity.getContent();
                if (httpEntity != null) {
                    try {
                        String strResponse = global.convertStreamToString(returnResponse);
                        JSONObject resjsonObject = new JSONObject(strResponse);
                        Log.e("resultInsert_ads", strResponse + "_");
                        message = resjsonObject.getString("message");
                        code = resjsonObject.getInt("Code");
                        // Only Code 1 yields an order id from Result; any other code leaves
                        // strOrderId empty and keeps the server's message.
                        if (code == 1) {
                            strOrderId = resjsonObject.getString("Result");
                        }
                        returnResponse.close();
                    } catch (Exception ex) {
                        message = ex.getMessage();
                    }
                }
            } catch (Exception ex) {
                message = ex.getMessage();
            }

            // Results travel through the task's fields, not the return value, so onPostExecute
            // reads strOrderId and message directly.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            prog.dismiss();
            // The payment screen is started on every run, with whatever order id was obtained,
            // possibly empty.
            Log.e("New Order Id", strOrderId + "_" + strSelectedOperator);

            Intent in = new Intent(Mobile_Recharge_Activity.this, PaymentWebViewActivity.class);
            in.putExtra("access_code", "YOUR_ACCESS_CODE");
            in.putExtra("merchant_id", "YOUR_MERCHANT_ID");
            in.putExtra("order_id", strOrderId);
            in.putExtra("currency", "INR");
            // The amount uses the same double form as the order request, so both carry the same
            // text, for example "199.0".
            in.putExtra("amount", String.valueOf(Double.valueOf(selectedPlanAmount)));
            in.putExtra("recharge_mobile_number", strRechargeMobileNumber);
            in.putExtra("recharge_mobile_operator", strSelectedOperator);
            in.putExtra("recharge_mobile_circle", strSelectedCircle);
            in.putExtra("redirect_url", "https://payments.example/payment/ccavresponsehandler");
            in.putExtra("cancel_url", "https://payments.example/payment/ccavresponsehandler");
            in.putExtra("rsa_key_url", "https://payments.example/payment/getrsa");

            startActivity(in);
        }

    }

    /**
     * Fetches plans off the UI thread into its own list, then swaps them into the shared list on
     * the UI thread so the adapter never sees a list changing under it.
     */
    private class getMobilePlansAsync extends AsyncTask<String, Void, String> {
        String message = "";
        int status;
        String strGetMobilePlans = "";
        ArrayList<Mobile_Plans_Model> fetchedPlans = new ArrayList<>();

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            try {
                progressMobilePlans.setVisibility(View.VISIBLE);
                // Cleared on the UI thread, with the shown row refreshed, so plans from an earlier
                // circle never mix with new ones.
                mobile_plans_modelArrayList.clear();
                if (mobile_plans_adapter != null) {
                    mobile_plans_adapter.notifyDataSetChanged();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        @Override
        protected String doInBackground(String... strings) {
            // result is never assigned, so onPostExecute always receives null and works only from
            // fetchedPlans.
            String result = null, strsresult;

            try {
                // The request URL joins the base URL, the plans path and a fixed suffix.
                strGetMobilePlans = AppConstant.BASE_URL + AppConstant.MOBILE_PLANS + "500";
                HttpClient httpClient = new DefaultHttpClient();


                HttpGet httpGet = new HttpGet(strGetMobilePlans);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = null;
                httpEntity = httpResponse.getEntity();


                InputStream returnResponse = httpEntity.getContent();
                if (httpEntity != null) {
                    try {
                        strsresult = global.convertStreamToString(returnResponse);

                        try {
                            // The reply must be a top-level JSON array of objects; each object
                            // becomes one plan.
                            JSONArray jArray = new JSONArray(strsresult);
                            Log.e("strresult", strsresult + "_");
                            for (int i = 0; i < jArray.length(); i++) {
                                JSONObject jObject = jArray.getJSONObject(i);

                                Mobile_Plans_Model mobile_plans_model = new Mobile_Plans_Model();
                                // A missing or null planPrice becomes 0, and a missing or null
                                // planDescription becomes an empty string, so every parsed element
                                // yields a plan.
                                if (jObject.has("planPrice") && !jObject.isNull("planPrice")) {
                                    mobile_plans_model.setPlanPrice(jObject.getInt("planPrice"));
                                } else {
                                    mobile_plans_model.setPlanPrice(0);
                                }
                                if (jObject.has("planDescription") && !jObject.isNull("planDescription")) {
                                    mobile_plans_model.setPlanDescription(jObject.getString("planDescription"));
                                } else {
                                    mobile_plans_model.setPlanDescription("");
                                }
                                fetchedPlans.add(mobile_plans_model);

                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        returnResponse.close();
                    } catch (Exception ex) {
                        message = "Error occured: " + ex.toString();
                    }
                }
            } catch (Exception ex) {
                // Any request failure leaves fetchedPlans empty, so onPostExecute takes the
                // no-plan branch.
                message = getResources().getString(R.string.app_name);
            }


            return result;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            progressMobilePlans.setVisibility(View.GONE);
            // The old plans are cleared again here because onPreExecute's clear happened before
            // the fetch and this step must show only this task's results.
            mobile_plans_modelArrayList.clear();
            mobile_plans_modelArrayList.addAll(fetchedPlans);
            if (mobile_plans_adapter != null) {
                mobile_plans_adapter.notifyDataSetChanged();
            }

            // More than one plan is needed to fill the card; a reply with one plan falls into the
            // else branch and shows the no-plan toast.
            if (mobile_plans_modelArrayList.size() > 1) {
                cardRechargePlanLayout.setVisibility(View.VISIBLE);
                // A new adapter is made on each fetch and replaces the previous one, so the click
                // listener below is bound to the current list.
                mobile_plans_adapter = new Mobile_Plans_Adapter(Mobile_Recharge_Activity.this, mobile_plans_modelArrayList);
                rvRechargePlan.setAdapter(mobile_plans_adapter);
                // The first plan's price is the default amount until the user taps another plan.
                selectedPlanAmount = mobile_plans_modelArrayList.get(0).getPlanPrice();

                mobile_plans_adapter.setOnItemClickListener(new Mobile_Plans_Adapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position, View v, int type) {
                        if (type == 1) {
                            // The tapped position and its price are stored, then the whole list is
                            // refreshed so every row is redrawn.
                            SELECTED_PLAN_POSITION = position;
                            selectedPlanAmount = mobile_plans_modelArrayList.get(position).getPlanPrice();
                            Log.e("123444", String.valueOf(selectedPlanAmount) + "_");
                            mobile_plans_adapter.notifyDataSetChanged();
                        }
                    }
                });
            } else {
                // The plan card is still made visible in this branch, showing whatever adapter it
                // already had.
                cardRechargePlanLayout.setVisibility(View.VISIBLE);
                global.showToastMessage("Sorry, Currently no plan available");
            }
        }
    }

    /**
     * Fetches the operator list through the encrypted endpoint, parses it off the UI thread, then
     * loads the circles and reports an empty result.
     */
    private class getMobileRechargeOperatorAsync extends AsyncTask<String, Void, Void> {
        String proId;
        String operator_id;
        String operator_name;
        final MyProgressDialog prog = new MyProgressDialog(Mobile_Recharge_Activity.this);
        MyProgressDialog pd;

        @Override
        protected void onPreExecute() {

            try {
                // Cleared on the UI thread before the fetch so a rerun starts from an empty list.
                operatorList.clear();

                prog.show();
                prog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {

                e.printStackTrace();
            }
        }

        @Override
        protected Void doInBackground(String... params) {

            try {
                // The request goes through a fixed sequence: encode the method string, set the
                // encrypt key, encrypt, send, set the decrypt key, decrypt, then decode; AES keeps
                // its key and result in static state, so each set call must come right before its
                // use.
                String result1 = ReVEncode.reEnc("method=GetIndiaProvider");
                AES.setKey(GlobalVariable.getEncrypt_key());
                AES.encrypt(result1.trim());
                String encryption = AES.getEncryptedString();
                String result4 = Http_Post.executeHttpPost(GlobalVariable.getUrl(), encryption);
                AES.setKey(GlobalVariable.getDecrypt_key());
                AES.decrypt(result4.trim());
                String value = AES.getDecryptedString();
                String test = ReVEncode.reDecode(value);
                System.out.println("APP OPEN : " + test);

                // Walks the XML tags in order: proId and provider_id are remembered, and each
                // provider_name tag adds one operator using the latest values seen, so each
                // provider's proId and provider_id must come before its name or the previous
                // provider's values are reused.
                XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
                factory.setNamespaceAware(true);
                XmlPullParser xpp = factory.newPullParser();
                xpp.setInput(new StringReader(test));
                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT) {
                    if (eventType == XmlPullParser.START_TAG) {
                        if (xpp.getName().equalsIgnoreCase("proId")) {
                            proId = xpp.nextText();
                        } else if (xpp.getName().equalsIgnoreCase("provider_id")) {
                            operator_id = xpp.nextText();
                        } else if (xpp.getName().equalsIgnoreCase("provider_name")) {
                            operator_name = xpp.nextText();
                            if (operator_id != null
                                    || operator_id != "" ||
                                    operator_name != null
                                    || operator_name != "") {
                                operatorList.add(new MobileOperatorModel(proId, operator_id, operator_name));
                            }
                        }
                    }
                    // next advances to the following event; nextText above consumes the tag's text
                    // and end tag, so that text is not revisited.
                    eventType = xpp.next();
                }
            } catch (XmlPullParserException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void result) {

            // The circles are loaded after the operator fetch ends, and an empty operator list
            // shows the no-record toast.
            try {
                prog.dismiss();
                loadCircleData();
                if (operatorList.size() <= 0) {
                    global.showToastMessage(getResources().getString(R.string.no_record));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

}
