/*
 * Shows one row_vestigevideo row per video model, holding only its title. Tapping the
 * relPlayVestigeVideos layout in a row calls the registered listener, if any, with the row's
 * current adapter position, the tapped view and the constant 1. The list passed to the constructor
 * is kept as is, so the caller owns its contents and must notify the adapter after changing it.
 */
package com.dorletra.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.Model.VestigeVideo_Model;
import com.dorletra.R;

import java.util.ArrayList;
import java.util.List;

public class VestigeVideo_Adapter extends RecyclerView.Adapter<VestigeVideo_Adapter.ViewHolder> {

    private Activity ctx;
    private List<VestigeVideo_Model> items = new ArrayList<>();
    private OnItemClickListener mOnItemClickListener;

    public VestigeVideo_Adapter(Activity activity, List<VestigeVideo_Model> originalItems) {
        this.ctx = activity;
        // The caller's list object is kept, not copied; a null list would make getItemCount throw.
        items = originalItems;
    }

    public interface OnItemClickListener {
        void onItemClick(int position, View view, int i);
    }

    public void setOnItemClickListener(final OnItemClickListener mItemClickListener) {
        this.mOnItemClickListener = mItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_vestigevideo, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        VestigeVideo_Model vestigeVideo_model = items.get(position);
        holder.txtVestigeVideoTitle.setText(vestigeVideo_model.getStrVideoTitle());

        // A new listener is set on every bind, replacing any earlier one on a reused holder.
        holder.relPlayVestigeVideos.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mOnItemClickListener != null) {
                    // The position comes from the holder at click time, not from the bind, so it
                    // stays right after inserts or removals; it is -1 when the row has just been
                    // removed.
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
        TextView txtVestigeVideoTitle;
        RelativeLayout relPlayVestigeVideos;

        public ViewHolder(View itemView) {
            super(itemView);
            txtVestigeVideoTitle = (TextView) itemView.findViewById(R.id.txtVestigeVideoTitle);
            relPlayVestigeVideos = (RelativeLayout) itemView.findViewById(R.id.relPlayVestigeVideos);
        }
    }

    /**
     * Ids equal positions, so they carry no identity of the video itself.
     */
    public long getItemId(int position) {
        return position;
    }
}
