/*
 * Reuses every binding and click rule of CouponListAdapter and changes only the inflated layout,
 * through the getItemLayout hook.
 */
package unnamed;

import android.app.Activity;

/**
 * Coupons as grid cells; the binding is CouponListAdapter's, with the grid item layout.
 */
public class CouponGridAdapter extends CouponListAdapter {

    public CouponGridAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected int getItemLayout() {
        return R2.layout.lorrivio_coupon_grid_item;
    }
}
