/*
 * Shows parent members in a RecyclerView, one parentview_row per ParentModel with id, mobile
 * number, name, rank title and rank badge. Binding fills the text and sets the arrow's visibility
 * from the parent field. A switch then maps the numeric rank string to one of nine titles and
 * drawables. addItem and deleteItem change the constructor's list and notify RecyclerView of one
 * row. Every entry is bound with no null or empty check, so each entry and its fields must be
 * present.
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
import com.dorletra.datamodel.ParentModel;

import java.util.List;

public class ParentViewAda extends RecyclerView.Adapter<ParentViewAda.DataObjectHolder> {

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

    public ParentViewAda(List<ParentModel> myDataset, Context context) {
        // The list is kept by reference; its size gives the row count.
        mDataset = myDataset;
        this.context = context;
    }

    @Override
    public DataObjectHolder onCreateViewHolder(ViewGroup parent,
                                               int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.parentview_row, parent, false);


        DataObjectHolder dataObjectHolder = new DataObjectHolder(view);
        return dataObjectHolder;
    }

    @Override
    public void onBindViewHolder(DataObjectHolder holder, final int position) {


        // These fields are read without a null check on the entry, so a null list element throws
        // here.
        holder.parent_id.setText(mDataset.get(position).getId());
        holder.parent_mobile.setText(mDataset.get(position).getNumber());
        holder.parent_name.setText(mDataset.get(position).getName());

        // The row position becomes the arrow view's id, letting code holding the arrow recover the
        // position with getId().
        holder.arrow.setId(position);

        // Case is ignored, so "NO" also hides the arrow; any other value, including an empty
        // string, shows it.
        if (mDataset.get(position).getParent().equalsIgnoreCase("no")) {
            holder.arrow.setVisibility(View.GONE);
        } else {
            holder.arrow.setVisibility(View.VISIBLE);
        }

        /*1 = Bronze rank
2 = Silver rank
3 = Gold rank
4 = Platinum rank
5 = Dimond rank
6 = Crown diamond rank
7 = Ambassador rank
8 = Royal ambasador rank
9 = Champion rank*/

        switch (Integer.parseInt(mDataset.get(position).getRank())) {
            // The rank must be a decimal integer string: "3" selects Gold. A value such as "abc",
            // an empty string or null makes Integer.parseInt throw NumberFormatException, so the
            // badge and title are not set for that row.
            case 1:
                holder.rant_title.setText("Bronze");
                holder.rank_image.setImageResource(R.drawable.img_bronge_rank);
                break;
            case 2:
                holder.rant_title.setText("Silver");
                holder.rank_image.setImageResource(R.drawable.img_silver_rank);
                break;
            case 3:
                holder.rant_title.setText("Gold");
                holder.rank_image.setImageResource(R.drawable.img_gold_rank);
                break;
            case 4:
                holder.rant_title.setText("Platinum");
                holder.rank_image.setImageResource(R.drawable.img_platinum_rank);
                break;
            case 5:
                holder.rant_title.setText("Diamond");
                holder.rank_image.setImageResource(R.drawable.img_diamond_rank);
                break;
            case 6:
                holder.rant_title.setText("Crown Diamond");
                holder.rank_image.setImageResource(R.drawable.img_rank_crown_diamond);
                break;
            case 7:
                holder.rant_title.setText("Ambassador");
                holder.rank_image.setImageResource(R.drawable.img_rank_ambassador);
                break;
            case 8:
                holder.rant_title.setText("Royal Ambassador");
                holder.rank_image.setImageResource(R.drawable.img_rank_royal_ambassador);
                break;
            case 9:
                holder.rant_title.setText("Champion");
                holder.rank_image.setImageResource(R.drawable.img_champ_rank);
                break;
            default:
                // Ranks outside 1 to 9, such as 0 or 10, only clear the title; this branch sets no
                // rank image.
                holder.rant_title.setText("");
                break;
        }


    }

    public void addItem(ParentModel dataObj, int index) {
        // The object is appended at the end. index only feeds notifyItemInserted, so it must equal
        // the size before the call for the animation to match.
        mDataset.add(dataObj);
        notifyItemInserted(index);
    }

    public void deleteItem(int index) {
        // An index outside 0 to size-1 throws from remove before RecyclerView is told anything.
        mDataset.remove(index);
        notifyItemRemoved(index);
    }

    @Override
    public int getItemCount() {
        return mDataset.size();
    }
}
