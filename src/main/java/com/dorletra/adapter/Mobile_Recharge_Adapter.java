/*
 * Lists mobile operators by provider name and reports taps to one listener registered by the
 * caller. Each row's root layout gets a click handler that passes the holder's current adapter
 * position, the clicked view and the id 1, so the caller looks up the operator in its own list.
 */
package com.dorletra.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.datamodel.MobileOperatorModel;

import java.util.ArrayList;
import java.util.List;

public class Mobile_Recharge_Adapter extends RecyclerView.Adapter<Mobile_Recharge_Adapter.ViewHolder> {

    private List<MobileOperatorModel> items = new ArrayList<>();
    private Activity ctx;

    /**
     * Stays null until setOnItemClickListener is called; taps before then are ignored.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View view, int viewId);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public Mobile_Recharge_Adapter(Activity ctx, List<MobileOperatorModel> items) {
        this.ctx = ctx;
        // The caller's list is kept by reference, replacing the empty one created at the field.
        this.items = items;
    }

    @Override
    public Mobile_Recharge_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mobile_operator_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Mobile_Recharge_Adapter.ViewHolder holder, final int position) {
        MobileOperatorModel operatorModel = items.get(position);
        holder.txtMobileOperatorName.setText(operatorModel.getProvider_name());
        // Each bind sets a new listener that replaces the previous one, so a recycled row does not
        // report its old item.
        holder.lvMobileRechargeRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mOnItemClickListener != null) {
                    // The adapter position is taken when the tap happens, not from the bind-time
                    // position, so a row that has moved reports where it is now.
                    mOnItemClickListener.onItemClick((holder.getAdapterPosition()), v, 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift when the list changes.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout lvMobileRechargeRoot;
        TextView txtMobileOperatorName;

        public ViewHolder(View itemView) {
            super(itemView);
            txtMobileOperatorName = (TextView) itemView.findViewById(R.id.txtMobileOperatorName);
            lvMobileRechargeRoot = (LinearLayout) itemView.findViewById(R.id.lvMobileRechargeRoot);
        }
    }
}
