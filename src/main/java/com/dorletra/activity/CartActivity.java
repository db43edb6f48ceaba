/*
 * Shows one product with a quantity stepper and a running total, hands the purchase to
 * PaymentOptionDialog, and starts the next screen once the dialog reports a choice through
 * onFragmentInteraction. quantity and unitPrice are the shared state: the buttons change quantity,
 * getTotal recomputes the total from both, and the same formatted total string goes to the dialog
 * and to whichever screen follows. unitPrice is set only in onCreate, from the product in the
 * intent.
 */
package com.dorletra.activity;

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
import com.dorletra.fragments.PaymentOptionDialog;
import com.dorletra.myshop.datamodel.MyShopModel;
import com.squareup.picasso.Picasso;

import java.text.DecimalFormat;

/**
 * Cart for the one product passed in "product_detail" (with "category_id" and an optional
 * "size"). The user sets the quantity; Buy opens PaymentOptionDialog with the total. Cash wallet
 * (option "1") and Meesho (option "3") go on to the shipping address list, TCC (option "2") to
 * PayWithTCC.
 */
public class CartActivity extends AppCompatActivity implements PaymentOptionDialog.OnFragmentInteractionListener {

    /**
     * Null when the intent lacks the extra; the Buy button and onFragmentInteraction then do
     * nothing.
     */
    MyShopModel productData;
    /**
     * size is forced to "" in onCreate, so it can be shown, checked and forwarded without null
     * checks; categoryId is kept as the intent gives it and may be null.
     */
    String categoryId = "", size = "";
    /**
     * Starts at 1, and the minus button never takes it below 1, so the total is zero only when the
     * price is.
     */
    int quantity = 1;
    double unitPrice = 0;

    ImageView iv_cart_product;
    TextView tv_cart_title, tv_cart_size, tv_cart_price, tv_cart_qty, tv_cart_total;
    Button btn_qty_minus, btn_qty_plus, btn_cart_buy;

    /**
     * Prints up to two decimals and drops trailing zeros: 149.5 shows as "149.5", 150.0 as "150"
     * and 33.333 as "33.33".
     */
    DecimalFormat df = new DecimalFormat("0.##");

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);
        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        iv_cart_product = (ImageView) findViewById(R.id.iv_cart_product);
        tv_cart_title = (TextView) findViewById(R.id.tv_cart_title);
        tv_cart_size = (TextView) findViewById(R.id.tv_cart_size);
        tv_cart_price = (TextView) findViewById(R.id.tv_cart_price);
        tv_cart_qty = (TextView) findViewById(R.id.tv_cart_qty);
        tv_cart_total = (TextView) findViewById(R.id.tv_cart_total);
        btn_qty_minus = (Button) findViewById(R.id.btn_qty_minus);
        btn_qty_plus = (Button) findViewById(R.id.btn_qty_plus);
        btn_cart_buy = (Button) findViewById(R.id.btn_cart_buy);

        productData = (MyShopModel) getIntent().getParcelableExtra("product_detail");
        categoryId = getIntent().getStringExtra("category_id");
        size = getIntent().getStringExtra("size");
        if (size == null) {
            size = "";
        }

        if (productData != null) {
            tv_cart_title.setText(productData.getProductTitle());
            // The shop list shows the sale amount as the price to pay, so the cart does too.
            try {
                unitPrice = Double.parseDouble(productData.getProductSaleAmount());
            } catch (Exception e) {
                // parseDouble throws on null or non-numeric text, so such a product is priced at 0
                // and every total then shows 0.
                unitPrice = 0;
            }
            tv_cart_price.setText(getResources().getString(R.string.Rs) + df.format(unitPrice));
            if (!TextUtils.isEmpty(productData.getProductImageOne())) {
                Picasso.with(this).load(productData.getProductImageOne()).into(iv_cart_product);
            }
        }
        // The size row is hidden when the extra was missing or empty.
        if (TextUtils.isEmpty(size)) {
            tv_cart_size.setVisibility(View.GONE);
        } else {
            tv_cart_size.setVisibility(View.VISIBLE);
            tv_cart_size.setText("Size: " + size);
        }
        showTotal();

        btn_qty_minus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (quantity > 1) {
                    quantity--;
                    showTotal();
                }
            }
        });
        btn_qty_plus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each tap adds one with no limit on this screen, and the total is recomputed from
                // unitPrice each time.
                quantity++;
                showTotal();
            }
        });
        btn_cart_buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (productData == null) {
                    return;
                }
                // getTotal is computed at the moment Buy is pressed, so the dialog gets the
                // quantity current at that time.
                PaymentOptionDialog dialog = PaymentOptionDialog.newInstance(productData.getId(),
                        productData.getProductTitle(), getTotal(), "");
                // newInstance leaves the arguments empty; the dialog reads the amount under "total".
                dialog.getArguments().putString("total", getTotal());
                dialog.show(getSupportFragmentManager(), "payment_option");
            }
        });
    }

    private String getTotal() {
        // Multiplies before formatting, so rounding happens once, on the total: 49.99 times 3
        // shows as "149.97".
        return df.format(unitPrice * quantity);
    }

    private void showTotal() {
        tv_cart_qty.setText(String.valueOf(quantity));
        tv_cart_total.setText(getResources().getString(R.string.Rs) + getTotal());
    }

    /**
     * "1" cash wallet, "2" TCC, "3" Meesho, as PaymentOptionDialog reports them.
     */
    @Override
    public void onFragmentInteraction(String paymentOption) {
        if (productData == null) {
            return;
        }
        // TCC gets the product unchanged, with the total as a separate extra; the other options
        // write quantity, total and size into the product itself before passing it on.
        if ("2".equals(paymentOption)) {
            Intent intent = new Intent(CartActivity.this, PayWithTCC.class);
            intent.putExtra("product_detail", productData);
            intent.putExtra("category_id", categoryId);
            intent.putExtra("size", size);
            intent.putExtra("totalCost", getTotal());
            startActivity(intent);
        } else {
            // The product object carries the order to the address list under "cartvalue", so
            // quantity, total and size are stored on it just before it is sent.
            productData.setTotalQuantity(String.valueOf(quantity));
            productData.setTotalPrice(getTotal());
            productData.setProductSize(size);
            Intent intent = new Intent(CartActivity.this, ShippingAddressList.class);
            intent.putExtra("cartvalue", productData);
            // "1" is sent as wallet; any other option, including null, is sent as meesho.
            intent.putExtra("payment", "1".equals(paymentOption) ? "wallet" : "meesho");
            intent.putExtra("from", "");
            startActivity(intent);
        }
    }
}
