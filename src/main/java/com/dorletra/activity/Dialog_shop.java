/*
 * Shows one offer as a full-screen, transparent, untitled window over the previous screen. It
 * reads the offer's fields from the launching intent's extras. Tapping the offer image forwards
 * those fields to ShopingDetails and closes this window; the close button and back only close it.
 */
package com.dorletra.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.dorletra.R;
import com.squareup.picasso.Picasso;

public class Dialog_shop extends Activity {
    String ofr_title;
    String ofr_id = "", ofr_banner = "", ofr_btn_txt = "", ofr_desc = "", ofr_url = "", ofr_video = "", ofr_image = "", ofr_image_tut = "", link = "";
    ImageView random_offer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
        // Removing the dim flag and making the decor background transparent leaves the screen
        // behind fully visible around the layout.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getWindow().getDecorView().setBackgroundColor(getResources().getColor(android.R.color.transparent));
        setContentView(R.layout.dialog_shop);
        // The launching intent must carry an extras bundle; any missing key leaves its field null,
        // which is then passed on as is.
        ofr_title = getIntent().getExtras().getString("title");
        ofr_image = getIntent().getExtras().getString("image");
        ofr_id = getIntent().getExtras().getString("ofer_id");
        ofr_banner = getIntent().getExtras().getString("img_dynmic");
        ofr_btn_txt = getIntent().getExtras().getString("button");
        ofr_desc = getIntent().getExtras().getString("desc");
        ofr_url = getIntent().getExtras().getString("url_link");
        ofr_video = getIntent().getExtras().getString("ofer_video");
        ofr_image_tut = getIntent().getExtras().getString("ofer_image");
        link = getIntent().getExtras().getString("link");
        random_offer = (ImageView) findViewById(R.id.iv_random_offer);
        // The image is fetched only when a non-empty image name was supplied; otherwise the view
        // stays blank but still accepts taps.
        if (ofr_image != null && ofr_image.length() > 0) {
            Picasso.with(Dialog_shop.this).load("http://apps.example/offerimg/" + ofr_image).into(random_offer);
        }

        Button shop_close = (Button) findViewById(R.id.shop_close);
        shop_close.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                finish();
            }
        });


        Button shop_install = (Button) findViewById(R.id.shop_install);

        random_offer.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent ins = new Intent(Dialog_shop.this, ShopingDetails.class);
                ins.putExtra("title", ofr_title);
                ins.putExtra("desc", ofr_desc);
                ins.putExtra("button", ofr_btn_txt);
                ins.putExtra("img_dynmic", ofr_banner);
                ins.putExtra("url_link", ofr_url);
                // This screen receives no preview link or amount, so it sends both as empty
                // strings for ShopingDetails to read.
                ins.putExtra("prv_link", "");
                ins.putExtra("oframount", "");
                ins.putExtra("ofer_id", ofr_id);
                ins.putExtra("ofer_video", ofr_video);
                ins.putExtra("ofer_image", ofr_image_tut);
                ins.putExtra("link", link);
                startActivity(ins);
                // Finishing after the forward means back from the details screen skips this
                // window.
                finish();
            }
        });
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
