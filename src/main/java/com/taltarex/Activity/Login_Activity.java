/*
 * Signs a user in and prepares the operator list before opening the main screen. A submit click
 * validates both fields, shows a blocking progress dialog, and posts the username, password and
 * device id as a URL-encoded form to the login endpoint. When the response has a non-empty token,
 * the token and credentials are stored in analytics. The screen then either opens MainActivity
 * straight away, when onCreate found cached operators, or first requests the operator list with
 * that token, saves each entry through userSession and then opens it. Back and the toolbar's up
 * arrow both lead to an exit confirmation.
 */
package com.taltarex.Activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.Toolbar;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import champ.cash.com.R;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiResponse;
import unnamed.LoginResponse;
import unnamed.OperatorItem;
import unnamed.PermissionUtils;

/**
 * Registered in onCreate as the click listener for both the submit button and the forgot-password
 * text; onClick tells them apart by view id.
 */
public class Login_Activity extends Base_Activity implements View.OnClickListener {

    // Declaring fields & variables
    private String username, password, imei;
    private Button submitButton;
    private TextView forgotPasswordView;
    private TextInputLayout usernameLayout, passwordLayout;
    private EditText usernameField, passwordField;

    // Objects
    TelephonyManager telephonyManager;
    ProgressDialog progressDialog;
    /**
     * Null or empty means nothing is cached, which makes a successful login fetch the list from
     * the server before opening MainActivity; onCreate fills it from userSession and the operator
     * callback replaces it with the server list.
     */
    List<OperatorItem> operators = null;

    /**
     * Checks only that each field is non-empty, username first, and stops at the first empty one:
     * that field gets an error and the focus, so an empty username hides any password error until
     * it is filled. Returns true only when both fields have text.
     */
    private boolean validateInputs() {
        boolean valid = false;
        if (TextUtils.isEmpty(usernameField.getText().toString())) {
            usernameField.setError("Username is Incorrect");
            usernameLayout.setErrorEnabled(true);
            usernameField.requestFocus();
        } else if (TextUtils.isEmpty(passwordField.getText().toString())) {
            passwordField.setError("Password is Incorrect");
            passwordLayout.setErrorEnabled(true);
            passwordField.requestFocus();
        } else {
            valid = true;
        }
        return valid;
    }

    /**
     * Percent-encodes one form value in UTF-8 so characters such as '&', '=' or a space cannot
     * split the body; for example "a b&c" becomes "a+b%26c". String.valueOf turns a null value
     * into the text "null" rather than throwing, and since UTF-8 is always supported on Java, the
     * checked exception is rethrown unchecked instead of being handled.
     */
    private static String encodeFormValue(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Finishing after starting MainActivity removes the login screen from the back stack, so Back
     * from the main screen does not return here.
     */
    private void openMainActivity() {
        Intent intent = new Intent(Login_Activity.this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The dialog is not cancelable, so a touch outside it or the Back key cannot close it; Ok
        // finishes the activity and Cancel only closes the dialog.
        final AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setCancelable(false);
        adb.setTitle("Want to exit ? !!");
        adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();

            }
        });
        adb.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();

            }
        });
        adb.create().show();

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.btn_submit:
                // PermissionUtils.isAvailable gates the whole login; when it returns false nothing
                // is sent and PermissionUtils shows its own dialog instead.
                if (PermissionUtils.isAvailable(this)) {
                    if (validateInputs()) {
                        // A new non-cancelable progress dialog is created for each attempt and
                        // blocks further input until one of the callbacks dismisses it.
                        progressDialog = new ProgressDialog(Login_Activity.this);
                        progressDialog.setIcon(R.drawable.sasta_recharge_icon);
                        progressDialog.setMessage("Processing please wait");
                        progressDialog.setCancelable(false);
                        progressDialog.show();
                        // The inputs are copied into fields so the asynchronous callback later
                        // stores the same username and password that were sent.
                        username = usernameField.getText().toString();
                        password = passwordField.getText().toString();
                        // Reads the device identifier from the telephony service obtained in
                        // onCreate; it is sent as the imei form value.
                        imei = telephonyManager.getDeviceId();
                        // The body is a hand-built form string joined with '&', each value passed
                        // through encodeFormValue; the first argument is the literal "password".
                        ApiCall<LoginResponse> call = apiService.login("password", "username= " + encodeFormValue(username) + "&password= " + encodeFormValue(password) + "&imei= " + encodeFormValue(imei));
                        call.enqueue(new ApiCallback<LoginResponse>() {
                            @Override
                            public void onFailure(ApiCall<LoginResponse> call, Throwable t) {
                                // Dismissing progress dialog.
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }
                                // A failed request only logs the throwable after the progress
                                // dialog has been closed.
                                Log.d("Test", t.toString());
                            }

                            @Override
                            public void onResponse(ApiCall<LoginResponse> call, ApiResponse<LoginResponse> response) {
                                // Dismissing progress dialog.
                                if (progressDialog != null && progressDialog.isShowing()) {
                                    progressDialog.dismiss();
                                }

                                // A null body is handled like rejected credentials and reaches the
                                // outer else branch's dialog.
                                LoginResponse loginResponse = response.getBody();
                                if (loginResponse != null) {
                                    // The token is stored before it is checked, so an empty token
                                    // is still written to analytics before the wrong-credentials
                                    // dialog appears.
                                    analytics.setToken(loginResponse.getToken());
                                    if (!TextUtils.isEmpty(loginResponse.getToken())) {
                                        // Credentials are saved only once a non-empty token
                                        // confirms the login.
                                        analytics.setUsername(username);
                                        analytics.setPassword(password);

                                        // Skips the operator request when onCreate found a
                                        // non-empty cached list.
                                        if (operators != null && operators.size() > 0) {
                                            openMainActivity();
                                        } else {
                                            // The operator request sends method=operator_list and
                                            // the unique id from analytics, authorised with the
                                            // token just saved.
                                            HashMap<String, String> map = new HashMap<>();
                                            map.put("method", "operator_list");
                                            map.put("uniqueid", analytics.getUniqueId());
                                            ApiCall<List<OperatorItem>> callOperators = apiService.request("bearer " + analytics.getToken(), map);
                                            callOperators.enqueue(new ApiCallback<List<OperatorItem>>() {
                                                @Override
                                                public void onFailure(ApiCall<List<OperatorItem>> call, Throwable t) {
                                                    Log.d("error", t.toString());
                                                    // If the list cannot be fetched, the user stays on
                                                    // the login screen with an error dialog, although
                                                    // the token and credentials are already saved.
                                                    PermissionUtils.showErrorDialog(Login_Activity.this);
                                                }

                                                @Override
                                                public void onResponse(ApiCall<List<OperatorItem>> call, ApiResponse<List<OperatorItem>> response) {
                                                    // The server list replaces the field, so a later
                                                    // submit in this activity skips the fetch when this
                                                    // list is non-empty.
                                                    operators = response.getBody();
                                                    if (operators != null && operators.size() > 0) {
                                                        // Runs one step past the last index. Indices 0 to
                                                        // size-1 save each operator under
                                                        // preferences.getType(1), and the final step, where
                                                        // i equals size, opens MainActivity, so navigation
                                                        // happens only after every item is saved. With 3
                                                        // operators, i = 0, 1 and 2 save and i = 3
                                                        // navigates.
                                                        for (int i = 0; i <= operators.size(); i++) {
                                                            if (i == operators.size()) {
                                                                openMainActivity();
                                                            } else {
                                                                OperatorItem item = operators.get(i);
                                                                userSession.saveOperator(item, preferences.getType(1));
                                                            }
                                                        }
                                                    } else {
                                                        // A null or empty list counts as a failure and keeps
                                                        // the user on this screen.
                                                        PermissionUtils.showErrorDialog(Login_Activity.this);
                                                    }
                                                }
                                            });
                                        }
                                    } else {
                                        // Reached when the body is present but its token is empty.
                                        AlertDialog.Builder adb = new AlertDialog.Builder(Login_Activity.this);
                                        adb.setCancelable(false);
                                        adb.setTitle("Wrong Credentials !!");
                                        adb.setMessage("Please fill correct Username or Password");
                                        adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();

                                            }
                                        });
                                        adb.create().show();
                                    }
                                } else {
                                    AlertDialog.Builder adb = new AlertDialog.Builder(Login_Activity.this);
                                    adb.setCancelable(false);
                                    adb.setTitle("Wrong Credentials !!");
                                    adb.setMessage("Please fill correct Username or Password");
                                    adb.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                        }
                                    });
                                    adb.create().show();
                                }
                            }
                        });
                    }
                } else {
                    PermissionUtils.showUnavailableDialog(this);
                }
                break;
            case R.id.tv_forgot:
                break;
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // The toolbar is optional in the layout; when it is present, its up arrow runs the same
        // exit confirmation as the Back key.
        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);            //add back button
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        // Initializing objects
        telephonyManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);


        // Initializing fields
        usernameLayout = findViewById(R.id.til_username);
        passwordLayout = findViewById(R.id.til_password);
        usernameField = findViewById(R.id.et_username);
        passwordField = findViewById(R.id.et_password);
        forgotPasswordView = findViewById(R.id.tv_forgot);
        forgotPasswordView.setOnClickListener(this);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);

        operators = new ArrayList<>();
        // Reads the operators cached by userSession; whatever this returns decides, in onResponse,
        // whether the operator list is requested again.
        operators = userSession.getOperators(preferences.getType(1));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home item maps to onBackPressed, so it shows the exit confirmation rather than
            // navigating up.
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
