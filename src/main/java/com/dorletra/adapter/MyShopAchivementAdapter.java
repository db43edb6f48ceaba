/*
 * Shows achievement entries in a RecyclerView, one row per MyShopAchiveModel with its achieved
 * rank and bonus text. RecyclerView gets the row count from getItemCount. onCreateViewHolder
 * inflates a row and caches its two text views in a ViewHolder. onBindViewHolder then fills that
 * holder from the list entry at the row's position.
 */
package com.dorletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.datamodel.MyShopAchiveModel;

import java.util.List;

public class MyShopAchivementAdapter extends RecyclerView.Adapter<MyShopAchivementAdapter.ViewHolder> implements View.OnClickListener {

    /**
     * The caller's list object itself is kept, so later changes to it show only after a notify
     * call on this adapter. A null list makes getItemCount throw.
     */
    List<MyShopAchiveModel> offerBeenList;
    Context context;


    @Override
    public int getItemCount() {
        return offerBeenList.size();
    }

    public MyShopAchivementAdapter(Context context, List<MyShopAchiveModel> offerBeenList) {
        this.context = context;
        this.offerBeenList = offerBeenList;
    }

    @Override
    public MyShopAchivementAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.rv_achivements_item, parent, false);

        // Each row gets the adapter as its click listener, and onClick is empty, so a tap on a row
        // changes nothing.
        view.setOnClickListener(this);
        ViewHolder viewHolder = new ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyShopAchivementAdapter.ViewHolder vholder, int position) {
        vholder.tv_achivements.setText(offerBeenList.get(position).getAchivedRank());
        vholder.tv_achivements_award.setText(offerBeenList.get(position).getAchivementBonus());
    }

    @Override
    public void onClick(View v) {
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView tv_achivements;
        public TextView tv_achivements_award;

        public ViewHolder(View itemView) {
            super(itemView);
            tv_achivements = (TextView) itemView.findViewById(R.id.tv_achivements);
            tv_achivements_award = (TextView) itemView.findViewById(R.id.tv_achivements_award);
        }
    }
}
