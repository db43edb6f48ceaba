/*
 * Confirmation screen after an order: greets the user by the name in preferences and fills the
 * address and product sections from the "data" and "cart" intent extras. Each section is filled
 * only when its extra is present, so either can be absent without affecting the other.
 */
package com.dorletra.activity;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorletra.R;
import com.dorletra.adapter.Datamodel_Adrs;
import com.dorletra.helper.AppPreferance;
import com.dorletra.myshop.datamodel.MyShopModel;
import com.squareup.picasso.Picasso;

public class Order_placed extends AppCompatActivity {
    Datamodel_Adrs addressModel;
    private TextView tv_name,tv_adrs,tv_order_detail,tv_qty,tv_amount;
    MyShopModel cartData;
    private ImageView iv_order_image;

    String paymentType  ="";

    AppPreferance appPreferance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_placed);
        appPreferance = new AppPreferance(Order_placed.this);

        tv_name=findViewById(R.id.tv_name);
        tv_adrs=findViewById(R.id.tv_adrs);
        tv_order_detail=findViewById(R.id.tv_order_detail);
        tv_qty=findViewById(R.id.tv_qty);
        tv_amount=findViewById(R.id.tv_amount);
        iv_order_image=findViewById(R.id.iv_order_image);

        addressModel=getIntent().getParcelableExtra("data");
        cartData=getIntent().getParcelableExtra("cart");
        paymentType=getIntent().getStringExtra("payment");


        // The greeting uses the user name stored in preferences, not a value from the intent.
        tv_name.setText("Hello "+appPreferance.getUsrName());

        if(addressModel!= null){
        // Address detail, city and state are joined with commas and no spaces, then the pincode
        // follows a hyphen; the name sits above and the mobile number below.
        tv_adrs.setText(addressModel.getName()+"\n"+addressModel.getAdrs_detail()+","+addressModel.getCity()
                +","+addressModel.getState()+"-"+addressModel.getPincode()+"\nMobile Number-"+addressModel.getMobileNumber());
        }
            if(cartData != null){
            tv_order_detail.setText(cartData.getProductTitle()+"\n"+cartData.getProductSize());
            tv_amount.setText(cartData.getTotalPrice());
            tv_qty.setText(cartData.getTotalQuantity());
            // The first product image URL loads asynchronously into the order image view.
            Picasso.with(Order_placed.this).load(cartData.getProductImageOne()).into(iv_order_image);
            }

    }


}
