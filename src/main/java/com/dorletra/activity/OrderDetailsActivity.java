/*
 * Shows one order passed in the "data" extra and leads on to payment. onCreate binds the views and
 * fills them from the OrderDataModel when it is present. The button opens the payment activity
 * with the order's cost and id when a connection is detected, and shows a no-connection dialog
 * otherwise.
 */
package com.dorletra.activity;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorletra.R;
import com.dorletra.datamodel.OrderDataModel;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.myshop.datamodel.MyShopModel;
import com.dorletra.util.MyApiEndpointInterface;
import com.dorletra.util.ServiceGenerator;
import com.squareup.picasso.Picasso;

public class OrderDetailsActivity extends AppCompatActivity {
    String paymentType = "";
    TextView tv_order_id,tv_address_details;
    ImageView iv_product_image;

    TextView tv_product_name;
    TextView tv_product_size;
    TextView tv_payment_source;
    TextView tv_payment_status;
    TextView tv_amount;
    TextView tv_cart_value ,tv_shipping_charges;
    Button btn_confirm;


    ProgressDialog progressDialog;

    MyShopModel cartData;
    OrderDataModel addressModel;

    AppPreferance appPreferance;

    public MyApiEndpointInterface client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_details);
        client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        appPreferance=new AppPreferance(OrderDetailsActivity.this);





        tv_order_id= findViewById(R.id.tv_order_id);
        iv_product_image= findViewById(R.id.iv_product_image);
        tv_address_details= findViewById(R.id.tv_address_details);
        tv_product_name= findViewById(R.id.tv_product_name);
        tv_product_size= findViewById(R.id.tv_product_size);
        tv_payment_source= findViewById(R.id.tv_payment_source);
        tv_payment_status= findViewById(R.id.tv_payment_status);
        tv_amount= findViewById(R.id.tv_amount);
        tv_cart_value= findViewById(R.id.tv_cart_value);
        tv_shipping_charges= findViewById(R.id.tv_shipping_charges);
        btn_confirm= findViewById(R.id.btn_make_payment);
        
        // The order arrives as a Parcelable; when the extra is absent, every view keeps its layout
        // text and no image is loaded.
        addressModel=getIntent().getParcelableExtra("data");
        if(addressModel!= null){
            // Address block: name, street, then "city, state-pincode", then the mobile number,
            // each on its own line.
            tv_address_details.setText(addressModel.getName()+"\n"+addressModel.getAddress()+"\n"+
                    addressModel.getCity()+", "+addressModel.getState()+"-"+addressModel.getPincode()
                    +"\nMobile-"+addressModel.getMobileNumber());
            tv_product_name.setText(addressModel.getOrderTitle());
            tv_product_size.setText(addressModel.getSize());
            tv_amount.setText(addressModel.getOrderCost());
            // The id is shown with an "Order ID:-" prefix and no space.
            tv_order_id.setText("Order ID:-"+addressModel.getOrderid());
            // The cart-value view shows the order's quantity string.
            tv_cart_value.setText(addressModel.getQuantity());
            tv_shipping_charges.setText(addressModel.getShippingCharges());
            // Picasso loads the product image asynchronously, after the text fields are set.
            Picasso.with(OrderDetailsActivity.this).load(addressModel.getProductImage()).into(iv_product_image);
        }


       btn_confirm.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               if(HelperMethod.isConnectingToInternet(OrderDetailsActivity.this)){
                   // Amount and order id go out as extras under "amount" and "orderid", the keys
                   // the payment activity reads back.
                   startActivity(new Intent(OrderDetailsActivity.this,PayWithPaytm.class)
                   .putExtra("amount",addressModel.getOrderCost())
                   .putExtra("orderid",addressModel.getOrderid()));
               }
               else
               {
                   HelperMethod.showNoConnDialog(OrderDetailsActivity.this);
               }
           }

       });


    }

    private void placePrice() {}

}
