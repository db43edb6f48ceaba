/*
 * Binds ShoppingModel offers to shopping_row items: the title goes into a text view and Picasso
 * loads the offer image into an image view. Only a tap on the image is reported, through the
 * adapter's own OnItemClickListener, which the screen sets after construction. The constructor
 * keeps a reference to the given list, so later changes to that list appear after a notify call.
 */
package com.dorletra.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.datamodel.ShoppingModel;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AmazonOfferListAdapter extends RecyclerView.Adapter<AmazonOfferListAdapter.ViewHolder> {

    private Activity ctx;
    /**
     * The empty starting list is always replaced by the constructor argument.
     */
    private ArrayList<ShoppingModel> items = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public AmazonOfferListAdapter(Activity ctx, ArrayList<ShoppingModel> items) {
        this.ctx = ctx;
        this.items = items;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.shopping_row, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ShoppingModel shop = items.get(position);
        // A failure while setting the title or starting the image load is printed and skipped, and
        // the click listener below is still attached.
        try {
            holder.txtShopEarnName.setText(shop.getTitle());

            Picasso.with(ctx).load(shop.getOffer_image()).into(holder.iv_shopping_view);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // A new listener is set on every bind, replacing the one a recycled view had before.
        holder.iv_shopping_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The position is read when the click happens, so it is the item's current
                    // position rather than the one it was bound at. The last argument is always 1
                    // from this adapter.
                    mOnItemClickListener.onItemClick(holder.getAdapterPosition(), view, 1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        ImageView iv_shopping_view;
        TextView txtShopEarnName;

        public ViewHolder(View v) {
            super(v);
            this.txtShopEarnName = (TextView) v.findViewById(R.id.txtShopEarnName);
            this.iv_shopping_view = (ImageView) v.findViewById(R.id.iv_shopping_view);
        }

    }

    /**
     * Item ids are simply the row positions.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * The from argument tells the receiver which source sent the click; this adapter always sends
     * 1.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position, View v, int from);
    }


}
