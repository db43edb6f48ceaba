/*
 * Lists recharge plans with price and description, highlighting the row whose position equals the
 * static selection index held by Mobile_Recharge_Activity. Taps are not handled here: each row
 * forwards its current adapter position, the view and the id 1 to a listener the caller sets
 * through setOnItemClickListener. The caller therefore owns the selection, and rows only show a
 * new choice when they are rebound.
 */
package com.dorletra.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.Model.Mobile_Plans_Model;
import com.dorletra.R;
import com.dorletra.activity.Mobile_Recharge_Activity;

import java.util.ArrayList;
import java.util.List;

public class Mobile_Plans_Adapter extends RecyclerView.Adapter<Mobile_Plans_Adapter.ViewHolder> {

    private List<Mobile_Plans_Model> items = new ArrayList<>();
    private Activity ctx;

    /**
     * Optional; while it is null, taps on rows do nothing.
     */
    private OnItemClickListener mOnItemClickListener;

    public interface OnItemClickListener {
        void onItemClick(int position, View view, int viewId);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    public Mobile_Plans_Adapter(Activity ctx, List<Mobile_Plans_Model> items) {
        this.ctx = ctx;
        this.items = items;
    }

    @Override
    public Mobile_Plans_Adapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_mobile_plan_list, parent, false));
    }

    @Override
    public void onBindViewHolder(Mobile_Plans_Adapter.ViewHolder holder, final int position) {
        try {
            // Marks this holder as not recyclable, so the RecyclerView will not hand it to another
            // position.
            holder.setIsRecyclable(false);
            Mobile_Plans_Model planModel = items.get(position);
            // The price follows the currency string resource, e.g. a price of 199 shows as that
            // symbol followed by 199.
            holder.txtMobilePlanAmount.setText(ctx.getResources().getString(R.string.Rs) + planModel.getPlanPrice());

            // Checked only at bind time; after the selection index changes, rows keep their old
            // background until they are rebound.
            if (Mobile_Recharge_Activity.SELECTED_PLAN_POSITION == position) {
                holder.relMobilePlanRoot.setBackgroundResource(R.drawable.bg_textview_green_empty);
            } else {
                holder.relMobilePlanRoot.setBackgroundResource(R.drawable.bg_textview_gray_empty);
            }

            // An empty description shows "N/A" instead of a blank line.
            if (planModel.getPlanDescription().length() > 0) {
                holder.txtMobilePlanMessage.setText(planModel.getPlanDescription());
            } else {
                holder.txtMobilePlanMessage.setText("N/A");
            }

            holder.relMobilePlanRoot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        // getAdapterPosition is read when the tap happens, so it follows moves
                        // made after the bind; 1 is the only view id this adapter sends.
                        mOnItemClickListener.onItemClick((holder.getAdapterPosition()), v, 1);
                    }
                }
            });

        } catch (Resources.NotFoundException e) {
            // A missing resource is only logged, leaving the row partly bound.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so they change when items are inserted or removed.
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        RelativeLayout relMobilePlanRoot;
        TextView txtMobilePlanAmount, txtMobilePlanValidity, txtMobilePlanMessage;

        public ViewHolder(View itemView) {
            super(itemView);
            relMobilePlanRoot = (RelativeLayout) itemView.findViewById(R.id.relMobilePlanRoot);
            txtMobilePlanAmount = (TextView) itemView.findViewById(R.id.txtMobilePlanAmount);
            txtMobilePlanValidity = (TextView) itemView.findViewById(R.id.txtMobilePlanValidity);
            txtMobilePlanMessage = (TextView) itemView.findViewById(R.id.txtMobilePlanMessage);
        }
    }
}
