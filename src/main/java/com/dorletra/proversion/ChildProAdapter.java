/*
 * Adapter that renders ChildPro items as header rows and their TopParents entries as child rows.
 * The ExpandableRecyclerAdapter base class calls the two create methods to inflate a row of each
 * kind, then the two bind methods to fill it, passing in the list item it holds for that position.
 */
package com.dorletra.proversion;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorletra.R;
import com.dorletra.helper.Adapter.ExpandableRecyclerAdapter;
import com.dorletra.helper.Model.ParentListItem;

import java.util.List;

public class ChildProAdapter extends ExpandableRecyclerAdapter<ChildProViewHolderTop,TopParentViewHolder> {

    private LayoutInflater mInflator;

    public ChildProAdapter(Context context, List<? extends ParentListItem> parentList) {
        super(parentList);
        mInflator = LayoutInflater.from(context);
    }

    @Override
    public ChildProViewHolderTop onCreateParentViewHolder(ViewGroup parentViewGroup) {
        // attachToRoot is false because the RecyclerView adds the row to its parent itself.
        View recipeView = mInflator.inflate(R.layout.parentprolayout, parentViewGroup, false);
        return new ChildProViewHolderTop(recipeView);
    }

    @Override
    public TopParentViewHolder onCreateChildViewHolder(ViewGroup childViewGroup) {
        View ingredientView = mInflator.inflate(R.layout.childlayoutpro, childViewGroup, false);
        return new TopParentViewHolder(ingredientView);
    }

    @Override
    public void onBindParentViewHolder(ChildProViewHolderTop recipeViewHolder, int position, ParentListItem parentListItem) {
        // The cast holds only while every parent item given to the constructor is a ChildPro; any
        // other ParentListItem throws ClassCastException here.
        ChildPro recipe = (ChildPro) parentListItem;
        recipeViewHolder.bind(recipe);
    }

    @Override
    public void onBindChildViewHolder(TopParentViewHolder ingredientViewHolder, int position, Object childListItem) {
        // Likewise, every child list must contain only TopParents objects.
        TopParents ingredient = (TopParents) childListItem;
        ingredientViewHolder.bind(ingredient);
    }
}
