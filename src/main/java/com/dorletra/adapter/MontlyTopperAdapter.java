/*
 * Shows ranked users, each with a name and a round profile image loaded by Picasso. Each bind sets
 * the name and, when an image address is present, loads it with a fallback drawable for failed
 * loads.
 */
package com.dorletra.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.datamodel.MyRankBean;
import com.squareup.picasso.Picasso;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.List;

public class MontlyTopperAdapter extends RecyclerView.Adapter<MontlyTopperAdapter.ViewHolder>
        implements View.OnClickListener {

    Context context;
    List<MyRankBean> offerBeenList;

    @Override
    public int getItemCount() {
        // Reads the size of the caller's list live, as the list is kept by reference.
        return offerBeenList.size();
    }

    public MontlyTopperAdapter(Context context, List<MyRankBean> offerBeenList) {
        this.context = context;
        this.offerBeenList = offerBeenList;
    }

    @Override
    public MontlyTopperAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.ranking_listview, parent, false);
        MontlyTopperAdapter.ViewHolder vh = new MontlyTopperAdapter.ViewHolder(view);
        return vh;
    }

    @Override
    public void onBindViewHolder(final MontlyTopperAdapter.ViewHolder holder, final int position) {
        holder.mUsername.setText(offerBeenList.get(position).getName());
        // Null or empty image values skip the load and leave the image view as it was; a failed
        // load shows rank_user instead.
        if (offerBeenList.get(position).getImg() != null && offerBeenList.get(position).getImg().length() > 0) {
            Picasso.with(context).load(offerBeenList.get(position).getImg()).error(R.drawable.rank_user).into(holder.img_rank);
        }
    }

    /**
     * Has an empty body, so it has no effect even if a view registers this adapter as its
     * listener.
     */
    @Override
    public void onClick(View view) {
    }

    /**
     * Only the name and image views are looked up, and the layout must provide ranking_name and a
     * CircleImageView with id rank_img, or the cast fails.
     */
    protected static class ViewHolder extends RecyclerView.ViewHolder {

        TextView heading, country, earning, rank;

        TextView mUsername;


        CircleImageView img_rank;

        public ViewHolder(View itemView) {
            super(itemView);


            mUsername = (TextView) itemView.findViewById(R.id.ranking_name);

            img_rank = (CircleImageView) itemView.findViewById(R.id.rank_img);
        }
    }

}
