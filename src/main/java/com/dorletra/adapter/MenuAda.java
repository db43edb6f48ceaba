/*
 * Shows a grid of menu tiles, one image per ShoppingModel. Binding compares each item's offer id,
 * ignoring case, against a fixed set of ids to choose an accessibility description and, for a few
 * ids, a bundled drawable; any other id uses the item's own title and loads its image from the
 * offer image value. addItem and deleteItem change the caller's list in place and tell the
 * RecyclerView which slot changed.
 */
package com.dorletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.datamodel.ShoppingModel;
import com.squareup.picasso.Picasso;

import java.util.List;

public class MenuAda extends RecyclerView.Adapter<MenuAda.DataObjectHolder> {

    private static String LOG_TAG = "MyRecyclerViewAdapter";
    /**
     * Held by reference; addItem and deleteItem mutate the same list the caller passed in.
     */
    private List<ShoppingModel> mDataset;
    /**
     * Used to start and cancel Picasso loads while binding.
     */
    Context context;

    public static class DataObjectHolder extends RecyclerView.ViewHolder {

        ImageView menu_image;

        public DataObjectHolder(View itemView) {
            super(itemView);
            menu_image = (ImageView) itemView.findViewById(R.id.menu_image);
        }
    }

    public MenuAda(List<ShoppingModel> myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.grid_menu, parent, false);
        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, int position) {

        // A recycled holder may still have a load running for its previous item; cancelling it
        // first keeps that older image from landing on this tile after the new one is set.
        Picasso.with(context).cancelRequest(holder.menu_image);
        // Every tile starts on the placeholder, so ids that only set a description, such as guru00
        // or guru02, keep showing it.
        holder.menu_image.setImageResource(R.drawable.placeholder_blue);

        // Each branch calls getOffer_id again; equalsIgnoreCase makes "GURU01" and "guru01" pick
        // the same branch.
        if (mDataset.get(position).getOffer_id().equalsIgnoreCase("guru00")) {
            holder.menu_image.setContentDescription("Dorletra Pro Version");
        } else if (mDataset.get(position).getOffer_id().equalsIgnoreCase("guru01")) {
            holder.menu_image.setContentDescription("Invite and Earn");
            // Only guru01, guru03, guru04 and guru11 load a bundled drawable through Picasso.
            Picasso.with(context).load(R.drawable.ic_invite_and_earn).into(holder.menu_image);
        } else if (mDataset.get(position).getOffer_id().equalsIgnoreCase("guru02")) {
            holder.menu_image.setContentDescription("Shop and Earn");
        } else if (mDataset.get(position).getOffer_id().equalsIgnoreCase("guru03")) {
            holder.menu_image.setContentDescription("Earn More");
            Picasso.with(context).load(R.drawable.ic_earn_more).into(holder.menu_image);
        } else if (mDataset.get(position).getOffer_id().equalsIgnoreCase("guru04")) {
            holder.menu_image.setContentDescription("My Network");
            Picasso.with(context).load(R.drawable.ic_my_network).into(holder.menu_image);
        } else if (mDataset.get(position).getOffer_id().equalsIgnoreCase("guru05")) {
            holder.menu_image.setContentDescription("Transactions");
        } else if (mDataset.get(position).getOffer_id().equalsIgnoreCase("guru06")) {
            holder.menu_image.setContentDescription("My Profile");
        } else if (mDataset.get(position).getOffer_id().equalsIgnoreCase("guru07")) {
            holder.menu_image.setContentDescription("Help");
        } else if (mDataset.get(position).getOffer_id().equalsIgnoreCase("guru08")) {
            holder.menu_image.setContentDescription("Hot List");
        } else if (mDataset.get(position).getOffer_id().equalsIgnoreCase("guru09")) {
            holder.menu_image.setContentDescription("Income Plan");
        } else if (mDataset.get(position).getOffer_id().equalsIgnoreCase("guru10")) {
            holder.menu_image.setContentDescription("Redeem");
        } else if (mDataset.get(position).getOffer_id().equalsIgnoreCase("guru11")) {
            holder.menu_image.setContentDescription("Income Junction");
            Picasso.with(context).load(R.drawable.income_junction_menu).into(holder.menu_image);
        } else if (mDataset.get(position).getOffer_id().equalsIgnoreCase("guru12")) {
            holder.menu_image.setContentDescription("Sasta Recharge");
        } else if (mDataset.get(position).getOffer_id().equalsIgnoreCase("guru13")) {
            holder.menu_image.setContentDescription("My Shop");
        } else if (mDataset.get(position).getOffer_id().equalsIgnoreCase("guru14")) {
            holder.menu_image.setContentDescription("Cash Wallet");
        } else if (mDataset.get(position).getOffer_id().equalsIgnoreCase("guru15")) {
            holder.menu_image.setContentDescription("Create Ticket");
        } else if (mDataset.get(position).getOffer_id().equalsIgnoreCase("guru16")) {
            holder.menu_image.setContentDescription("Dorletra Helpline");
        } else if (mDataset.get(position).getOffer_id().equalsIgnoreCase("guru17")) {
            holder.menu_image.setContentDescription("Dorletra Videos");
        } else {
            // Ids outside guru00 to guru17 land here: the title becomes the description and the
            // offer image is fetched, replacing the placeholder once it arrives.
            holder.menu_image.setContentDescription(mDataset.get(position).getTitle());
            Picasso.with(context).load(mDataset.get(position).getOffer_image()).into(holder.menu_image);
        }
    }

    /**
     * Adds the object at the end of the list but reports an insertion at the given index, so index
     * should be the size before the add, e.g. 5 for a five-item list.
     */
    public void addItem(ShoppingModel dataModelObj, int index) {
        mDataset.add(dataModelObj);
        notifyItemInserted(index);
    }

    /**
     * Removes by position and notifies that slot; an index outside the list throws from remove
     * before any notification is sent.
     */
    public void deleteItem(int index) {
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
