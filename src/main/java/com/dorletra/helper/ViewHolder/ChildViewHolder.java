/*
 * Adds nothing to RecyclerView.ViewHolder beyond giving child rows a holder type separate from
 * ParentViewHolder.
 */
package com.dorletra.helper.ViewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for a child row of an ExpandableRecyclerAdapter.
 */
public class ChildViewHolder extends RecyclerView.ViewHolder {

    public ChildViewHolder(View itemView) {
        super(itemView);
    }
}
