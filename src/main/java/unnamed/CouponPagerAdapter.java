/*
 * Drives the carousel's ViewPager. getItem creates a CarouselFragment for each item with a
 * starting scale, onPageSelected records the centred page, and onPageScrolled rescales the live
 * pages it finds through the FragmentManager. The adapter must also be registered as the pager's
 * page-change listener, because scaling runs only from those callbacks. The blurred snapshot is
 * static and the overlay is shared, so getBlurredBackground returns the snapshot taken by the most
 * recently constructed adapter. setProducts and setCoupons each replace the whole item list.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lorrivio.carousel.CarouselFragment;
import com.lorrivio.carousel.CarouselLinearLayout;
import com.lorrivio.fragment.ProductWallFragment;
import com.lorrivio.model.CouponFeeds;
import com.lorrivio.model.GetProductsModel;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel of products or coupons, one CarouselFragment per item. The selected page is drawn at
 * full size and its neighbours smaller; while the user swipes, the two pages involved are scaled
 * between the two sizes. When the wall has been drawn, its snapshot, blurred, becomes the frosted
 * background of every page.
 */
public class CouponPagerAdapter extends FragmentPagerAdapter implements ViewPager.OnPageChangeListener {
    private static final float BIG_SCALE = 1.0f;
    private static final float SMALL_SCALE = 0.7f;
    /**
     * That is 0.3, the amount a page grows or shrinks over one full swipe.
     */
    private static final float DIFF_SCALE = BIG_SCALE - SMALL_SCALE;
    /** ProductWallFragment opens the pager at item 1. */
    private static final int FIRST_PAGE = 1;

    /**
     * Static and replaced by each constructor; when the wall had no size yet it is null, and pages
     * are then told that no blur exists.
     */
    private static Bitmap blurredBackground;
    private static int overlay = 0x33000000;

    private final Activity activity;
    private final FragmentManager fragmentManager;
    private final ProductWallFragment wallFragment;
    /** Price style handed to CarouselFragment: 0 price, 1 strike-out, 2 "Was", 3 "Before". */
    private final int priceMode;
    private final List<Object> items = new ArrayList<>();
    /**
     * Starts at FIRST_PAGE, so the page the pager opens on is created at full size before any
     * selection event arrives.
     */
    private int currentPage = FIRST_PAGE;

    public CouponPagerAdapter(Activity activity, FragmentManager fragmentManager, ProductWallFragment wallFragment, int priceMode) {
        super(fragmentManager);
        this.activity = activity;
        this.fragmentManager = fragmentManager;
        this.wallFragment = wallFragment;
        this.priceMode = priceMode;
        blurredBackground = snapshotWall(wallFragment.getView());
    }

    public static Bitmap getBlurredBackground() {
        return blurredBackground;
    }

    public static int getOverlay() {
        return overlay;
    }

    public void setProducts(List<GetProductsModel> products) {
        items.clear();
        if (products != null) {
            items.addAll(products);
        }
    }

    public void setCoupons(List<CouponFeeds> coupons) {
        items.clear();
        if (coupons != null) {
            items.addAll(coupons);
        }
    }

    @Override
    public Fragment getItem(int position) {
        // Only the page at the current position starts big. Pages keep this starting scale until a
        // scroll rescales them.
        float scale = position == currentPage ? BIG_SCALE : SMALL_SCALE;
        return CarouselFragment.newInstance(activity, position, scale, items.get(position),
                blurredBackground != null, priceMode);
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        // Only offsets within one swipe, from 0 up to but not including 1, are used to
        // interpolate.
        if (positionOffset < 0f || positionOffset >= 1f) {
            return;
        }
        CarouselLinearLayout current = getPageRoot(position);
        CarouselLinearLayout next = getPageRoot(position + 1);
        if (current != null) {
            // At offset 0.5 the current page becomes 1.0 - 0.3 × 0.5 = 0.85 and the next page 0.7
            // + 0.15 = 0.85, so they meet halfway; at 0 they are 1.0 and 0.7.
            current.setScaleBoth(BIG_SCALE - DIFF_SCALE * positionOffset);
        }
        if (next != null) {
            next.setScaleBoth(SMALL_SCALE + DIFF_SCALE * positionOffset);
        }
    }

    @Override
    public void onPageSelected(int position) {
        currentPage = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    /** The root of the page at position, found under the tag FragmentPagerAdapter gives it. */
    private CarouselLinearLayout getPageRoot(int position) {
        if (wallFragment.viewPager == null || position < 0 || position >= getCount()) {
            return null;
        }
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<item id>". getItemId
        // is not overridden here, so the item id equals the position.
        Fragment page = fragmentManager.findFragmentByTag("android:switcher:" + wallFragment.viewPager.getId() + ":" + position);
        // Pages not yet created, or whose views are destroyed, give null and are not scaled.
        if (page == null || page.getView() == null) {
            return null;
        }
        return (CarouselLinearLayout) page.getView().findViewById(R2.id.root);
    }

    /** Draws the wall at an eighth of its size and blurs it; null before the wall is laid out. */
    private static Bitmap snapshotWall(View wall) {
        // At least 8 pixels each way, so the eighth-size bitmap is at least 1x1; createBitmap
        // rejects zero sizes.
        if (wall == null || wall.getWidth() < 8 || wall.getHeight() < 8) {
            return null;
        }
        try {
            // For example, a 1080x1920 wall gives a 135x240 bitmap, and the canvas scale of 1/8
            // draws the whole wall into it.
            Bitmap small = Bitmap.createBitmap(wall.getWidth() / 8, wall.getHeight() / 8, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(small);
            canvas.scale(1f / 8f, 1f / 8f);
            wall.draw(canvas);
            // Blurring the reduced bitmap is cheap; radius 4 there spans about 32 pixels of the
            // full-size wall each way.
            return BlurHelper.blur(small, 4);
        } catch (RuntimeException e) {
            // Any drawing failure means the pages get no blurred background rather than crashing
            // the pager.
            return null;
        }
    }
}
