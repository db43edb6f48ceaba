/*
 * Keeps a parent row's expanded flag, which starts false. Clicks anywhere on the row flip the flag
 * and report the change to the registered listener, usually the adapter.
 */
package com.dorletra.helper.ViewHolder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Holder for a parent row of an ExpandableRecyclerAdapter. A tap on the row toggles it: the
 * holder first gets setExpanded(new state), then onExpansionToggled(old state), and the adapter
 * then shows or hides the children.
 */
public class ParentViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    /**
     * Told which row was toggled; the adapter implements it.
     */
    public interface ParentListItemExpandCollapseListener {
        void onParentListItemExpanded(int position);

        void onParentListItemCollapsed(int position);
    }

    private ParentListItemExpandCollapseListener mExpandCollapseListener;
    private boolean mExpanded;

    public ParentViewHolder(View itemView) {
        super(itemView);
        // The holder is its own click listener. Setting another click listener on itemView
        // replaces it and ends toggling.
        itemView.setOnClickListener(this);
    }

    public boolean isExpanded() {
        return mExpanded;
    }

    /**
     * Sets the state without animation; the adapter calls it on every bind. Subclasses that
     * override it to update their views must call super.
     */
    public void setExpanded(boolean expanded) {
        mExpanded = expanded;
    }

    /**
     * Called once per tap, after setExpanded, with the state the row had before the tap. Meant
     * for animations; does nothing here.
     */
    public void onExpansionToggled(boolean expanded) {
    }

    public void setParentListItemExpandCollapseListener(ParentListItemExpandCollapseListener listener) {
        mExpandCollapseListener = listener;
    }

    @Override
    public void onClick(View v) {
        int position = getAdapterPosition();
        // Taps during a pending layout change have no position and are ignored, so the flag is
        // never flipped out of step with the adapter.
        if (position == RecyclerView.NO_POSITION) {
            return;
        }
        // For a collapsed row at position 3, a tap calls setExpanded(true), then
        // onExpansionToggled(false), then onParentListItemExpanded(3).
        boolean wasExpanded = mExpanded;
        setExpanded(!wasExpanded);
        onExpansionToggled(wasExpanded);
        // Without a listener the flag still flips, but no children appear or vanish.
        if (mExpandCollapseListener != null) {
            if (wasExpanded) {
                mExpandCollapseListener.onParentListItemCollapsed(position);
            } else {
                mExpandCollapseListener.onParentListItemExpanded(position);
            }
        }
    }
}
