/*
 * Fetches every ticket of the logged-in user and shows them in a RecyclerView, or a no-data label
 * when the server body is null. onCreate sets up the views and immediately runs the single
 * request, with a blocking progress dialog until it answers. Back simply finishes the screen.
 */
package com.dorletra.activity.ticket;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.activity.ticket.Adapter.Adapter_ticket;
import com.dorletra.activity.ticket.Datamodel.Datamodel_tickets;
import com.dorletra.helper.AppPreferance;
import com.dorletra.util.MyApiEndpointInterface;
import com.dorletra.util.ServiceGenerator;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class ViewTicket extends AppCompatActivity {
    private RecyclerView recyclerView;
    private TextView tv_no_data;
    Datamodel_tickets datamodel_tickets;
    List<Datamodel_tickets> ticketsList;
    Context context;
    ProgressDialog progressDialog;
    private MyApiEndpointInterface client;
    private Adapter_ticket adapter_ticket;

    AppPreferance appPreferance;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_tickrt);

        recyclerView=findViewById(R.id.recycler_view);
        tv_no_data=findViewById(R.id.tv_no_data);
        appPreferance=new AppPreferance(this);
        ticketsList=new ArrayList<>();

        get_ViewTicket();
    }
    /**
     * The body is read only if the dialog is still showing; the user id comes from AppPreferance
     * together with the token.
     */
    private void get_ViewTicket(){
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please wait ...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        if (client==null){
            client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        }
        // Sends the "bearer "-prefixed token, the literal "gettickets" and the user id.
        retrofit2.Call<List<Datamodel_tickets>> call=client.Get_All_tickets("bearer "+appPreferance.getUserToken(),"gettickets",appPreferance.getUsr_Id());
        call.enqueue(new retrofit2.Callback<List<Datamodel_tickets>>() {

            @Override
            public void onResponse(retrofit2.Call<List<Datamodel_tickets>> call, Response<List<Datamodel_tickets>> response) {
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                    ticketsList= response.body();
                    // A null body shows tv_no_data and hides the list, whereas an empty list still
                    // gets an adapter with no rows and the no-data label stays hidden.
                    if (ticketsList!=null){
                        adapter_ticket = new Adapter_ticket(ViewTicket.this, ticketsList);
                        recyclerView.setAdapter(adapter_ticket);
                        recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    }
                    else {
                        tv_no_data.setVisibility(View.VISIBLE);
                        recyclerView.setVisibility(View.GONE);

                    }
                }

            }

            @Override
            public void onFailure(retrofit2.Call<List<Datamodel_tickets>> call, Throwable t) {
                // On failure the dialog is closed and nothing else changes, so neither the list
                // nor tv_no_data shows anything.
                if (progressDialog != null && progressDialog.isShowing()){
                    progressDialog.dismiss();
                }

            }
        });
    }
    /*for toolbar back button*/
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            switch (item.getItemId()) {
                case android.R.id.home: {
                    onBackPressed();
                    return true;
                }
            }
            return super.onOptionsItemSelected(item);
        }
        /**
         * Finishes at once with no prompt, unlike the close-ticket question on the detail screen.
         */
        @Override
        public void onBackPressed() {
            finish();
        }

}
