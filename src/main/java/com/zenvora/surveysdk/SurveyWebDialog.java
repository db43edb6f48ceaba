/*
 * Shows a full-screen dialog fragment holding two WebViews. The main view shows the survey. The
 * unsubscribe view shows an unsubscribe page, and any navigation there to certain pages is sent
 * into the main view. On creation the fragment posts APP_ID, MEMBER_ID and DEVICE_ID to the survey
 * route. onResponse stores the returned data, copies payload values into SurveyResult, and loads
 * the URLs, first fetching surveyId through UnsubscribeTask when it is unknown. mainWebClient
 * watches finished URLs for outcome keywords, reports statuses to the listener and dismisses;
 * onDismiss then hands the outcome to sdk.closeSurvey. setSdk and setHost must be called before
 * the fragment is added, because onCreateView uses the context and the callbacks use the listener.
 */
package com.zenvora.surveysdk;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.ProtocolException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.DeviceUtils;
import unnamed.HttpRequestTask;
import unnamed.R;
import unnamed.ResponseListener;
import unnamed.SurveyResult;

public class SurveyWebDialog extends DialogFragment implements ResponseListener {

    MarkelyticsSDK sdk;
    /**
     * Null until UnsubscribeTask returns; onResponse uses it to decide whether the id must be
     * fetched before the survey loads.
     */
    public String surveyId;
    WebView mainWebView;
    WebView unsubscribeWebView;
    JSONObject resultJson;
    /**
     * Always the same object as sdk, assigned in setSdk.
     */
    SurveyWebDialog.StatusListener listener;
    int backgroundRes;
    private Context context;
    /**
     * Remembered so the survey page can be reloaded once the offline page has been shown.
     */
    String currentUrl;
    /**
     * Stays true unless an unregister page finishes loading; closeSurvey uses it to choose between
     * re-adding and deactivating the overlay.
     */
    private boolean success = true;
    /**
     * Set only by the complete page; onDismiss passes the result JSON on only when this is true.
     */
    private boolean completed = false;
    /**
     * Kept so UnsubscribeTask can load the survey URLs once the survey id comes back.
     */
    JSONObject surveyData;
    private NetworkChangeReceiver networkChangeReceiver;

    public void setSdk(MarkelyticsSDK sdk) {
        this.sdk = sdk;
        // The SDK object also serves as the StatusListener, so statuses from this dialog reach
        // MarkelyticsSDK.onStatus.
        this.listener = sdk;
    }

    public void setHost(Context context, int backgroundRes) {
        this.context = context;
        this.backgroundRes = backgroundRes;
    }

    public interface StatusListener {
        public void onStatus(String status);
    }

    /**
     * Finished URLs are matched by substring, with branches checked in order: unregister, then end
     * pages, then complete, then redirect. A URL containing several keywords takes the first
     * branch that matches. Each terminal branch leaves the last page on screen for 3000 ms before
     * dismissing.
     */
    WebViewClient mainWebClient = new WebViewClient() {
        @Override
        public void onPageFinished(WebView view, final String url) {
            super.onPageFinished(view, url);
            if(url.contains(("unregister"))) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Marks the session as unsuccessful, so closeSurvey deactivates the
                        // overlay instead of re-adding it.
                        success = false;
                        dismissAllowingStateLoss();
                    }
                }, 3000);
            } else if(url.contains("thankyou") || url.contains("quota_full")
                    || url.contains("early_screen_out") || url.contains("screener_screen_out")
                    || url.contains("pre_route_screen_out") || url.contains("no_surveys")) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // The dialog is dismissed first, then a status is sent. Only quota_full
                        // and early_screen_out send one; thankyou, no_surveys and the screener or
                        // pre_route screen outs dismiss silently.
                        dismissAllowingStateLoss();
                        if(url.contains("quota_full")) {
                            listener.onStatus("quotafull");
                        }
                        if(url.contains("early_screen_out")) {
                            listener.onStatus("screenout");
                        }
                    }
                }, 3000);
            } else if(url.contains("complete")) {
                Handler handler = new Handler();
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        completed = true;
                        // A transaction id already taken from the payload is reported at once.
                        // Otherwise the last path segment is sent to the decrypt endpoint; for
                        // example, ".../complete/abc123" sends "abc123".
                        if (SurveyResult.transactionId != null) {
                            listener.onStatus("complete");
                        } else {
                            String getID = url.substring(url.lastIndexOf("/")+1);
                            new DecryptTask().execute(new String[]{serviceBase() + "decrypt_string/" + getID});
                        }
                        // Dismissal does not wait for DecryptTask; the task still reports
                        // "complete" through listener when its answer arrives.
                        dismissAllowingStateLoss();
                    }
                }, 3000);
            } else if(url.contains("redirect")) {
                // The redirect page requests a new survey with the same parameters as
                // onCreateView, and the answer comes back through onResponse.
                JSONObject params = new JSONObject();
                try {
                    params.put("APP_ID", MarkelyticsSDK.appId);
                    if(MarkelyticsSDK.memberId != null) {
                        params.put("MEMBER_ID", MarkelyticsSDK.memberId);
                    } else {
                        params.put("MEMBER_ID", DeviceUtils.getDeviceId(context));
                    }
                    params.put("DEVICE_ID", DeviceUtils.getDeviceId(context));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                new HttpRequestTask("POST", SurveyWebDialog.this, context).execute(new String[]{getSurveyUrl(), params.toString()});
            }
        }
    };

    WebViewClient unsubscribeWebClient = new WebViewClient() {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            // Navigations to unregister, areyousure or help pages are moved into the main view,
            // and the small view stops loading them.
            if(url.contains("unregister") || url.contains("areyousure") || url.contains("help")) {
                mainWebView.loadUrl(url);
                view.stopLoading();
            }
        }
        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Schedules a redraw of the unsubscribe view 500 ms after each page finishes.
            unsubscribeWebView.postInvalidateDelayed(500);
            // Covers pages that finished loading without the redirect in onPageStarted having
            // stopped them.
            if(url.contains(("unregister")) || url.contains("areyousure") || url.contains("help")) {
                mainWebView.loadUrl(url);

            }
        }
    };

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Keeps the fragment across configuration changes; onDestroyView relies on this flag to
        // clear the dismiss message.
        setRetainInstance(true);

        // Sizes the dialog to the full display; context must be an Activity here.
        WindowManager windowManager = ((Activity)context).getWindowManager();
        Display display = windowManager.getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int width = point.x;
        int height = point.y;
        getDialog().getWindow().setLayout(width, height);
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        // A colour of 0 is fully transparent, so only the inflated border layout is visible around
        // the content.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        getDialog().getWindow().getAttributes().windowAnimations = R.style.customDiloganimation;

        final View view = inflater.inflate(R.layout.survey_web, container, false);

        final RelativeLayout border = (RelativeLayout) view.findViewById(R.id.dialog_border);
        // A backgroundRes of 0 gives the border no background.
        border.setBackgroundResource(backgroundRes);

        mainWebView = (WebView) view.findViewById(R.id.main_webview);
        unsubscribeWebView = (WebView) view.findViewById(R.id.unsubscribe_webview);

        ImageView close = (ImageView)view.findViewById(R.id.close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissAllowingStateLoss();
            }
        });

        mainWebView.getSettings().setJavaScriptEnabled(true);
        mainWebView.getSettings().setDomStorageEnabled(true);
        mainWebView.setWebViewClient(mainWebClient);
        // A placeholder page that stays visible until onResponse loads the survey URL.
        mainWebView.loadDataWithBaseURL("", "<html><head></head><body><center><small>Loading...</small></center></body></html>", "text/html", "utf-8", "");
        unsubscribeWebView.getSettings().setJavaScriptEnabled(true);
        unsubscribeWebView.getSettings().setDomStorageEnabled(true);
        unsubscribeWebView.setWebViewClient(unsubscribeWebClient);

        // MEMBER_ID falls back to the device id when the SDK has no member id, while DEVICE_ID
        // always carries the device id.
        final JSONObject params = new JSONObject();
        try {
            params.put("APP_ID", MarkelyticsSDK.appId);
            if(MarkelyticsSDK.memberId != null) {
                params.put("MEMBER_ID", MarkelyticsSDK.memberId);
            } else {
                params.put("MEMBER_ID", DeviceUtils.getDeviceId(context));
            }
            params.put("DEVICE_ID", DeviceUtils.getDeviceId(context));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Passing this as the listener routes the server's answer to onResponse below.
        new HttpRequestTask("POST", SurveyWebDialog.this, context).execute(new String[]{getSurveyUrl(), params.toString()});
        return view;
    }

    private String getSurveyUrl() {
        return "https://api.backend-service.example/survey_route/get_survey";
    }

    // The survey service's address: the app's server setting, else the original host.
    private static String serviceBase() {
        // Paths are appended directly to this base, so any configured value must end in "/"; for
        // example, base + "decrypt_string/" + id.
        return System.getProperty("dorletra.server", "https://api.backend-service.example/");
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // The "url" key is removed before the result is handed on. If no response has arrived yet,
        // resultJson is null and the resulting NullPointerException is caught, so closeSurvey is
        // still called.
        JSONObject json = resultJson;
        try {
            json.remove("url");
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        // Only a completed survey passes the result JSON on, so the SDK broadcast carries data
        // only after a complete page.
        if(completed) {
            sdk.closeSurvey(success, json);
        } else {
            sdk.closeSurvey(success, null);
        }
    }

    /**
     * Counts the device as offline when wifi is not connected and mobile data is either absent or
     * not connected. It then shows the bundled offline page, and reloads currentUrl only when that
     * offline page is what the main view currently shows.
     */
    public class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(final Context context, final Intent intent) {
            ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            NetworkInfo mobileNetwork = cm.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if(!activeNetwork.isConnected() && (mobileNetwork == null || !mobileNetwork.isConnected())) {
                mainWebView.loadUrl("file:///android_asset/nointernet.html");
            } else if (currentUrl != null && "file:///android_asset/nointernet.html".equals(mainWebView.getUrl())) {
                mainWebView.loadUrl(currentUrl);
            }

        }
    }


    // response from the survey route for the survey url
    @Override
    public void onResponse(JSONObject resultObject) {
         // Expects a "data" object, which becomes both surveyData and resultJson. For example,
         // {"url":"u","payload":{"transaction_id":"T9","points":20}} sets transactionId to "T9"
         // and points to 20, then loads "u".
         if(resultObject != null && resultObject.has("data")) {
            try {
                // contains available survey url if there is
                surveyData = resultObject.getJSONObject("data");
                JSONObject objResult = surveyData;
                resultJson = objResult;
                // The inner try means a missing or unreadable payload field is only logged, and
                // the survey URL is still loaded.
                try {
                    if(objResult.has("payload")) {
                        if(!objResult.isNull("payload")) {
                            JSONObject payLoadObject = objResult.getJSONObject("payload");
                            if(payLoadObject.getString("transaction_id") != null
                                    && !payLoadObject.getString("transaction_id").isEmpty()) {
                                // Overwritten only by a non-empty id, whereas points are always
                                // taken from the payload when one is present.
                                SurveyResult.transactionId = payLoadObject.getString("transaction_id");
                            }
                            SurveyResult.points = payLoadObject.getInt("points");
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                if (objResult != null && objResult.has("url")) {
                    // The first response with a URL has no survey id yet, so UnsubscribeTask
                    // fetches it and handleSurveyId loads the pages. Later responses, such as
                    // after a redirect, reuse the stored id.
                    if(surveyId == null) {
                        String memid_final = "";
                        if (MarkelyticsSDK.memberId != null) {
                            memid_final = MarkelyticsSDK.memberId;
                        } else {
                            memid_final = DeviceUtils.getDeviceId(context);
                        }
                        new UnsubscribeTask().execute(new String[]{serviceBase() + "register/encrypt_device", memid_final});
                    } else {
                        // Only the presence of the key is checked, whatever its value; when it is
                        // present, "/isr" is appended to the unsubscribe URL.
                        if (objResult.has("is_register")) {
                            unsubscribeWebView.loadUrl(serviceBase() + "register/unsuburl/" + MarkelyticsSDK.appId + "/" + surveyId + "/isr");
                            currentUrl = objResult.getString("url");
                            mainWebView.loadUrl(objResult.getString("url"));
                        } else {
                            unsubscribeWebView.loadUrl(serviceBase() + "register/unsuburl/" + MarkelyticsSDK.appId + "/" + surveyId);
                            currentUrl = objResult.getString("url");
                            mainWebView.loadUrl(objResult.getString("url"));
                        }
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } else {
            Toast.makeText(context, "Error", Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        Dialog dialog = getDialog();
        if (dialog != null) {
            // Re-applies a MATCH_PARENT layout every time the dialog starts.
            dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        intentFilter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        networkChangeReceiver = new NetworkChangeReceiver();
        // Registered on every start and unregistered in onStop, so each start/stop pair adds and
        // removes exactly one receiver.
        context.registerReceiver(networkChangeReceiver, intentFilter);
    }

    @Override
    public void onStop() {
        if (networkChangeReceiver != null) {
            context.unregisterReceiver(networkChangeReceiver);
            networkChangeReceiver = null;
        }
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // For a retained instance, clearing the dismiss message stops the dialog from sending a
        // dismissal when only its view is being torn down.
        if (getDialog() != null && getRetainInstance())
            getDialog().setDismissMessage(null);
        super.onDestroyView();
    }

    /**
     * Makes a GET request to the decrypt URL. A non-200 status leaves response null, and any
     * exception returns null; a null result leaves SurveyResult unchanged and sends no status.
     */
    class DecryptTask extends AsyncTask{

        private DecryptTask() {}

        @Override
        protected String doInBackground(Object[] params) {
            return fetchDecrypted((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleDecrypted((String)o);
        }

        String response;

        protected String fetchDecrypted(String... params) {
            String url = params[0];

            HttpURLConnection connection = null;

            try {
                URL fetchUrl = new URL(url);
                connection = (HttpURLConnection) fetchUrl.openConnection();
                if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                    InputStream stream = connection.getInputStream();
                    // Stored in a field of the task, and returned after the connection is closed.
                    response = readStream(stream);
                }

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (ProtocolException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return response;
        }

        // response has the form "points:transactionId"
        protected void handleDecrypted(String transactionPoints) {
            super.onPostExecute(transactionPoints);
            if(transactionPoints != null) {
                // Splits "points:transactionId"; for example, "50:T1" gives points 50 and
                // transactionId "T1", and then "complete" is reported.
                String parts[] = transactionPoints.split(":");
                SurveyResult.points = Integer.parseInt(parts[0]);
                SurveyResult.transactionId = parts[1];
                listener.onStatus("complete");
            }
        }
    }

    // asynctask to encrypt member id and requesting the survey id to be used in unsubscribe URL
    class UnsubscribeTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            return requestSurveyId((String[]) params);
        }

        @Override
        protected void onPostExecute(Object o) {
            handleSurveyId((String)o);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String requestSurveyId(String... urls) {

            String paramsURL = urls[0];
            String postResponse;
            String memberId = urls[1];
            StringBuilder sb = new StringBuilder();

            HttpURLConnection connection = null;
            try {
                URL url = new URL(paramsURL);
                connection = (HttpURLConnection) url.openConnection();
                // Read timeout of 100 s and connect timeout of 150 s.
                connection.setReadTimeout(100000);
                connection.setConnectTimeout(150000);
                connection.setRequestMethod("POST");
                connection.setDoInput(true);
                connection.setDoOutput(true);
                connection.setAllowUserInteraction(false);
                Uri.Builder builder = new Uri.Builder()
                        .appendQueryParameter("MEMBER_ID", memberId);
                String query = builder.build().getEncodedQuery();
                OutputStream os = connection.getOutputStream();
                BufferedWriter writer = new BufferedWriter(
                        new OutputStreamWriter(os, "UTF-8"));
                writer.write(query);
                writer.flush();
                writer.close();
                connection.connect();

                // Forces the request to complete before reading. The status itself is not
                // inspected; on error statuses getInputStream throws IOException, which leads to
                // null.
                connection.getResponseCode();

                BufferedInputStream bis = new BufferedInputStream(connection.getInputStream());
                BufferedReader br = new BufferedReader(new InputStreamReader(bis));

                String line;
                while ((line = br.readLine()) != null) {
                    sb.append(line);
                }

                postResponse = sb.toString();

            } catch (MalformedURLException e) {
                e.printStackTrace();
                return null;
            } catch (ProtocolException e) {
                e.printStackTrace();
                return null;
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (connection != null) {
                    connection.disconnect();
                }
            }

            return postResponse;
        }

        protected void handleSurveyId(String surveyId) {
            super.onPostExecute(surveyId);

            // Stored on the outer fragment, so later calls to onResponse skip this task.
            SurveyWebDialog.this.surveyId = surveyId;

            try {

                if (surveyData != null && surveyData.has("url")) {
                    if (surveyData.has("is_register")) {
                        unsubscribeWebView.loadUrl(serviceBase() + "register/unsuburl/" + MarkelyticsSDK.appId + "/" + SurveyWebDialog.this.surveyId + "/isr");
                        currentUrl = surveyData.getString("url");
                        mainWebView.loadUrl(surveyData.getString("url"));
                    } else {
                        unsubscribeWebView.loadUrl(serviceBase() + "register/unsuburl/" + MarkelyticsSDK.appId + "/" + SurveyWebDialog.this.surveyId);
                        currentUrl = surveyData.getString("url");
                        mainWebView.loadUrl(surveyData.getString("url"));
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    // helper to read stream
    private String readStream(InputStream inputStream) {
        BufferedReader reader = null;
        StringBuffer response = new StringBuffer();
        try {
            reader = new BufferedReader(new InputStreamReader(inputStream));
            String line = "";
            while ((line = reader.readLine()) != null) {
                response.append(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return response.toString();
    }
}
