// Stand-in for the YouTube Android Player API (small working replacement): plays a video by opening its YouTube page.
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {

    private YouTubeStandalonePlayer() {
    }

    /**
     * An ACTION_VIEW Intent for https://www.youtube.com/watch?v=&lt;id&gt;, which the YouTube app or a
     * browser handles. A full http(s) link is opened as given. The developer key is not needed.
     */
    public static Intent createVideoIntent(Activity activity, String developerKey, String videoId) {
        String id = videoId == null ? "" : videoId.trim();
        String url = id.startsWith("http://") || id.startsWith("https://")
                ? id
                : "https://www.youtube.com/watch?v=" + Uri.encode(id);
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url));
    }
}
