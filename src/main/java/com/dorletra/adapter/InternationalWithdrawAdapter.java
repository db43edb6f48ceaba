/*
 * Feeds a RecyclerView with one row per withdrawal method from the list given to the constructor,
 * showing a title and a description line prefixed with a fixed label. Each holder is inflated once
 * and rebound by position, so rows always read the caller's list as it stands at bind time.
 */
package com.dorletra.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.datamodel.InternationalWithdrawDataModel;

import java.util.ArrayList;

public class InternationalWithdrawAdapter extends RecyclerView.Adapter<InternationalWithdrawAdapter.DataObjectHolder> {

    private static String LOG_TAG = "MyRecyclerViewAdapter";
    private ArrayList<InternationalWithdrawDataModel> mDataset;

    /**
     * Caches the two text views of a row so binding does not search the view tree for them each
     * time.
     */
    public static class DataObjectHolder extends RecyclerView.ViewHolder {

        TextView methodTilte;
        TextView methodDesc;


        public DataObjectHolder(View itemView) {
            super(itemView);

            methodTilte = (TextView) itemView.findViewById(R.id.tv_international_wd_title);
            methodDesc = (TextView) itemView.findViewById(R.id.tv_international_wd_desc);
            Log.i(LOG_TAG, "Adding Listener");
        }
    }


    public InternationalWithdrawAdapter(ArrayList<InternationalWithdrawDataModel> dataModelArrayList) {

        // The list is kept by reference, not copied, so changes the caller makes show once the
        // adapter is notified.
        mDataset = dataModelArrayList;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.intenational_withdraw_row, parent, false);

        DataObjectHolder dataObjectHolder = new DataObjectHolder(itemView);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {
        holder.methodTilte.setText(mDataset.get(position).getMethodTilte());
        // The description value is appended to a fixed label, e.g. a value of 500 is shown as
        // "Main Withdrawal Amount Is:- 500".
        holder.methodDesc.setText("Main Withdrawal Amount Is:- " + mDataset.get(position).getMethodDesc());
    }


    @Override
    public int getItemCount() {
        return mDataset.size();
    }


}
