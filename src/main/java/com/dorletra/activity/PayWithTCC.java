/*
 * Shows what the user pays for a product, in rupees and in TCC, plus a QR image built from a
 * payment string. onCreate reads the product, category, size and total cost from the intent
 * extras. It starts the TCC conversion request only when a connection is present, then fills the
 * rupee fields straight away from totalCost. The conversion reply arrives later on the callback,
 * which sets totalTCC, builds paymentAddress from it and loads the QR image, so the TCC line and
 * image appear after the rupee figures.
 */
package com.dorletra.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorletra.R;
import com.dorletra.datamodel.TccApiResponse;
import com.dorletra.helper.HelperMethod;
import com.dorletra.helper.MyProgressDialog;
import com.dorletra.myshop.datamodel.MyShopModel;
import com.dorletra.util.MyApiEndpointInterface;
import com.dorletra.util.ServiceGenerator;
import com.google.android.material.snackbar.Snackbar;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;
import java.util.HashMap;

import retrofit2.Call;
import retrofit2.Response;

public class PayWithTCC extends AppCompatActivity {
    TextView tv_total_payableamount, tv_total_payabletcc,tv_product_cost,tv_product_totalcost,tv_charges;
    ImageView iv_tccpaymentqr;
    String paymentAddress;
    String totalAmount = "0";
    /**
     * Holds the formatted TCC amount once the conversion reply arrives, and stays "0" if the
     * request fails or returns no body.
     */
    String totalTCC = "0";
    String transCharges = "0";
    MyApiEndpointInterface client;
    MyProgressDialog myProgressDialog;

    MyShopModel productData;

    /**
     * With these empty defaults the rupee block in onCreate is skipped when no extras arrive; a
     * missing key among present extras gives null, which TextUtils.isEmpty also treats as empty.
     */
    String categoryID = "",totalCost = "",size = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pay_with_tcc);
        tv_total_payableamount = (TextView) findViewById(R.id.tv_total_payableamount);
        tv_total_payabletcc = (TextView) findViewById(R.id.tv_total_payabletcc);
        iv_tccpaymentqr = (ImageView) findViewById(R.id.iv_tccpaymentqr);
        tv_charges = (TextView)findViewById(R.id.tv_charges);
        tv_product_cost = (TextView)findViewById(R.id.tv_product_cost);
        tv_product_totalcost = (TextView)findViewById(R.id.tv_product_totalcost);

        if (getIntent().getExtras() != null) {
            productData = getIntent().getParcelableExtra("product_detail");
            categoryID = getIntent().getStringExtra("category_id");
            size = getIntent().getStringExtra("size");
            totalCost = getIntent().getStringExtra("totalCost");
        }

        client = ServiceGenerator.createService(MyApiEndpointInterface.class);

        // The progress dialog is created only on this branch, which is why both callbacks
        // null-check it before dismissing.
        if (HelperMethod.isConnectingToInternet(PayWithTCC.this)) {
            myProgressDialog = new MyProgressDialog(PayWithTCC.this);
            myProgressDialog.show();
            convertIntoTCC();
        } else {
            HelperMethod.showNoConnDialog(PayWithTCC.this);
        }


        if(!TextUtils.isEmpty(totalCost)){
            // transaction charges are 20% of the product cost
            double charges = (20*Double.parseDouble(totalCost))/100;
            // With totalCost "500", charges is 100.0 and totalAmt is 600.0, so the views read 500,
            // +100.0 and =600.0; a non-numeric totalCost throws NumberFormatException here.
            double totalAmt = Double.parseDouble(totalCost)+ charges;
            tv_total_payableamount.setText("Total Payable Amount:"+getString(R.string.Rs)+totalAmt);
            tv_charges.setText("+"+charges);
            tv_product_cost.setText(totalCost);
            tv_product_totalcost.setText("="+totalAmt);
        }
    }

    /**
     * Sends method=liverate and the rupee amount as a parameter map and handles the reply
     * asynchronously; client must already have been created in onCreate.
     */
    private void convertIntoTCC() {

        HashMap<String, String> params = new HashMap<String, String>();
        params.put("method","liverate");
        params.put("amount",totalCost);

        Call<TccApiResponse> tccResponse = client.convertAmountIntoTCC(params);

        tccResponse.enqueue(new retrofit2.Callback<TccApiResponse>() {
            @Override
            public void onResponse(Call<TccApiResponse> call, Response<TccApiResponse> response) {
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                // Retrofit gives a null body for a non-2xx reply, so in that case neither the TCC
                // line nor the QR image is updated.
                if(response.body() != null){
                    // The pattern always shows two decimals and at most four more, rounding
                    // half-even beyond that: 12.5 becomes 12.50 and 0.1234567 becomes 0.123457.
                    DecimalFormat df2 = new DecimalFormat("0.00####");
                    // A null or non-numeric amount from the reply makes Double.parseDouble throw.
                    double amt = Double.parseDouble(response.body().getTotaltccamount());

                    totalTCC = df2.format(amt);

                    tv_total_payabletcc.setText("Total Payable TCC :"+totalTCC);
                    // The formatted amount sits between fixed pipe-separated fields, so only
                    // totalTCC changes the QR content.
                    paymentAddress = "walletaddress=974CB473005780E12454B3DE26F2D4AA|amount="+totalTCC+"|remark=xxxx|subid1=xxsub1|subid2=xxsub2|subid3=xxsub3|subid4=zzzzz";

                    // The payment string becomes the chl query value, and Picasso loads the
                    // returned image into the QR view asynchronously.
                    Picasso.with(PayWithTCC.this).load("http://chart.apis.google.com/chart?cht=qr&chs=300x300&chl="+paymentAddress).into(iv_tccpaymentqr);
                }
            }

            @Override
            public void onFailure(Call<TccApiResponse> call, Throwable t) {
                if (myProgressDialog != null) {
                    myProgressDialog.dismiss();
                }
                // On a network or conversion failure the TCC line keeps its layout text, and a
                // short snackbar anchored on that view asks the user to retry.
                Snackbar.make(tv_total_payabletcc,"Please Try Again",Snackbar.LENGTH_SHORT).show();
            }
        });
    }
}
