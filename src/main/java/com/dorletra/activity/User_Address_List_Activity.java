/*
 * Lists the user's saved delivery addresses during checkout and forwards the chosen one, with the
 * product, to CheckOut_Activity. onCreate reads the product values from the extras into fields,
 * and Deliver Here copies them, plus the picked address id, into the next intent.
 * get_user_address_list_async fetches the addresses as JSON into the parallel addressList and
 * addressIds. The static SELECTED_ADDRESS_POSITION links the adapter's highlight, the tap handler
 * and Deliver Here. Adding an address reloads the list on return, and the selection is then
 * clamped to the new size.
 */
package com.dorletra.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.ChampApplication;
import com.dorletra.Model.User_Address_List_Model;
import com.dorletra.R;
import com.dorletra.adapter.User_Address_List_Adapter;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.util.AppConstant;
import com.dorletra.util.Global;
import com.google.gson.Gson;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Delivery address picker of the shopping-redeem checkout. It lists the user's saved addresses,
 * lets one be picked (highlighted through SELECTED_ADDRESS_POSITION), opens Add_New_Address_Activity
 * for a new one, and hands the product extras plus the picked address id on to CheckOut_Activity.
 */
public class User_Address_List_Activity extends AppCompatActivity {

    /**
     * Used only to recognise the add-address return in onActivityResult.
     */
    private static final int REQUEST_ADD_ADDRESS = 121;

    /**
     * The row User_Address_List_Adapter draws as picked; -1 when there is none.
     */
    public static int SELECTED_ADDRESS_POSITION = 0;

    RecyclerView rv_user_address_list;
    TextView txt_no_address_found;
    RelativeLayout relAddAddress, relDeliverHere;

    AppPreferance appPreferance;
    Global global;

    /**
     * Kept in step with addressIds: onPostExecute clears and refills both together, so one
     * position names the same address in each.
     */
    ArrayList<User_Address_List_Model> addressList = new ArrayList<>();
    /** Server ids of the rows of addressList, index for index. */
    List<Integer> addressIds = new ArrayList<>();
    User_Address_List_Adapter adapter;

    /**
     * Zero when an extra is missing, because Bundle's int and double getters return 0 for absent
     * keys.
     */
    int productId, productSellerId, productSize;
    double productPrice, productDiscountRate, productDiscountedPrice, productShippingCharge, current_balance;
    /**
     * These start as empty strings, but getString returns null for an absent key, so after
     * onCreate they can be null.
     */
    String productColor = "", productImage = "", productName = "", productShortDescription = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_address_list);
        HelperMethod.SetGoogleTracking(((ChampApplication) getApplication()).getDefaultTracker(), "User_Address_List_Activity");
        appPreferance = new AppPreferance(this);
        global = new Global(this);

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

        // The product as Shopping_Redeem_Details_Activity sent it.
        Bundle b = getIntent().getExtras();
        // Without extras every product field keeps its initial value.
        if (b != null) {
            productId = b.getInt("productid");
            productPrice = b.getDouble("productPrice");
            productDiscountRate = b.getDouble("productDiscountRate");
            productDiscountedPrice = b.getDouble("productDiscountedPrice");
            productSellerId = b.getInt("productSellerId");
            productShippingCharge = b.getDouble("productShippingCharge");
            productSize = b.getInt("productSize");
            productColor = b.getString("productColor");
            productImage = b.getString("productImage");
            productName = b.getString("productName");
            productShortDescription = b.getString("productShortDescription");
            current_balance = b.getDouble("current_balance");
        }

        rv_user_address_list = (RecyclerView) findViewById(R.id.rv_user_address_list);
        txt_no_address_found = (TextView) findViewById(R.id.txt_no_address_found);
        relAddAddress = (RelativeLayout) findViewById(R.id.relAddAddress);
        relDeliverHere = (RelativeLayout) findViewById(R.id.relDeliverHere);

        rv_user_address_list.setLayoutManager(new LinearLayoutManager(this));
        adapter = new User_Address_List_Adapter(this, addressList);
        // Negative positions from the adapter are ignored. A valid tap stores the position and
        // redraws the whole list, so the old highlight clears.
        adapter.setOnItemClickListener(new User_Address_List_Adapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view, int i) {
                if (position >= 0) {
                    SELECTED_ADDRESS_POSITION = position;
                    adapter.notifyDataSetChanged();
                }
            }
        });
        rv_user_address_list.setAdapter(adapter);

        relAddAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The result code is not checked; any return with this request code reloads the
                // list.
                startActivityForResult(new Intent(User_Address_List_Activity.this, Add_New_Address_Activity.class), REQUEST_ADD_ADDRESS);
            }
        });

        relDeliverHere.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checked against addressIds, the list the id is read from. An empty list, where
                // the position is -1, or an out-of-range position stops here with a toast instead
                // of an index error.
                if (SELECTED_ADDRESS_POSITION < 0 || SELECTED_ADDRESS_POSITION >= addressIds.size()) {
                    global.showToastMessage("Please select delivery address");
                    return;
                }
                Intent intent = new Intent(User_Address_List_Activity.this, CheckOut_Activity.class);
                // Keys and types as CheckOut_Activity reads them.
                intent.putExtra("productid", productId);
                intent.putExtra("productPrice", productPrice);
                intent.putExtra("productDiscountRate", productDiscountRate);
                intent.putExtra("productShippingCharge", productShippingCharge);
                intent.putExtra("productSellerId", productSellerId);
                // Unboxing to int makes putExtra store an int instead of choosing the Serializable
                // overload for an Integer.
                intent.putExtra("selected_address_id", (int) addressIds.get(SELECTED_ADDRESS_POSITION));
                // Two values are sent under other names: productSize goes out as
                // selected_Product_Size_Id and productColor as select_Product_Color.
                intent.putExtra("selected_Product_Size_Id", productSize);
                intent.putExtra("select_Product_Color", productColor);
                intent.putExtra("productDiscountedPrice", productDiscountedPrice);
                intent.putExtra("current_balance", current_balance);
                intent.putExtra("productImage", productImage);
                intent.putExtra("productName", productName);
                intent.putExtra("productShortDescription", productShortDescription);
                startActivity(intent);
                // Slides the new screen in from the right; onBackPressed plays the reverse slide.
                overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
            }
        });

        // The static value outlives the activity, so it is reset on each creation; otherwise a
        // position from an earlier visit would carry over.
        SELECTED_ADDRESS_POSITION = 0;
        loadAddresses();
    }

    private void loadAddresses() {
        // Offline, only a toast appears and the current list is kept.
        if (global.isNetworkAvailable()) {
            new get_user_address_list_async().execute();
        } else {
            global.showToastMessage(getResources().getString(R.string.no_internet));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Add_New_Address_Activity finishes without a result, so the list is reloaded either way.
        if (requestCode == REQUEST_ADD_ADDRESS) {
            loadAddresses();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Runs after super, so the reverse slide applies to the finishing activity.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }

    /**
     * Posts email=Usr_Id to dorletra/getaddress. The reply is JSON {Code, message, Result:[{id,
     * name, address, landmark, city, state, country, pincode, mobile}]}; Code 1 fills the list.
     */
    private class get_user_address_list_async extends AsyncTask<String, Void, String> {
        /**
         * Each task builds its own dialog, which onPostExecute dismisses.
         */
        MyProgressDialog prog = new MyProgressDialog(User_Address_List_Activity.this);
        /**
         * Results are collected here first and reach the screen lists only in onPostExecute on the
         * main thread, so a failed load leaves the shown addresses unchanged.
         */
        ArrayList<User_Address_List_Model> loaded = new ArrayList<>();
        List<Integer> loadedIds = new ArrayList<>();
        /**
         * An Integer so that null can mean no Code was read, as when the request or the JSON parse
         * fails.
         */
        Integer code;
        String message = "";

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
        protected String doInBackground(String... strings) {
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(1);
            // The form field named email carries the user id from preferences.
            nameValuePairs.add(new BasicNameValuePair("email", appPreferance.getUsr_Id()));
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(AppConstant.BASE_URL + AppConstant.GET_USER_ADDRESS_LIST);
                httppost.addHeader("Content-Type", "application/x-www-form-urlencoded");
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse httpresponse = httpclient.execute(httppost);
                HttpEntity httpEntity = httpresponse.getEntity();
                if (httpEntity != null) {
                    InputStream is = httpEntity.getContent();
                    try {
                        String result = global.convertStreamToString(is);
                        JSONObject object = new JSONObject(result);
                        // getInt throws when Code is missing or not a number. The catch then keeps
                        // the error text and leaves code null.
                        code = object.getInt("Code");
                        message = object.optString("message");
                        if (code == 1) {
                            JSONArray rows = object.optJSONArray("Result");
                            Gson gson = new Gson();
                            // A missing Result array with Code 1 gives an empty list, not an
                            // error.
                            for (int i = 0; rows != null && i < rows.length(); i++) {
                                JSONObject row = rows.getJSONObject(i);
                                // Gson fills the model from the row's JSON. The id is read
                                // separately into loadedIds at the same index, and a row without
                                // an id gets 0 from optInt.
                                loaded.add(gson.fromJson(row.toString(), User_Address_List_Model.class));
                                loadedIds.add(row.optInt("id"));
                            }
                        }
                        is.close();
                    } catch (Exception e) {
                        message = e.getMessage();
                    }
                }
            } catch (Exception e) {
                message = e.getMessage();
            }
            // The result travels in the task's fields, so the returned string is always null.
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            try {
                prog.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            // A failed request and a Code other than 1 both show the message, or a fallback when
            // it is empty, and keep the previous list.
            if (code == null || code != 1) {
                global.showToastMessage(message != null && !message.isEmpty() ? message : "Something went wrong, please try again");
                return;
            }
            addressList.clear();
            addressList.addAll(loaded);
            addressIds.clear();
            addressIds.addAll(loadedIds);
            // Clamps the selection to the new size. Position 3 with two addresses resets to 0, any
            // position with no addresses becomes -1, and a -1 left from an empty list returns to 0
            // once addresses exist.
            if (SELECTED_ADDRESS_POSITION >= addressList.size()) {
                SELECTED_ADDRESS_POSITION = addressList.isEmpty() ? -1 : 0;
            } else if (SELECTED_ADDRESS_POSITION < 0 && !addressList.isEmpty()) {
                SELECTED_ADDRESS_POSITION = 0;
            }
            adapter.notifyDataSetChanged();
            // The empty text and the list swap visibility, so exactly one of them shows.
            if (addressList.isEmpty()) {
                txt_no_address_found.setVisibility(View.VISIBLE);
                rv_user_address_list.setVisibility(View.GONE);
            } else {
                txt_no_address_found.setVisibility(View.GONE);
                rv_user_address_list.setVisibility(View.VISIBLE);
            }
        }
    }
}
