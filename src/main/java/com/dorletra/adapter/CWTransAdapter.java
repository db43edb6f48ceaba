/*
 * Lists every CashWalletModel transaction as a cw_trans_row, showing the type as the title, plus
 * the description, the date and a signed amount. The sign comes from the type: "credit" in any
 * letter case gets a plus, and every other type gets a minus. Rows use this adapter as their click
 * listener, whose onClick does nothing.
 */
package com.dorletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.datamodel.CashWalletModel;

import java.util.List;

public class CWTransAdapter extends RecyclerView.Adapter<CWTransAdapter.ViewHolder> implements View.OnClickListener {

    Context context;
    List<CashWalletModel> offerBeenList;



    @Override
    public int getItemCount() {
        return offerBeenList.size();
    }

    public CWTransAdapter(Context context, List<CashWalletModel> offerBeenList) {
        this.context = context;
        this.offerBeenList = offerBeenList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i920) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cw_trans_row, viewGroup, false);

        itemView.setOnClickListener(this);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // The type string serves both as the visible title and as the selector for the amount's
        // sign below.
        viewHolder.title.setText(offerBeenList.get(i).getType());
        viewHolder.desc.setText(offerBeenList.get(i).getDesc());
        viewHolder.tv_cw_trans_date.setText(offerBeenList.get(i).getDate());

        // The check ignores case. For example, type "Credit" with amount "50" shows "+50", while
        // "debit" or any unrecognised type shows "-50".
        if(offerBeenList.get(i).getType().equalsIgnoreCase("credit"))
        {
            viewHolder.amount.setText("+"+offerBeenList.get(i).getAmount());
        }
        else
        {
            viewHolder.amount.setText("-"+offerBeenList.get(i).getAmount());
        }
    }

    @Override
    public void onClick(View view) {
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView amount;
        public ImageView img;
        public TextView desc;
        public TextView tv_cw_trans_date;

        /**
         * Finds all five row views once per holder so binding does no lookups.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.tv_cw_trans_title) ;
            amount = (TextView) itemView.findViewById(R.id.tv_cw_trans_amount);
            img = (ImageView) itemView.findViewById(R.id.iv_cw_trans_img);
            desc = (TextView) itemView.findViewById(R.id.tv_cw_trans_desc);
            tv_cw_trans_date = (TextView)itemView.findViewById(R.id.tv_cw_trans_date);
        }
    }
}
