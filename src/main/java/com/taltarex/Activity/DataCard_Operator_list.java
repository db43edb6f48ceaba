/*
 * Operator picker that lists the items from ApiClient.getOperatorList and returns the tapped one
 * to its caller as RESULT_OK with the extras selected_operator and selected_operator_id. It
 * extends AppCompatActivity directly, unlike DTH_Operator_list, so it gets its own ApiClient and
 * DatabaseHelper references. Back and the home item finish without setting a result.
 */
package com.taltarex.Activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import champ.cash.com.R;

import java.util.ArrayList;

import unnamed.ApiClient;
import unnamed.DatabaseHelper;
import unnamed.OperatorAdapter;
import unnamed.OperatorItem;

public class DataCard_Operator_list  extends AppCompatActivity implements AdapterView.OnItemClickListener{

    private OperatorAdapter adapter;
    ArrayList<OperatorItem> operators;
    ListView operatorList;
    ApiClient operatorRepository;
    DatabaseHelper store;
    private String selectedOperator,selectedOperatorId;



    @Override
    public void onBackPressed() {
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        store= new DatabaseHelper(this);
        operatorRepository = ApiClient.a();
        store = DatabaseHelper.a(getApplicationContext());
        // Data cards run on the mobile networks, so this loads the mobile operator set of list 1
        // before the layout exists; only the views need the layout.
        operators = operatorRepository.getOperatorList(store.b(1));
        setContentView(R.layout.activity_browselist);
        // No toolbar is looked up here, so the up arrow comes from the theme's own action bar. A
        // tap on it reaches onOptionsItemSelected as android.R.id.home.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        adapter = new OperatorAdapter(DataCard_Operator_list.this,1, operators);
        operatorList = (ListView) findViewById(R.id.list);
        operatorList.setAdapter(adapter);
        operatorList.setOnItemClickListener(this);
    }


    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {

        // The tapped index is resolved through the adapter that was built over operators. The
        // result reaches whichever activity started this screen.
        selectedOperator = adapter.a(index).c();
        selectedOperatorId= adapter.a(index).b();
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("selected_operator", selectedOperator);
        intent.putExtra("selected_operator_id",selectedOperatorId);
        setResult(RESULT_OK, intent);
        finish();

    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        boolean ret = false;
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                ret = true;
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }

        return ret;


    }

}
