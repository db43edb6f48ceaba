/*
 * The time left before the next video lives in preferences, where VideoTimerService counts it
 * down. This activity reads that value and writes it only once, in playVideo. A Handler loop,
 * tick, polls it once a second between onResume and onPause and repaints the timer line, and the
 * loop ends by itself when the value reaches 0. Taps on a wall are refused while time is left, so
 * one countdown must finish before another video can start.
 */
package com.dorletra.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dorletra.R;
import com.dorletra.adapter.VideoWallAdapter;
import com.dorletra.datamodel.VideowallModel;
import com.dorletra.helper.AppPreferance;
import com.dorletra.helper.InterstitialAdsShowcase;
import com.dorletra.helper.RecyclerItemClickListener;
import com.dorletra.services.VideoTimerService;

import java.util.ArrayList;
import java.util.List;

/**
 * Video wall with its wait timer. It shows the five video walls (A to E); tapping one plays a
 * video ad, takes that wall off the list and starts VideoTimerService, which counts down the wait
 * before the next video and keeps the time left in preferences. While time is left the walls
 * cannot be used and the countdown is shown. The timer notification brings the user back here.
 */
public class IJ_VideoWallTimer_Activity extends AppCompatActivity {

    /** The wait after each video, VideoTimerService's own default. */
    private static final long WAIT_MILLIS = 30000;

    TextView tv_videowall_timer, tv_videowall_empty;
    RecyclerView rv_videowall;

    AppPreferance appPreferance;
    List<VideowallModel> wallList = new ArrayList<>();
    VideoWallAdapter adapter;

    private final Handler handler = new Handler();
    /**
     * Each run repaints, then reposts itself one second later only while time is left. At 0 the
     * loop stops right after hiding the timer line.
     */
    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showTimer();
            if (appPreferance.getVideoTimer() > 0) {
                handler.postDelayed(this, 1000);
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ij_videowall_timer);
        Toolbar toolbar = (Toolbar) findViewById(champ.cash.com.R.id.toolbar);
        if (toolbar != null) {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onBackPressed();
                }
            });
        }
        appPreferance = new AppPreferance(this);

        tv_videowall_timer = (TextView) findViewById(R.id.tv_videowall_timer);
        tv_videowall_empty = (TextView) findViewById(R.id.tv_videowall_empty);
        rv_videowall = (RecyclerView) findViewById(R.id.rv_videowall);

        // VideoWallAdapter knows the walls "1" to "5".
        for (int i = 1; i <= 5; i++) {
            VideowallModel wall = new VideowallModel();
            wall.setId(String.valueOf(i));
            wallList.add(wall);
        }
        // Two columns, so the five walls fill three rows.
        rv_videowall.setLayoutManager(new GridLayoutManager(this, 2));
        adapter = new VideoWallAdapter(this, wallList);
        rv_videowall.setAdapter(adapter);
        rv_videowall.addOnItemTouchListener(new RecyclerItemClickListener(this, new RecyclerItemClickListener.OnItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // A position outside the list is ignored rather than read past the list's end.
                if (position < 0 || position >= wallList.size()) {
                    return;
                }
                if (appPreferance.getVideoTimer() > 0) {
                    Toast.makeText(IJ_VideoWallTimer_Activity.this, "Next video after " + format(appPreferance.getVideoTimer()), Toast.LENGTH_SHORT).show();
                    return;
                }
                playVideo(wallList.get(position).getId());
            }
        }));
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Removing any queued tick first keeps a single chain running, even when onResume follows
        // a playVideo that already posted one.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    @Override
    protected void onPause() {
        // Repainting stops while the screen is hidden. The stored value still changes through the
        // service, and onResume picks it up.
        handler.removeCallbacks(tick);
        super.onPause();
    }

    private void playVideo(String wallId) {
        InterstitialAdsShowcase.initAppLovin(this);
        adapter.removeItem(wallId);
        // Set at once so a second tap cannot start another video before the service's first tick.
        appPreferance.setVideoTimer(WAIT_MILLIS);
        Intent timer = new Intent(this, VideoTimerService.class);
        timer.putExtra("time", WAIT_MILLIS);
        startService(timer);
        // Restarts the tick loop, which stopped once the time reached 0, so the new countdown
        // shows at once.
        handler.removeCallbacks(tick);
        handler.post(tick);
    }

    private void showTimer() {
        long left = appPreferance.getVideoTimer();
        if (left > 0) {
            tv_videowall_timer.setVisibility(View.VISIBLE);
            tv_videowall_timer.setText("Next video in " + format(left));
        } else {
            tv_videowall_timer.setVisibility(View.GONE);
        }
        // The empty message shows only when wallList has no walls left.
        tv_videowall_empty.setVisibility(wallList.isEmpty() ? View.VISIBLE : View.GONE);
    }

    private static String format(long millis) {
        // Integer division truncates: 30000 ms gives 0 minutes and 30 seconds, "00:30"; 95900 ms
        // gives 95 seconds, shown as "01:35".
        int seconds = (int) (millis / 1000);
        int minutes = seconds / 60;
        seconds = seconds % 60;
        return String.format("%02d", minutes) + ":" + String.format("%02d", seconds);
    }
}
