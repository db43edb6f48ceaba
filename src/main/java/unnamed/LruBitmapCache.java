/*
 * In-memory bitmap cache for Volley's image loader. It evicts the least recently used bitmaps once
 * their summed kilobytes pass the limit.
 */
package unnamed;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.android.volley.toolbox.ImageLoader;

/**
 * Volley image cache kept in memory: an LruCache sized to an eighth of the heap, counted in
 * kilobytes.
 */
public class LruBitmapCache extends LruCache<String, Bitmap> implements ImageLoader.ImageCache {

    public LruBitmapCache() {
        super(defaultSize());
    }

    private static int defaultSize() {
        int maxKb = (int) (Runtime.getRuntime().maxMemory() / 1024);
        // Example: a 256 MB heap gives 262144 KB / 8 = 32768 KB. The floor keeps at least 1024 KB
        // on small heaps.
        return Math.max(1024, maxKb / 8);
    }

    @Override
    protected int sizeOf(String key, Bitmap value) {
        // Counted in whole kilobytes, the same unit as the limit, so a bitmap under 1 KB counts as
        // 0.
        return value.getByteCount() / 1024;
    }

    @Override
    public Bitmap getBitmap(String url) {
        return get(url);
    }

    @Override
    public void putBitmap(String url, Bitmap bitmap) {
        put(url, bitmap);
    }
}
