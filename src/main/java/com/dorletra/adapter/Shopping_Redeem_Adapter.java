/*
 * Lists redeemable shopping products, each row showing a title, a description, a price in the Rs
 * string resource and an image loaded through Global.glideStoryImage. A tap on a row's buy area is
 * forwarded to an optional OnItemClickListener set by the host, with the row's adapter position,
 * the tapped view and type 1. The list given to the constructor is kept by reference, so the host
 * edits it and notifies the adapter itself.
 */
package com.dorletra.adapter;

import android.app.Activity;
import android.content.res.Resources;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.datamodel.ShoppingModel;
import com.dorletra.util.Global;
import com.github.siyamed.shapeimageview.RoundedImageView;

import java.util.ArrayList;

public class Shopping_Redeem_Adapter extends RecyclerView.Adapter<Shopping_Redeem_Adapter.ViewHolder> {
    private OnItemClickListener mOnItemClickListener;
    /**
     * The constructor replaces this empty list with the caller's list.
     */
    private ArrayList<ShoppingModel> items = new ArrayList<>();
    private Activity ctx;

    public Shopping_Redeem_Adapter(Activity ctx, ArrayList<ShoppingModel> items) {
        this.ctx = ctx;
        this.items = items;
    }

    /**
     * May stay unset; taps are then dropped because the click handler checks for null.
     */
    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_shopping_redeem, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull final ViewHolder holder, int position) {
        // Only Resources.NotFoundException is caught here, for example from looking up
        // R.string.Rs. Other runtime errors still propagate out of the bind.
        try {
            ShoppingModel p = items.get(position);

            holder.txtShoppingReedemProductName.setText(p.getTitle());
            // The trailing underscore makes an empty description or trailing spaces visible in the
            // log.
            Log.e("p.getDesc2()",""+p.getDesc2()+"_");
            holder.txtShoppingReedemDetails.setText(p.getDesc2());
            // An amount of 499 gives "Price : " then the Rs string, a space and 499.
            holder.txtShoppingReedemPrice.setText("Price : " + ctx.getResources().getString(R.string.Rs) + " " + p.getOffer_amount());
            // The image load has its own catch, so an exception there is only printed and the
            // click handler below is still attached.
            try {
                Global.glideStoryImage(ctx, p.getOffer_image(), holder.imgShoppingReedemImage, R.drawable.bg_gradient_primary, R.drawable.bg_gradient_primary);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // The position is read when the tap happens, not captured at bind time, so it follows
            // rows that moved since binding. It can be RecyclerView.NO_POSITION (-1) while a
            // change is pending.
            holder.relShoppingReedemBuy.setOnClickListener(new View.OnClickListener() {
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
     * The id equals the row index, so it changes whenever rows are inserted or removed above it.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView txtShoppingReedemProductName, txtShoppingReedemDetails, txtShoppingReedemPrice;
        RelativeLayout relShoppingReedemBuy;
        RoundedImageView imgShoppingReedemImage;

        public ViewHolder(View convertView) {
            super(convertView);
            txtShoppingReedemProductName = (TextView) convertView.findViewById(R.id.txtShoppingReedemProductName);
            txtShoppingReedemDetails = (TextView) convertView.findViewById(R.id.txtShoppingReedemDetails);
            txtShoppingReedemPrice = (TextView) convertView.findViewById(R.id.txtShoppingReedemPrice);
            relShoppingReedemBuy = (RelativeLayout) convertView.findViewById(R.id.relShoppingReedemBuy);
            imgShoppingReedemImage = (RoundedImageView) convertView.findViewById(R.id.imgShoppingReedemImage);
        }
    }

    /**
     * type identifies the kind of tap. Every call in this adapter passes 1.
     */
    public interface OnItemClickListener {
        void onItemClick(int position, View v, int type);
    }
}
