/*
 * Shows one carousel page for either a product or a coupon passed in as a parcelable argument.
 * newInstance packs the scale, the model and a blur flag into the arguments and also sets a static
 * price-display mode. onCreateView creates a Volley queue and image loader, then binds the model
 * by its type, scales the root layout and optionally applies the adapter's blurred background and
 * overlay. The bind methods fill the texts and images and attach click handlers. Those handlers
 * open or share tracking URLs with the SDK uid appended, or open coupon and info dialogs.
 * onDestroyView stops the queue.
 */
package com.lorrivio.carousel;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageLoader;
import com.android.volley.toolbox.NetworkImageView;
import com.android.volley.toolbox.Volley;
import com.lorrivio.model.CouponFeeds;
import com.lorrivio.model.GetProductsModel;

import java.text.DecimalFormat;

import unnamed.BlurHelper;
import unnamed.CouponDialog;
import unnamed.CouponPagerAdapter;
import unnamed.DateFormatter;
import unnamed.LruBitmapCache;
import unnamed.R2;
import unnamed.SdkManager;
import unnamed.StringUtils;

public class CarouselFragment extends Fragment {
	private View rootView;
	private NetworkImageView mainImage, logoImage;
	private TextView primaryText, secondaryText, titleText, descriptionText;
	private TextView voucherCodeText;
	private RelativeLayout shareLayout;
	private Button actionButton;
	private ImageLoader imageLoader;
	private RequestQueue requestQueue;
	/**
	 * Static, so the position given to the latest newInstance call sets the mode for every
	 * instance. applyPriceStyle handles the values 0 to 3. The value is not in the arguments
	 * bundle.
	 */
	private static int displayMode = 0; // 0 = Just the price; 1 = Strike-out previous price;
	private TextView merchantNameText, brandNameText;
	/**
	 * A model that is neither GetProductsModel nor CouponFeeds is not stored, and onCreateView
	 * then binds nothing.
	 */
	public static Fragment newInstance(final Activity context, final int pos, final float scale, final Object model, boolean isBlured, int position) {
		final Bundle b = new Bundle();
		b.putInt("pos", pos);
		b.putFloat("scale", scale);
		if(model instanceof GetProductsModel) {
			b.putParcelable("customviewmodel", (GetProductsModel) model);
		}
		else if(model instanceof CouponFeeds) {
			b.putParcelable("customviewmodel", (CouponFeeds) model);
		}
		b.putBoolean("IsBlured", isBlured);
		displayMode = position;
		// Fragment.instantiate attaches the bundle as arguments, so these values are available
		// again when the fragment is recreated.
		return Fragment.instantiate(context, CarouselFragment.class.getName(), b);
	}

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
		// Without a container there is nothing to attach to, so no view is created.
		if (container == null) {
			return null;
		}
		rootView = inflater.inflate(R2.layout.carousel_fragment, container, false);
		// Each view gets its own cache and request queue, which onDestroyView stops.
		LruBitmapCache imageCache = new LruBitmapCache();
		requestQueue = Volley.newRequestQueue(getActivity());
		imageLoader = new ImageLoader(requestQueue, imageCache);


		final int pos = this.getArguments().getInt("pos");
		if(getArguments().getParcelable("customviewmodel") instanceof GetProductsModel) {
			bindProduct((GetProductsModel) getArguments().getParcelable("customviewmodel"));
		}
		else if(getArguments().getParcelable("customviewmodel") instanceof CouponFeeds) {
			bindCoupon((CouponFeeds) getArguments().getParcelable("customviewmodel"));
		}
	

		final CarouselLinearLayout root = (CarouselLinearLayout) rootView.findViewById(R2.id.root);
		// The stored scale shrinks or enlarges everything the root layout draws around its centre.
		root.setScaleBoth(this.getArguments().getFloat("scale"));
		boolean isBlured = getArguments().getBoolean("IsBlured");
		if(isBlured) {
			BlurHelper.applyBackground(root, CouponPagerAdapter.getBlurredBackground());
			BlurHelper.applyOverlay(root, CouponPagerAdapter.getOverlay());
		}

		return rootView;
	}

	@Override
	public void onDestroyView() {
		if (requestQueue != null) {
			// Stopping the queue halts its dispatchers. The field is cleared so the queue is not
			// reused after the view is gone.
			requestQueue.stop();
			requestQueue = null;
		}
		super.onDestroyView();
	}
	
	private void bindCoupon(final CouponFeeds coupon) {
		try {
			// Coupons use the coupon layout and hide the product wall.
			rootView.findViewById(R2.id.layout_product_wall).setVisibility(View.GONE);
			rootView.findViewById(R2.id.layout_coupons).setVisibility(View.VISIBLE);
			
			primaryText = (TextView) rootView.findViewById(R2.id.text_view_valid_from);
			secondaryText = (TextView) rootView.findViewById(R2.id.text_view_product_expires_on);
			titleText = (TextView) rootView.findViewById(R2.id.text_view_voucher_product_title);
			mainImage = (NetworkImageView) rootView.findViewById(R2.id.image_view_voucher_merchant_logo);
			shareLayout = (RelativeLayout) rootView.findViewById(R2.id.layout_voucher_share);
			voucherCodeText = (TextView) rootView.findViewById(R2.id.text_view_voucher_code);
			descriptionText = (TextView) rootView.findViewById(R2.id.text_view_carousel_voucher_desc_click);
			actionButton = (Button) rootView.findViewById(R2.id.button_get_deal);

			String income = coupon.getTitle();
			titleText.setText(income);
			// Dates use the "Date(millis+offset)" form parsed by formatValidDate. A missing date
			// leaves the text empty.
			if(!StringUtils.isEmpty(coupon.getValidFrom())) {
				primaryText.setText("Valid from: \n" + formatValidDate(coupon.getValidFrom()));
			} else {
				primaryText.setText("");
			}
			
			if(!StringUtils.isEmpty(coupon.getExpiryDate())) {
				secondaryText.setText("Expires on: \n" + formatValidDate(coupon.getExpiryDate()));
			} else {
				secondaryText.setText("");
			}
			
			// Check for coupon code
			if(coupon.getVoucherCode().contains("No Voucher") || StringUtils.isEmpty(coupon.getVoucherCode())) {
				// A code containing "No Voucher", or an empty code, counts as none. Then the code
				// views are hidden and the button opens the tracking URL.
				voucherCodeText.setVisibility(View.GONE);
				rootView.findViewById(R2.id.text_view_voucher_code_label).setVisibility(View.GONE);
				actionButton.setText(getString(R2.string.text_get_deal));
				actionButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							String trackingUrl = coupon.getTrackingUrl();
							SdkManager.getInstance();
							if(!StringUtils.isEmpty(SdkManager.getUid())) {
								SdkManager.getInstance();
								// The uid is appended as an extra query parameter, e.g. a tracking
								// URL ending in "?id=5" with uid "abc" becomes "...?id=5&UID=abc".
								trackingUrl = trackingUrl.concat("&UID="+SdkManager.getUid());
							}
							Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(trackingUrl));
							getActivity().startActivity(intent);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}); // Click listener ends
			}
			else {
				// With a code, the code views are hidden as well, but the code is still set. The
				// button opens a non-cancelable CouponDialog for the coupon.
				actionButton.setText(R2.string.text_use_coupon);
				rootView.findViewById(R2.id.text_view_voucher_code_label).setVisibility(View.GONE);
				voucherCodeText.setVisibility(View.GONE);
				voucherCodeText.setText(coupon.getVoucherCode());
				actionButton.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						try {
							CouponDialog dialog = new CouponDialog(getActivity(), R2.style.Theme_SDK_Dialog);
							dialog.setCoupon(coupon);
							dialog.setCancelable(false);
							dialog.show();
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

			// The logo URL is switched to https and its spaces are encoded as %20. The placeholder
			// is used only when the result is empty.
			String imageUrl = coupon.getMerchantLogoUrl().replace("http://", "https://").replace(" ", "%20");
			if(!StringUtils.isEmpty(imageUrl)) {
				mainImage.setImageUrl(imageUrl, imageLoader);
			} else {
				mainImage.setImageResource(R2.drawable.icon_placeholder);
			}

			shareLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					String trackingUrl = coupon.getTrackingUrl();
					SdkManager.getInstance();
					if(!StringUtils.isEmpty(SdkManager.getUid())) {
						SdkManager.getInstance();
						trackingUrl = trackingUrl.concat("&UID="+SdkManager.getUid());
					}
					// Shares the title and the uid-tagged tracking URL as plain text through a
					// chooser.
					Intent i = new Intent(android.content.Intent.ACTION_SEND);
					i.setType("text/plain");
					String shareBody = coupon.getTitle() + "\n" + trackingUrl;
					i.putExtra(Intent.EXTRA_TEXT, shareBody);
					v.getContext().startActivity(Intent.createChooser(i, "Share via"));
				}
			});
	
			descriptionText.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					showInfoDialog(coupon.getDescription());
				}
			});
		} 
		catch (Exception e) {
			// Any exception stops binding at that point, so later views keep their layout
			// defaults; it is only logged.
			Log.e("CarouselFragment", "Exception in CarouselFragment coupons");
		}
	}

	private void bindProduct(final GetProductsModel product) {
		try {
			// Products hide the coupon layout.
			rootView.findViewById(R2.id.layout_coupons).setVisibility(View.GONE);
			
			primaryText = (TextView) rootView.findViewById(R2.id.text_view_product_amount);
			secondaryText = (TextView) rootView.findViewById(R2.id.text_view_product_discount_amount);
			titleText = (TextView) rootView.findViewById(R2.id.text_view_product_title);
			logoImage = (NetworkImageView) rootView.findViewById(R2.id.image_view_merchant_logo);
			mainImage = (NetworkImageView) rootView.findViewById(R2.id.image_view_product);
			shareLayout = (RelativeLayout) rootView.findViewById(R2.id.layout_share);
			brandNameText = (TextView) rootView.findViewById(R2.id.text_view_brand_name);
			merchantNameText = (TextView) rootView.findViewById(R2.id.text_view_merchant_name);

			// *** Calling setText on the views ***
			String income = product.getProductName();
			titleText.setText(income);
			// With no discount, only the full price shows, centred in the original-amount colour.
			// With a discount, the discount shows as the current price and the full price is
			// struck through. For price 49.5 and discount 39 the texts read "<symbol> 39" and
			// "<symbol> 49.5", where the symbol comes from the status value used as a currency
			// code.
			if(product.getDiscount()==0) {
				primaryText.setVisibility(View.GONE);
				secondaryText.setText(getCurrencySymbol(product.getStatus())+" "+formatAmount(product.getPrice()));
				secondaryText.setGravity(Gravity.CENTER);
				secondaryText.setTextColor(getResources().getColor(R2.color.text_color_original_amount));
			} else {
				secondaryText.setVisibility(View.VISIBLE);
				secondaryText.setTextColor(Color.BLACK);
				secondaryText.setGravity(Gravity.LEFT | Gravity.CENTER);
				secondaryText.setText(getCurrencySymbol(product.getStatus())+" "+formatAmount(product.getDiscount()));
				primaryText.setText(getCurrencySymbol(product.getStatus())+" "+formatAmount(product.getPrice()));
				primaryText.setPaintFlags(primaryText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
				applyPriceStyle(product);
			}

			// *** Ends ***
			
			
			//Set product image
			if(!StringUtils.isEmpty(product.getTitle().trim())) {
				// The product image comes from the first non-blank value among title, description
				// and productId.
				mainImage.setImageUrl(product.getTitle(), imageLoader);
			}
			else if(!StringUtils.isEmpty(product.getDescription().trim())) {
				mainImage.setImageUrl(product.getDescription(), imageLoader);
			}
			else {
				mainImage.setImageUrl(product.getProductId(), imageLoader);
			}
			
			// Set the merchant logo
			final String url = product.getThumbnailUrl().replace("http://", "https://");
			// The logo is switched to https, and the placeholder is used when the URL is empty.
			if(!StringUtils.isEmpty(url)){
				logoImage.setImageUrl(url, imageLoader);
			}
			else {
				logoImage.setImageResource(R2.drawable.icon_placeholder);
			}

			merchantNameText.setText(product.getCurrency());
			brandNameText.setText(product.getCode());

			shareLayout.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The category value serves as the tracking URL, with the uid appended as for
					// coupons.
					String trackingUrl = product.getCategory();
					SdkManager.getInstance();
					if(!StringUtils.isEmpty(SdkManager.getUid())) {
						SdkManager.getInstance();
						trackingUrl = trackingUrl.concat("&UID="+SdkManager.getUid());
					}
					Intent i = new Intent(android.content.Intent.ACTION_SEND);
					i.setType("text/plain");
					String shareBody = product.getProductName() + "\n" + trackingUrl;
					i.putExtra(Intent.EXTRA_TEXT, shareBody);
					v.getContext().startActivity(Intent.createChooser(i, "Share via"));
				}
			});

			// Add the onclick handler for the Buy Now Button
			rootView.findViewById(R2.id.button_purchase).setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					// Buy Now opens the same uid-tagged tracking URL with ACTION_VIEW.
					try {
						String trackingUrl = product.getCategory();
						SdkManager.getInstance();
						if(!StringUtils.isEmpty(SdkManager.getUid())) {
							SdkManager.getInstance();
							trackingUrl = trackingUrl.concat("&UID="+SdkManager.getUid());
						}
						Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(trackingUrl));
						getActivity().startActivity(intent);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			});
		} 
		catch (Exception e) {
			Log.e("CarouselFragment", "Exception in CarouselFragment for products");
		}
	}
	
	private String formatAmount(double amount) {
		// Keeps at most two decimals and drops trailing zeros, e.g. 3.0 gives "3" and 12.499 gives
		// "12.5".
		DecimalFormat decimalFormat = new DecimalFormat("0.##");
		String temp = decimalFormat.format(amount);
		return String.valueOf(temp);
	}
	
	private String getCurrencySymbol(String currencyCode) {
		String currencySymbol = "";
		try {
			// An unknown or null currency code throws. The error is logged and "" is returned, so
			// the text starts with a space.
			java.util.Currency currency = java.util.Currency.getInstance(currencyCode);
			currencySymbol = currency.getSymbol();
		} catch (Exception e) {
			Log.e("ProductListAdapter", e.getMessage());
		}
		return currencySymbol;
	}

	private void applyPriceStyle(GetProductsModel product) {
		// The strike-through flag set in bindProduct stays, so the price is struck in every mode
		// and only the text changes. Modes 2 and 3 add a prefix and leave no space between the
		// symbol and the amount. Any other mode keeps the text bindProduct set.
		switch (displayMode) {
		case 0:
			primaryText.setText(getCurrencySymbol(product.getStatus())+" "+formatAmount(product.getPrice()));
			break;
		case 1:
			primaryText.setText(getCurrencySymbol(product.getStatus())+" "+formatAmount(product.getPrice()));
			primaryText.setPaintFlags(primaryText.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
			break;
		case 2:
			primaryText.setText("Was "+getCurrencySymbol(product.getStatus())+ formatAmount(product.getPrice()));
			break;
		case 3:
			primaryText.setText("Before "+getCurrencySymbol(product.getStatus())+ formatAmount(product.getPrice()));
			break;
		default:
			break;
		}
	}
	
	private String formatValidDate(String validDate) {
		//Date(1394994600000+0530)
		int startIndex = validDate.indexOf("(");
		int endIndex = validDate.indexOf("+");
		Long dateInMillis = Long.parseLong(validDate.substring(startIndex+1, endIndex));
		String finalDate = DateFormatter.format(dateInMillis, "dd MMM yyyy");
		return finalDate;
	}
	
	public void showInfoDialog(String info) {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("More Information");
		// Cancelable, and OK just cancels it.
		builder.setMessage(info)
				.setCancelable(true)
				.setNeutralButton("OK", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						dialog.cancel();
					}
				});
		AlertDialog alertInfo = builder.create();
		alertInfo.show();
	}
}
