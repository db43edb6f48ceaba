/*
 * Adapter whose binding comes entirely from ProductListAdapter and which only swaps in the slider
 * card layout. The constructor passes layout type and price mode to the parent, then loads the
 * product list.
 */
package unnamed;

import android.app.Activity;

import com.lorrivio.model.GetProductsModel;

import java.util.List;

/**
 * Products as cards of the horizontal slider; the binding is ProductListAdapter's, with the
 * slider item layout.
 */
public class ProductSliderAdapter extends ProductListAdapter {

    public ProductSliderAdapter(Activity activity, List<GetProductsModel> products, int layoutType, int priceMode) {
        super(activity, layoutType, priceMode);
        setProducts(products);
    }

    @Override
    protected int getItemLayout() {
        return R2.layout.lorrivio_product_slider_item;
    }
}
