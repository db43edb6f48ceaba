/*
 * Payment step: shows the amount received from the previous screen and, on confirmation, forwards
 * the same amount and order id to PaymentConfimation.
 */
package com.dorletra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorletra.R;
import com.dorletra.datamodel.OrderDataModel;

public class PayWithPaytm extends AppCompatActivity {
    OrderDataModel orderDataModel;
    TextView tv_amount;
    Button btn_confrim_payment;
    String amount="",orederid="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_payment_paytm);
        tv_amount=(TextView) findViewById(R.id.tv_amount);
        btn_confrim_payment=(Button) findViewById(R.id.btn_confrim_payment);
        // getStringExtra returns null when a key is absent, replacing the empty-string defaults.
        amount=getIntent().getStringExtra("amount");
        orederid=getIntent().getStringExtra("orderid");
        tv_amount.setText(amount);


        btn_confrim_payment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both values are passed on unchanged under the same "amount" and "orderid" keys.
                startActivity(new Intent(PayWithPaytm.this,PaymentConfimation.class)
                .putExtra("amount",amount)
                .putExtra("orderid",orederid));
            }
        });
    }
}
