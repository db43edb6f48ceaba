/*
 * Operator picker screen that takes its session and store fields from Base_Activity and lists the
 * items returned by userSession.d(preferences.b(1)). Tapping an item returns RESULT_OK to the
 * caller with the extras selected_operator and selected_operator_id, then finishes. Back, the
 * toolbar arrow and the home menu item all finish without setting a result.
 */
package com.taltarex.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import champ.cash.com.R;

import java.util.ArrayList;

import unnamed.OperatorAdapter;
import unnamed.OperatorItem;

public class DTH_Operator_list extends Base_Activity implements AdapterView.OnItemClickListener {
    private String selectedOperator, selectedOperatorId;
    private OperatorAdapter adapter;
    ArrayList<OperatorItem> operators;
    ListView operatorList;


    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate must run first because it fills userSession and preferences, which are
        // used below. It also sets a layout that the next line replaces.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_browselist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });

        }
        operators = userSession.d(this.preferences.b(1));
        adapter = new OperatorAdapter(this, 1, this.operators);
        operatorList = (ListView) findViewById(R.id.list);
        operatorList.setAdapter(adapter);
        operatorList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // The c() value of the adapter item at the tapped position goes into selected_operator and
        // b() goes into selected_operator_id. setResult delivers the intent to whichever activity
        // started this one, whatever class the intent names.
        this.selectedOperator = adapter.a(position).c();
        this.selectedOperatorId = adapter.a(position).b();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("selected_operator", selectedOperator);
        intent.putExtra("selected_operator_id", selectedOperatorId);
        setResult(RESULT_OK, intent);
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean retValue;

        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                retValue = true;
                break;

            default:
                retValue = super.onOptionsItemSelected(item);
                break;
        }

        return retValue;
    }
}
