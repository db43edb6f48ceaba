/*
 * Builds a help screen whose behaviour all lives in onCreate. After inflating the layout and
 * requesting a banner ad, it looks up each help entry by view id and attaches a click listener.
 * Each listener does one of three things: it starts another screen of this app, hands a web
 * address to whatever app handles ACTION_VIEW, or shows a modal text dialog. No listener reads
 * state shared with another, so entries can be changed or removed independently. Each findViewById
 * still has to find its view in fragment_help_material, or the setOnClickListener call that
 * follows it throws NullPointerException.
 */
package com.dorletra.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.applovin.adview.AppLovinAdView;
import com.dorletra.R;
import com.dorletra.UrlImages.Challenge_Image;
import com.taltarex.Activity.HelpLine_Image;
import com.dorletra.UrlImages.Low_Payouts;
import com.dorletra.UrlImages.NewClass;
import com.dorletra.activity.ticket.Base_Activity;
import com.dorletra.fragments.IncomePlanNew;

import java.util.ArrayList;
import java.util.List;

/**
 * Extends Base_Activity, so whatever that class does in onCreate runs through super.onCreate
 * before this screen's layout is set.
 */
public class HelpMaterialActivity extends Base_Activity {




    TextView img_help_joiningplan, other_help_mat, all_pblm,facing_pblm,what_champ,video, low_payouts, challenge_pblm,much_earn, what_do, why_install;
    ListView list_helpTitle;
    TextView txt_helpContent;
    ImageView custom_whatsapp;

    int count = 0, i = 1;
    List<String> list_HelpTitle = new ArrayList<>();
    List<String> list_HelpDesc = new ArrayList<>();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must come before every findViewById below; without a content view each lookup returns
        // null.
        setContentView(R.layout.fragment_help_material);

        // The cast assumes the layout's ad_view is an AppLovinAdView; any other view type ends
        // onCreate with ClassCastException before any help entry is wired.
        AppLovinAdView adView = (AppLovinAdView) findViewById(R.id.ad_view);
        adView.loadNextAd();
        list_helpTitle = (ListView) findViewById(android.R.id.list);

        img_help_joiningplan = (TextView) findViewById(R.id.img_help_joiningplan);
        img_help_joiningplan.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                // startActivity needs IncomePlanNew declared as an activity in the manifest,
                // otherwise it throws ActivityNotFoundException.
                Intent intent =new Intent(HelpMaterialActivity.this, IncomePlanNew.class);
                startActivity(intent);
            }
        });
        other_help_mat = (TextView) findViewById(R.id.other_help_mat);
        other_help_mat.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                // This local i shadows the field i only inside the listener, so the field keeps
                // its value. No target app is named, so the system routes the address to any app
                // that handles ACTION_VIEW for it, and throws ActivityNotFoundException if none
                // does.
                Intent i = new Intent(Intent.ACTION_VIEW);

                i.setData(Uri.parse("https://drive.google.com/drive/u/0/folders/0B2JS00lJgijXMFdsN0paRExaRm8"));

                startActivity(i);
            }
        });

        TextView myshophelp = (TextView)findViewById(R.id.tv_myshophelp);
        myshophelp.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The page address travels in the "url" extra, so this key has to match the one
                // WebViewActivity reads.
                Intent intent=new Intent(HelpMaterialActivity.this,WebViewActivity.class).putExtra("url", "http://apps.example/myshophelp.html" );
                startActivity(intent);
            }
        });

        TextView training_help = (TextView)findViewById(R.id.tv_training_help);
        training_help.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // Same pattern as the shop help entry above; only the page address differs.
                Intent intent=new Intent(HelpMaterialActivity.this,WebViewActivity.class).putExtra("url", "http://apps.example/traininghelp.html" );
                startActivity(intent);
            }
        });


        challenge_pblm = (TextView) findViewById(R.id.img_help_challenge_pblm);



        challenge_pblm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                Intent intent = new Intent(HelpMaterialActivity.this, Challenge_Image.class);
                startActivity(intent);
            }
        });

        all_pblm = (TextView) findViewById(R.id.img_help_all_tips);
        all_pblm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                // The builder takes the activity rather than the application context, because a
                // dialog needs an activity window to attach to.
                AlertDialog.Builder builder = new AlertDialog.Builder(HelpMaterialActivity.this);
                // The message is one concatenated literal; the numbered tips are separated by
                // blank lines made from paired newline characters.
                builder.setMessage("Tips For Solving Problems : \n" +
                        "\n1. Chrome Browser is Compulsory to be chosen as Default Browser. If Not then Go to Settings-> Apps-> Reset Apps Preferences." +
                        "\n" +
                        "\n2. Your Android Should be Greater than 4.2 Version." +
                        "\n" +
                        "\n3. Working Internet connection." +
                        "\n" +
                        "\n4. Install Chrome Browser If Browser Not Supported Problem Comes." +


                        "\n" +
                        "\n5. Choose Chrome and Then 'Play Store' in Complete Action Using Option."+
                        "\n" +
                        "\n6. Try to Delete Some Apps or Snaps from your Phone if You facing Space problem."+
                        "\n" +
                        "\n7. While Completing Challenge if Dashboard Comes Without Seeing Great Screen then Restart Your Phone and Then Try again."+
                        "\n" +
                        "\n8. If Play Store Opens in Browser then Install Chrome and Try to Open it in Play Store App" +
                        "\n" +
                        "\n9. If Any other Problem comes then First Restart Your Phone And then Re-open Dorletra." +
                        "\n" +
                        "\nIf You still Face Problem then Call Us At : '+91-55500-00-000'" )

                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            // Because the dialog is built with setCancelable(false), back presses
                            // and outside touches do not close it, so this Ok button is the only
                            // way out; cancel dismisses the dialog.
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }

                        });

                AlertDialog alert = builder.create();
                // The title is set on the built dialog instead of the builder; it still appears
                // because show runs afterwards.
                alert.setTitle("Facing Problems?");
                alert.show();
            }



        });

        low_payouts = (TextView) findViewById(R.id.img_help_low_payouts);

        low_payouts.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                Intent intent = new Intent(HelpMaterialActivity.this, Low_Payouts.class );
                startActivity(intent);
            }
        });

        facing_pblm = (TextView) findViewById(R.id.facing_pblm);

        facing_pblm.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v){
                // Shows the same text and title as the all-tips entry, so a wording change has to
                // be made in both literals.
                AlertDialog.Builder builder = new AlertDialog.Builder(HelpMaterialActivity.this);
                builder.setMessage("Tips For Solving Problems : \n" +
                        "\n1. Chrome Browser is Compulsory to be chosen as Default Browser. If Not then Go to Settings-> Apps-> Reset Apps Preferences." +
                        "\n" +
                        "\n2. Your Android Should be Greater than 4.2 Version." +
                        "\n" +
                        "\n3. Working Internet connection." +
                        "\n" +
                        "\n4. Install Chrome Browser If Browser Not Supported Problem Comes." +


                        "\n" +
                        "\n5. Choose Chrome and Then 'Play Store' in Complete Action Using Option."+
                        "\n" +
                        "\n6. Try to Delete Some Apps or Snaps from your Phone if You facing Space problem."+
                        "\n" +
                        "\n7. While Completing Challenge if Dashboard Comes Without Seeing Great Screen then Restart Your Phone and Then Try again."+
                        "\n" +
                        "\n8. If Play Store Opens in Browser then Install Chrome and Try to Open it in Play Store App" +
                        "\n" +
                        "\n9. If Any other Problem comes then First Restart Your Phone And then Re-open Dorletra." +
                        "\n" +
                        "\nIf You still Face Problem then Call Us At : '+91-55500-00-000'" )

                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }

                        });

                AlertDialog alert = builder.create();
                alert.setTitle("Facing Problems?");
                alert.show();
            }

        });

        what_champ = (TextView) findViewById(R.id.what_champ);

        what_champ.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(HelpMaterialActivity.this);
                // Same non-cancelable, Ok-only dialog shape as the tips entries, with its own text
                // and title.
                builder.setMessage("Dorletra is 100% Free Networking Application Through which Anyone Can be a Millionaire By Just Referring Dorletra To their Friends.\n" +
                        "\n" +
                        "Just Refer Dorletra to Your Friends and Ask them to Complete the Challenge (By installing & Opening 8-10 Apps in their Android phone), You will Get its payment Within Few Minutes.\n" +
                        "\n" +
                        "The Best Part of DorleTra is that you can Earn upto 7 Levels.\n" +
                        "\n" +
                        "Eg:As You refers Your Friends and he completes the Challenege, Not only you who gets its payment but also Your Above 6 Persons Who its Payment too. Ex : If A Refers B,B refers C,C Refers D,D refers E,E refers F,F refers G,G Refers H Then A Will Get benefit On Joining of H Too." )

                        .setCancelable(false)
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();

                            }

                        });

                AlertDialog alert = builder.create();
                alert.setTitle("What is DorleTra?");
                alert.show();
            }
        });

        video = (TextView) findViewById(R.id.img_video);

        video.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An implicit view intent for a video page, opened by whichever installed app
                // claims the address.
                Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=JNGRKYtAKKM"));
                startActivity(i);
            }
        });

        much_earn = (TextView) findViewById(R.id.how_much_earn);

        much_earn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HelpMaterialActivity.this, NewClass.class);
                startActivity(intent);
                // Called straight after startActivity so the slide pair applies to this
                // transition; called later it would not affect this transition.
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
            }
        });


        // This entry is an ImageView, unlike the TextView entries, so the cast has to match the
        // view type in the layout.
        custom_whatsapp = (ImageView) findViewById(R.id.customer_whatsapp);

        custom_whatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(HelpMaterialActivity.this, HelpLine_Image.class);
                startActivity(intent);
                overridePendingTransition(R.anim.slide_in_left, R.anim.slide_in_right);
            }
        });

    }
}
