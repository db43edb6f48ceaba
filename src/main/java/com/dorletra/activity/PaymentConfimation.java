/*
 * Lets the user submit a payment transaction ID for an order and reports the server's verdict. The
 * order number and amount come from the intent and are only displayed. The submit button checks
 * that an ID was typed, then sends it with the stored user token, the user ID and the order ID
 * through the Retrofit client created in onCreate. The reply's code picks the dialog: "1" shows
 * the server message and closes the screen on OK, "0" shows the message and stays, and anything
 * else or a non-200 status shows a generic failure message.
 */
package com.dorletra.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.dorletra.R;
import com.dorletra.adapter.Datamodel_result;
import com.dorletra.helper.AppPreferance;
import com.dorletra.util.MyApiEndpointInterface;
import com.dorletra.util.ServiceGenerator;

import retrofit2.Call;
import retrofit2.Response;

public class PaymentConfimation extends AppCompatActivity {
    TextView tv_order_number,tv_amount;
    EditText tv_txn_id;
    Button btn_submit;
    AppPreferance appPreferance;
    ProgressDialog progressDialog;
    public MyApiEndpointInterface client;
    /**
     * Both start empty, but onCreate overwrites them from the extras, so they become null when the
     * "amount" or "orderid" extra is absent.
     */
    String orderID ="",amount = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_confimation);
        tv_order_number  =(TextView) findViewById(R.id.tv_order_number);
        tv_amount =(TextView)findViewById(R.id.tv_order_amount);
        tv_txn_id = (EditText) findViewById(R.id.et_paytm_txn);
        btn_submit = (Button) findViewById(R.id.btn_submit_conf);
        appPreferance = new AppPreferance(PaymentConfimation.this);
        client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        amount =  getIntent().getStringExtra("amount");
        orderID = getIntent().getStringExtra("orderid");
        tv_amount.setText(amount);
        tv_order_number.setText(orderID);

        btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                String txnID = tv_txn_id.getText().toString();
                // TextUtils.isEmpty rejects only a zero-length ID, so input made only of spaces is
                // still sent.
                if(TextUtils.isEmpty(txnID)){
                    Toast.makeText(PaymentConfimation.this,"Kindly Enter Txn ID ",Toast.LENGTH_SHORT).show();
                }else{
                    // The authorization value is the stored token prefixed with "bearer ",
                    // followed by the user ID, the order ID and the typed ID in that order; the
                    // call runs asynchronously, and Retrofit delivers its callbacks on the main
                    // thread, where the dialogs below can be shown.
                    final Call<Datamodel_result> paymentconfRes = client.paymentConfirmation("bearer "+appPreferance.getUserToken(),appPreferance.getUsr_Id(),orderID,txnID);
                    paymentconfRes.enqueue(new retrofit2.Callback<Datamodel_result>() {
                        @Override public void onResponse(Call<Datamodel_result> call, Response<Datamodel_result> response) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                            // Only an HTTP 200 reply is examined further; a 200 with a null body
                            // passes both checks without showing any dialog.
                            if (response != null && response.code() == 200) {
                                Datamodel_result responseRes = response.body();
                                if(responseRes !=null){
                                    // The code is compared as text, so only "1" in that exact form
                                    // counts as success, and a null code throws here.
                                    if (responseRes.getCode().equalsIgnoreCase("1")) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(PaymentConfimation.this);
                                        builder.setMessage(responseRes.getResult())
                                                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                                    public void onClick(DialogInterface dialog, int id) {
                                                        dialog.dismiss();
                                                        // finish runs only after the user acknowledges the
                                                        // success message, returning to the previous screen.
                                                        finish();
                                                    }
                                                })
                                                .show();
                                    } else if (responseRes.getCode().equalsIgnoreCase("0")) {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(PaymentConfimation.this);
                                        builder.setMessage(responseRes.getResult())
                                                .setPositiveButton("OK", null)
                                                .show();
                                    } else {
                                        AlertDialog.Builder builder = new AlertDialog.Builder(PaymentConfimation.this);
                                        builder.setMessage("Unable to place your order.kindly try again  later")
                                                .setPositiveButton("OK", null)
                                                .show();
                                    }
                                }
                            } else {
                                AlertDialog.Builder builder = new AlertDialog.Builder(PaymentConfimation.this);
                                builder.setMessage("Unable to place your order.kindly try again  later")
                                        .setPositiveButton("OK", null)
                                        .show();
                            }
                        }

                        // A transport failure only dismisses a showing dialog and displays no
                        // message, so the user can simply press submit again.
                        @Override public void onFailure(Call<Datamodel_result> call, Throwable t) {
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                            }
                        }
                    });
                }

            }
        });
    }
}
