/*
 * Shows the income plan screen and opens an outside page or video when one of its five rows is
 * tapped. onCreate inflates the layout, looks up each row and registers the activity itself as the
 * click listener for all of them. onClick then compares the tapped view's id against each row id
 * to choose a web address. That address goes to the system in an ACTION_VIEW intent, so whichever
 * installed app handles the link displays it.
 */
package com.dorletra.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.dorletra.R;

public class IncomePlanNew extends AppCompatActivity implements View.OnClickListener {

    /**
     * Row containers from the income_plan layout. They stay null until onCreate has called
     * setContentView and findViewById, so nothing may touch them before that.
     */
    LinearLayout
            income_plan_joining_plan,
            income_plan_earn_more_plan,
            income_plan_shopping_plan,
            income_plan_video,income_plan_wic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.income_plan);
        income_plan_joining_plan=findViewById(R.id.income_plan_joining_plan);
        income_plan_earn_more_plan=findViewById(R.id.income_plan_earn_more_plan);
        income_plan_shopping_plan=findViewById(R.id.income_plan_shopping_plan);
        income_plan_video=findViewById(R.id.income_plan_video);
        income_plan_wic=findViewById(R.id.income_plan_wic);
        // All five rows share this one listener, which is why onClick has to tell them apart by
        // view id.
        income_plan_joining_plan.setOnClickListener(this);
        income_plan_earn_more_plan.setOnClickListener(this);
        income_plan_shopping_plan.setOnClickListener(this);
        income_plan_wic.setOnClickListener(this);
        income_plan_video.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // An if/else chain over ids: a tapped view whose id matches no branch does nothing.
        if(view.getId()==R.id.income_plan_joining_plan){
            // ACTION_VIEW with a parsed URI lets the system pick the app. startActivity throws
            // ActivityNotFoundException if no installed app can handle the link.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://plans.example/img/dashboard/joinplan.html")));
        }else if(view.getId()==R.id.income_plan_earn_more_plan){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://plans.example/img/dashboard/emplan.html")));
        } else if(view.getId()==R.id.income_plan_shopping_plan){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://plans.example/img/dashboard/shopplan.html")));
        }else if(view.getId()==R.id.income_plan_video){
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/watch?v=vrTJWRorgN0&list=PLK1_RdHMJ1ojW6pX0vP_p51M963IYHvSL")));
    }else if(view.getId()==R.id.income_plan_wic){
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.youtube.com/playlist?list=PLK1_RdHMJ1ojei0mZ4o_aVpyHq1hWWLKR")));
    }
    }
}
