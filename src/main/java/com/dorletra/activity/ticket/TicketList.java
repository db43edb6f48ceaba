/*
 * Shows the signed-in user's tickets, filtered by a ticket type and a ticket status chosen from
 * two spinners. onCreate reads the saved type names from shared preferences, fills the type
 * spinner, and then asks the server for the status list. When that list arrives, it fills the
 * status spinner and attaches that spinner's listener. After that, a selection in either spinner
 * rebuilds the two filter strings and calls get_Dashboard, which fetches the tickets and shows
 * either the list or the empty-text view. One progress dialog is shared by both requests, and each
 * response or failure callback dismisses it.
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

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TicketList extends Base_Activity {
    /**
     * Type names for the first spinner; after onCreate, index 0 is always the "All" entry.
     */
    ArrayList<String> al_ticket_type = new ArrayList<>();
    /**
     * Server statuses with an "ALL" placeholder inserted at index 0, kept in the same order as the
     * status spinner's entries so that a spinner position can be used directly as an index here.
     */
    ArrayList<Datamodel_ticket_Status> ticket_status_list = new ArrayList<>();
    Context context;
    List<Datamodel_tickets> ticketsList;
    /**
     * Incremented just before each selection-triggered fetch; because the increment comes before
     * the test, the test passes on every selection.
     */
    int check = 0;
    ProgressDialog progressDialog;
    /**
     * s_search_type carries the type name and s_search_type_status the status code; an empty
     * string in either means that filter is not applied.
     */
    String s_search_type, s_search_type_status,s_status_type;
    private Spinner spnr_search, spnr_search_status;
    private RecyclerView recyclerView;
    private TextView tv_no_data;
    private Adapter_ticket adapter_ticket;
    private Toolbar toolbar;
    private MyApiEndpointInterface client;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticketlist);
        appPrefs = new AppPreferance(this);
        toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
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
        // The "ticket_list" key holds a JSON array of strings; if it is missing or empty, an empty
        // list is used, so the spinner still shows "All".
        SharedPreferences prefs = getSharedPreferences("PREFS", 0);
        Gson gson = new Gson();
        String json = prefs.getString("ticket_list", null);
        if (json == null || json.isEmpty()) {
            al_ticket_type = new ArrayList<String>();
        } else {
            al_ticket_type = gson.fromJson(json, new TypeToken<ArrayList<String>>() {
            }.getType());
        }
        // Inserted after deserializing so that "All" is the first, default choice; the listeners
        // turn it into "" before the request.
        al_ticket_type.add(0, "All");


        spnr_search = (Spinner) findViewById(R.id.spnr_search_type);
        spnr_search_status = (Spinner) findViewById(R.id.spnr_search_type_status);
        recyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        tv_no_data = (TextView) findViewById(R.id.tv_no_data);


        ArrayAdapter arrayAdapter = new ArrayAdapter(this, R.layout.ticket_spinner_dropdown_item, al_ticket_type);
        arrayAdapter.setDropDownViewResource(R.layout.ticket_spinner_dropdown_item);
        spnr_search.setAdapter(arrayAdapter);
        ticketsList = new ArrayList<>();
        // If this fires before the status request has returned, the guard below skips the fetch,
        // and the status spinner's own selection later starts the first load.
        spnr_search.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                s_search_type = spnr_search.getSelectedItem().toString();
                // Only filter once the status list has been loaded
                if (ticket_status_list != null && ticket_status_list.size() > 0) {

                    // The selected status's own code is sent. "ALL" has none, which is sent as ""
                    // so no status filter applies.
                    s_search_type_status = ticket_status_list.get(spnr_search_status.getSelectedItemPosition()).getTicketStatusType();
                    if (s_search_type.equalsIgnoreCase("All")) {
                        s_search_type = "";
                    }
                    if (s_search_type_status == null) {
                        s_search_type_status = "";
                    }
                    // Example: with "All" chosen here and "ALL" chosen in the status spinner,
                    // get_Dashboard sends "" for both filters.
                    check++;
                    if (check > 0) {
                        get_Dashboard();
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        // Called last, once both spinners are found and the type spinner is bound, because the
        // status response needs spnr_search to read the current type.
        get_ticket_status();


    }

    /**
     * Creates the API client only if none exists yet, then requests the status list with the
     * "ticketStatus" argument and builds the status spinner from the reply.
     */
    private void get_ticket_status() {
        showDialog();
        if (client == null) {
            client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        }
        try {
            client.Get_Ticket_status("ticketStatus").enqueue(new Callback<ArrayList<Datamodel_ticket_Status>>() {
                @Override
                public void onResponse(Call<ArrayList<Datamodel_ticket_Status>> call, Response<ArrayList<Datamodel_ticket_Status>> response) {
                    hideProgressDialog();
                    // The body can be null, for example on an unsuccessful HTTP response; then the
                    // status spinner stays empty, no listener is attached, and no ticket fetch is
                    // triggered from here.
                    ticket_status_list = response.body();
                    // This placeholder goes at index 0. It has no status code, so choosing it sends
                    // no status filter.
                    Datamodel_ticket_Status model_ticket_status = new Datamodel_ticket_Status("ALL");
                    if (ticket_status_list != null) {
                        ticket_status_list.add(0, model_ticket_status);
                        // Display names are copied in list order, so spinner position i matches
                        // ticket_status_list.get(i).
                        ArrayList<String> array = new ArrayList<String>();
                        for (int i = 0; i < ticket_status_list.size(); i++) {
                            array.add(ticket_status_list.get(i).getTicket_status_name());
                        }
                        ArrayAdapter arrayAdapter = new ArrayAdapter(TicketList.this, R.layout.ticket_spinner_dropdown_item, array);
                        arrayAdapter.setDropDownViewResource(R.layout.ticket_spinner_dropdown_item);
                        spnr_search_status.setAdapter(arrayAdapter);
                        // Attached only after the adapter is set; from then on, changing the
                        // status also re-reads the current type selection, so both filters always
                        // go out together.
                        spnr_search_status.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                                s_search_type = spnr_search.getSelectedItem().toString();
                                s_search_type_status = ticket_status_list.get(i).getTicketStatusType();
                                if (s_search_type.equalsIgnoreCase("All")) {
                                    s_search_type = "";
                                }
                                if (s_search_type_status == null) {
                                    s_search_type_status = "";
                                }
                                check++;
                                if (check > 0) {
                                    get_Dashboard();

                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> adapterView) {

                            }
                        });
                    }
                }

                @Override
                public void onFailure(Call<ArrayList<Datamodel_ticket_Status>> call, Throwable t) {
                    // On failure the dialog is closed and nothing is retried; the status spinner
                    // stays empty.
                    hideProgressDialog();

                }
            });

        } catch (Exception e) {
            // Only an exception thrown while building or enqueuing the call lands here; the dialog
            // shown above is then not dismissed.
            e.printStackTrace();
        }

    }


    /**
     * Sends the user id from appPrefs with the current type and status filters, and replaces
     * ticketsList with whatever the server returns.
     */
    private void get_Dashboard() {
        showDialog();
        if (client != null) {

            client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        }
        Call<List<Datamodel_tickets>> call = client.Get_All_tickets(appPrefs.getUsr_Id(),s_search_type,s_search_type_status);
        call.enqueue(new Callback<List<Datamodel_tickets>>() {
            @Override
            public void onResponse(Call<List<Datamodel_tickets>> call, Response<List<Datamodel_tickets>> response) {
                hideProgressDialog();
                ticketsList = response.body();
                // A null or empty body shows the "no data" text and hides the list, so an earlier
                // result does not stay visible.
                if (ticketsList != null && ticketsList.size() > 0) {
                    // A new adapter and layout manager are set on each successful response instead
                    // of updating the old adapter's data.
                    adapter_ticket = new Adapter_ticket(TicketList.this, ticketsList);
                    recyclerView.setAdapter(adapter_ticket);
                    recyclerView.setLayoutManager(new LinearLayoutManager(context));
                    adapter_ticket.notifyDataSetChanged();
                    tv_no_data.setVisibility(View.GONE);
                    recyclerView.setVisibility(View.VISIBLE);
                } else {
                    tv_no_data.setVisibility(View.VISIBLE);
                    recyclerView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFailure(Call<List<Datamodel_tickets>> call, Throwable t) {
                // After a failure, the list and empty-text views keep whatever state the previous
                // response left.
                hideProgressDialog();
                Log.d(t.getMessage().toString(), "" + t);
                HelperMethod.isConnectingToInternet(TicketList.this);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The home id is handled the same way as the toolbar's navigation click: both go through
        // onBackPressed.
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // Closes the activity directly instead of using the default back handling.
        finish();
    }

    /**
     * Creates the non-cancelable dialog on first use and reuses it afterwards; if it is already
     * showing, this returns, so overlapping requests share one dialog and the first callback to
     * arrive dismisses it.
     */
    private void showDialog() {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("Please wait...");
            progressDialog.setCancelable(false);
            progressDialog.show();
        } else if (progressDialog.isShowing()) {
            return;
        } else {
            progressDialog.show();
        }
    }

    private void hideProgressDialog() {
        // The null and isShowing checks make this do nothing if it is called before any dialog
        // exists or after the dialog has already been dismissed.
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
