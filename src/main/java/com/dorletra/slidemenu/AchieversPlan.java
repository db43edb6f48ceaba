/*
 * Shows the achiever ranks screen and turns the main container, the eight rank labels and a button
 * into links to one destination, the Achievers_Image activity. All the work happens once, in
 * onCreate: the layout is inflated, the ad helper is initialised with this activity, views are
 * looked up by id, and click listeners are attached. None of the intents carries extras, so which
 * element was tapped is not passed on to the image screen. The listeners share no state; each
 * builds its own intent when clicked.
 */
package com.dorletra.slidemenu;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.dorletra.R;
import com.dorletra.helper.InterstitialAdsShowcase;
import com.dorletra.ui.ConnectionDetector;

public class AchieversPlan extends AppCompatActivity {
    LinearLayout achievers_layout;
    ConnectionDetector cd;
    TextView textchampion, textdiamond, textplatinum, textgold, textsilver;
    TextView text_royal_ambassador, text_ambassador, text_crown_diamond;
    Button viewButton;
    Intent intent;

    /**
     * Image addresses exposed as public static constants, so other classes can read them without
     * an instance; the numbering follows rank order from champion (url1) down to silver (url8),
     * the same order used for the img fields.
     */
    public final static String url1 = "http://media.example/img/appimages/img_champion.png";
    public final static String url2 = "http://media.example/img/appimages/img_royal_ambassador.png";
    public final static String url3 = "http://media.example/img/appimages/img_ambassador.png";
    public final static String url4 = "http://media.example/img/appimages/img_crowndiamond.png";
    public final static String url5 = "http://media.example/img/appimages/img_diamond.png";
    public final static String url6 = "http://media.example/img/appimages/img_platinum.png";
    public final static String url7 = "http://media.example/img/appimages/img_gold.png";
    public final static String url8 = "http://media.example/img/appimages/img_silver.png";

    /**
     * Numbered in the same rank order as url1 to url8, so img1 is the champion image view and img6
     * the platinum one.
     */
    ImageView img1, img2, img3, img4, img5, img6, img7, img8;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call below; otherwise each lookup
        // returns null and the first setOnClickListener throws.
        setContentView(R.layout.achievers_plan);

        //-----------------------------------Applovin Ads implementation----------------------------------------//
        InterstitialAdsShowcase.initAppLovin(this);

        //################ initializing connection detector class #############
        cd = new ConnectionDetector(getApplicationContext());

        viewButton = (Button) findViewById(R.id.view_plan_button);

        textchampion = (TextView) findViewById(R.id.textChampion);
        textdiamond = (TextView) findViewById(R.id.textdiamond);
        textplatinum = (TextView) findViewById(R.id.textplatinum);
        textgold = (TextView) findViewById(R.id.textgold);
        textsilver = (TextView) findViewById(R.id.textsilver);

        text_royal_ambassador = (TextView) findViewById(R.id.text_royal_ambassador);
        text_ambassador = (TextView) findViewById(R.id.text_ambassador);
        text_crown_diamond = (TextView) findViewById(R.id.text_crown_diamond);

        // Kept as a local because nothing outside its listener needs it; a tap in this container
        // that no child consumes opens the same image screen as the labels.
        LinearLayout main_ll_achiver = (LinearLayout)findViewById(R.id.main_ll_achiver);

        achievers_layout = (LinearLayout) findViewById(R.id.achievers_layout);
        // R.color.Green is a color resource id, which setBackgroundResource accepts and turns into
        // a solid color background for the rank area.
        achievers_layout.setBackgroundResource(R.color.Green);

        // Each of the ten listeners attached in this method builds a fresh explicit intent to
        // Achievers_Image and starts it, so changing the destination means editing every one of
        // them.
        main_ll_achiver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent =  new Intent(AchieversPlan.this, Achievers_Image.class);
                startActivity(intent);
            }
        });

        textchampion.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent =  new Intent(AchieversPlan.this, Achievers_Image.class);
                startActivity(intent);

            }
        });

        text_royal_ambassador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent =  new Intent(AchieversPlan.this, Achievers_Image.class);
                startActivity(intent);

            }
        });

        text_ambassador.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent =  new Intent(AchieversPlan.this, Achievers_Image.class);
                startActivity(intent);

            }
        });

        text_crown_diamond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent =  new Intent(AchieversPlan.this, Achievers_Image.class);
                startActivity(intent);
            }
        });


        textdiamond.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent =  new Intent(AchieversPlan.this, Achievers_Image.class);
                startActivity(intent);

            }
        });

        textplatinum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent =  new Intent(AchieversPlan.this, Achievers_Image.class);
                startActivity(intent);
            }
        });

        textgold.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent =  new Intent(AchieversPlan.this, Achievers_Image.class);
                startActivity(intent);
            }
        });

        textsilver.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent =  new Intent(AchieversPlan.this, Achievers_Image.class);
                startActivity(intent);
            }
        });

        viewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent =  new Intent(AchieversPlan.this, Achievers_Image.class);
                startActivity(intent);

            }
        });


        // These lookups run after the listeners are attached; the order is free because no
        // listener reads the image views.
        img1 = (ImageView) findViewById(R.id.img_champion);
        img2 = (ImageView) findViewById(R.id.img_royal_ambassador);
        img3 = (ImageView) findViewById(R.id.img_ambassador);
        img4 = (ImageView) findViewById(R.id.img_crowndiamond);
        img5 = (ImageView) findViewById(R.id.img_diamond);
        img6 = (ImageView) findViewById(R.id.img_platinum);

    }

}
