/*
 * Fills a RecyclerView with one row per MyShopDashModel, showing that entry's level, pending
 * earning and approved earning. Each ViewHolder inflates its row once and caches three text views.
 * onBindViewHolder copies the three values from the list entry at the bound position into them.
 * The list passed in is read directly, not copied.
 */
package com.dorletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.datamodel.MyShopDashModel;

import java.util.List;

public class MyShopDashAdapter extends RecyclerView.Adapter<MyShopDashAdapter.ViewHolder> implements View.OnClickListener {

    List<MyShopDashModel> offerBeenList;
    Context context;


    @Override
    public int getItemCount() {
        return offerBeenList.size();
    }

    public MyShopDashAdapter(Context context, List<MyShopDashModel> offerBeenList) {

        // The row count is the size of this list, so a null list fails at the first getItemCount
        // call.
        this.context = context;
        this.offerBeenList = offerBeenList;
    }

    @Override
    public MyShopDashAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.myshop_dash_row, parent, false);

        // The adapter listens for taps on every row, but its onClick body is empty.
        view.setOnClickListener(this);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyShopDashAdapter.ViewHolder vholder, int position) {
        vholder.aj_level_1.setText(offerBeenList.get(position).getLevel());
        vholder.aj_earning_pending.setText(offerBeenList.get(position).getPendingEarning());
        vholder.aj_active_earning.setText(offerBeenList.get(position).getApprovedEarning());
    }

    @Override
    public void onClick(View v) {
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView aj_level_1;
        public TextView aj_earning_pending;
        public TextView aj_active_earning;

        public ViewHolder(View itemView) {
            super(itemView);
            aj_level_1 = (TextView) itemView.findViewById(R.id.aj_level_1);
            // Field names and layout ids differ here: the pending value goes to the view with id
            // aj_earning_1 and the approved value to aj_active_1. A layout change must keep these
            // ids.
            aj_earning_pending = (TextView) itemView.findViewById(R.id.aj_earning_1);
            aj_active_earning = (TextView) itemView.findViewById(R.id.aj_active_1);

        }
    }
}
