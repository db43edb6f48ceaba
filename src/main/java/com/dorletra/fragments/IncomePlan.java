/*
 * Shows three plan panels, Joining, Earn More and Shopping, each opening a fixed plan page through
 * a view intent. onCreate reports the screen to the tracker under the class name. The fragment
 * itself is the click listener for all three panels, and onClick picks the page by the clicked
 * view's id.
 */
package com.dorletra.fragments;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.dorletra.ChampApplication;
import com.dorletra.R;
import com.dorletra.helper.HelperMethod;

public class IncomePlan extends Fragment implements View.OnClickListener {

    LinearLayout income_plan_joining_plan, income_plan_earn_more_plan,
            income_plan_shopping_plan;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The cast requires the host activity's application to be ChampApplication; the class name
        // is the screen label sent to the tracker.
        HelperMethod.SetGoogleTracking(((ChampApplication) getActivity().getApplication())
                .getDefaultTracker(), getClass().getName());

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater
                .inflate(R.layout.income_plan, container, false);

        income_plan_joining_plan = (LinearLayout) rootView
                .findViewById(R.id.income_plan_joining_plan);
        income_plan_earn_more_plan = (LinearLayout) rootView
                .findViewById(R.id.income_plan_earn_more_plan);
        income_plan_shopping_plan = (LinearLayout) rootView
                .findViewById(R.id.income_plan_shopping_plan);

        // One listener serves all three panels, so onClick must tell them apart by view id.
        income_plan_joining_plan.setOnClickListener(this);
        income_plan_earn_more_plan.setOnClickListener(this);
        income_plan_shopping_plan.setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onClick(View v) {

        // A view id other than the three panels leaves intent null and starts nothing.
        Intent intent = null;
        if (v.getId() == R.id.income_plan_joining_plan) {
            intent = new Intent("android.intent.action.VIEW", Uri
                    .parse("http://plans.example/img/dashboard/joinplan.html"));
            startActivity(intent);
        } else if (v.getId() == R.id.income_plan_earn_more_plan) {
            intent = new Intent("android.intent.action.VIEW", Uri
                    .parse("http://plans.example/img/dashboard/emplan.html"));
            startActivity(intent);

        } else if (v.getId() == R.id.income_plan_shopping_plan) {
            intent = new Intent("android.intent.action.VIEW", Uri
                    .parse("http://plans.example/img/dashboard/shopplan.html"));
            startActivity(intent);
        }
    }

}
