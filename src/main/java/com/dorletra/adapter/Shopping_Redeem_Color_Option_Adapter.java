/*
 * Shows a product's colour choices as tinted swatches and outlines the one whose index equals the
 * static Shopping_Redeem_Details_Activity.SELECTED_PRODUCT_COLOR_POSITION. A swatch tap goes to
 * the host's OnItemClickListener with the adapter position and type 1. The adapter never writes
 * the selection itself, so the host must update that static field and rebind the rows for the
 * outline to move.
 */
package com.dorletra.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.Model.Shopping_Redeem_Product_Color_Model;
import com.dorletra.R;
import com.dorletra.activity.Shopping_Redeem_Details_Activity;

import java.util.ArrayList;

public class Shopping_Redeem_Color_Option_Adapter extends RecyclerView.Adapter<Shopping_Redeem_Color_Option_Adapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    private ArrayList<Shopping_Redeem_Product_Color_Model> items = new ArrayList<>();
    private Activity ctx;

    public Shopping_Redeem_Color_Option_Adapter(Activity ctx, ArrayList<Shopping_Redeem_Product_Color_Model> items) {
        this.ctx = ctx;
        this.items = items;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shop_redeem_color_option, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        try {
            // Keeps the holder out of the recycled pool, so a swatch view is not reused for
            // another position. A row scrolled back into view gets a freshly inflated view.
            holder.setIsRecyclable(false);
            final Shopping_Redeem_Product_Color_Model p = items.get(position);
            // parseColor takes forms such as "#FF0000", which tints the swatch red. An unparseable
            // string throws IllegalArgumentException, which the catch below does not handle.
            holder.imgColorOption.setColorFilter(Color.parseColor(p.getColor()));

            // If the static index matches no position, for example -1, no swatch is outlined.
            if (Shopping_Redeem_Details_Activity.SELECTED_PRODUCT_COLOR_POSITION == position) {
                holder.imgColorOption.setBackgroundResource(R.drawable.bg_textview_black_empty);
            } else {
                holder.imgColorOption.setBackgroundResource(R.drawable.bg_edittext_transparent);
            }

            // The listener is recreated on every bind and reads the adapter position at tap time.
            // Taps are ignored when no listener is set.
            holder.imgColorOption.setOnClickListener(new View.OnClickListener() {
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

    /**
     * The id is the row index, so it shifts when colours are inserted or removed above it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout ly_parent;
        ImageView imgColorOption;

        public ViewHolder(View convertView) {
            super(convertView);
            ly_parent = (LinearLayout) convertView.findViewById(R.id.ly_parent);
            imgColorOption = (ImageView) convertView.findViewById(R.id.imgColorOption);
        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View v, int type);
    }
}
