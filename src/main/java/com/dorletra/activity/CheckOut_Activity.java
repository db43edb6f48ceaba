/*
 * Shows a checkout summary for one product from values passed in the launching intent, computes
 * the grand total as discounted price plus shipping, and on a checkout tap runs a two-step server
 * exchange only if the passed balance covers that total. The first background task posts the order
 * form; when its Code is 1 it starts the second task with the returned PkId, which sends a GET
 * carrying the user id, order id and grand_Total. Both tasks read the activity's fields directly,
 * so grand_Total must be set in onCreate before any click. Every outcome ends in one of three
 * dialogs built on one layout, whose button returns to SlideView and finishes this activity.
 */
package com.dorletra.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.slideview.SlideView;
import com.dorletra.util.AppConstant;
import com.dorletra.util.Global;
import com.github.siyamed.shapeimageview.RoundedImageView;

import java.io.InputStream;
import java.text.DecimalFormat;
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
import org.json.JSONObject;

public class CheckOut_Activity extends AppCompatActivity {

    TextView txtAvailableBalance,txtCheckOutProductDeliveryCharges, txtCheckOutProductFinalTotal, txtDetailProductActualPrice, txtDetailProductDiscountPrice, txtDetailProductDiscountRate, txtCheckOutProductName, txtCheckOutProductShortDesc, txtCheckOutProductPrice;
    /**
     * Filled from the intent extras; Bundle.getInt yields 0 for any key the launcher did not put.
     */
    int productId, productSellerId, selected_Product_Size_Id, selected_address_id;
    /**
     * Boxed values copied from the extras; grand_Total is derived in onCreate and is reused by the
     * second request as the payment value.
     */
    Double grand_Total, productPrice, productDiscountRate, productShippingCharge, productDiscountedPrice, current_balance;
    /**
     * The "" defaults are replaced by Bundle.getString, which yields null for an absent key.
     */
    String select_Product_Color = "", productImage = "", productName = "", productShortDescription = "";
    RelativeLayout relCheckOut;
    RoundedImageView imgShoppingReedemImage;
    Toolbar toolbar;
    AppPreferance appPreferance;
    Global global;
    /**
     * Formats amounts with at most two decimals and no trailing zeros, e.g. 12.0 becomes "12" and
     * 12.456 becomes "12.46".
     */
    DecimalFormat dtime = new DecimalFormat("#.##");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_checkout);

        // Reports this screen under the name "CheckOut_Activity" using the application's default
        // tracker.
        HelperMethod.SetGoogleTracking(((ChampApplication) getApplication()).getDefaultTracker(), "CheckOut_Activity");

        appPreferance = new AppPreferance(this);
        global = new Global(this);

        // Keys must match those put by the launching screen; when the bundle exists, missing
        // numeric keys read as 0 and missing strings as null.
        Bundle b = getIntent().getExtras();
        if (b != null) {
            productId = b.getInt("productid");
            productPrice = b.getDouble("productPrice");
            productDiscountRate = b.getDouble("productDiscountRate");

            productShippingCharge = b.getDouble("productShippingCharge");
            productSellerId = b.getInt("productSellerId");
            selected_address_id = b.getInt("selected_address_id");
            selected_Product_Size_Id = b.getInt("selected_Product_Size_Id");
            select_Product_Color = b.getString("select_Product_Color");

            productDiscountedPrice = b.getDouble("productDiscountedPrice");
            current_balance = b.getDouble("current_balance");
            productImage = b.getString("productImage");
            productName = b.getString("productName");
            productShortDescription = b.getString("productShortDescription");
        }
        // Both init calls must run before the try block below, because it writes into the views
        // that initComponets looks up.
        initToolbar();

        initComponets();

        // One catch covers the whole display block, so any failure here leaves the remaining views
        // unfilled but keeps the screen open.
        try {
            txtCheckOutProductName.setText(productName);
            txtCheckOutProductShortDesc.setText(productShortDescription);
            txtDetailProductDiscountPrice.setText(getResources().getString(R.string.Rs) + dtime.format(productDiscountedPrice));
            txtDetailProductActualPrice.setText(getResources().getString(R.string.Rs) + dtime.format(productPrice));
            // ORs the strike-through flag into the existing flags so other paint settings on the
            // list price are kept.
            txtDetailProductActualPrice.setPaintFlags(txtDetailProductActualPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            // A rate of 20 shows "20 %Off"; zero or a negative rate hides the view entirely.
            if (productDiscountRate > 0) {
                txtDetailProductDiscountRate.setText(dtime.format(productDiscountRate) + " %Off");
            } else {
                txtDetailProductDiscountRate.setVisibility(View.GONE);
            }
            // The line price uses the discounted price, not the struck-through list price.
            txtCheckOutProductPrice.setText(getResources().getString(R.string.Rs) + dtime.format(productDiscountedPrice));
            txtCheckOutProductDeliveryCharges.setText(getResources().getString(R.string.Rs) + dtime.format(productShippingCharge));

            // Example: discounted price 450 and shipping 50 give 500, shown with the Rs prefix as
            // "500".
            grand_Total = productDiscountedPrice + productShippingCharge;
            txtCheckOutProductFinalTotal.setText(getResources().getString(R.string.Rs) + dtime.format(grand_Total));

            Global.glideStoryImage(this, productImage, imgShoppingReedemImage, R.drawable.bg_gradient_primary, R.drawable.bg_gradient_primary);

            // The balance is labelled with the champ_dollar string, not the Rs prefix used for
            // prices.
            txtAvailableBalance.setText(getResources().getString(R.string.champ_dollar) + dtime.format(current_balance));
        } catch (Exception e) {
            e.printStackTrace();
        }

        relCheckOut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    Log.e("current_balance", current_balance + "_");
                    Log.e("Selected_Detail_222", productPrice + "_" + productId + "_" + productDiscountedPrice);
                    // The balance check uses only the values passed in the intent: balance 480
                    // against total 500 opens the low-balance dialog with no request, while 500
                    // against 500 proceeds.
                    if (current_balance >= grand_Total) {
                        if (global.isNetworkAvailable()) {
                            // Each tap that passes the checks starts a fresh first-step task.
                            new submit_product_detail_async().execute();
                        } else {
                            global.showToastMessage(getResources().getString(R.string.no_internet));
                        }
                    } else {
                        dialog_low_balance();
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Wires the toolbar as the action bar with an up arrow; the title display is switched off, so
     * the title string set below is not drawn.
     */
    private void initToolbar() {
        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("Report");
            // The navigation icon and the home menu item both go through onBackPressed, so they
            // share its transition.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }
    }

    /**
     * Looks up every view used by onCreate; each id must exist in activity_checkout or the later
     * setText calls fail inside the try.
     */
    private void initComponets() {
        imgShoppingReedemImage = findViewById(R.id.imgShoppingReedemImage);

        txtCheckOutProductName = findViewById(R.id.txtCheckOutProductName);
        txtCheckOutProductShortDesc = findViewById(R.id.txtCheckOutProductShortDesc);
        txtDetailProductDiscountPrice = findViewById(R.id.txtDetailProductDiscountPrice);
        txtDetailProductActualPrice = findViewById(R.id.txtDetailProductActualPrice);
        txtDetailProductDiscountRate = findViewById(R.id.txtDetailProductDiscountRate);
        txtCheckOutProductPrice = findViewById(R.id.txtCheckOutProductPrice);

        txtCheckOutProductDeliveryCharges = findViewById(R.id.txtCheckOutProductDeliveryCharges);
        txtCheckOutProductFinalTotal = findViewById(R.id.txtCheckOutProductFinalTotal);
        relCheckOut = findViewById(R.id.relCheckOut);

        txtAvailableBalance = findViewById(R.id.txtAvailableBalance);
    }


    // First checkout step: creates the order; on success the payment step is started with the returned PkId.
    private class submit_product_detail_async extends AsyncTask<String, Void, String> {

        /**
         * Filled in doInBackground and read in onPostExecute; Code stays null unless the response
         * parses up to its "Code" field.
         */
        String message = "", Result = "", PkId = "", errorMessage = "";
        Integer Code;
        /**
         * Built with the activity as context when the task is created, before onPreExecute shows
         * it.
         */
        MyProgressDialog prog = new MyProgressDialog(CheckOut_Activity.this);

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                prog.show();
                // Blocks dismissal by an outside tap while the request runs.
                prog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... product) {
            try {
                // The price field carries the discounted price and shipping goes separately, so
                // the server receives the two parts of grand_Total; stockId is always empty and
                // the email field carries the value of getUsr_Id.
                List<NameValuePair> nameValuePairs1 = new ArrayList<NameValuePair>(1);
                nameValuePairs1.add(new BasicNameValuePair("productId", String.valueOf(productId)));
                nameValuePairs1.add(new BasicNameValuePair("productPrice", String.valueOf(productDiscountedPrice)));
                nameValuePairs1.add(new BasicNameValuePair("productSellerId", String.valueOf(productSellerId)));
                nameValuePairs1.add(new BasicNameValuePair("productShippingCharge", String.valueOf(productShippingCharge)));
                nameValuePairs1.add(new BasicNameValuePair("AddressId", String.valueOf(selected_address_id)));
                nameValuePairs1.add(new BasicNameValuePair("productSize", String.valueOf(selected_Product_Size_Id)));
                nameValuePairs1.add(new BasicNameValuePair("productColor", select_Product_Color));
                nameValuePairs1.add(new BasicNameValuePair("stockId",""));
                nameValuePairs1.add(new BasicNameValuePair("email", appPreferance.getUsr_Id()));

                DefaultHttpClient httpClient = new DefaultHttpClient();
                // Posts the url-encoded form to BASE_URL plus CHECK_OUT_FIRST.
                HttpPost httpPost = new HttpPost(AppConstant.BASE_URL + AppConstant.CHECK_OUT_FIRST);
                httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded");
                httpPost.setEntity(new UrlEncodedFormEntity(
                        nameValuePairs1));

                HttpResponse response = httpClient.execute(httpPost);
                HttpEntity entity = response.getEntity();
                InputStream is = entity.getContent();

                if (entity != null) {
                    try {
                        String res = global.convertStreamToString(is);
                        JSONObject json = new JSONObject(res);
                        Code = json.getInt("Code");
                        message = json.getString("message");
                        Log.e("resultInsert_ads", res + "_");
                        // Result, PkId and errorMessage are read only on Code 1; on any other code
                        // they keep their "" defaults.
                        if (Code == 1) {
                            Result = json.getString("Result");
                            PkId = json.getString("PkId");
                            errorMessage = json.getString("errorMessage");
                        }
                        is.close();
                    } catch (Exception e) {
                        // A read or parse failure puts the exception text in message, which
                        // onPostExecute then shows as a toast.
                        message = e.getMessage();
                    }
                }


            } catch (Exception e) {
                message = e.getMessage();
            }
            // The return value is unused; results reach onPostExecute through the task's fields.
            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            // The progress dialog is closed before branching, so the second task shows its own.
            prog.dismiss();
            try {
                // Only Code 1 chains the payment step with the PkId from the response; any other
                // code shows the server or exception message as a toast.
                if (Code == 1) {
                    if (global.isNetworkAvailable()) {
                        new submit_order_detail_async(PkId).execute();
                    } else {
                        global.showToastMessage(getResources().getString(R.string.no_internet));
                    }
                } else {
                    global.showToastMessage(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Shows the text passed in, which the second step supplies from the server's Result field.
     */
    public void dialog_Status_Dialog(String msg) {
        final Dialog dialogSelectCategory = new Dialog(this);
        dialogSelectCategory.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSelectCategory.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        // All three dialogs use the dialog_success layout and differ only in icon, title and
        // description.
        dialogSelectCategory.setContentView(R.layout.dialog_success);
        dialogSelectCategory.setCanceledOnTouchOutside(false);

        TextView tvContactSuccess = (TextView) dialogSelectCategory.findViewById(R.id.tvContactSuccess);

        TextView txtSuccessTitle = (TextView) dialogSelectCategory.findViewById(R.id.txtSuccessTitle);
        TextView txtSuccessDescription = (TextView) dialogSelectCategory.findViewById(R.id.txtSuccessDescription);

        ImageView imgOrderStatus = (ImageView) dialogSelectCategory.findViewById(R.id.imgOrderStatus);
        imgOrderStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_success));

        txtSuccessTitle.setText("Success !!");
        txtSuccessDescription.setText(msg);

        // The single button closes the dialog and leaves checkout for SlideView, so no outcome
        // returns the user to this screen.
        tvContactSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialogSelectCategory.dismiss();

                    Intent i = new Intent(CheckOut_Activity.this, SlideView.class);
                    // With FLAG_ACTIVITY_CLEAR_TOP, an existing SlideView in the task has the
                    // activities above it removed instead of a new copy being stacked on top.
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(i);
                    finish();

                    // The transition is set after finish so it applies to this switch.
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialogSelectCategory.show();
    }

    /**
     * Shows the message from the second step, which holds either the server text or a prefixed
     * exception string.
     */
    public void dialog_Fail_Dialog(String msg) {
        final Dialog dialogSelectCategory = new Dialog(this);
        dialogSelectCategory.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSelectCategory.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialogSelectCategory.setContentView(R.layout.dialog_success);
        dialogSelectCategory.setCanceledOnTouchOutside(false);

        TextView tvContactSuccess = (TextView) dialogSelectCategory.findViewById(R.id.tvContactSuccess);

        TextView txtSuccessTitle = (TextView) dialogSelectCategory.findViewById(R.id.txtSuccessTitle);
        TextView txtSuccessDescription = (TextView) dialogSelectCategory.findViewById(R.id.txtSuccessDescription);

        ImageView imgOrderStatus = (ImageView) dialogSelectCategory.findViewById(R.id.imgOrderStatus);
        imgOrderStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_ad_failure));

        txtSuccessTitle.setText("OOPS !!");
        txtSuccessDescription.setText(msg);

        tvContactSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialogSelectCategory.dismiss();

                    Intent i = new Intent(CheckOut_Activity.this, SlideView.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(i);
                    finish();

                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialogSelectCategory.show();
    }

    /**
     * Opened when the passed balance is below grand_Total; its text is fixed rather than taken
     * from any response.
     */
    public void dialog_low_balance() {
        final Dialog dialogSelectCategory = new Dialog(this);
        dialogSelectCategory.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSelectCategory.getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        dialogSelectCategory.setContentView(R.layout.dialog_success);
        dialogSelectCategory.setCanceledOnTouchOutside(false);

        TextView tvContactSuccess = (TextView) dialogSelectCategory.findViewById(R.id.tvContactSuccess);

        TextView txtSuccessTitle = (TextView) dialogSelectCategory.findViewById(R.id.txtSuccessTitle);
        TextView txtSuccessDescription = (TextView) dialogSelectCategory.findViewById(R.id.txtSuccessDescription);

        ImageView imgOrderStatus = (ImageView) dialogSelectCategory.findViewById(R.id.imgOrderStatus);
        imgOrderStatus.setImageDrawable(getResources().getDrawable(R.drawable.ic_profile_myearning));

        txtSuccessTitle.setText("Insufficient Balance  !!");
        txtSuccessDescription.setText("Your Earning is less than Product price. Please continue doing work in Dorletra");

        tvContactSuccess.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    dialogSelectCategory.dismiss();

                    Intent i = new Intent(CheckOut_Activity.this, SlideView.class);
                    i.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

                    startActivity(i);
                    finish();

                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        dialogSelectCategory.show();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow enabled in initToolbar.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // The slide-left-in and slide-right-out pair reverses the forward animation used when
        // leaving through the dialogs.
        super.onBackPressed();
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }

    // Second checkout step: pays the created order from the user's balance.
    private class submit_order_detail_async extends AsyncTask<String, Void, String> {

        String message = "", Result = "", PkId = "", errorMessage = "", strGetUserSpinHistory = "";
        Integer Code;
        MyProgressDialog prog = new MyProgressDialog(CheckOut_Activity.this);
        /**
         * pkId holds the order id handed over by the first step, while PkId above receives this
         * response's own field.
         */
        String pkId = "";

        public submit_order_detail_async(String pkId) {
            this.pkId = pkId;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                prog.show();
                prog.setCanceledOnTouchOutside(false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... product) {
            try {
                // The query values are appended without encoding; grand_Total is written with
                // Double's default text, so 500 becomes "value=500.0".
                strGetUserSpinHistory = AppConstant.BASE_URL + AppConstant.CHECK_OUT_SECOND + "userId=" + appPreferance.getUsr_Id() + "&orderId=" + pkId + "&merchantKey=YOUR_MERCHANT_KEY&paymentMode=bankredeem&value=" + grand_Total;
                HttpClient httpClient = new DefaultHttpClient();

                HttpGet httpGet = new HttpGet(strGetUserSpinHistory);
                HttpResponse httpResponse = httpClient.execute(httpGet);
                HttpEntity httpEntity = httpResponse.getEntity();
                InputStream is = httpEntity.getContent();

                try {
                    // A null entity returns early, leaving Code null and message "".
                    if (httpEntity == null) {
                        return null;
                    }
                    String res = global.convertStreamToString(is);

                    try {
                        JSONObject json = new JSONObject(res);
                        Log.e("strresult", res + "_");
                        Code = json.getInt("Code");
                        message = json.getString("message");

                        if (Code == 1) {
                            Result = json.getString("Result");
                            PkId = json.getString("PkId");
                            errorMessage = json.getString("errorMessage");
                        }
                    } catch (Exception e) {
                        // A JSON failure is only printed, so message keeps "" or whatever was read
                        // before the failing field.
                        e.printStackTrace();
                    }
                    is.close();
                } catch (Exception e) {
                    // Failures reading the stream replace message with an "Error occured: " text.
                    message = "Error occured: " + e.toString();
                }

            } catch (Exception e) {
                // A failure making the request sets message to the app name string, which the fail
                // dialog then shows.
                message = getResources().getString(R.string.app_name);
            }

            return null;
        }

        @Override
        protected void onPostExecute(String aVoid) {
            super.onPostExecute(aVoid);
            try {
                // Dismissed only if still showing, since the dialog may already be gone.
                if (prog.isShowing()) {
                    prog.dismiss();
                }

                // Code 1 shows the server's Result as success; every other case, including a null
                // Code, takes the failure path with message or ends in the catch below.
                if (Code == 1) {
                    dialog_Status_Dialog(Result);
                } else {
                    dialog_Fail_Dialog(message);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }
}
