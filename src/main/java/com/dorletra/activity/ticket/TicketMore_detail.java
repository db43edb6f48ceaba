/*
 * Shows one support ticket passed in through Intent extras, lists its replies from the server,
 * lets the user post a new reply and offers to close the ticket when leaving. onCreate fills the
 * header views from the extras and then calls get_Reply, which fetches the replies and builds the
 * reply list. Sending goes through Validate, which also captures the typed text, then the reply
 * request, and on success reloads the replies through get_Reply again. Back and the toolbar home
 * arrow both reach onBackPressed, which either finishes at once for a closed ticket or asks
 * whether to call Closing_ticket. The requests share one lazily created client and one
 * progressDialog field, and each non-cancelable dialog blocks input until its callback dismisses
 * it.
 */
package com.dorletra.activity.ticket;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.activity.ticket.Adapter.Adapter_Reply;
import com.dorletra.activity.ticket.Datamodel.Datamodel_reply;
import com.dorletra.adapter.Datamodel_result;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.HelperMethod;
import com.dorletra.util.MyApiEndpointInterface;
import com.dorletra.util.ServiceGenerator;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import retrofit2.Response;

public class TicketMore_detail extends AppCompatActivity  implements View.OnClickListener{

    private TextView tv_detail,tv_admin_desc,tv_updated_date,tv_ticket_status,tv_type,tv_ticket_read;
    private TextView tv_ticket_id;
    List<Datamodel_reply> replyList;
    /**
     * Values copied from the Intent extras in onCreate; s_status both picks the status label and
     * decides in onBackPressed whether the close prompt is shown.
     */
    String s_status,s_ticket_id,s_type,s_description,s_new_date,s_create_date=null,s_ticket_display_id,s_ticketAttachmentId,s_IsTicketRead;
    String s_UpdateAdminId,s_AdminUpdateDescription,s_TicketUpdateDate,s_TicketAttachmentPath,s_LastTicketStatus,s_TicketTypeId;
    Context context;
    /**
     * Shared by all three requests; each request replaces it with a new dialog, and the callbacks
     * dismiss whichever one the field holds at that moment.
     */
    ProgressDialog progressDialog;
    /**
     * Created on first use by onClick or get_Reply and reused after that.
     */
    MyApiEndpointInterface client;
    Adapter_Reply adapter_reply;
    private LinearLayout ll_send_option;
    private EditText et_msg;
    private ImageView iv_send;
    private RecyclerView recycler_view_reply;
    AppPreferance appPreferance;
    Datamodel_result datamodel_result;
    /**
     * Written by Validate and read by onClick when it builds the reply request, so it always holds
     * the text checked just before sending.
     */
    String s_msg;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_more_detail);

        appPreferance = new AppPreferance(this);
        replyList=new ArrayList<>();

        ll_send_option=findViewById(R.id.ll_send_option);
        tv_ticket_id=findViewById(R.id.tv_ticket_id);
        tv_ticket_status=findViewById(R.id.tv_ticket_status);
        tv_type=findViewById(R.id.tv_type);
        tv_detail=findViewById(R.id.tv_detail);
        tv_admin_desc=findViewById(R.id.tv_admin_description);
        tv_updated_date=findViewById(R.id.tv_updated_date);
        tv_ticket_read=findViewById(R.id.tv_ticket_read);
        et_msg=findViewById(R.id.et_msg);
        recycler_view_reply=findViewById(R.id.recycler_view_reply);
        iv_send=findViewById(R.id.iv_send);
        iv_send.setOnClickListener(this);

        // Without extras every header view keeps its layout text and the s_ fields stay null, but
        // the replies are still requested below.
        if (getIntent().getExtras() != null){
            // Each getString falls back to "" when its key is missing, so the comparisons below
            // never see null once extras exist.
            s_ticket_id =   getIntent().getExtras().getString("TicketId", "");
            s_create_date = getIntent().getExtras().getString("CreateDate", "");
            s_type =  getIntent().getExtras().getString("TicketType", "");
            s_description =   getIntent().getExtras().getString("TicketDetail", "");
            s_status =   getIntent().getExtras().getString("TicketStatus", "");
            s_ticket_display_id =   getIntent().getExtras().getString("TicketDisplayId", "");
            s_ticketAttachmentId =   getIntent().getExtras().getString("TicketAttachmentId", "");

            s_UpdateAdminId=getIntent().getExtras().getString("UpdateAdminId","");
            s_IsTicketRead=getIntent().getExtras().getString("IsTicketRead","");
            s_LastTicketStatus=getIntent().getExtras().getString("LastTicketStatus","");
            s_AdminUpdateDescription=getIntent().getExtras().getString("AdminUpdateDescription","");
            s_TicketUpdateDate=getIntent().getExtras().getString("TicketUpdateDate","");
            s_TicketAttachmentPath=getIntent().getExtras().getString("TicketAttachmentPath","");


            // Rewrites the server's yyyy-MM-dd'T'HH:mm:ss timestamp as day, short month name, year
            // and 12-hour time with AM/PM.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
            SimpleDateFormat dt = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
            Calendar c = Calendar.getInstance();
            // A missing or malformed TicketUpdateDate ("" included) throws ParseException, which
            // is only printed, so c keeps the current time and the label shows the moment the
            // screen opened.
            try {
                c.setTime(sdf.parse(s_TicketUpdateDate));
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // For example, a time part of 14:05:00 is printed as 02:05 PM after the day, short
            // month and year, with the month name taken from the device's default locale.
            s_new_date=dt.format(c.getTime());

            tv_ticket_id.setText(" # "+s_ticket_id+" ");
            tv_type.setText(s_type);
            tv_detail.setText(s_description);
            tv_admin_desc.setText(s_AdminUpdateDescription);
            tv_updated_date.setText(s_new_date);

            // Only the exact string "1" counts as read; any other value, "" included, shows the
            // red Not Seen label.
            if (s_IsTicketRead.equals("1")){
                tv_ticket_read.setText("Seen");
                tv_ticket_read.setTextColor(Color.GREEN);
            }else {
                tv_ticket_read.setText("Not Seen");
                tv_ticket_read.setTextColor(Color.RED);
            }


            // The match is case-sensitive here, and only C and R hide ll_send_option so no reply
            // can be sent; an unknown code leaves the layout's status text and keeps the send bar
            // visible.
            if (s_status.equals("C")){
                tv_ticket_status.setText("CLOSE");
                tv_ticket_status.setTextColor(Color.parseColor("#29B6F6"));
                ll_send_option.setVisibility(View.GONE);
            }
            else if (s_status.equals("O")){
                tv_ticket_status.setText("OPEN");
                tv_ticket_status.setTextColor(Color.RED);
            }
            else if (s_status.equals("P")){
                tv_ticket_status.setText("Processing");
                tv_ticket_status.setTextColor(Color.parseColor("#CE93D8"));
            }
            else if (s_status.equals("S")){
                tv_ticket_status.setText("Solved");
                tv_ticket_status.setTextColor(Color.parseColor("#66BB6A"));
            }
            else if (s_status.equals("R")){
                tv_ticket_status.setText("Reject");
                tv_ticket_status.setTextColor(Color.parseColor("#8D6E63"));
                ll_send_option.setVisibility(View.GONE);
            }
            else if (s_status.equals("RE")){
                tv_ticket_status.setText("Reply");
                tv_ticket_status.setTextColor(Color.parseColor("#E91E63"));
            }

        }
        // Runs whether or not extras were present, using whatever s_ticket_id holds.
        get_Reply();

    }

    @Override
    public void onClick(View v) {

        // Only iv_send registers this listener, so every other id falls through to default.
        switch (v.getId()){
            case R.id.iv_send:
                // Validate must run first because it is what copies the EditText contents into
                // s_msg.
                if (Validate()){
                    // Not cancelable, so the user cannot act again until one of the callbacks
                    // dismisses it.
                    progressDialog = new ProgressDialog(this);
                    progressDialog.setMessage("please wait ...");
                    progressDialog.setCancelable(false);
                    progressDialog.show();
                    if (client==null){
                        client = ServiceGenerator.createService(MyApiEndpointInterface.class);
                    }
                    // The token is sent with a "bearer " prefix, followed by the ticket id, the
                    // user id, the literal "U", the message and an empty string as the last
                    // argument.
                    retrofit2.Call<Datamodel_result> call=client.Create_Reply("bearer "+appPreferance.getUserToken(),s_ticket_id,appPreferance.getUsr_Id(),"U",s_msg,"");
                    call.enqueue(new retrofit2.Callback<Datamodel_result>() {
                        @Override
                        public void onResponse(retrofit2.Call<Datamodel_result> call, Response<Datamodel_result> response) {
                            // The body is used only while the dialog is still showing; on success
                            // the input is cleared and get_Reply reloads the whole list behind its
                            // own new dialog.
                            if (progressDialog != null && progressDialog.isShowing()) {
                                progressDialog.dismiss();
                                datamodel_result = response.body();
                                // A null body, as from an error response, dismisses the dialog but
                                // keeps the typed text and skips the reload.
                                if (datamodel_result != null) {
                                    Toast.makeText(TicketMore_detail.this, datamodel_result.getResult(), Toast.LENGTH_SHORT).show();
                                    et_msg.setText("");
                                    get_Reply();
                                }
                            }


                        }

                        @Override
                        public void onFailure(retrofit2.Call<Datamodel_result> call, Throwable t) {
                            // On a network failure only the dialog is closed; the message stays in
                            // et_msg so it can be sent again.
                            if (progressDialog != null && progressDialog.isShowing()){
                                progressDialog.dismiss();
                            }

                        }
                    });
                }
                break;
            default:
                break;
        }

    }
    /**
     * Returns false and shows an alert when the text is empty; TextUtils.isEmpty treats only "" as
     * empty, so a message of spaces passes. Both alert buttons only dismiss it.
     */
    public Boolean Validate() {
        Boolean bResult = true;
        s_msg = et_msg.getText().toString();
        if (TextUtils.isEmpty(s_msg)) {
            android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(this);
            builder1.setTitle("Alert");
            builder1.setMessage("PLease enter the Message");
            builder1.setPositiveButton("yes",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            builder1.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            android.app.AlertDialog alert11 = builder1.create();
            alert11.show();
            return false;
        }
        return bResult;
    }

    /*close ticket*/
    private void Closing_ticket(){
        // Reached only from the Yes button of the back-press prompt.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("please wait ...");
        progressDialog.setCancelable(false);
        progressDialog.show();
        if (client!=null){
            client = ServiceGenerator.createService(MyApiEndpointInterface.class);
        }

        // Unlike the other requests this one sends no bearer token, only the user id and the
        // ticket id.
        retrofit2.Call<Datamodel_result> call=client.Close_ticket(appPreferance.getUsr_Id(),s_ticket_id);
        call.enqueue(new retrofit2.Callback<Datamodel_result>() {
            @Override
            public void onResponse(retrofit2.Call<Datamodel_result> call, Response<Datamodel_result> response) {
                    // Here the dialog is dismissed before the body is examined, so every outcome
                    // below starts with it closed.
                    if (progressDialog != null && progressDialog.isShowing()) {
                        progressDialog.dismiss();
                    }

                    datamodel_result = response.body();
                    if (datamodel_result != null) {
                        // The code is compared as text: "1" shows the server's result as the title
                        // and "0" shows it as an error message, while any other value shows
                        // nothing and leaves the user on this screen.
                        String result_code = datamodel_result.getCode().toString();

                        if (result_code.equalsIgnoreCase("1")){
                            android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(TicketMore_detail.this);
                            builder1.setTitle(datamodel_result.getResult());
                            // Not cancelable, so the only way on is Yes, which starts TicketList
                            // and uses finishAffinity to clear the activities below it from the
                            // task.
                            builder1.setCancelable(false);
                            builder1.setPositiveButton("yes",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent=new Intent(TicketMore_detail.this,TicketList.class);
                                            startActivity(intent);
                                            finishAffinity();

                                        }
                                    });
                            android.app.AlertDialog alert11 = builder1.create();
                            alert11.show();

                        }
                        else  if (result_code.equalsIgnoreCase("0")){
                            android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(TicketMore_detail.this);
                            builder1.setTitle("Some Error Occurred");
                            builder1.setMessage(datamodel_result.getResult());
                            builder1.setPositiveButton("yes",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            Intent intent=new Intent(TicketMore_detail.this,TicketList.class);
                                            startActivity(intent);
                                            finishAffinity();
                                        }
                                    });
                            android.app.AlertDialog alert11 = builder1.create();
                            alert11.show();
                        }
                    }

                    else {
                        // A null body gets a generic error with no message, and Yes still goes
                        // back to TicketList.
                        android.app.AlertDialog.Builder builder1 = new android.app.AlertDialog.Builder(TicketMore_detail.this);
                        builder1.setTitle("Some Error Occurred");
                        builder1.setPositiveButton("yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        Intent intent=new Intent(TicketMore_detail.this,TicketList.class);
                                        startActivity(intent);
                                        finishAffinity();
                                    }
                                });
                        android.app.AlertDialog alert11 = builder1.create();
                        alert11.show();
                    }
            }

            @Override
            public void onFailure(retrofit2.Call<Datamodel_result> call, Throwable t) {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
                // On failure the error is logged and HelperMethod shows its alert, while the user
                // stays on this screen.
                Log.d("LOG", t.toString());
                HelperMethod.showAlertDialog(TicketMore_detail.this);
            }
        });
    }

    /*get all reply*/
        private void get_Reply(){
            // Called from onCreate and again after every successful reply, each time with a new
            // blocking dialog.
            progressDialog = new ProgressDialog(this);
            progressDialog.setMessage("please wait ...");
            progressDialog.setCancelable(false);
            progressDialog.show();
            if (client == null) {
                client = ServiceGenerator.createService(MyApiEndpointInterface.class);
            }

            // Sends the "bearer "-prefixed token, the literal "ticketreply" and the ticket id.
            retrofit2.Call<List<Datamodel_reply>> call = client.Get_All_reply("bearer "+appPreferance.getUserToken(), "ticketreply",s_ticket_id);
                call.enqueue(new retrofit2.Callback<List<Datamodel_reply>>() {
                    @Override
                    public void onResponse(retrofit2.Call<List<Datamodel_reply>> call, Response<List<Datamodel_reply>> response) {

                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            // Each successful load replaces replyList and builds a new adapter
                            // rather than updating the old one.
                            replyList = response.body();
                            if (replyList != null) {

                                adapter_reply = new Adapter_Reply(TicketMore_detail.this, replyList);
                                recycler_view_reply.setAdapter(adapter_reply);
                                recycler_view_reply.setLayoutManager(new LinearLayoutManager(context));
                            }
                        }

                    }
                    @Override
                    public void onFailure(retrofit2.Call<List<Datamodel_reply>> call, Throwable t) {
                        // The failure is logged only when the dialog was still showing; otherwise
                        // it is dropped silently.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                            Log.d("TAG", t.toString());
                        }
                    }
                });


    }



    /*for toolbar back button*/
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow is routed to onBackPressed, so it shows the same close-ticket prompt as
        // the hardware back button.
        switch (item.getItemId()) {
            case android.R.id.home: {
                onBackPressed();
                return true;
            }
        }

        return super.onOptionsItemSelected(item);
    }

    //for hard back button calling
    @Override
    public void onBackPressed() {

            // The prompt is built on every back press, even when it is not going to be shown.
            AlertDialog.Builder builder1 = new AlertDialog.Builder(this);
            builder1.setTitle("QUERY SOLVED ?");
            builder1.setMessage("If your query is solved then close the ticket");
            builder1.setPositiveButton("yes",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Closing_ticket();
                        }
                    });
            builder1.setNegativeButton("No",
                    new DialogInterface.OnClickListener() {
                        @Override
                            public void onClick(DialogInterface dialog, int which) {
                                finish();
                        }
                    });
            AlertDialog alert11 = builder1.create();
        // A ticket with status C (any case) finishes at once without asking; for the rest, Yes
        // calls Closing_ticket, which navigates once the server answers, and No finishes with the
        // ticket left as it was.
        if (s_status.equalsIgnoreCase("C")){

            alert11.dismiss();
            finish();
        }
        else {
            alert11.show();
        }

    }
}
