/*
 * Shows the first entries of a CashWalletModel list as cw_trans_row rows, filling the amount, name
 * and description as text. getItemCount limits how many rows RecyclerView asks for, which is what
 * keeps bind indexes inside the list. Each row's click listener is this adapter, whose onClick is
 * empty.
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

public class CWHistoryAdapter extends RecyclerView.Adapter<CWHistoryAdapter.ViewHolder> implements View.OnClickListener {

    Context context;
    List<CashWalletModel> offerBeenList;

    public CWHistoryAdapter(Context context, List<CashWalletModel> offerBeenList){
        this.context = context;
        this.offerBeenList = offerBeenList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i920) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.cw_trans_row, viewGroup, false);

        // The same adapter instance listens on every row.
        itemView.setOnClickListener(this);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {


        // The row count is capped at 10 and never exceeds the list size, so get(i) stays in range.
        viewHolder.amount.setText(offerBeenList.get(i).getAmount());
        viewHolder.title.setText(offerBeenList.get(i).getName());
        viewHolder.desc.setText(offerBeenList.get(i).getDesc());
    }

    /**
     * For example, 25 entries give 10 rows (indexes 0 to 9), 4 entries give 4 rows, and an empty
     * list gives none.
     */
    @Override
    public int getItemCount() {
        // At most 10 rows, and never more than offerBeenList.size().
        return Math.min(10, offerBeenList.size());
    }

    @Override
    public void onClick(View view) {
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView date;
        public TextView desc;
        public TextView amount;
        ImageView iv_cw_trans_img;

        /**
         * Looks up the row's views once so each bind only sets text.
         */
        public ViewHolder(View itemView) {
            super(itemView);

            title = (TextView) itemView.findViewById(R.id.tv_cw_trans_title) ;
            desc = (TextView) itemView.findViewById(R.id.tv_cw_trans_desc) ;
            amount = (TextView) itemView.findViewById(R.id.tv_cw_trans_amount);

            iv_cw_trans_img = (ImageView) itemView.findViewById(R.id.iv_cw_trans_img) ;
        }
    }
}
