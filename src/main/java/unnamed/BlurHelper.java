/*
 * Builds the carousel's frosted look in three parts. blur makes a softened copy of a wall
 * snapshot, applyBackground installs that copy on a page, and applyOverlay stacks a tint above
 * whatever background the page has at that moment. Call applyOverlay after applyBackground,
 * because it layers over the existing background rather than replacing it. Calling applyOverlay
 * twice stacks two tints.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;

import com.lorrivio.carousel.CarouselLinearLayout;

/**
 * Gives a carousel page the frosted look: the blurred snapshot of the wall as its background, and
 * a colour laid over that background (the page content stays on top of both).
 */
public class BlurHelper {

    private BlurHelper() {
    }

    /**
     * Sets the blurred bitmap as the page background. A null bitmap leaves the page unchanged.
     */
    public static void applyBackground(CarouselLinearLayout layout, Bitmap blurredBackground) {
        if (layout == null || blurredBackground == null) {
            return;
        }
        layout.setBackground(new BitmapDrawable(layout.getResources(), blurredBackground));
    }

    /**
     * Lays the colour (ARGB) over the current background. Colour 0 leaves the page unchanged.
     */
    public static void applyOverlay(CarouselLinearLayout layout, int overlayColor) {
        if (layout == null || overlayColor == 0) {
            return;
        }
        Drawable background = layout.getBackground();
        if (background == null) {
            layout.setBackground(new ColorDrawable(overlayColor));
        } else {
            layout.setBackground(new LayerDrawable(new Drawable[]{background, new ColorDrawable(overlayColor)}));
        }
    }

    /**
     * Box blur, run three times (close to a gaussian), on a mutable copy of the bitmap. Used by
     * CouponPagerAdapter to build its blurred background.
     */
    static Bitmap blur(Bitmap source, int radius) {
        // Works on an ARGB_8888 copy so the caller's bitmap, which may be immutable, is never
        // changed; even the early return hands back this copy.
        Bitmap bitmap = source.copy(Bitmap.Config.ARGB_8888, true);
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        if (radius < 1 || w == 0 || h == 0) {
            return bitmap;
        }
        // Each pass blurs rows from pixels into buffer, then columns from buffer back into pixels,
        // so the result is in pixels after all three passes.
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, w, h, radius, true);
            boxBlur(buffer, pixels, w, h, radius, false);
        }
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w;
        int length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            for (int i = 0; i < length; i++) {
                int a = 0, red = 0, g = 0, b = 0, n = 0;
                // The window is clamped at the edges, and n counts only the pixels actually
                // summed, so edge pixels average fewer neighbours instead of reading past the
                // line. With radius 4, i = 0 averages k = 0..4 (n = 5), while a middle pixel
                // averages 9 pixels.
                for (int k = Math.max(0, i - r); k <= Math.min(length - 1, i + r); k++) {
                    int p = horizontal ? in[line * w + k] : in[k * w + line];
                    // The unsigned shift keeps alpha in 0..255; a signed shift would sign-extend
                    // opaque pixels and make the sum negative.
                    a += (p >>> 24);
                    red += (p >> 16) & 0xff;
                    g += (p >> 8) & 0xff;
                    b += p & 0xff;
                    n++;
                }
                int idx = horizontal ? line * w + i : i * w + line;
                out[idx] = ((a / n) << 24) | ((red / n) << 16) | ((g / n) << 8) | (b / n);
            }
        }
    }
}
