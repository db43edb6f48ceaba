/*
 * Runs an order payment in a WebView and, once the backend confirms it, places a mobile recharge.
 * onCreate posts the access code and order ID to the key URL from the intent, and a usable reply
 * starts RenderView. RenderView encrypts the amount and currency with that key, then posts the
 * access code, merchant, order, redirect and cancel values plus the encrypted block to the
 * gateway's transaction page. When the WebView reaches the redirect handler URL,
 * getOrderStatusByIdAsync asks the backend for the order status, and on "Success" rechargeAPI
 * places the recharge and opens the status screen. vResponse and encVal carry data between these
 * steps, so each step must finish before the next one starts.
 */
package com.dorletra.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.dorletra.R;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.util.AppConstant;
import com.dorletra.util.Global;
import com.dorletra.util.LoadingDialog;
import com.dorletra.util.RSAUtility;
import com.dorletra.util.ServiceUtility;

import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONObject;

public class PaymentWebViewActivity extends AppCompatActivity {
    /**
     * Kept so the tasks and WebView callbacks can read the launching extras (order ID, amount,
     * URLs, recharge details) long after onCreate returns.
     */
    Intent mainIntent;
    /**
     * Written by RenderView's background step and read in its onPostExecute; it stays null when
     * the key text contains ERROR.
     */
    String encVal;
    /**
     * The key text from the key URL with any trailing HTML cut off; it is set on the main thread
     * in get_RSA_key's listener and read by RenderView afterwards.
     */
    String vResponse;
    Global global;



    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_webview);

        mainIntent = getIntent();
        global = new Global(PaymentWebViewActivity.this);
        Log.e("Values",  mainIntent.getStringExtra("access_code")+"_"+mainIntent.getStringExtra("order_id"));

        get_RSA_key(mainIntent.getStringExtra("access_code"),mainIntent.getStringExtra("order_id"));
    }

    /**
     * Posts ac and od as form parameters to the URL in the rsa_key_url extra, stores a non-empty
     * reply as the key in vResponse and then starts RenderView; the loading dialog shown here is
     * cancelled in both listeners.
     */
    public void get_RSA_key(final String ac,final String od) {
        LoadingDialog.showLoadingDialog(PaymentWebViewActivity.this, "Loading...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST,mainIntent.getStringExtra("rsa_key_url"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        LoadingDialog.cancelLoading();

                        if (response != null && !response.equals("")) {
                            // the key is followed by an HTML page; keep only the key part
                            vResponse = response.split("<!DOCTYPE")[0].trim();
                            // A reply carrying the !ERROR! marker is shown to the user, and
                            // closing that alert finishes the activity.
                            if (vResponse.contains("!ERROR!"))
                                show_alert(vResponse);
                            else {
                                new RenderView().execute();
                            }
                        } else {
                            show_alert("No response");
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network error or timeout only hides the loading dialog; no alert is
                        // shown and the WebView is never loaded.
                        LoadingDialog.cancelLoading();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_code", ac);
                params.put("order_id", od);
                return params;
            }
        };
        int socketTimeout = 30000;
        // Each attempt may wait 30000 ms; with Volley's defaults of one retry and a backoff
        // multiplier of 1, the retry's timeout grows to 30000 + 30000 = 60000 ms.
        RetryPolicy policy = new DefaultRetryPolicy(socketTimeout, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);
        stringRequest.setRetryPolicy(policy);

        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }

    /**
     * Shows msg in an error dialog whose OK button finishes the activity, so every error routed
     * here ends the payment screen.
     */
    public void show_alert(final String msg) {

        AlertDialog alertDialog = new AlertDialog.Builder(this).create();
        alertDialog.setTitle("Error!!!");
        String temp;
        if (msg.contains("\n")) {
            // In Java source "\\\n" is a backslash followed by a newline, which as a regex matches
            // a newline, so every line break is removed: "line one\nline two" is shown as "line
            // oneline two".
            temp = msg.replaceAll("\\\n", "");
        } else {
            temp = msg;
        }
        alertDialog.setMessage(temp);
        alertDialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });
        alertDialog.show();
    }


    @Override
    public void onBackPressed() {
        // The default back handling runs first, then the recharge_back_press message is shown
        // through Global.
        super.onBackPressed();
        global.showToastMessage(getResources().getString(R.string.recharge_back_press));
    }

    /**
     * Fetches the backend status of the current order by appending the order ID to AppConstant's
     * base URL and status path; onPostExecute decides whether the recharge may proceed. The fields
     * are filled on the background thread and read only in onPostExecute on the main thread, after
     * doInBackground has returned.
     */
    private class getOrderStatusByIdAsync extends AsyncTask<String, Void, String> {

        String message = "";
        int status;
        /**
         * Stays empty unless the reply's Code is 1, so any other code, a parse error or a network
         * failure skips the recharge and shows message instead.
         */
        String Result = "";
        String strGetOrderStatus = "";
        /**
         * Built when the task object is created, which happens on the main thread in
         * onPageFinished.
         */
        MyProgressDialog prog = new MyProgressDialog(PaymentWebViewActivity.this);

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

        protected String doInBackground(String... params) {

            InputStream is;
            try {
                strGetOrderStatus = AppConstant.BASE_URL + AppConstant.GET_ORDER_STATUS_BY_ID + mainIntent.getStringExtra("order_id");
                Log.e("strOrderStatus", strGetOrderStatus);
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet(strGetOrderStatus);
                org.apache.http.HttpResponse response = client.execute(request);
                HttpEntity httpEntity = response.getEntity();
                is = httpEntity.getContent();
                if (httpEntity == null) {
                    return null;
                }
            } catch (Exception e) {
                // The exception text becomes message, which onPostExecute then shows because
                // Result is still empty.
                message = "Error occured: " + e.toString();
                return null;
            }
            try {
                // The text is parsed as a JSON object with an integer Code, a string message and,
                // when Code is 1, a string Result.
                String strresult = global.convertStreamToString(is);
                try {
                    JSONObject jsonObjectMain = new JSONObject(strresult);
                    Log.e("strresult", strresult + "_");
                    // getInt throws if Code is absent or not numeric, and the inner catch then
                    // leaves status, message and Result as they were, so an empty message is
                    // shown.
                    status = jsonObjectMain.getInt("Code");
                    message = jsonObjectMain.getString("message");

                    if (status == 1) {
                        Result = jsonObjectMain.getString("Result");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                is.close();
            } catch (Exception e) {
                message = "Error occured: " + e.toString();
            }
            // The return value is unused; results travel to onPostExecute through the fields.
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (prog.isShowing()) {
                prog.dismiss();
            }
            // Only the word Success, ignoring case, starts the recharge: "success" matches but
            // "Successful" does not.
            if (Result.equalsIgnoreCase("Success")) {
                Log.e("Get Payment", "Get Payment");
                // The network is checked again because the recharge is a separate request started
                // from here.
                if (global.isNetworkAvailable()) {
                    new rechargeAPI().execute();
                } else {
                    global.showToastMessage(getResources().getString(R.string.no_internet));
                }
            } else {
                global.showToastMessage(message);
            }
        }
    }

    /**
     * Places the mobile recharge for the number, operator, circle and amount from the intent,
     * passes the order ID as usertx, and always opens Mobile_Recharge_Status_Activity with
     * whatever outcome it has.
     */
    private class rechargeAPI extends AsyncTask<String, Void, String> {

        String message = "";
        String strMobileRecharge = "";
        MyProgressDialog prog = new MyProgressDialog(PaymentWebViewActivity.this);
        int page;
        /**
         * These fields stay null unless the reply has a Status key, and onPostExecute relies on a
         * null strStatus to report FAILURE.
         */
        String strStatus;
        String ApiTransID;
        String ErrorMessage;
        String OperatorRef;
        String TransactionDate;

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

        protected String doInBackground(String... params) {

            InputStream is;
            try {
                // Precondition: the five intent values must already be safe inside a URL, because
                // they are joined into the query string unchanged; format=json selects the reply
                // shape parsed below.
                strMobileRecharge = "https://cyrusrecharge.in/api/recharge.aspx?memberid=YOUR_MEMBER_ID&pin=YOUR_PIN&number="
                        + mainIntent.getStringExtra("recharge_mobile_number")
                        + "&operator=" + mainIntent.getStringExtra("recharge_mobile_operator")
                        + "&circle=" + mainIntent.getStringExtra("recharge_mobile_circle")
                        + "&amount=" + mainIntent.getStringExtra("amount")
                        + "&usertx=" + mainIntent.getStringExtra("order_id")
                        + "&format=json";
                HttpClient client = new DefaultHttpClient();
                HttpGet request = new HttpGet(strMobileRecharge);
                org.apache.http.HttpResponse response = client.execute(request);
                HttpEntity httpEntity = response.getEntity();
                is = httpEntity.getContent();
                if (httpEntity == null) {
                    return null;
                }
            } catch (Exception e) {
                // On a request failure strStatus stays null, so onPostExecute still opens the
                // status screen and reports FAILURE.
                message = getResources().getString(R.string.app_name);
                return null;
            }
            try {
                String strresult = global.convertStreamToString(is);
                Log.e("strresult", strresult + "_");
                try {
                    JSONObject jsonObjectMain = new JSONObject(strresult);
                    // Keys are read in this order, so a missing ApiTransID throws before strStatus
                    // is set, and the result becomes FAILURE even when Status is present.
                    if (jsonObjectMain.has("Status")) {
                        ApiTransID = jsonObjectMain.getString("ApiTransID");
                        strStatus = jsonObjectMain.getString("Status");
                        ErrorMessage = jsonObjectMain.getString("ErrorMessage");
                        OperatorRef = jsonObjectMain.getString("OperatorRef");
                        TransactionDate = jsonObjectMain.getString("TransactionDate");
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
                is.close();
            } catch (Exception e) {
                message = "Error occured: " + e.toString();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            prog.dismiss();
            Intent i = new Intent(PaymentWebViewActivity.this, Mobile_Recharge_Status_Activity.class);
            // A null or non-SUCCESS status passes the provider fields through, with FAILURE used
            // when no status was parsed, so a reply with Status PENDING goes through here
            // unchanged; SUCCESS instead sends fixed values and blank reference fields.
            if (strStatus == null || !strStatus.equalsIgnoreCase("SUCCESS")) {
                i.putExtra("ApiTransID", ApiTransID);
                i.putExtra("Status", strStatus != null ? strStatus : "FAILURE");
                i.putExtra("ErrorMessage", ErrorMessage);
                i.putExtra("OperatorRef", OperatorRef);
                i.putExtra("TransactionDate", TransactionDate);
                i.putExtra("strOrderId", mainIntent.getStringExtra("order_id"));
            } else {
                i.putExtra("ApiTransID", "");
                i.putExtra("Status", "SUCCESS");
                i.putExtra("ErrorMessage", "Succeess");
                i.putExtra("OperatorRef", "");
                i.putExtra("TransactionDate", "");
                i.putExtra("strOrderId", mainIntent.getStringExtra("order_id"));
            }
            // This screen is not finished, so back from the status screen returns here.
            startActivity(i);
        }
    }

    /**
     * Encrypts the payment parameters with the key in vResponse off the main thread, then loads
     * the gateway page with a POST and watches where it navigates. It must only run after
     * get_RSA_key has set vResponse.
     */
    private class RenderView extends AsyncTask<Void,Void,Void>
    {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LoadingDialog.showLoadingDialog(PaymentWebViewActivity.this, "Loading...");
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Repeats the split from get_RSA_key, so on already-trimmed text it changes nothing.
            vResponse =vResponse.split("<!DOCTYPE")[0].trim();
            // Any key text containing ERROR, not only the !ERROR! marker, skips encryption and
            // leaves encVal unset.
            if(!ServiceUtility.chkNull(vResponse).equals("") && ServiceUtility.chkNull(vResponse).toString().indexOf("ERROR") == -1)
            {
                String vEncVal = "";
                StringBuffer vParamsBuffer = new StringBuffer();
                // Only amount and currency go into the encrypted block; the other gateway fields
                // are sent unencrypted in the POST body.
                vParamsBuffer.append(ServiceUtility.addToPostParams("amount", mainIntent.getStringExtra("amount")));
                vParamsBuffer.append(ServiceUtility.addToPostParams("currency", mainIntent.getStringExtra("currency")));

                // drop the trailing separator
                vEncVal = vParamsBuffer.substring(0, vParamsBuffer.length()-1);

                // RSAUtility.encrypt takes the plain parameter string and the key text; AsyncTask
                // runs onPostExecute only after this returns, so encVal is set before it is
                // posted.
                encVal = RSAUtility.encrypt(vEncVal,vResponse);

            }
            return null;
        }

        @SuppressLint("SetJavaScriptEnabled")
        @Override
        protected void onPostExecute(Void result) {

            super.onPostExecute(result);

            LoadingDialog.cancelLoading();
            final WebView webview = (WebView) findViewById(R.id.webview);
            // JavaScript must be on so the javascript: URL injected below can call back into
            // MyJavaScriptInterface.
            webview.getSettings().setJavaScriptEnabled(true);

            // Turns the handler page's HTML into a status text by the first keyword found, checked
            // in the order Failure, Success, Aborted, so a page containing both Failure and
            // Success is reported as declined; StatusActivity receives the chosen text under
            // transStatus.
            class MyJavaScriptInterface
            {

                @SuppressWarnings("unused")
                @JavascriptInterface
                public void processHTML(String html)
                {
                    String status = null;
                    if(html.indexOf("Failure")!=-1){
                        status = "Transaction Declined!";
                    }else if(html.indexOf("Success")!=-1){
                        status = "Transaction Successful!";
                    }else if(html.indexOf("Aborted")!=-1){
                        status = "Transaction Cancelled!";
                    }else{
                        status = "Status Not Known!";
                    }
                    Intent intent = new Intent(getApplicationContext(),StatusActivity.class);
                    intent.putExtra("transStatus", status);
                    startActivity(intent);
                }
            }
            // Page scripts see this object as window.HTMLOUT, and only methods annotated
            // @JavascriptInterface can be called from JavaScript.
            webview.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");

            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    // Every page start shows the loading dialog and every finish cancels it, so
                    // redirects inside the gateway pair up their show and cancel calls.
                    LoadingDialog.showLoadingDialog(PaymentWebViewActivity.this, "Loading...");
                }

                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(webview, url);
                    LoadingDialog.cancelLoading();
                    Log.e("Here 2222",url+"_");
                    // On the gateway's response handler page, the whole inner markup of the html
                    // element is wrapped in head tags and handed to HTMLOUT.processHTML.
                    if(url.indexOf("/ccavResponseHandler.jsp")!= -1){
                        webview.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    }
                    // Reaching this exact redirect URL, compared ignoring case, hides the WebView
                    // and asks the backend for the order status; both URL checks run on every
                    // finished page, independently of each other.
                    if(url.equalsIgnoreCase("http://shop.example/payment/ccavresponsehandler")){
                        webview.setVisibility(View.GONE);
                        if (global.isNetworkAvailable()) {
                            new getOrderStatusByIdAsync().execute();
                        } else {
                            global.showToastMessage(getResources().getString(R.string.no_internet));
                        }
                    }
                }
            });

            try {
                // Each value is URL-encoded as UTF-8 so the body is valid form data, and all six
                // values must be non-null at this point.
                String postData ="access_code=" + URLEncoder.encode(mainIntent.getStringExtra("access_code"),"UTF-8") +
                        "&merchant_id=" + URLEncoder.encode(mainIntent.getStringExtra("merchant_id"),"UTF-8") +
                        "&order_id=" + URLEncoder.encode(mainIntent.getStringExtra("order_id"),"UTF-8") +
                        "&redirect_url=" + URLEncoder.encode(mainIntent.getStringExtra("redirect_url"),"UTF-8") +
                        "&cancel_url=" + URLEncoder.encode(mainIntent.getStringExtra("cancel_url"),"UTF-8") +
                        "&enc_val=" + URLEncoder.encode(encVal,"UTF-8");
                // postUrl sends these bytes as the POST body of the navigation; the encoded text
                // is plain ASCII, so the default charset of getBytes does not alter it.
                webview.postUrl( "https://secure.ccavenue.com/transaction/initTrans", postData.getBytes() );
                Log.e("Here 4444",postData+"_");
            }
            catch (UnsupportedEncodingException e) {
                 e.printStackTrace();
            }
        }
    }
}
