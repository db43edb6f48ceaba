/*
 * Lists a user's support tickets in a RecyclerView, one ticket_itemrow per Datamodel_tickets,
 * showing the ticket id, type, a reformatted creation date and a coloured status label.
 * onBindViewHolder copies the ticket's fields into final locals, decodes the status code and
 * reformats the date. It then installs a click listener that packs those locals into an Intent for
 * TicketMore_detail. getItemCount and each bind read the list passed to the constructor, not a
 * copy of it.
 */
package com.dorletra.activity.ticket.Adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.activity.ticket.Datamodel.Datamodel_tickets;
import com.dorletra.activity.ticket.TicketMore_detail;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class Adapter_ticket extends RecyclerView.Adapter<Adapter_ticket.Viewholder> {

    Context context;
    private List<Datamodel_tickets> datamodel_tickets;

    public Adapter_ticket(Context context, List<Datamodel_tickets>datamodel_tickets) {
        this.context=context;
        this.datamodel_tickets = datamodel_tickets;
    }

    @NonNull
    @Override
    public Viewholder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.ticket_itemrow,parent,false);
        return  new Viewholder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull Viewholder viewholder, int position) {
        // The values are held in final locals so that the anonymous click listener below can
        // capture them, and each bind makes a fresh listener tied to this row.
        final Datamodel_tickets iteam= datamodel_tickets.get(position);

        final String s_ticket_id=iteam.getTicketId();
        final String s_type=iteam.getTicketType();
        final String s_description=iteam.getTicketDetail();
        final String s_ticket_display_id=iteam.getTicketDisplayId();
        final String s_ticketAttachmentId=iteam.getTicketAttachmentId();
        final String s_UpdateAdminId=iteam.getUpdateAdminId();
        final String s_IsTicketRead=iteam.getIsTicketRead();
        final String s_LastTicketStatus=iteam.getLastTicketStatus();
        final String s_AdminUpdateDescription=iteam.getAdminUpdateDescription();
        final String s_TicketUpdateDate=iteam.getTicketUpdateDate();
        final String s_TicketAttachmentPath=iteam.getTicketAttachmentPath();

        String date=iteam.getCreateDate();

        // Shows TicketId, not TicketDisplayId, padded with spaces, so "42" becomes " # 42 ".
        viewholder.tv_ticket_id.setText(" # "+s_ticket_id + " ");
       // This raw date is shown only until the formatted date further down replaces it in the same
       // bind.
       viewholder.tv_create_date.setText(iteam.getCreateDate());
        viewholder.tv_type.setText(iteam.getTicketType());
        // Status codes map to labels and colours: O to PENDING, C to CLOSE, P to Process, S to
        // Solved, R to Reject and RE to Reply. s_status is never reassigned, which lets the
        // listener capture it.
        String s_status=iteam.getTicketStatus();
        if (s_status.equals("O")){
            viewholder.tv_status.setText("PENDING");
            viewholder.tv_status.setTextColor(Color.parseColor("#ef5350"));
        }else if (s_status.equals("C")){
            viewholder.tv_status.setText("CLOSE");
            viewholder.tv_status.setTextColor(Color.parseColor("#29B6F6"));
        }else if (s_status.equals("P")){
            viewholder.tv_status.setText("Process");
            viewholder.tv_status.setTextColor(Color.parseColor("#FFCA28"));
        }else if (s_status.equals("S")){
            viewholder.tv_status.setText("Solved");
            viewholder.tv_status.setTextColor(Color.parseColor("#9CCC65"));
        }else if (s_status.equals("R")){
            viewholder.tv_status.setText("Reject");
            viewholder.tv_status.setTextColor(Color.parseColor("#8D6E63"));
        }else if (s_status.equals("RE")){
            viewholder.tv_status.setText("Reply");
            viewholder.tv_status.setTextColor(Color.parseColor("#E91E63"));
        }
        // Uses the same pattern as the reply list, so "2021-03-05T14:07:00" becomes "05-Mar-2021
        // 02:07 PM", with month names in the device's default locale.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
        java.util.Calendar cal = Calendar.getInstance();
        try {
            // On a parse failure the exception is only logged and cal keeps the current time, so
            // both the row and the CreateDate extra get the bind time.
            cal.setTime(inputFormat.parse(date));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        final String s_new_date=outputFormat.format(cal.getTime());;
        viewholder.tv_create_date.setText(s_new_date);
        // Replaces any listener a recycled holder still has, so a tap always opens the ticket now
        // bound to this row.
        viewholder.ll_ticketrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               Intent intent = new Intent(context, TicketMore_detail.class);
               intent.putExtra("TicketId",s_ticket_id);
               intent.putExtra("TicketDisplayId",s_ticket_display_id);
               intent.putExtra("TicketAttachmentId",s_ticketAttachmentId);
               intent.putExtra("TicketType",s_type);
               intent.putExtra("TicketDetail",s_description);
               // The detail screen gets the formatted date, not the raw API string, while
               // TicketStatus goes as the raw code rather than its label.
               intent.putExtra("CreateDate",s_new_date);
               intent.putExtra("TicketStatus",s_status);

                intent.putExtra("UpdateAdminId",s_UpdateAdminId);
                intent.putExtra("IsTicketRead",s_IsTicketRead);
                intent.putExtra("LastTicketStatus",s_LastTicketStatus);
                intent.putExtra("AdminUpdateDescription",s_AdminUpdateDescription);
                intent.putExtra("TicketUpdateDate",s_TicketUpdateDate);
                intent.putExtra("TicketAttachmentPath",s_TicketAttachmentPath);

                // The activity is started from the tapped view's context; the adapter's own
                // context is used only to build the Intent.
                v.getContext().startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datamodel_tickets.size();
    }

    /**
     * Looks up the row container and four text views once per inflated row, so binds only set
     * text, colour and the listener.
     */
    public class Viewholder extends RecyclerView.ViewHolder {
        private LinearLayout ll_ticketrow;
        private TextView tv_ticket_id,tv_create_date,tv_type,tv_status;
        private TextView tv_admin_desc,tv_description;
        public Viewholder(@NonNull View itemView) {
            super(itemView);
            ll_ticketrow=(LinearLayout)itemView.findViewById(R.id.ll_ticketrow);
            tv_ticket_id=(TextView)itemView.findViewById(R.id.tv_ticket_id);
            tv_create_date=(TextView)itemView.findViewById(R.id.tv_create_date);

            tv_type=(TextView)itemView.findViewById(R.id.tv_type);
            tv_status=(TextView)itemView.findViewById(R.id.tv_status);
        }
    }
}
