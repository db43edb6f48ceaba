/*
 * Lists the stored mobile operators and returns the tapped one to the screen that started it.
 * onCreate reads the operators from userSession, binds them to the list through OperatorAdapter
 * and listens for taps. A tap sets RESULT_OK with the operator's name and id as extras and closes
 * the screen. Back and the up arrow finish without setting a result, so the caller receives a
 * cancelled result.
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

public class Mobile_Operator_list extends Base_Activity implements AdapterView.OnItemClickListener {

    ListView operatorList;
    ArrayList<OperatorItem> operators;
    private OperatorAdapter operatorAdapter;

    private String selectedName, selectedId;

    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_browselist);

        operatorList = findViewById(R.id.list);
        operators = userSession.getOperatorList(preferences.getListType(1));

        Toolbar toolbar = findViewById(R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);            //add back button
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }

        operatorAdapter = new OperatorAdapter(this, 1, operators);
        operatorList.setAdapter(operatorAdapter);

        operatorList.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The adapter, not the local list, supplies the operator at the tapped position.
        selectedName = operatorAdapter.getOperator(position).getName();
        selectedId = operatorAdapter.getOperator(position).getId();
        // Only the extras matter to the caller's onActivityResult; the intent is handed back
        // through setResult and is never started.
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("selected_operator", selectedName);
        intent.putExtra("selected_operator_id", selectedId);
        setResult(RESULT_OK, intent);
        finish();
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

}
