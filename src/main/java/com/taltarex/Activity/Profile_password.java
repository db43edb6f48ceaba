/*
 * Asks for a password before opening the profile screen. On submit, a password of four or more
 * characters opens a blocking progress dialog and sends a "chkprofile" request with the stored
 * unique id. A non-null ProfileData reply is passed to Profile under the "data" extra, and this
 * screen closes. The forgot-password link opens Forgot_password. apiService and analytics are not
 * declared here and come from Base_Activity.
 */
package com.taltarex.Activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import champ.cash.com.R;

import com.taltarex.Pojo.ProfileData;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiResponse;

public class Profile_password extends Base_Activity implements View.OnClickListener {

    EditText passwordInput;
    Button submitButton;
    TextView forgotPasswordText;

    ProgressDialog progressDialog;

    /**
     * Both callbacks dismiss the dialog first. A reply with a null body then does nothing more,
     * leaving the user on this screen with no message.
     */
    private void checkPassword(String uniqueId, String password) {

        Map<String, String> parms = new HashMap<String, String>();
        parms.put("method", "chkprofile");
        parms.put("uid", uniqueId);
        parms.put("pass", password);

        //calling the api
        apiService.checkProfile("bearer " + analytics.getToken(), parms).enqueue(new ApiCallback<ProfileData>() {
            @Override
            public void onFailure(ApiCall<ProfileData> call, Throwable
                    t) {

                if (progressDialog != null && progressDialog.isShowing()){

                    progressDialog.dismiss();
                }
                // Network or conversion failures only show a toast; the password field keeps its
                // text for another try.
                Toast.makeText(Profile_password.this, "Kindly try again later", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(ApiCall<ProfileData> call, ApiResponse<ProfileData> response) {

                if (progressDialog != null && progressDialog.isShowing()){

                    progressDialog.dismiss();
                }

                ProfileData value = response.body();

                // A non-null body is the only success case. finish() removes this screen, so
                // pressing back in Profile does not return to it.
                if (value != null){

                    Intent intent = new Intent(Profile_password.this,Profile.class);
                    intent.putExtra("data", value);
                    startActivity(intent);
                    finish();
                }
            }
        });
    }

    @Override
    public void onClick(View view) {

        // Used only by the forgot-password case.
        Intent intent = null;

        switch (view.getId()){

            case R.id.btn_submit:

                String password = passwordInput.getText().toString();

                // A password of "abc" (3 characters) is rejected with a toast, and "abcd" is
                // accepted and sent.
                if (!TextUtils.isEmpty(password) && password.length() >= 4){

                    // A new dialog is created for each submit. It is not cancelable, so it stays
                    // until a callback in checkPassword dismisses it.
                    progressDialog = new ProgressDialog(Profile_password.this);
                    progressDialog.setMessage("Please wait...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();

                    checkPassword(analytics.getUniqueId(), password);

                }else {

                 Toast.makeText(this, "Enter valid password", Toast.LENGTH_SHORT).show();
                }
            break;

            case R.id.tv_forgot_pwd:

                intent = new Intent(Profile_password.this,Forgot_password.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_password);

        final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);

        // The toolbar is optional in the layout; the back arrow is set up only when it is present.
        if (toolbar != null){

            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        passwordInput = (EditText) findViewById(R.id.et_pwd);
        submitButton = (Button) findViewById(R.id.btn_submit);
        forgotPasswordText = (TextView) findViewById(R.id.tv_forgot_pwd);

        submitButton.setOnClickListener(this);
        forgotPasswordText.setOnClickListener(this);
    }
}
