/*
 * Shows the result of a recharge in two passes. onCreate first shows a status taken from the
 * launching intent's extras. Then, when the device is connected, it requests the current status
 * for that transaction id and redraws the same icon, title and message from the server's reply.
 * Both passes map "S" to success, "F" to failure and any other value to pending, ignoring case. A
 * non-cancelable progress dialog covers the request and is dismissed in each callback, when
 * offline, or on an exception.
 */
package com.taltarex.Activity;

import android.app.ProgressDialog;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import champ.cash.com.R;

import java.util.HashMap;
import java.util.Map;

import unnamed.ApiCall;
import unnamed.ApiCallback;
import unnamed.ApiResponse;
import unnamed.PermissionUtils;
import unnamed.RechargeStatus;

public class RechargeStatusActivity extends Base_Activity{

    TextView statusMessage,statusTitle;
    ImageView statusIcon;

    /**
     * The empty defaults apply when the intent has no extras at all: the pending branch is then
     * shown and an empty "tid" is sent.
     */
    String status = "", description = "", mobile="", amount = "", transactionId = "";

    ProgressDialog progressDialog = null;

    /**
     * Sends method "rechargestatus" with the stored uid and this screen's transactionId, using the
     * stored token with a "bearer " prefix.
     */
    private void requestStatus() {

        Map<String, String> parms = new HashMap<String, String>();
        parms.put("method", "rechargestatus");
        parms.put("uid", analytics.getUniqueId());
        parms.put("tid",transactionId);

        ApiCall<RechargeStatus> call = apiService.getRechargeStatus("bearer " + analytics.getToken(), parms);
        call.enqueue(new ApiCallback<RechargeStatus>() {
            @Override
            public void onFailure(ApiCall<RechargeStatus> call, Throwable t) {

                // A failure only closes the dialog, so the status from the intent stays on screen.
                if (progressDialog != null && progressDialog.isShowing()){

                    progressDialog.dismiss();
                }
            }

            @Override
            public void onResponse(ApiCall<RechargeStatus> call, ApiResponse<RechargeStatus> response) {

                if (progressDialog != null && progressDialog.isShowing()){

                    progressDialog.dismiss();
                }

                // A null body leaves the status from the intent unchanged.
                if (response.body() != null){

                    RechargeStatus rechargeStatus = response.body();

                    // The server's reply replaces the intent-based display: "s" or "S" gives
                    // success, "F" gives failure, and a value such as "P" gives pending. Each
                    // branch shows the server's own message.
                    if (rechargeStatus.getStatus().equalsIgnoreCase("S")){

                        statusIcon.setImageResource(R.drawable.ic_trans_success);
                        statusTitle.setText("Recharge Successful");
                        statusTitle.setTextColor(Color.parseColor("#5FD53C"));
                        statusMessage.setText(rechargeStatus.getMessage());

                    }else if (rechargeStatus.getStatus().equalsIgnoreCase("F")){

                        statusIcon.setImageResource(R.drawable.ic_trans_failed);
                        statusTitle.setText("Payment Failed!");
                        statusTitle.setTextColor(Color.RED);

                        statusMessage.setText(rechargeStatus.getMessage());

                    }else {
                        statusIcon.setImageResource(R.drawable.ic_trans_pending);
                        statusTitle.setText("Recharge Pending");
                        statusTitle.setTextColor(Color.parseColor("#FAAC58"));
                        statusMessage.setText(rechargeStatus.getMessage());
                    }
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge_status);

        final Toolbar toolbar = (Toolbar)findViewById(R.id.toolbar);

        if (toolbar != null) {

            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        statusMessage = (TextView)findViewById(R.id.tv_recharge_status);
        statusIcon = (ImageView)findViewById(R.id.iv_trasnaction_status);
        statusTitle = (TextView)findViewById(R.id.tv_status_title);

        if (getIntent().getExtras() != null){

            status = getIntent().getStringExtra("status");
            description = getIntent().getStringExtra("desc");
            mobile = getIntent().getStringExtra("mobile");
            amount = getIntent().getStringExtra("amount");
            transactionId = getIntent().getStringExtra("txnid");
        }

       // The first display comes from the intent alone. For example, status "F" with mobile set
       // shows the failure icon, a red title and a message naming that number.
       if (status.equalsIgnoreCase("S")){

            statusIcon.setImageResource(R.drawable.ic_trans_success);
            statusTitle.setText("Recharge Successful");
            statusTitle.setTextColor(Color.parseColor("#5FD53C"));
            statusMessage.setText("Your Recharge for number "+mobile+"was successful");

        }else if (status.equalsIgnoreCase("F")){

            statusIcon.setImageResource(R.drawable.ic_trans_failed);
            statusTitle.setText("Payment Failed!");
            statusTitle.setTextColor(Color.RED);

           statusMessage.setText("Your Recharge for number "+mobile+"was failed.");

        }else {

            statusIcon.setImageResource(R.drawable.ic_trans_pending);
            statusTitle.setText("Recharge Pending");
            statusTitle.setTextColor(Color.parseColor("#FAAC58"));

            statusMessage.setText("Your Recharge for number "+mobile+" is in processing.");
        }

        // Shown before the connectivity check, so each path below must dismiss it: the offline
        // branch, the catch block, or the callbacks in requestStatus.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();

        try
        {
            // When offline, no request is made and only the intent-based status remains.
            if (PermissionUtils.isConnected(this)){

                requestStatus();

            }else {

                progressDialog.dismiss();
                PermissionUtils.showNotConnected(this);

            }
        }
        catch(Exception e) {
            // An exception while starting the request is printed, and the dialog is closed if it
            // is still showing.
            e.printStackTrace();
            if (progressDialog.isShowing()){
                progressDialog.dismiss();
            }
        }
    }
}
