/*
 * Fluent wrapper around Picasso. with() holds a Picasso instance, load() returns a new ImageLoader
 * that carries the request, and into() starts it, so each step leaves the earlier object
 * unchanged. The single-letter methods only forward to these.
 */
package unnamed;

import android.content.Context;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

/**
 * Loads an image from a URL into an ImageView (Picasso underneath):
 * ImageLoader.with(context).load(url).into(view), short form a(context).a(url).a(view).
 */
public class ImageLoader {

    private final Picasso picasso;
    private final RequestCreator request;

    private ImageLoader(Picasso picasso, RequestCreator request) {
        this.picasso = picasso;
        this.request = request;
    }

    public static ImageLoader with(Context context) {
        return new ImageLoader(Picasso.with(context), null);
    }

    public static ImageLoader a(Context context) {
        return with(context);
    }

    public ImageLoader load(String url) {
        // An empty URL is handed to Picasso as null, the same as a null one.
        return new ImageLoader(picasso, picasso.load(url == null || url.isEmpty() ? null : url));
    }

    public ImageLoader a(String url) {
        return load(url);
    }

    public void into(ImageView target) {
        // Does nothing when load() was never called, because with() leaves the request null.
        if (request != null) {
            request.into(target);
        }
    }

    public void a(ImageView target) {
        into(target);
    }
}
