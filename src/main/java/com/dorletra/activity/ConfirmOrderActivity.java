/*
 * Three fields, addressModel, cartData and paymentType, carry the order through the screen.
 * onCreate fills them from the launching intent, showOrder paints them, and onActivityResult swaps
 * in a newly picked address before painting again. Place Order first checks that an address and a
 * cart exist and that the device is online. placeOrder then sends one asynchronous create request
 * while a non-cancelable progress dialog blocks the screen. Both Retrofit callbacks dismiss that
 * dialog first, then either move on to Order_placed or show an alert and leave the user here to
 * retry.
 */
package com.dorletra.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.dorletra.R;
import com.dorletra.adapter.Datamodel_Adrs;
import com.dorletra.adapter.Datamodel_result;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.myshop.datamodel.MyShopModel;
import com.dorletra.util.MyApiEndpointInterface;
import com.dorletra.util.ServiceGenerator;
import com.squareup.picasso.Picasso;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Last step before an order: shows the chosen address ("data"), the cart ("cart") and the payment
 * type ("payment"). The address can be changed through ShippingAddressList; Place Order creates
 * the order on the server and, on success, opens Order_placed with the same three extras.
 */
public class ConfirmOrderActivity extends AppCompatActivity {

    /**
     * Request code that links the address picker started from tv_change_address to the check in
     * onActivityResult; results for any other code are ignored.
     */
    private static final int REQUEST_CHANGE_ADDRESS = 112;

    Datamodel_Adrs addressModel;
    MyShopModel cartData;
    /**
     * Never null after onCreate, so setText and the order request always get a string; a missing
     * extra shows as an empty payment line.
     */
    String paymentType = "";

    TextView tv_confirm_address, tv_change_address, tv_confirm_product_title, tv_confirm_size,
            tv_confirm_qty, tv_confirm_total, tv_confirm_payment;
    ImageView iv_confirm_product;
    Button btn_place_order;

    AppPreferance appPreferance;
    public MyApiEndpointInterface client;
    ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_order);
        client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        appPreferance = new AppPreferance(this);

        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        tv_confirm_address = (TextView) findViewById(R.id.tv_confirm_address);
        tv_change_address = (TextView) findViewById(R.id.tv_change_address);
        tv_confirm_product_title = (TextView) findViewById(R.id.tv_confirm_product_title);
        tv_confirm_size = (TextView) findViewById(R.id.tv_confirm_size);
        tv_confirm_qty = (TextView) findViewById(R.id.tv_confirm_qty);
        tv_confirm_total = (TextView) findViewById(R.id.tv_confirm_total);
        tv_confirm_payment = (TextView) findViewById(R.id.tv_confirm_payment);
        iv_confirm_product = (ImageView) findViewById(R.id.iv_confirm_product);
        btn_place_order = (Button) findViewById(R.id.btn_place_order);

        // Either parcelable may be absent; showOrder skips a null model, and Place Order does
        // nothing until both are present.
        addressModel = getIntent().getParcelableExtra("data");
        cartData = getIntent().getParcelableExtra("cart");
        paymentType = getIntent().getStringExtra("payment");
        if (paymentType == null) {
            paymentType = "";
        }
        showOrder();

        tv_change_address.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ShippingAddressList hands the picked address back when "from" is "changeaddress".
                Intent intent = new Intent(ConfirmOrderActivity.this, ShippingAddressList.class);
                // The current cart and payment type go along with the request, but
                // onActivityResult reads only the "data" address from the reply.
                intent.putExtra("from", "changeaddress");
                intent.putExtra("cartvalue", cartData);
                intent.putExtra("payment", paymentType);
                startActivityForResult(intent, REQUEST_CHANGE_ADDRESS);
            }
        });

        btn_place_order.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no address or cart the tap is ignored without a message, because placeOrder
                // reads both to build the request.
                if (addressModel == null || cartData == null) {
                    return;
                }
                if (HelperMethod.isConnectingToInternet(ConfirmOrderActivity.this)) {
                    placeOrder();
                } else {
                    HelperMethod.showNoConnDialog(ConfirmOrderActivity.this);
                }
            }
        });
    }

    /**
     * Refills the views from the current fields and runs again after every address change. For
     * name A, detail B, city C, state D, pincode E and mobile F, the address reads "A", then
     * "B,C,D-E", then "Mobile Number-F" on three lines. A null model leaves its views as they
     * were.
     */
    private void showOrder() {
        if (addressModel != null) {
            tv_confirm_address.setText(addressModel.getName() + "\n" + addressModel.getAdrs_detail() + ","
                    + addressModel.getCity() + "," + addressModel.getState() + "-" + addressModel.getPincode()
                    + "\nMobile Number-" + addressModel.getMobileNumber());
        }
        if (cartData != null) {
            tv_confirm_product_title.setText(cartData.getProductTitle());
            tv_confirm_size.setText(cartData.getProductSize());
            tv_confirm_qty.setText(cartData.getTotalQuantity());
            // The R.string.Rs text is put in front of the price exactly as the cart gives it, with
            // no number formatting.
            tv_confirm_total.setText(getResources().getString(R.string.Rs) + cartData.getTotalPrice());
            // Picasso loads only when an image URL exists; otherwise the ImageView keeps whatever
            // it showed before.
            if (!TextUtils.isEmpty(cartData.getProductImageOne())) {
                Picasso.with(this).load(cartData.getProductImageOne()).into(iv_confirm_product);
            }
        }
        tv_confirm_payment.setText(paymentType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from the change-address request that carries an intent is handled; a
        // cancelled picker leaves the order as it was.
        if (requestCode == REQUEST_CHANGE_ADDRESS && resultCode == RESULT_OK && data != null) {
            Datamodel_Adrs picked = data.getParcelableExtra("data");
            // A reply without an address keeps the old one, but the screen is still refreshed.
            if (picked != null) {
                addressModel = picked;
            }
            showOrder();
        }
    }

    /**
     * Creates the order for the cart and address (api/myshop/order/create). Code "1" opens
     * Order_placed; "0" shows the server's Result; anything else a generic failure.
     */
    private void placeOrder() {
        progressDialog = new ProgressDialog(ConfirmOrderActivity.this);
        progressDialog.setMessage("please wait ...");
        // Not cancelable, so Place Order cannot be tapped again while the request is running; each
        // callback dismisses it.
        progressDialog.setCancelable(false);
        progressDialog.show();

        if (client == null) {
            client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        }

        // The token is sent as a bearer header value. The other arguments come from the saved
        // user, the cart, the chosen address's id and the payment type, passed by position in the
        // order createOrder declares.
        Call<Datamodel_result> call = client.createOrder("bearer " + appPreferance.getUserToken(),
                appPreferance.getUsr_Id(),
                cartData.getId(),
                cartData.getTotalQuantity(),
                cartData.getTotalPrice(),
                cartData.getProductSize(),
                addressModel.getId(),
                paymentType,
                cartData.getProductTitle(),
                "0",
                cartData.getProductImageOne());
        call.enqueue(new Callback<Datamodel_result>() {
            @Override
            public void onResponse(Call<Datamodel_result> call, Response<Datamodel_result> response) {
                // The dialog is dismissed before any new screen or alert opens; Retrofit runs this
                // callback on the main thread.
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Retrofit returns a null body for an unsuccessful HTTP status, which falls
                // through to the generic failure alert below.
                Datamodel_result result = response.body();
                // The literal comes first, so a null code matches neither branch instead of
                // throwing.
                if (result != null && "1".equalsIgnoreCase(result.getCode())) {
                    Intent intent = new Intent(ConfirmOrderActivity.this, Order_placed.class);
                    intent.putExtra("data", addressModel);
                    intent.putExtra("cart", cartData);
                    intent.putExtra("payment", paymentType);
                    startActivity(intent);
                    // Finishing takes this screen off the back stack, so Back from Order_placed
                    // does not return to the confirm page of an order already placed.
                    finish();
                } else if (result != null && "0".equalsIgnoreCase(result.getCode())) {
                    new AlertDialog.Builder(ConfirmOrderActivity.this)
                            .setMessage(result.getResult())
                            .setPositiveButton("OK", null)
                            .show();
                } else {
                    new AlertDialog.Builder(ConfirmOrderActivity.this)
                            .setMessage("Unable to place your order.kindly try again  later")
                            .setPositiveButton("OK", null)
                            .show();
                }
            }

            @Override
            public void onFailure(Call<Datamodel_result> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // Network or parsing failures land here. The fields are unchanged, so Place Order
                // can be tapped again.
                new AlertDialog.Builder(ConfirmOrderActivity.this)
                        .setMessage("Unable to place your order.kindly try again  later")
                        .setPositiveButton("OK", null)
                        .show();
            }
        });
    }
}
