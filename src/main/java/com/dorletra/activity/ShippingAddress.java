/*
 * Collects a shipping address in eight required fields and sends it to the server through a
 * Retrofit client. It creates a new address, or updates the one passed in the data extra when
 * launched with from set to edit. In edit mode the form is prefilled, with the stored address text
 * split back into two lines at its last space. On a success code the screen reports RESULT_OK and
 * closes after the user confirms.
 */
package com.dorletra.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.appcompat.app.AppCompatActivity;

import com.dorletra.R;
import com.dorletra.adapter.Datamodel_Adrs;
import com.dorletra.adapter.Datamodel_result;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.myshop.datamodel.MyShopModel;
import com.dorletra.util.MyApiEndpointInterface;
import com.dorletra.util.ServiceGenerator;
import com.google.android.material.snackbar.Snackbar;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShippingAddress extends AppCompatActivity implements View.OnClickListener {
    /**
     * Created in onCreate; submitAddress recreates it if it is null.
     */
    public MyApiEndpointInterface client;
    EditText et_name, et_email, et_mobileno, et_adrs_1, et_adrs_2, et_city, et_state, et_pin;
    String categoryID = "";
    String totalCost = "";
    ProgressDialog progressDialog;
    AppPreferance appPreferance;
    MyShopModel productData;
    String size = "";
    Button btn_submit;
    Datamodel_result datamodel_result;
    Datamodel_Adrs datamodelAdrs;
    /**
     * Stays the empty string without extras, but getString returns null when the key is missing;
     * TextUtils.isEmpty treats both alike, so either case takes the create path.
     */
    String from = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoppingaddress);

        client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        appPreferance = new AppPreferance(ShippingAddress.this);
        btn_submit = (Button) findViewById(R.id.btn_submit);
        et_name = (EditText) findViewById(R.id.et_name);
        et_email = (EditText) findViewById(R.id.et_email);
        et_mobileno = (EditText) findViewById(R.id.et_mobileno);
        et_adrs_1 = (EditText) findViewById(R.id.et_adrs_1);
        et_adrs_2 = (EditText) findViewById(R.id.et_adrs_2);
        et_city = (EditText) findViewById(R.id.et_city);
        et_state = (EditText) findViewById(R.id.et_state);
        et_pin = (EditText) findViewById(R.id.et_pin);

        // The address to edit arrives as a Parcelable under data and is only used when from is
        // edit.
        if (getIntent().getExtras() != null) {
            from = getIntent().getExtras().getString("from");
            datamodelAdrs = getIntent().getParcelableExtra("data");
        }
        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Values are read at tap time, so edits made after the prefill are what get sent.
                String name = et_name.getText().toString();
                String email = et_email.getText().toString();
                String mobile = et_mobileno.getText().toString();
                String adrs_1 = et_adrs_1.getText().toString();
                String adrs_2 = et_adrs_2.getText().toString();
                String city = et_city.getText().toString();
                String state = et_state.getText().toString();
                String pin = et_pin.getText().toString();

                // Fields are checked in form order and the first empty one stops the chain with
                // the same message; whitespace-only input counts as filled because
                // TextUtils.isEmpty only checks length.
                if (TextUtils.isEmpty(name)) {
                    Snackbar.make(view, Html.fromHtml("<font color=\"" + "#ffffff" + "\">" + "Kindly Fill All Field" + "</font>"), Snackbar.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(email)) {
                    Snackbar.make(view, Html.fromHtml("<font color=\"" + "#ffffff" + "\">" + "Kindly Fill All Field" + "</font>"), Snackbar.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(mobile)) {
                    Snackbar.make(view, Html.fromHtml("<font color=\"" + "#ffffff" + "\">" + "Kindly Fill All Field" + "</font>"), Snackbar.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(adrs_1)) {
                    Snackbar.make(view, Html.fromHtml("<font color=\"" + "#ffffff" + "\">" + "Kindly Fill All Field" + "</font>"), Snackbar.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(adrs_2)) {
                    Snackbar.make(view, Html.fromHtml("<font color=\"" + "#ffffff" + "\">" + "Kindly Fill All Field" + "</font>"), Snackbar.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(city)) {
                    Snackbar.make(view, Html.fromHtml("<font color=\"" + "#ffffff" + "\">" + "Kindly Fill All Field" + "</font>"), Snackbar.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(state)) {
                    Snackbar.make(view, Html.fromHtml("<font color=\"" + "#ffffff" + "\">" + "Kindly Fill All Field" + "</font>"), Snackbar.LENGTH_SHORT).show();
                } else if (TextUtils.isEmpty(pin)) {
                    Snackbar.make(view, Html.fromHtml("<font color=\"" + "#ffffff" + "\">" + "Kindly Fill All Field" + "</font>"), Snackbar.LENGTH_SHORT).show();
                } else {
                    // The two address lines are joined with one space and the country is fixed to
                    // India; Flat 4 and Main Road are sent as Flat 4 Main Road.
                    if (HelperMethod.isConnectingToInternet(ShippingAddress.this))
                        submitAddress(name, email, mobile, adrs_1 + " " + adrs_2, city, state, "India", pin);
                    else HelperMethod.showNoConnDialog(ShippingAddress.this);
                }
            }
        });

        if (!TextUtils.isEmpty(from) && from.equalsIgnoreCase("edit")) {
            if (datamodelAdrs != null) {
                et_name.setText(datamodelAdrs.getName());
                et_email.setText(datamodelAdrs.getEmailID());
                et_mobileno.setText(datamodelAdrs.getMobileNumber());
                String adrsDetail = datamodelAdrs.getAdrs_detail();
                // Reverses the submit join by splitting at the last space: Flat 4 Main Road comes
                // back as Flat 4 Main and Road. With no space the whole text goes to the first
                // line and the second stays empty; a null address gives -1 and is set unchanged.
                int split = adrsDetail == null ? -1 : adrsDetail.lastIndexOf(' ');
                if (split < 0) {
                    et_adrs_1.setText(adrsDetail);
                } else {
                    et_adrs_1.setText(adrsDetail.substring(0, split));
                    et_adrs_2.setText(adrsDetail.substring(split + 1));
                }
                et_city.setText(datamodelAdrs.getCity());
                et_state.setText(datamodelAdrs.getState());
                et_pin.setText(datamodelAdrs.getPincode());
            }
        }

        // Missing keys leave these fields null rather than the empty-string defaults they were
        // declared with.
        if (getIntent().getExtras() != null) {
            productData = (MyShopModel) getIntent().getParcelableExtra("product_detail");
            categoryID = getIntent().getStringExtra("category_id");
            size = getIntent().getStringExtra("size");
            totalCost = getIntent().getStringExtra("totalCost");
        }
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int itemId = item.getItemId();
        // Only the toolbar home item closes the screen here; every other item goes to the default
        // handling.
        if (itemId != android.R.id.home) {
            return super.onOptionsItemSelected(item);
        }
        finish();
        return true;
    }

    private void submitAddress(String name, String email, String mobile, String adrs, String city, String state, String country, String pincode) {

        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please wait ...");
        // The non-cancelable dialog blocks further taps until a callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        if (client == null)
            client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        Call<Datamodel_result> call1 = null;
        // Empty from creates an address, edit updates the passed address by its id, and any other
        // value also creates. Each call sends the stored token with a bearer prefix plus the user
        // id.
        if (TextUtils.isEmpty(from))
            call1 = client.create_adrs("bearer " + appPreferance.getUserToken(), appPreferance.getUsr_Id(), name, email, mobile, adrs, city, state, country, pincode);
        else if (from.equalsIgnoreCase("edit"))
            call1 = client.updateAdress("bearer " + appPreferance.getUserToken(), appPreferance.getUsr_Id(), datamodelAdrs.getId(), name, email, mobile, adrs, city, state, country, pincode);
        else
            call1 = client.create_adrs("bearer " + appPreferance.getUserToken(), appPreferance.getUsr_Id(), name, email, mobile, adrs, city, state, country, pincode);
        call1.enqueue(new Callback<Datamodel_result>() {
            @Override
            public void onResponse(Call<Datamodel_result> call, Response<Datamodel_result> response) {
                // The reply is handled only while the dialog is still showing. A null body, as
                // Retrofit gives for a non-2xx reply, just closes the dialog with no message.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                    datamodel_result = response.body();
                    if (datamodel_result != null) {
                        // Code 1 counts as success for both create and update; the screen returns
                        // RESULT_OK and finishes only after the user presses OK.
                        if (datamodel_result.getCode().equalsIgnoreCase("1")) {
                            new AlertDialog.Builder(ShippingAddress.this)
                                    .setMessage("Address Added Successfully")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            setResult(RESULT_OK);
                                            finish();
                                        }
                                    }).show();
                        } else {
                            new AlertDialog.Builder(ShippingAddress.this)
                                    .setMessage("Unable to save datamodelAdrs. Please try again.")
                                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    }).show();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<Datamodel_result> call, Throwable t) {
                // On a network failure only the dialog closes, so the filled form stays in place
                // for another try.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

}
