/*
 * Shows the user's tickets, filtered by two spinners: ticket type and ticket status. onCreate
 * fills the type spinner from a JSON string list saved in shared preferences, then
 * get_ticket_status fetches the statuses from the server and fills the status spinner. Either
 * spinner's selection handler reads both current selections into s_search_type and
 * s_search_type_status, turning the "All" entries into empty strings, and calls get_Dashboard.
 * get_Dashboard fetches the matching tickets and shows them in the RecyclerView, or shows the
 * no-data text. Tickets are first requested only after the status list has arrived, and one
 * progress dialog is shared by both requests.
 */
package com.dorletra.activity.ticket;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.activity.ticket.Adapter.Adapter_ticket;
import com.dorletra.activity.ticket.Datamodel.Datamodel_ticket_Status;
import com.dorletra.activity.ticket.Datamodel.Datamodel_tickets;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.util.MyApiEndpointInterface;
import com.dorletra.util.ServiceGenerator;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketListBackup extends Base_Activity {
    /**
     * Ticket type names for the type spinner; after onCreate index 0 is "All", followed by the
     * saved names in their stored order.
     */
    ArrayList<String> al_ticket_type = new ArrayList<>();
    /**
     * Statuses from the server with an "ALL" entry at index 0, in the same order as the status
     * spinner's items, so a spinner position indexes straight into this list. It starts empty,
     * which keeps the type handler from requesting tickets, and becomes null if the server returns
     * no body.
     */
    ArrayList<Datamodel_ticket_Status> ticket_status_list = new ArrayList<>();
    /**
     * Created once by showDialog and reused by both network requests.
     */
    ProgressDialog progressDialog;
    Context context;
    private RecyclerView recyclerView;
    private Adapter_ticket adapter_ticket;
    List<Datamodel_tickets> ticketsList;
    private Spinner spnr_search,spnr_search_status;
    private MyApiEndpointInterface client;
    private Toolbar toolbar;
    private TextView tv_no_data;
    /**
     * Filter values sent to Get_All_tickets; an empty string means no filter for that field.
     */
    String s_search_type,s_search_type_status;
    String s_status_type;
    /**
     * Counts selection events from either spinner and is incremented before each ticket request.
     */
    int check = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticketlist);
        appPrefs = new AppPreferance(this);

        toolbar = findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    onBackPressed();
                }
            });
        }

        SharedPreferences prefs = getSharedPreferences("PREFS",
                Context.MODE_PRIVATE);
        Gson gson = new Gson();
        // A missing or empty preference gives an empty type list, so the spinner then holds only
        // "All".
        String json = prefs.getString("ticket_list", null);
        if (json == null || json.isEmpty()) {
            al_ticket_type = new ArrayList<>();
        } else {
            Type type = new TypeToken<ArrayList<String>>() {
            }.getType();
            al_ticket_type = gson.fromJson(json, type);
        }

        // For example, a saved list ["Open","Billing"] becomes ["All","Open","Billing"], and
        // selecting position 0 later sends an empty type filter.
        al_ticket_type.add(0, "All");


        spnr_search = findViewById(R.id.spnr_search_type);
        spnr_search_status = findViewById(R.id.spnr_search_type_status);
        recyclerView = findViewById(R.id.recycler_view);
        tv_no_data = findViewById(R.id.tv_no_data);

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(TicketListBackup.this, R.layout.ticket_spinner_dropdown_item, al_ticket_type);
        dataAdapter.setDropDownViewResource(R.layout.ticket_spinner_dropdown_item);
        spnr_search.setAdapter(dataAdapter);
        ticketsList = new ArrayList<>();
        // Runs on each type selection and also reads the status spinner's current position, so
        // both filters are sent together.
        spnr_search.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                s_search_type = spnr_search.getSelectedItem().toString();
                // Until get_ticket_status has filled the list it is empty and no request is made;
                // by then the client field has already been assigned, which get_Dashboard relies
                // on.
                if(ticket_status_list != null && ticket_status_list.size() > 0){
                    // The selected status's own code is sent as the filter. "ALL" has none, which
                    // becomes "" for no status filter.
                    String rec = ticket_status_list.get(spnr_search_status.getSelectedItemPosition()).getTicketStatusType();
                    s_search_type_status = rec;
                    // The match ignores case, so a saved type named "all" would also clear the
                    // type filter.
                    if(s_search_type.equalsIgnoreCase("All"))
                    {
                        s_search_type = "";
                    }
                    if(s_search_type_status == null)
                    {
                        s_search_type_status = "";
                    }

                    check++;
                    if(check > 0)
                    {
                        get_Dashboard();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Called after the type spinner is wired; tickets are first loaded when the status
        // spinner, set up in the response, reports its selection.
        get_ticket_status();
    }
    /**
     * Loads the statuses, prepends "ALL", fills the status spinner with their names and attaches a
     * handler that mirrors the type spinner's handler. On failure it only hides the dialog, which
     * leaves the status spinner empty and the type handler inert.
     */
    private void get_ticket_status(){
        showDialog();
        // The client is kept in a field and reused by get_Dashboard.
        if (client == null) {
            client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        }
        try {
            client.Get_Ticket_status("ticketStatus")
                    .enqueue(new Callback<ArrayList<Datamodel_ticket_Status>>() {
                        @Override
                        public void onResponse(Call<ArrayList<Datamodel_ticket_Status>> call, Response<ArrayList<Datamodel_ticket_Status>> response)
                        {
                            hideProgressDialog();
                            // A null body replaces the list with null. The check below then skips
                            // the spinner setup, and the type handler's null check keeps it from
                            // indexing into the list.
                            ticket_status_list = response.body();
                            // "ALL" is placed at index 0 of the status list, matching the "All"
                            // entry in the type list. It has no status code, so it maps to no
                            // status filter.
                            Datamodel_ticket_Status everything = new Datamodel_ticket_Status("ALL");
                            if(ticket_status_list != null){
                                ticket_status_list.add(0,everything);

                                // Names are added in list order, so spinner position i matches
                                // list index i. For example, server statuses [A, B] give positions
                                // 0=ALL, 1=A, 2=B.
                                ArrayList<String> al_status = new ArrayList<>();
                                for(int i = 0;i<ticket_status_list.size();i++){
                                    al_status.add(ticket_status_list.get(i).getTicket_status_name());
                                }
                                ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(TicketListBackup.this, R.layout.ticket_spinner_dropdown_item, al_status);
                                dataAdapter.setDropDownViewResource(R.layout.ticket_spinner_dropdown_item);
                                spnr_search_status.setAdapter(dataAdapter);
                                spnr_search_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                                    @Override
                                    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                        s_search_type = spnr_search.getSelectedItem().toString();
                                        // Position 0 yields the ALL entry, whose missing code
                                        // becomes "" below.
                                        String rec = ticket_status_list.get(spnr_search_status.getSelectedItemPosition()).getTicketStatusType();
                                        s_search_type_status = rec;
                                        if(s_search_type.equalsIgnoreCase("All"))
                                        {
                                            s_search_type = "";
                                        }
                                        if(s_search_type_status == null)
                                        {
                                            s_search_type_status = "";
                                        }
                                        check++;
                                        if(check > 0)
                                        {
                                            get_Dashboard();
                                        }
                                    }
                                    @Override
                                    public void onNothingSelected(AdapterView<?> parent) {
                                    }
                                });
                            }
                        }

                        @Override
                        public void onFailure(Call<ArrayList<Datamodel_ticket_Status>> call, Throwable t) {
                            hideProgressDialog();
                        }
                    });
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Requests the tickets for the current two filter strings, then brings either the ticket list
     * or the no-data text into view.
     */
    private void get_Dashboard(){
        showDialog();
        if (client != null) {
            client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        }

        // The user id comes from appPrefs, set in onCreate. Neither filter string is null here,
        // because both handlers replace a null status with "" and the type comes from the
        // spinner's selected item text.
        Call<List<Datamodel_tickets>> call = client.Get_All_tickets(appPrefs.getUsr_Id(),s_search_type,s_search_type_status);
        call.enqueue(new Callback<List<Datamodel_tickets>>() {
            @Override
            public void onResponse(Call<List<Datamodel_tickets>> call, Response<List<Datamodel_tickets>> response) {
                hideProgressDialog();
                // A null body and an empty list are handled the same way: the no-data text is
                // shown.
                ticketsList = response.body();
                if(ticketsList != null && ticketsList.size() > 0) {
                    // A fresh adapter is built for each response rather than updating the previous
                    // one.
                    adapter_ticket = new Adapter_ticket(TicketListBackup.this, ticketsList);
                    recyclerView.setAdapter(adapter_ticket);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    adapter_ticket.notifyDataSetChanged();
                    tv_no_data.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                }
                else{
                    tv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }


            @Override
            public void onFailure(Call<List<Datamodel_tickets>> call, Throwable t) {
                // Log error here since request failed
                hideProgressDialog();
                Log.d(t.getMessage().toString(),String.valueOf(t));
                // After logging, the activity is passed to HelperMethod.isConnectingToInternet;
                // its return value is not used here.
                HelperMethod.isConnectingToInternet(TicketListBackup.this);
            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow arrives as android.R.id.home and closes the screen the same way
        // as the back button.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                break;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Ends the activity directly instead of calling the superclass handler.
        finish();
    }

    /**
     * Lazily creates one non-cancelable dialog, and later calls only show it again. Because both
     * requests share it, whichever response arrives first dismisses it.
     */
    private void showDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();

        } else if (!progressDialog.isShowing())
            progressDialog.show();

    }

    /**
     * Does nothing when no dialog exists yet or it is already hidden.
     */
    private void hideProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Left empty, so pointer capture changes have no effect on this screen.
     */
    @Override
    public void onPointerCaptureChanged(boolean hasCapture) {

    }
}
