/*
 * Reuses all of ProductListAdapter's binding and swaps only the inflated layout, so the grid item
 * must carry the same view ids as the list item.
 */
package unnamed;

import android.app.Activity;

/**
 * Products as grid cells; the binding is ProductListAdapter's, with the grid item layout.
 */
public class ProductGridAdapter extends ProductListAdapter {

    public ProductGridAdapter(Activity activity, int layoutType, int priceMode) {
        super(activity, layoutType, priceMode);
    }

    @Override
    protected int getItemLayout() {
        return R2.layout.lorrivio_product_grid_item;
    }
}
