/*
 * Binds ShoppingModel offers to row_amazon_offers items, showing the title as text and loading the
 * offer image with Picasso into a circular image view. A tap on the image is reported through this
 * adapter's own OnItemClickListener, set with setOnItemClickListener after construction. If no
 * listener is set, taps are ignored. The list passed in is kept by reference, so whoever owns it
 * must notify the adapter after changing it.
 */
package com.dorletra.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.datamodel.ShoppingModel;
import com.github.siyamed.shapeimageview.CircularImageView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class AmazonOfferListDashAdapter extends RecyclerView.Adapter<AmazonOfferListDashAdapter.ViewHolder> {

    private Activity ctx;
    /**
     * The empty list is only a starting value; the constructor replaces it.
     */
    private ArrayList<ShoppingModel> items = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public AmazonOfferListDashAdapter(Activity ctx, ArrayList<ShoppingModel> items) {
        this.ctx = ctx;
        this.items = items;
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_amazon_offers, parent, false);
        ViewHolder vh = new ViewHolder(v);
        return vh;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        final ShoppingModel shop = items.get(position);
        // Errors while setting text or starting the image load are printed, and binding continues
        // to the click listener.
        try {
            holder.txtProOffersDetails.setText(shop.getTitle());
            Picasso.with(ctx).load(shop.getOffer_image()).into(holder.imgAmazonOfferImage);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Re-set on each bind so a recycled holder always reports through the current listener.
        holder.imgAmazonOfferImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // getAdapterPosition gives the position at click time, which stays correct
                    // after items shift. The source code passed is always 1.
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

        CircularImageView imgAmazonOfferImage;
        TextView txtProOffersDetails;

        public ViewHolder(View v) {
            super(v);
            this.txtProOffersDetails = (TextView) v.findViewById(R.id.txtProOffersDetails);
            this.imgAmazonOfferImage = (CircularImageView) v.findViewById(R.id.imgAmazonOfferImage);
        }

    }

    /**
     * Positions double as item ids.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Same shape as the listener in AmazonOfferListAdapter, but a separate type, so a screen must
     * implement this one to receive these clicks.
     */
    public interface OnItemClickListener {
        public void onItemClick(int position, View v, int from);
    }


}
