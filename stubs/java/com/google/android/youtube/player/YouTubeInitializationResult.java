// Stand-in for the YouTube Android Player API (small working replacement): initialization outcome; the replacement always initializes.
package com.google.android.youtube.player;

public enum YouTubeInitializationResult {
    SUCCESS
}
