/*
 * Lists offers in a RecyclerView, one row per FlipKartDofD with a title and a picture.
 * onCreateViewHolder inflates a flipkartoffers_row and caches its views. onBindViewHolder sets the
 * title and has Picasso fetch the entry's first image URL into the row's image view, loading in
 * the background.
 */
package com.dorletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.datamodel.FlipKartDofD;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MyShoppingOfferAdapter extends RecyclerView.Adapter<MyShoppingOfferAdapter.ViewHolder> implements View.OnClickListener {

    List<FlipKartDofD> offerList;
    Context context;


    @Override
    public int getItemCount() {
        return offerList.size();
    }

    public MyShoppingOfferAdapter(Context context, List<FlipKartDofD> offerList) {
        this.context = context;
        // The list reference is stored as given, so its current size is the row count each time
        // RecyclerView asks.
        this.offerList = offerList;
    }

    @Override
    public MyShoppingOfferAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.flipkartoffers_row, parent, false);

        // Rows use the adapter as click listener, whose onClick does nothing.
        view.setOnClickListener(this);
        MyShoppingOfferAdapter.ViewHolder viewHolder = new MyShoppingOfferAdapter.ViewHolder(view);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(final MyShoppingOfferAdapter.ViewHolder vholder, int position) {
        vholder.title.setText(offerList.get(position).getTitle());
        // Only the first entry of getImageUrls() is used, and an empty image list makes get(0)
        // throw while binding. Picasso cancels an earlier request on the same image view when a
        // new load targets it.
        Picasso.with(context).load(offerList.get(position).getImageUrls().get(0).getUrl()).into(vholder.img);
    }

    @Override
    public void onClick(View v) {
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView title;
        public ImageView img;

        public TextView amount;

        public ViewHolder(View itemView) {
            super(itemView);
            title = (TextView) itemView.findViewById(R.id.offer_title);
            img = (ImageView) itemView.findViewById(R.id.earnmoreapp_icon);
            amount = (TextView) itemView.findViewById(R.id.offer_desc);

        }
    }
}
