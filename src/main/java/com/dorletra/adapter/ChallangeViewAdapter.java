/*
 * Shows InstallOfferBean offers as installoffer_list_content rows, putting each title in the view
 * with id artist and loading each image with Picasso into the view with id one. getItemCount
 * limits the list to ten rows. Rows get this adapter as click listener, but its onClick is empty,
 * so no offer action starts from a tap.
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
import com.dorletra.appchallenge.InstallOfferBean;
import com.squareup.picasso.Picasso;

import java.util.List;

public class ChallangeViewAdapter  extends RecyclerView.Adapter<ChallangeViewAdapter.ViewHolder> implements View.OnClickListener {

    Context context;
    List<InstallOfferBean> offerBeenList;

    public ChallangeViewAdapter(Context context, List<InstallOfferBean> offerBeenList){
        this.context = context;
        this.offerBeenList = offerBeenList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i920) {

        View itemView = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.installoffer_list_content, viewGroup, false);

        itemView.setOnClickListener(this);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, int i) {

        // The row count is capped at 10 and never exceeds the size of offerBeenList.
        viewHolder.title.setText(offerBeenList.get(i).getTitle());
        // Picasso loads the image in the background and places it into this holder's view, using
        // the adapter's context.
        Picasso.with(context).load(offerBeenList.get(i).getImage()).into(viewHolder.img);

    }

    @Override
    public int getItemCount() {
        // For example, 12 offers give 10 rows and 7 offers give 7.
        return Math.min(10, offerBeenList.size());
    }

    @Override
    public void onClick(View view) {
    }

    protected static class ViewHolder extends RecyclerView.ViewHolder {

        public TextView title;
        public TextView amount;
        public TextView description;
        public TextView desc;
        public ImageView img;
        public TextView install_click;

        public ViewHolder(View itemView) {
            super(itemView);

            // The title text goes to the view with id artist, while the field desc is looked up
            // from the view with id title.
            title = (TextView) itemView.findViewById(R.id.artist) ;
            install_click = (TextView) itemView.findViewById(R.id.install);

            img = (ImageView) itemView.findViewById(R.id.one);
            desc = (TextView) itemView.findViewById(R.id.title);

        }
    }
}
