/*
 * Electricity operator picker that returns to Electricity with the extras selected_operator,
 * selected_operator_id and selected_operator_city. Its items come from
 * operatorRepository.e(store.b(1)). Tapping an item whose c() equals TORRENT, in any case, opens a
 * city dialog and returns only once a city is picked; any other item returns at once with an empty
 * city. Back and the home item finish without a result.
 */
package com.taltarex.Activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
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

public class Electricity_Operator_list  extends AppCompatActivity implements AdapterView.OnItemClickListener{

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
        setContentView(R.layout.activity_browselist);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (toolbar != null)
        {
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

        store= new DatabaseHelper(this);
        operatorRepository = ApiClient.a();
        store = DatabaseHelper.a(getApplicationContext());
        operators = operatorRepository.e(store.b(1));

        adapter = new OperatorAdapter(this,1,operators);
        operatorList = (ListView) findViewById(R.id.list);
        operatorList.setAdapter(adapter);
        operatorList.setOnItemClickListener(this);
    }




    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int index, long id) {

        // Any exception in the tap handling, such as an item whose c() is null, is printed, and
        // the screen stays open without a result.
        try{
           // Kept in fields because the dialog listener runs later and reads them from there.
           selectedOperator = operators.get(index).c();

            selectedOperatorId= operators.get(index).b();

            // Torrent needs a city picked before the result is returned
            if(operators.get(index).c().equalsIgnoreCase("TORRENT")){

                // Final so the listener can read it. The dialog shows R.array.torent_list, but the
                // tapped index is looked up in this list, so these five entries must stay in the
                // same order as that array.
                final ArrayList<String> cities=new ArrayList<String>();
                cities.add("Agra");
                cities.add("Ahmedabad");
                cities.add("Bhiwandi");
                cities.add("Gandhinagar");
                cities.add("Surat");


                AlertDialog.Builder builder = new AlertDialog.Builder(this);

                builder.setTitle("Pick Torrent City")
                        .setItems(R.array.torent_list, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                Intent  intent1 = new Intent(Electricity_Operator_list.this, Electricity.class);
                                intent1.putExtra("selected_operator_city", cities.get(which));
                                intent1.putExtra("selected_operator", selectedOperator);
                                intent1.putExtra("selected_operator_id",selectedOperatorId);
                                // The result is set only when a city is tapped. Dismissing the
                                // dialog leaves this screen open with no result.
                                setResult(RESULT_OK, intent1);
                                finish();

                            }
                        });
                // show returns at once, and the result is set later from the dialog listener.
                builder.create().show();


            }else {
                selectedOperator = adapter.a(index).c();
                selectedOperatorId= adapter.a(index).b();
                Intent intent = new Intent(this, Electricity.class);
                // An empty city is still sent, so Electricity overwrites any city kept from an
                // earlier city pick.
                intent.putExtra("selected_operator_city","");
                intent.putExtra("selected_operator", selectedOperator);
                intent.putExtra("selected_operator_id",selectedOperatorId);
                setResult(RESULT_OK, intent);
                finish();
            }

        }catch(Exception e){
            e.printStackTrace();
        }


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
