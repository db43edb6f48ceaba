/*
 * Shows the replies of one support ticket as a chat list in a RecyclerView, one message_item_row
 * per Datamodel_reply. Each row layout holds two panes, one for the user's messages and one for
 * the team's. onBindViewHolder picks the pane from ReplyBy, hides the other one, and fills the
 * chosen pane with the reply text, a reformatted date and a fixed sender label. ViewHolder finds
 * the panes' views once per inflated row, so each later bind only sets text and visibility.
 */
package com.dorletra.activity.ticket.Adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.activity.ticket.Datamodel.Datamodel_reply;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

public class Adapter_Reply extends RecyclerView.Adapter<Adapter_Reply.ViewHolder> {

    private Context context;
    /**
     * The adapter keeps the list it was given rather than a copy. getItemCount and every bind read
     * it live, so after changing the list the caller must notify the adapter before the rows
     * redraw.
     */
    private List<Datamodel_reply> datamodel_replies;

    public Adapter_Reply(Context context, List<Datamodel_reply> datamodel_replies) {
        this.context = context;
        this.datamodel_replies = datamodel_replies;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.message_item_row,parent,false);
        return new ViewHolder(view);
    }


    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        final Datamodel_reply datamodel = datamodel_replies.get(position);
        String dateOpt=datamodel.getCreateDate().toString();
        String reply=datamodel.getReplyBy().toString();


        // Reformats the reply date, for example "2021-03-05T14:07:00" becomes "05-Mar-2021 02:07
        // PM", with month names in the device's default locale.
        SimpleDateFormat inputFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy hh:mm a");
        java.util.Calendar cal = Calendar.getInstance();
        try {
            // If parsing fails, the exception is only logged and cal keeps the time from
            // Calendar.getInstance(), so the row shows the moment of binding instead of the
            // reply's date.
            cal.setTime(inputFormat.parse(dateOpt));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        String fr_date=outputFormat.format(cal.getTime());
        // "U" = reply written by the user, "A" = reply written by the admin team
        if (reply.equals("U")){
            // Each branch sets the visibility of both panes because holders are recycled and may
            // still show the other pane from an earlier row.
            holder.ll_u_msg.setVisibility(View.VISIBLE);
            holder.ll_a_msg.setVisibility(View.GONE);
            holder.tv_u_msg.setText(datamodel.getReplyDetail());
            holder.tv_u_date.setText(fr_date);
            holder.tv_u_referid.setText("You");
        }else if (reply.equals("A")){
            holder.ll_a_msg.setVisibility(View.VISIBLE);
            holder.ll_u_msg.setVisibility(View.GONE);
            holder.tv_a_msg.setText(datamodel.getReplyDetail());
            holder.tv_a_date.setText(fr_date);
            holder.tv_a_referid.setText("Dorletra Team");
        }

    }

    @Override
    public int getItemCount() {
        return datamodel_replies.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder{

        private RelativeLayout  ll_u_msg;
        private TextView tv_u_msg,tv_u_date,tv_u_referid;
        private RelativeLayout ll_a_msg;
        private TextView tv_a_msg,tv_a_date,tv_a_referid;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            ll_u_msg=(RelativeLayout)itemView.findViewById(R.id.ll_u_msg);
            tv_u_msg=(TextView)itemView.findViewById(R.id.tv_u_msg);
            tv_u_date=(TextView)itemView.findViewById(R.id.tv_u_date);
            tv_u_referid=(TextView)itemView.findViewById(R.id.tv_u_refer_id);

            ll_a_msg=(RelativeLayout)itemView.findViewById(R.id.ll_a_msg);
            tv_a_msg=(TextView)itemView.findViewById(R.id.tv_a_msg);
            tv_a_date=(TextView)itemView.findViewById(R.id.tv_a_date);
            tv_a_referid=(TextView)itemView.findViewById(R.id.tv_a_refer_id);
        }
    }
}
