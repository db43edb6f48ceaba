/*
 * Flattens a two-level list into the single row list that RecyclerView needs and keeps it in step
 * with taps. The constructor and restore build mItemList from one expanded flag per parent.
 * getItemViewType tells parents from children by whether the row is a ParentWrapper. Each parent
 * holder gets this adapter as its listener, so a tap calls onParentListItemExpanded or
 * onParentListItemCollapsed, which splice the children into or out of mItemList right after the
 * parent and send the matching range notification. Expanded state lives only in the wrappers, and
 * that is what save and restore copy.
 */
package com.dorletra.helper.Adapter;

import android.os.Bundle;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.helper.Model.ParentListItem;
import com.dorletra.helper.ViewHolder.ChildViewHolder;
import com.dorletra.helper.ViewHolder.ParentViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * RecyclerView adapter over a list of parents, each with its own children. The visible rows are
 * the parents plus the children of the expanded ones, in order; a tap on a parent row shows or
 * hides its children. Subclasses only create and bind the two kinds of holder; positions passed
 * to the bind methods are adapter positions in the visible rows.
 */
public abstract class ExpandableRecyclerAdapter<PVH extends ParentViewHolder, CVH extends ChildViewHolder>
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements ParentViewHolder.ParentListItemExpandCollapseListener {

    /**
     * Bundle key for the array of expanded flags, one per parent in list order.
     */
    private static final String EXPANDED_STATE_KEY = "ExpandableRecyclerAdapter.ExpandedState";
    private static final int TYPE_PARENT = 0;
    private static final int TYPE_CHILD = 1;

    /**
     * A parent row in the visible list, with its expanded state.
     */
    private static final class ParentWrapper {
        final ParentListItem item;
        boolean expanded;

        ParentWrapper(ParentListItem item, boolean expanded) {
            this.item = item;
            this.expanded = expanded;
        }

        /**
         * A parent with no child list behaves as one with zero children, so expanding it inserts
         * nothing.
         */
        List<?> children() {
            List<?> children = item.getChildItemList();
            return children == null ? new ArrayList<Object>() : children;
        }
    }

    /**
     * Kept as given and read only in buildItemList and when sizing the saved flags; changes to it
     * reach the rows only when buildItemList runs again.
     */
    private final List<? extends ParentListItem> mParentItemList;
    /**
     * Visible rows: a ParentWrapper for each parent, followed by its children while expanded.
     */
    private final List<Object> mItemList = new ArrayList<>();

    public ExpandableRecyclerAdapter(@NonNull List<? extends ParentListItem> parentItemList) {
        mParentItemList = parentItemList;
        // Gathers each parent's initial flag, so the constructor and restore share one build path.
        boolean[] expanded = new boolean[parentItemList.size()];
        for (int i = 0; i < expanded.length; i++) {
            expanded[i] = parentItemList.get(i).isInitiallyExpanded();
        }
        buildItemList(expanded);
    }

    public abstract PVH onCreateParentViewHolder(ViewGroup parentViewGroup);

    public abstract CVH onCreateChildViewHolder(ViewGroup childViewGroup);

    public abstract void onBindParentViewHolder(PVH parentViewHolder, int position, ParentListItem parentListItem);

    public abstract void onBindChildViewHolder(CVH childViewHolder, int position, Object childListItem);

    @Override
    public int getItemCount() {
        return mItemList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Parents are the only wrappers in the list, so any other object is a child, whatever its
        // class.
        return mItemList.get(position) instanceof ParentWrapper ? TYPE_PARENT : TYPE_CHILD;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        if (viewType == TYPE_PARENT) {
            PVH parentViewHolder = onCreateParentViewHolder(viewGroup);
            // Routes the parent's tap back to this adapter; child holders get no listener because
            // only parents toggle.
            parentViewHolder.setParentListItemExpandCollapseListener(this);
            return parentViewHolder;
        }
        return onCreateChildViewHolder(viewGroup);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Object item = mItemList.get(position);
        if (item instanceof ParentWrapper) {
            ParentWrapper wrapper = (ParentWrapper) item;
            PVH parentViewHolder = (PVH) holder;
            // Sets the state before the subclass binds, since a recycled holder may still carry
            // another parent's state.
            parentViewHolder.setExpanded(wrapper.expanded);
            onBindParentViewHolder(parentViewHolder, position, wrapper.item);
        } else {
            onBindChildViewHolder((CVH) holder, position, item);
        }
    }

    @Override
    public void onParentListItemExpanded(int position) {
        Object item = mItemList.get(position);
        // Ignores a repeated expand and a position that is not a parent, so children are never
        // inserted twice.
        if (!(item instanceof ParentWrapper) || ((ParentWrapper) item).expanded) {
            return;
        }
        ParentWrapper wrapper = (ParentWrapper) item;
        wrapper.expanded = true;
        List<?> children = wrapper.children();
        // Children go right after the parent; a parent at 2 with three children fills 3, 4 and 5
        // and moves every later row down by three.
        mItemList.addAll(position + 1, children);
        notifyItemRangeInserted(position + 1, children.size());
    }

    @Override
    public void onParentListItemCollapsed(int position) {
        Object item = mItemList.get(position);
        if (!(item instanceof ParentWrapper) || !((ParentWrapper) item).expanded) {
            return;
        }
        ParentWrapper wrapper = (ParentWrapper) item;
        wrapper.expanded = false;
        // Removes as many rows as the parent has children now; each remove at position + 1 shifts
        // the next child into that slot.
        int count = wrapper.children().size();
        for (int i = 0; i < count; i++) {
            mItemList.remove(position + 1);
        }
        // The notification comes after the list change, so RecyclerView sees a count that matches.
        notifyItemRangeRemoved(position + 1, count);
    }

    /**
     * Saves which parents are expanded. Call from the activity's onSaveInstanceState.
     */
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        boolean[] expanded = new boolean[mParentItemList.size()];
        int parentIndex = 0;
        // Wrappers appear in parent order, so the running index matches the parent's index in
        // mParentItemList.
        for (Object item : mItemList) {
            if (item instanceof ParentWrapper) {
                expanded[parentIndex++] = ((ParentWrapper) item).expanded;
            }
        }
        savedInstanceState.putBooleanArray(EXPANDED_STATE_KEY, expanded);
    }

    /**
     * Restores what onSaveInstanceState saved. A bundle without it, or saved for a different
     * number of parents, leaves the rows as they are.
     */
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState == null) {
            return;
        }
        boolean[] expanded = savedInstanceState.getBooleanArray(EXPANDED_STATE_KEY);
        // Rejects flags saved for a list of another size, which would overrun the array or apply
        // flags to the wrong parents.
        if (expanded == null || expanded.length != mParentItemList.size()) {
            return;
        }
        buildItemList(expanded);
        // Full refresh, since any number of rows may have moved.
        notifyDataSetChanged();
    }

    private void buildItemList(boolean[] expanded) {
        // Rebuilds from scratch; expanded must hold one flag per parent, or the loop reads past
        // its end.
        mItemList.clear();
        for (int i = 0; i < mParentItemList.size(); i++) {
            ParentWrapper wrapper = new ParentWrapper(mParentItemList.get(i), expanded[i]);
            mItemList.add(wrapper);
            if (wrapper.expanded) {
                mItemList.addAll(wrapper.children());
            }
        }
    }
}
