/*
 * Shows shopping offers as grid rows in a RecyclerView, each with an image loaded through Picasso,
 * a title, a points line and a description. Subclasses supply load(), which the adapter calls
 * whenever the final row is bound, so the host can fetch more offers and append them with addData.
 * Rows read straight from the list given to the constructor, which is held by reference, so
 * changes the host makes to it appear only after a notify call.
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
import com.dorletra.datamodel.ShoppingModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public abstract class ShopNEarnDashAdapter extends RecyclerView.Adapter<ShopNEarnDashAdapter.ViewHolder> implements View.OnClickListener {

    List<ShoppingModel> offerBeenList;
    Context context;

    public ShopNEarnDashAdapter(Context context, List<ShoppingModel> offerBeenList) {
        this.context = context;
        this.offerBeenList = offerBeenList;
    }


    @Override
    public void onClick(View view) {

    }

    @Override
    public ShopNEarnDashAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.shopnearn_dashgridview, parent, false);

        // Every row shares this adapter as its click listener, registered once when the row view
        // is inflated rather than on each bind.
        itemView.setOnClickListener(this);

        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final ShopNEarnDashAdapter.ViewHolder viewHolder, final int position) {


        // The last position is used as the signal to fetch more. load() runs and that row is bound
        // as well.
        if (position >= getItemCount() - 1) {
            // With 10 offers, binding position 9 calls load(). With an empty list no row is bound,
            // so load() is never reached from here.
            load();
        }

        Picasso.with(context)
                .load(offerBeenList.get(position).getOffer_image())
                .into(viewHolder.img);

        viewHolder.earnmore_app_name.setText(offerBeenList.get(position).getTitle());

        // Any commission value is turned into text by concatenation, so 50 reads "Points : 50".
        viewHolder.earnmore_total_points.setText("Points : " + offerBeenList.get(position).getOffer_commission());

        viewHolder.earnmore_description.setText(offerBeenList.get(position).getDesc2());

    }

    public abstract void load();

    @Override
    public int getItemCount() {
        return offerBeenList.size();
    }

    /**
     * The offer always goes to the end of the list, but only the given position is announced. For
     * a list of 4 offers, pass 4 so RecyclerView's count and animations match the list.
     */
    public void addData(ShoppingModel offerRoot, int position) {
        offerBeenList.add(offerRoot);
        notifyItemInserted(position);
    }

    /**
     * Looks up the four row views once per inflated row, so binding only sets their content.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        public ImageView img;

        public TextView earnmore_app_name, earnmore_total_points, earnmore_description;

        public ViewHolder(View itemView) {
            super(itemView);
            img = (ImageView) itemView.findViewById(R.id.earnmoreapp_icon);

            earnmore_app_name = (TextView) itemView.findViewById(R.id.earnmore_app_name);

            earnmore_total_points = (TextView) itemView.findViewById(R.id.earnmore_total_points);

            earnmore_description = (TextView) itemView.findViewById(R.id.earnmore_description);

        }

    }
}
