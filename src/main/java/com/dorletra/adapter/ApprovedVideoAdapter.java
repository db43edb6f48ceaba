/*
 * Lists every CashWalletModel entry in a video_report_row, with no cap on the count. Each row's
 * name, date and amount are set as text straight from the model's getters. The adapter is
 * installed as the click listener of every row, but its onClick body is empty, so taps have no
 * effect here.
 */
package com.dorletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.datamodel.CashWalletModel;

import java.util.List;

public class ApprovedVideoAdapter  extends RecyclerView.Adapter<ApprovedVideoAdapter.ViewHolder> implements View.OnClickListener {

    Context context;
    List<CashWalletModel> offerBeenList;



    @Override
    public int getItemCount() {
        return offerBeenList.size();
    }

    public ApprovedVideoAdapter(Context context, List<CashWalletModel> offerBeenList) {
        this.context = context;
        this.offerBeenList = offerBeenList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i920) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.video_report_row, viewGroup, false);

        // Every row shares this adapter as its click listener.
        itemView.setOnClickListener(this);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // Each bind reads the entry again by index. The count comes from the same list, so every
        // index asked for exists while the list is unchanged.
        viewHolder.tv_appr_video.setText(offerBeenList.get(i).getName());
        viewHolder.tv_cw_trans_date.setText(offerBeenList.get(i).getDate());
        viewHolder.amount.setText(offerBeenList.get(i).getAmount());
    }

    @Override
    public void onClick(View view) {
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView tv_appr_video;
        public TextView amount;
        public TextView tv_cw_trans_date;

        public ViewHolder(View itemView) {
            super(itemView);

            // The field names do not match the view ids: the name goes to verified_video_total,
            // the amount to tv_total_earning and the date to achivement_details.
            tv_appr_video = (TextView) itemView.findViewById(R.id.verified_video_total) ;
            amount = (TextView) itemView.findViewById(R.id.tv_total_earning);
            tv_cw_trans_date = (TextView) itemView.findViewById(R.id.achivement_details);
        }
    }
}
