/*
 * Keeps the process's single analytics Tracker, built on the first getDefaultTracker call from the
 * GoogleAnalytics instance for this context and returned on every later call.
 */
package com.dorletra;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * The application class. Screens cast getApplication() to this type to reach the one shared
 * analytics Tracker, so the manifest must name it as the application.
 */
public class ChampApplication extends Application {

    /**
     * Placeholder property id: the app's own analytics property is not part of this code. Hits are
     * built but, with dry run on, never sent.
     */
    private static final String TRACKING_ID = "UA-00000000-0";

    /**
     * Null until getDefaultTracker first runs; only that synchronized method reads or writes it,
     * so two threads cannot build two trackers.
     */
    private Tracker mTracker;

    /**
     * Created on first use and kept for the life of the process, so every screen reports through
     * the same Tracker.
     */
    synchronized public Tracker getDefaultTracker() {
        if (mTracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            // Dry run is set on the shared GoogleAnalytics instance, so it covers every tracker
            // that instance makes, not just this one.
            analytics.setDryRun(true);
            mTracker = analytics.newTracker(TRACKING_ID);
        }
        return mTracker;
    }
}
