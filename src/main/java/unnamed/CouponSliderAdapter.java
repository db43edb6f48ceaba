/*
 * Reuses all of CouponListAdapter's binding and click rules and changes only which layout each
 * slider card inflates.
 */
package unnamed;

import android.app.Activity;

/**
 * Coupons as cards of the horizontal slider; the binding is CouponListAdapter's, with the slider
 * item layout.
 */
public class CouponSliderAdapter extends CouponListAdapter {

    public CouponSliderAdapter(Activity activity) {
        super(activity);
    }

    @Override
    protected int getItemLayout() {
        return R2.layout.lorrivio_coupon_slider_item;
    }
}
