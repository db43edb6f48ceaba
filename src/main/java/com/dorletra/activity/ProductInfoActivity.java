/*
 * Shows one product passed in through the intent and lets the user move it to the cart. onCreate
 * reads the MyShopModel parcel and the category id, then fills the price, title and description
 * views. It collects the product's three image sources into imagesSrc and hands that list to an
 * inner pager adapter, which builds one ScreenSlidePageFragment per image. A size radio group
 * records the chosen size in selectedSize. The buy button checks the title text to decide whether
 * a size is required, then starts CartActivity with the same product and category and closes this
 * screen.
 */
package com.dorletra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dorletra.R;
import com.dorletra.myshop.activity.ScreenSlidePageFragment;
import com.dorletra.myshop.datamodel.MyShopModel;
import com.google.android.material.snackbar.Snackbar;

import java.util.ArrayList;
import java.util.List;

public class ProductInfoActivity extends AppCompatActivity {
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    List<String> imagesSrc;
    MyShopModel productData;
    TextView tv_product_amount, tv_product_title, tv_product_desc, tv_shipping_charges;
    Button btn_buy_now;
    /**
     * These start as empty strings; selectedSize stays empty until a size button is checked, and
     * that is how the buy button tells that no size was picked.
     */
    String productid = "", redirectUrl = "", selectedSize = "";
    RadioGroup r_grp_size;
    /**
     * Category id from the intent extra, passed unchanged to CartActivity.
     */
    String categooryid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_productinfo);
        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        // The toolbar is wired only when the layout provides one; its up arrow just calls
        // onBackPressed.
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

        r_grp_size= findViewById(R.id.r_grp_size);
        r_grp_size.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Maps each of the four size buttons to its label; any other checked id leaves the
                // previous selectedSize in place.
                if(checkedId==R.id.rb_sizexxl)
                    selectedSize="XXL";
                else if(checkedId==R.id.rb_sizexl)
                    selectedSize="XL";
                else if(checkedId==R.id.rb_sizel)
                    selectedSize="L";
                else if(checkedId==R.id.rb_sizem)
                    selectedSize="M";

            }
        });
        btn_buy_now = findViewById(R.id.btn_buy_now);
        btn_buy_now.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The title view is read at click time, after onCreate has filled it. A title
                // containing Shirt or Blazzer (case-sensitive) forces a size choice, and every
                // other product goes to the cart without a size extra.
                if(tv_product_title.getText().toString().contains("Shirt")||tv_product_title.getText().toString().contains("Blazzer")) {
                    if (TextUtils.isEmpty(selectedSize))
                        Snackbar.make(v, Html.fromHtml("<font color=\"#ffffff\">Kindly Select Size</font>"), Snackbar.LENGTH_SHORT).show();
                    else {
                        Intent in = new Intent(ProductInfoActivity.this, CartActivity.class);
                        in.putExtra("category_id", categooryid);
                        in.putExtra("product_detail", productData);
                        in.putExtra("size", selectedSize);
                        startActivity(in);
                        // Finishing removes this screen from the back stack, so going back from
                        // the cart skips the product page.
                        finish();
                    }
                }else {
                    Intent in = new Intent(ProductInfoActivity.this, CartActivity.class);
                    in.putExtra("category_id", categooryid);
                    in.putExtra("product_detail", productData);
                    startActivity(in);
                    finish();
                }
            }
        });
        tv_product_amount = (TextView) findViewById(R.id.tv_product_amount);
        tv_product_title = (TextView) findViewById(R.id.tv_product_title);
        tv_product_desc = (TextView) findViewById(R.id.tv_product_desc);
        // productData is null when the extra is missing. The views then keep their layout text,
        // imagesSrc stays empty and the pager shows no pages.
        productData = (MyShopModel) getIntent().getParcelableExtra("product_detail");
        categooryid = getIntent().getStringExtra("category_id");
        imagesSrc = new ArrayList<>();
        if (productData != null) {
            // Three entries are always added, in this order, whatever the getters return, so
            // getCount reports 3 for any non-null product.
            imagesSrc.add(productData.getProductImageOne());
            imagesSrc.add(productData.getProductImageTwo());
            imagesSrc.add(productData.getProductImageThree());

            // Puts the currency string resource in front of the raw sale amount, so an amount of
            // 499 shows as that prefix followed by 499.
            tv_product_amount.setText(getResources().getString(R.string.Rs) + productData.getProductSaleAmount());
            tv_product_title.setText(productData.getProductTitle());
            productid = productData.getId();
            redirectUrl = productData.getProductUrl();
            // Shows the size group for the same title words the buy button checks; when they don't
            // match, the group keeps the visibility set in the layout.
            if(productData.getProductTitle().contains("Shirt")||tv_product_title.getText().toString().contains("Blazzer")){
                r_grp_size.setVisibility(View.VISIBLE);
            }
            // The three description parts are joined with newlines into one text block.
            tv_product_desc.setText(productData.getProductDescOne() + "\n" + productData.getProductDescTwo()
                    + "\n" + productData.getProductDescThree());
        }
        mPager = (ViewPager) findViewById(R.id.main_activity_viewPager);
        // The adapter reads imagesSrc on every call, so the list has to be filled before
        // setAdapter, as it is above.
        mPagerAdapter = new SlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
    }

    /**
     * A state pager adapter may destroy off-screen page fragments and keep only their saved state,
     * calling getItem again when the user swipes back to them.
     */
    private class SlidePagerAdapter extends FragmentStatePagerAdapter {
        public SlidePagerAdapter(FragmentManager fm) {
            super(fm);

        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets its own image source plus the whole list; for example, position 1
            // gets the second source together with all three.
            return ScreenSlidePageFragment.create(imagesSrc.get(position), imagesSrc);
        }

        @Override
        public int getCount() {
            return imagesSrc.size();
        }

        @Override
        public int getItemPosition(Object object) {
            // Defers to the base class, which reports every page as unchanged, so existing pages
            // are kept when notifyDataSetChanged is called.
            return super.getItemPosition(object);
        }
    }
}
