package com.dorletra.helper.Model;

import java.util.List;

/**
 * A top-level row of an ExpandableRecyclerAdapter: it owns the child rows shown under it while it
 * is expanded.
 */
public interface ParentListItem {

    /**
     * The child items, in display order. Null or empty means the row has nothing to expand.
     */
    List<?> getChildItemList();

    /**
     * Whether the row starts expanded when the adapter is built.
     */
    boolean isInitiallyExpanded();
}
