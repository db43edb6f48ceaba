// Stand-in for the YouTube Android Player API (small working replacement): loads a video's still image into its YouTubeThumbnailView with Picasso.
package com.google.android.youtube.player;

import android.net.Uri;

import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;

public class YouTubeThumbnailLoader {

    public enum ErrorReason {
        /** The id was empty. */
        INVALID_VIDEO,
        /** The image could not be fetched. */
        NETWORK_ERROR
    }

    public interface OnThumbnailLoadedListener {
        void onThumbnailLoaded(YouTubeThumbnailView view, String videoId);

        void onThumbnailError(YouTubeThumbnailView view, ErrorReason errorReason);
    }

    private final YouTubeThumbnailView view;
    private OnThumbnailLoadedListener listener;

    YouTubeThumbnailLoader(YouTubeThumbnailView view) {
        this.view = view;
    }

    public void setOnThumbnailLoadedListener(OnThumbnailLoadedListener listener) {
        this.listener = listener;
    }

    /**
     * Loads https://img.youtube.com/vi/&lt;id&gt;/0.jpg into the view, keeping what the view shows
     * until the image arrives. A watch or youtu.be link is reduced to its id first.
     */
    public void setVideo(String video) {
        final String videoId = videoIdOf(video);
        if (videoId.isEmpty()) {
            if (listener != null) {
                listener.onThumbnailError(view, ErrorReason.INVALID_VIDEO);
            }
            return;
        }
        Picasso.with(view.getContext())
                .load("https://img.youtube.com/vi/" + Uri.encode(videoId) + "/0.jpg")
                .noPlaceholder()
                .into(view, new Callback() {
                    @Override
                    public void onSuccess() {
                        if (listener != null) {
                            listener.onThumbnailLoaded(view, videoId);
                        }
                    }

                    @Override
                    public void onError() {
                        if (listener != null) {
                            listener.onThumbnailError(view, ErrorReason.NETWORK_ERROR);
                        }
                    }
                });
    }

    static String videoIdOf(String video) {
        if (video == null) {
            return "";
        }
        String v = video.trim();
        if (v.startsWith("http://") || v.startsWith("https://")) {
            Uri uri = Uri.parse(v);
            String q = uri.getQueryParameter("v");
            if (q != null) {
                return q;
            }
            String last = uri.getLastPathSegment();
            return last == null ? "" : last;
        }
        return v;
    }
}
