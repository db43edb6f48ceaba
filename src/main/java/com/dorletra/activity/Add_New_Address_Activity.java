/*
 * Lets the user enter a delivery address, checks the form and sends it to the server, closing the
 * screen when the server accepts it. The click handler trims the inputs into the str_ fields and
 * validates them in a fixed order. If the network is available, it starts
 * add_new_user_address_async, which reads those fields in the background, posts them as a
 * URL-encoded form and reads Code and message from the JSON reply. The toolbar arrow, the home
 * item and the back key all leave through onBackPressed, which plays a slide animation.
 */
package com.dorletra.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.util.AppConstant;
import com.dorletra.util.Global;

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
import org.json.JSONObject;

public class Add_New_Address_Activity extends AppCompatActivity {
    EditText edt_user_name,edt_email_address,edt_mobile_number,edt_user_address,edt_email_landmark,
            edt_city,edt_state,edt_pincode;
    RelativeLayout relAddNewAddress;
    AppPreferance appPreferance;
    Toolbar toolbar;
    Global global;

    /**
     * Set on the UI thread by the click handler just before the task starts and read by
     * doInBackground, so they carry the values from the latest tap.
     */
    String str_user_name,str_email_address,str_mobile_number,str_user_address,str_email_landmark,
            str_city,str_state,str_pincode;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_address);
        HelperMethod.SetGoogleTracking(((ChampApplication) getApplication()).getDefaultTracker(), "Add_New_Address_Activity");
        appPreferance=new AppPreferance(this);
        global=new Global(this);
        initToolbar();
        initComponets();


        relAddNewAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Trimming means input made only of spaces counts as empty. The email field is not
                // read here.
                str_user_name=edt_user_name.getText().toString().trim();
                str_mobile_number=edt_mobile_number.getText().toString().trim();
                str_user_address=edt_user_address.getText().toString().trim();
                str_email_landmark=edt_email_landmark.getText().toString().trim();
                str_city=edt_city.getText().toString().trim();
                str_state=edt_state.getText().toString().trim();
                str_pincode=edt_pincode.getText().toString().trim();

                // Checks run in order, and the first failure shows its toast and stops. Only the
                // maximum lengths of mobile number and pincode are checked, not their digits:
                // 12345678901 (11 characters) is rejected, while 123 is accepted. The landmark may
                // be empty.
                if(str_user_name.isEmpty()){
                    global.showToastMessage("Please enter name");
                }
                else if(str_mobile_number.isEmpty()){
                    global.showToastMessage("Please enter mobile number");
                }
                else if(str_mobile_number.length()>10){
                    global.showToastMessage("Please enter valid mobile number");
                }
               else if(str_user_address.isEmpty()){
                    global.showToastMessage("Please enter address");
                }
                else if(str_city.isEmpty()){
                    global.showToastMessage("Please enter city name");
                }
                else if(str_state.isEmpty()){
                    global.showToastMessage("Please enter state name");
                }
                else if(str_pincode.isEmpty()){
                    global.showToastMessage("Please enter pincode");
                }
               else if(str_pincode.length()>6){
                    global.showToastMessage("Please enter valid picode");
                }
                else {
                    // Network availability is checked once, at tap time; a connection lost later
                    // surfaces as an exception inside the task.
                    if (global.isNetworkAvailable()){
                        new add_new_user_address_async().execute();
                    }
                    else {

                        global.showToastMessage(getResources().getString(R.string.no_internet));
                    }
                }



            }
        });



    }


    private void initToolbar() {
        // This id comes from champ.cash.com.R, not the com.dorletra.R used elsewhere in this
        // class.
        Toolbar toolbar = (Toolbar)findViewById(champ.cash.com.R.id.toolbar);
        // Without a toolbar in the layout, no action bar is set up and the arrow listener is not
        // attached.
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setTitle("Report");

            // Navigation click
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the arrow through onBackPressed so it plays the same animation as the
                    // back key.
                    onBackPressed();
                }
            });
        }
    }

    private void initComponets() {
        edt_user_name=(EditText)findViewById(R.id.edt_user_name);
        edt_email_address=(EditText)findViewById(R.id.edt_email_address);
        edt_mobile_number=(EditText)findViewById(R.id.edt_mobile_number);
        edt_user_address=(EditText)findViewById(R.id.edt_user_address);
        edt_email_landmark=(EditText)findViewById(R.id.edt_email_landmark);
        edt_city=(EditText)findViewById(R.id.edt_city);
        edt_state=(EditText)findViewById(R.id.edt_state);
        edt_pincode=(EditText)findViewById(R.id.edt_pincode);
        relAddNewAddress=(RelativeLayout)findViewById(R.id.relAddNewAddress);
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home item is routed to onBackPressed for the same exit animation.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Called after super.onBackPressed so the slide replaces the default closing transition.
        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
        finish();
    }


    /**
     * Results come back through the code and message fields, not the String result. code stays
     * null unless the JSON reply was parsed.
     */
    private class add_new_user_address_async extends AsyncTask<String, Void, String> {
        /**
         * Created when the task is constructed, which happens on the UI thread from the click
         * handler.
         */
        MyProgressDialog prog = new MyProgressDialog(Add_New_Address_Activity.this);
        String message = "";
        Integer code;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            try {
                prog.show();
                // Touches outside the dialog do not close it, so the form stays covered while the
                // request runs.
                prog.setCanceledOnTouchOutside(false);
                Log.e("Insert details", appPreferance.getUserEmail() + "_");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected String doInBackground(String... strings) {
            // Eight pairs, one per form field. The email entry is taken from the stored user id in
            // preferences rather than the email input.
            List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>(8);
            nameValuePairs.add(new BasicNameValuePair("name", str_user_name));
            nameValuePairs.add(new BasicNameValuePair("email", appPreferance.getUsr_Id()));
            nameValuePairs.add(new BasicNameValuePair("mobile", str_mobile_number));
            nameValuePairs.add(new BasicNameValuePair("address", str_user_address));
            nameValuePairs.add(new BasicNameValuePair("landmark", str_email_landmark));
            nameValuePairs.add(new BasicNameValuePair("city", str_city));
            nameValuePairs.add(new BasicNameValuePair("state", str_state));
            nameValuePairs.add(new BasicNameValuePair("pincode", str_pincode));
            try {
                HttpClient httpclient = new DefaultHttpClient();
                HttpPost httppost = new HttpPost(AppConstant.BASE_URL + AppConstant.ADD_NEW_USER_ADDRESS);
                httppost.addHeader("Content-Type",
                        "application/x-www-form-urlencoded");
                // The pairs are sent in the body as name=value joined by &, with values
                // URL-encoded, matching the content type set above.
                httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs));
                HttpResponse httpresponse = httpclient.execute(httppost);
                HttpEntity httpEntity = httpresponse.getEntity();
                InputStream is = httpEntity.getContent();
                if (httpEntity != null) {
                    try {
                        String result = global.convertStreamToString(is);
                        JSONObject object = new JSONObject(result);
                        Log.e("result_New_Address", result+"_");
                        // The key Code is case-sensitive. If it is missing, getInt throws, the
                        // catch below stores the exception text, and code stays null.
                        code=object.getInt("Code");
                        message=object.getString("message");
                        is.close();

                    } catch (Exception e) {
                        message = e.getMessage();
                    }

                }
            } catch (Exception e) {
                // Network or protocol failures land here. message is filled, but onPostExecute
                // shows nothing unless code is 1.
                message = e.getMessage();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            prog.dismiss();
            // The null check comes before comparing with 1, since code is an Integer that would
            // otherwise be unboxed from null. Only Code 1 shows the message and closes the screen;
            // for example, Code 0 leaves the form open with no toast.
            if(code!=null && code==1){
                global.showToastMessage(message);
                finish();
            }


        }
    }
}
