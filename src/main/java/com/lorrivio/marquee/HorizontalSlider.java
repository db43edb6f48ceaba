/*
 * A HorizontalScrollView holding one horizontal LinearLayout, which populate refills from the
 * current adapter. setAdapter moves the DataSetObserver from the old adapter to the new one, then
 * populates. Every change or invalidation the adapter reports triggers a full rebuild, so the row
 * follows the adapter's latest contents.
 */
package com.lorrivio.marquee;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * A horizontally scrolling row of cards built from an adapter (ProductSliderAdapter or
 * CouponSliderAdapter). Every item view is created at once; notifyDataSetChanged rebuilds the row.
 */
public class HorizontalSlider extends HorizontalScrollView {
    private LinearLayout row;
    private Adapter adapter;
    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            populate();
        }

        @Override
        public void onInvalidated() {
            populate();
        }
    };

    public HorizontalSlider(Context context) {
        super(context);
        init(context);
    }

    public HorizontalSlider(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public HorizontalSlider(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setHorizontalScrollBarEnabled(false);
        row = new LinearLayout(context);
        row.setOrientation(LinearLayout.HORIZONTAL);
        // A HorizontalScrollView takes a single child, so every card goes into this row;
        // WRAP_CONTENT lets the row grow wider than the screen and scroll.
        addView(row, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT));
    }

    public void setAdapter(Adapter newAdapter) {
        if (adapter != null) {
            // Unregistering first stops a replaced adapter from rebuilding this view later.
            adapter.unregisterDataSetObserver(observer);
        }
        adapter = newAdapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        populate();
    }

    private void populate() {
        row.removeAllViews();
        if (adapter == null) {
            return;
        }
        for (int i = 0; i < adapter.getCount(); i++) {
            // convertView is always null, so each rebuild gets fresh views from the adapter and
            // none are recycled.
            row.addView(adapter.getView(i, null, row));
        }
        // After a rebuild the row scrolls back to its first card.
        scrollTo(0, 0);
    }
}
