/*
 * Binds coupons to views for AdapterView widgets. getView inflates the layout chosen by
 * getItemLayout, which subclasses override, and fills it from one CouponFeeds. The static helpers
 * are shared: CouponDialog calls openLink, so the "get deal" path and the dialog's button open the
 * same link. setCoupons replaces the list reference and does not notify the view, so callers must
 * call notifyDataSetChanged themselves.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.lorrivio.model.CouponFeeds;

import java.util.ArrayList;
import java.util.List;

/**
 * Coupons as list rows: merchant logo, title, expiry date and one button. As in CarouselFragment,
 * a coupon without a code ("No Voucher" or empty) opens its tracking link; one with a code opens
 * CouponDialog.
 */
public class CouponListAdapter extends BaseAdapter {
    protected final Activity activity;
    protected final ImageLoader imageLoader;
    /**
     * Never null, because setCoupons swaps a null argument for an empty list, so getCount can be
     * called at any time.
     */
    protected List<CouponFeeds> coupons = new ArrayList<>();

    public CouponListAdapter(Activity activity) {
        this.activity = activity;
        this.imageLoader = ProductListAdapter.getSharedImageLoader(activity);
    }

    public void setCoupons(List<CouponFeeds> coupons) {
        this.coupons = coupons != null ? coupons : new ArrayList<CouponFeeds>();
    }

    /** Layout of one item; the grid and the slider use their own. */
    protected int getItemLayout() {
        return R2.layout.lorrivio_coupon_list_item;
    }

    @Override
    public int getCount() {
        return coupons.size();
    }

    @Override
    public CouponFeeds getItem(int position) {
        return coupons.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            // A recycled view keeps its old text and listeners, so every field below is set on
            // each call; otherwise a reused row could show the previous coupon.
            view = LayoutInflater.from(activity).inflate(getItemLayout(), parent, false);
        }
        final CouponFeeds coupon = getItem(position);

        TextView titleText = (TextView) view.findViewById(R2.id.text_view_voucher_product_title);
        TextView expiryText = (TextView) view.findViewById(R2.id.text_view_product_expires_on);
        NetworkImageView logoImage = (NetworkImageView) view.findViewById(R2.id.image_view_voucher_merchant_logo);
        Button actionButton = (Button) view.findViewById(R2.id.button_get_deal);

        titleText.setText(coupon.getTitle());
        String expiry = formatDate(coupon.getExpiryDate());
        // An empty formatted date leaves the field blank instead of showing a bare "Expires on: "
        // label.
        expiryText.setText(StringUtils.isEmpty(expiry) ? "" : "Expires on: " + expiry);

        logoImage.setDefaultImageResId(R2.drawable.icon_placeholder);
        String logoUrl = coupon.getMerchantLogoUrl();
        if (StringUtils.isEmpty(logoUrl)) {
            // Passing null cancels any image a recycled row was loading, so the default
            // placeholder shows.
            logoImage.setImageUrl(null, imageLoader);
        } else {
            logoImage.setImageUrl(logoUrl.replace("http://", "https://").replace(" ", "%20"), imageLoader);
        }

        final String code = coupon.getVoucherCode();
        // contains is used rather than equals, so any code text that includes "No Voucher" counts
        // as having no code.
        if (StringUtils.isEmpty(code) || code.contains("No Voucher")) {
            actionButton.setText(R2.string.text_get_deal);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openLink(activity, coupon.getTrackingUrl());
                }
            });
        } else {
            actionButton.setText(R2.string.text_use_coupon);
            actionButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CouponDialog dialog = new CouponDialog(activity, R2.style.Theme_SDK_Dialog);
                    dialog.setCoupon(coupon);
                    // Not cancelable, so back presses and touches outside do nothing; only the
                    // dialog's own controls close it.
                    dialog.setCancelable(false);
                    dialog.show();
                }
            });
        }
        return view;
    }

    /**
     * Dates come as "/Date(1394994600000+0530)/": the milliseconds between "(" and "+" or ")"
     * are shown as "dd MMM yyyy". Any other text is shown as it is.
     */
    static String formatDate(String value) {
        if (StringUtils.isEmpty(value)) {
            return "";
        }
        // The end is the first '+' after '(', or ')' when there is no '+'. For example,
        // "/Date(1394994600000+0530)/" and "/Date(1394994600000)/" both yield "1394994600000".
        int start = value.indexOf('(');
        int end = value.indexOf('+', start + 1);
        if (end < 0) {
            end = value.indexOf(')', start + 1);
        }
        // Text without '(' or without an end marker is returned as it came.
        if (start < 0 || end < 0) {
            return value;
        }
        try {
            // The offset after '+' is not used; only the milliseconds are formatted. Non-numeric
            // text inside the brackets, such as "(abc)", returns the input unchanged.
            return DateFormatter.format(Long.parseLong(value.substring(start + 1, end)), "dd MMM yyyy");
        } catch (NumberFormatException e) {
            return value;
        }
    }

    /** Opens the link with "&UID=" added when SdkManager has a uid. */
    static void openLink(Activity activity, String trackingUrl) {
        if (StringUtils.isEmpty(trackingUrl)) {
            return;
        }
        SdkManager.getInstance();
        if (!StringUtils.isEmpty(SdkManager.getUid())) {
            trackingUrl = trackingUrl.concat("&UID=" + SdkManager.getUid());
        }
        try {
            // Any failure to start the activity, such as no app handling the link, is logged, and
            // the tap then does nothing.
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(trackingUrl)));
        } catch (Exception e) {
            Log.e("CouponListAdapter", "Cannot open " + trackingUrl, e);
        }
    }
}
