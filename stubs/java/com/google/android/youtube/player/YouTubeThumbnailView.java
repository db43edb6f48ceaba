// Stand-in for the YouTube Android Player API (small working replacement): an ImageView that shows a video's still image.
package com.google.android.youtube.player;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

public class YouTubeThumbnailView extends ImageView {

    public interface OnInitializedListener {
        void onInitializationSuccess(YouTubeThumbnailView view, YouTubeThumbnailLoader loader);

        void onInitializationFailure(YouTubeThumbnailView view, YouTubeInitializationResult result);
    }

    public YouTubeThumbnailView(Context context) {
        super(context);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public YouTubeThumbnailView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * No player service is needed here, so initialization always succeeds at once: the listener
     * gets a loader bound to this view. The developer key is not used.
     */
    public void initialize(String developerKey, OnInitializedListener listener) {
        if (listener != null) {
            listener.onInitializationSuccess(this, new YouTubeThumbnailLoader(this));
        }
    }
}
