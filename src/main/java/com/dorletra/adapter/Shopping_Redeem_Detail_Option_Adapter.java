/*
 * Shows a product's sizes as rounded labels and highlights the one whose index equals the static
 * Shopping_Redeem_Details_Activity.SELECTED_PRODUCT_SIZE_POSITION. Tapping a size reports its
 * adapter position and type 1 to the host's OnItemClickListener. The adapter never changes the
 * selection itself, so the host must set that static field and rebind for the highlight to move.
 */
package com.dorletra.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.Model.Shopping_Redeem_Product_Stock_Model;
import com.dorletra.R;
import com.dorletra.activity.Shopping_Redeem_Details_Activity;

import java.util.ArrayList;

public class Shopping_Redeem_Detail_Option_Adapter extends RecyclerView.Adapter<Shopping_Redeem_Detail_Option_Adapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private ArrayList<Shopping_Redeem_Product_Stock_Model> items = new ArrayList<>();
    private Activity ctx;

    public Shopping_Redeem_Detail_Option_Adapter(Activity ctx, ArrayList<Shopping_Redeem_Product_Stock_Model> items) {
        this.ctx = ctx;
        this.items = items;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shop_redeem_product_option, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        try {
            // Holders are kept out of the recycled pool, so a size label's styling is never
            // carried over to another position.
            holder.setIsRecyclable(false);
            final Shopping_Redeem_Product_Stock_Model p = items.get(position);
            // The spaces pad the label inside its rounded background, so "M" shows as " M ".
            holder.txtSize.setText(" " + p.getSize() + " ");

            // The selected size gets sizeround2 with white text and every other size gets
            // sizeround1 with colorPrimaryDark text. Both branches set background and colour, so
            // no state from an earlier bind survives.
            if (Shopping_Redeem_Details_Activity.SELECTED_PRODUCT_SIZE_POSITION == position) {
                holder.txtSize.setBackgroundResource(R.drawable.sizeround2);
                holder.txtSize.setTextColor(ctx.getResources().getColor(R.color.white));
            } else {
                holder.txtSize.setBackgroundResource(R.drawable.sizeround1);
                holder.txtSize.setTextColor(ctx.getResources().getColor(R.color.colorPrimaryDark));
            }

            // Taps are ignored when no listener is set. The position is read at tap time and can
            // be RecyclerView.NO_POSITION (-1) while a change is pending.
            holder.txtSize.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnItemClickListener != null) {
                        mOnItemClickListener.onItemClick(holder.getAdapterPosition(), v, 1);
                    }
                }
            });
        } catch (Resources.NotFoundException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ly_parent;
        TextView txtSize;

        public ViewHolder(View convertView) {
            super(convertView);
            ly_parent = (LinearLayout) convertView.findViewById(R.id.ly_parent);
            txtSize = (TextView) convertView.findViewById(R.id.txtSize);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v, int type);
    }
}
