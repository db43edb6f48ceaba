/*
 * Parent row model for the expandable list: a display name plus the TopParents rows listed under
 * it, always starting collapsed.
 */
package com.dorletra.proversion;

import com.dorletra.helper.Model.ParentListItem;

import java.util.List;

public class ChildPro implements ParentListItem {

    private String mName;
    private List<TopParents> mTopParentses;

    public ChildPro(String name,List<TopParents> recipes) {
        mName = name;
        mTopParentses = recipes;
    }

    public String getName() {
        return mName;
    }

    @Override
    public List<?> getChildItemList() {
        // Returns the very list given to the constructor, not a copy.
        return mTopParentses;
    }

    @Override
    public boolean isInitiallyExpanded() {
        return false;
    }
}
