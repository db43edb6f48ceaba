/*
 * Shows a chain of upline members in a RecyclerView using the parentview_row layout, one row per
 * ParentModel with id, mobile number and name. Binding hides the rank image and rank title on
 * every row. Text is filled only for entries that are non-null and have a non-empty name, and the
 * arrow shows unless the entry's parent field says "no". addItem and deleteItem change the list
 * given to the constructor and notify RecyclerView of one row.
 */
package com.dorletra.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.datamodel.ParentModel;

import java.util.List;

public class MyshopUplinerViewAda extends RecyclerView.Adapter<MyshopUplinerViewAda.DataObjectHolder> {

    private static String LOG_TAG = "MyRecyclerViewAdapter";
    private List<ParentModel> mDataset;
    Context context;


    public static class DataObjectHolder extends RecyclerView.ViewHolder {
        TextView parent_id;
        TextView parent_mobile;
        TextView parent_name;
        TextView rant_title;
        ImageView arrow;
        ImageView rank_image;


        public DataObjectHolder(View itemView) {
            super(itemView);
            rank_image = (ImageView) itemView.findViewById(R.id.rank_image);
            arrow = (ImageView) itemView.findViewById(R.id.parent_arrow);
            rant_title = (TextView) itemView.findViewById(R.id.rant_title);
            parent_name = (TextView) itemView.findViewById(R.id.parent_name);
            parent_id = (TextView) itemView.findViewById(R.id.parent_id);
            parent_mobile = (TextView) itemView.findViewById(R.id.parent_mobile);


        }


    }

    public MyshopUplinerViewAda(List<ParentModel> myDataset, Context context) {
        mDataset = myDataset;
        this.context = context;
    }

    @Override
    public MyshopUplinerViewAda.DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                                                    int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parentview_row, parent, false);


        MyshopUplinerViewAda.DataObjectHolder dataObjectHolder = new MyshopUplinerViewAda.DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(MyshopUplinerViewAda.DataObjectHolder holder, final int position) {

        // The shared row layout carries rank views that this list never shows, so they are set to
        // GONE before any other check.
        holder.rank_image.setVisibility(View.GONE);
        holder.rant_title.setVisibility(View.GONE);
        // A null entry, or one whose name is null or empty, is skipped, leaving the row's text and
        // arrow as the holder already had them.
        if (mDataset.get(position) != null && !TextUtils.isEmpty(mDataset.get(position).getName())) {

            holder.parent_id.setText(mDataset.get(position).getId());
            holder.parent_mobile.setText(mDataset.get(position).getNumber());
            holder.parent_name.setText(mDataset.get(position).getName());

            // The row position becomes the arrow view's id, so code holding that view can read the
            // position back with getId().
            holder.arrow.setId(position);

            // Matching ignores case, so "No" or "NO" also hides the arrow. A null parent value
            // throws NullPointerException here.
            if (mDataset.get(position).getParent().equalsIgnoreCase("no")) {
                holder.arrow.setVisibility(View.GONE);
            } else {
                holder.arrow.setVisibility(View.VISIBLE);
            }

        }

    }

    public void addItem(ParentModel dataObj, int index) {
        // The object is always appended at the end. index is used only for the notify call, so it
        // must equal the list's size before the call for the notified row to match the new entry.
        mDataset.add(dataObj);
        notifyItemInserted(index);
    }

    public void deleteItem(int index) {
        // Removes by position; an index outside 0 to size-1 throws before any notify.
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
