/*
 * Binds GetProductsModel entries to recycled rows. getView inflates getItemLayout(), which
 * subclasses override, fills in the text, price and image, and wires the buy button to openLink.
 * All instances share one static Volley ImageLoader backed by an LruBitmapCache, so cached bitmaps
 * carry over from one adapter to the next. Product fields are read the way the wall's reply fills
 * them: code holds the brand, currency the merchant, status the currency code and category the
 * link.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.lorrivio.model.GetProductsModel;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Products as list rows: image, name, brand, merchant, price and a buy button that opens the
 * product link. Prices follow CarouselFragment: without a discount only the price is shown;
 * with one, the discounted amount is the main figure and the old price is struck through, styled
 * by priceMode (0 price, 1 strike-out, 2 "Was ", 3 "Before "). The wall chooses list or grid
 * itself, so layoutType is not needed here.
 */
public class ProductListAdapter extends BaseAdapter {
    protected final Activity activity;
    protected final int priceMode;
    protected final ImageLoader imageLoader;
    /**
     * Replaced, never copied, by setProducts; an empty list shows no rows.
     */
    protected List<GetProductsModel> products = new ArrayList<>();
    /**
     * Built lazily once per process from the application context, so it does not hold on to the
     * first activity.
     */
    private static ImageLoader sharedImageLoader;

    /** One image loader, on one request queue, for the wall's product and coupon lists. */
    static synchronized ImageLoader getSharedImageLoader(Activity activity) {
        if (sharedImageLoader == null) {
            sharedImageLoader = new ImageLoader(Volley.newRequestQueue(activity.getApplicationContext()), new LruBitmapCache());
        }
        return sharedImageLoader;
    }

    public ProductListAdapter(Activity activity, int layoutType, int priceMode) {
        this.activity = activity;
        this.priceMode = priceMode;
        // layoutType is accepted but not stored.
        this.imageLoader = getSharedImageLoader(activity);
    }

    public void setProducts(List<GetProductsModel> products) {
        // Does not notify the view, so the caller must call notifyDataSetChanged afterwards. A
        // null list becomes an empty one.
        this.products = products != null ? products : new ArrayList<GetProductsModel>();
    }

    /** Layout of one item; the grid and the slider use their own. */
    protected int getItemLayout() {
        return R2.layout.lorrivio_product_list_item;
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public GetProductsModel getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(activity).inflate(getItemLayout(), parent, false);
        }
        final GetProductsModel product = getItem(position);

        TextView titleText = (TextView) view.findViewById(R2.id.text_view_product_title);
        TextView brandText = (TextView) view.findViewById(R2.id.text_view_brand_name);
        TextView merchantText = (TextView) view.findViewById(R2.id.text_view_merchant_name);
        TextView oldPriceText = (TextView) view.findViewById(R2.id.text_view_product_amount);
        TextView priceText = (TextView) view.findViewById(R2.id.text_view_product_discount_amount);
        NetworkImageView productImage = (NetworkImageView) view.findViewById(R2.id.image_view_product);

        titleText.setText(product.getProductName());
        brandText.setText(product.getCode());
        merchantText.setText(product.getCurrency());

        String symbol = getCurrencySymbol(product.getStatus());
        // Only an exact zero discount counts as no sale, and it hides the old-price view.
        if (product.getDiscount() == 0) {
            oldPriceText.setVisibility(View.GONE);
            priceText.setText(symbol + " " + formatAmount(product.getPrice()));
        } else {
            oldPriceText.setVisibility(View.VISIBLE);
            priceText.setText(symbol + " " + formatAmount(product.getDiscount()));
            // Example with price 500, discount 399 and symbol S: the main figure reads "S 399".
            // Mode 2 gives "Was S500", mode 3 gives "Before S500", and any other mode gives "S
            // 500". The old price is struck through in every mode.
            switch (priceMode) {
                case 2:
                    oldPriceText.setText("Was " + symbol + formatAmount(product.getPrice()));
                    break;
                case 3:
                    oldPriceText.setText("Before " + symbol + formatAmount(product.getPrice()));
                    break;
                default:
                    oldPriceText.setText(symbol + " " + formatAmount(product.getPrice()));
                    break;
            }
            // The flag is added with OR and never removed. Rows without a discount hide this view,
            // so a flag left on a recycled row never shows.
            oldPriceText.setPaintFlags(oldPriceText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        }

        // Image: the first of title, description and productId that is set (as in CarouselFragment).
        productImage.setDefaultImageResId(R2.drawable.icon_placeholder);
        String imageUrl = product.getProductId();
        if (!StringUtils.isEmpty(product.getTitle())) {
            imageUrl = product.getTitle();
        } else if (!StringUtils.isEmpty(product.getDescription())) {
            imageUrl = product.getDescription();
        }
        // When StringUtils.isEmpty rejects all three candidates, null is passed and the
        // placeholder set above stays in place.
        productImage.setImageUrl(StringUtils.isEmpty(imageUrl) ? null : imageUrl, imageLoader);

        // A new listener is set on each bind, capturing this position's product, so a recycled
        // button opens the right link.
        view.findViewById(R2.id.button_purchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openLink(product.getCategory());
            }
        });
        return view;
    }

    /** Opens the link with "&UID=" added when SdkManager has a uid. */
    protected void openLink(String trackingUrl) {
        if (StringUtils.isEmpty(trackingUrl)) {
            return;
        }
        SdkManager.getInstance();
        // "&UID=" is appended as is, so the link is expected to carry a query string already.
        if (!StringUtils.isEmpty(SdkManager.getUid())) {
            trackingUrl = trackingUrl.concat("&UID=" + SdkManager.getUid());
        }
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(trackingUrl)));
        } catch (Exception e) {
            Log.e("ProductListAdapter", "Cannot open " + trackingUrl, e);
        }
    }

    protected static String formatAmount(double amount) {
        // Shows at most two decimals and drops trailing zeros: 399.0 gives "399" and 2.5 gives
        // "2.5".
        return new DecimalFormat("0.##").format(amount);
    }

    protected static String getCurrencySymbol(String currencyCode) {
        try {
            // The symbol is the one for the default locale. A null or unknown code throws inside
            // the try and leaves the price without a symbol.
            return java.util.Currency.getInstance(currencyCode).getSymbol();
        } catch (Exception e) {
            return "";
        }
    }
}
