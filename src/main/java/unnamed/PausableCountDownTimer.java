/*
 * Schedules a single tick Runnable on a main-looper Handler. Each tick measures the time left
 * against an elapsedRealtime deadline and then reposts itself. pause() freezes the remainder and
 * removes the pending tick, resume() sets a new deadline from that remainder, and start() resets
 * everything to the full duration. The started, paused and finished flags gate every call, so
 * pausing before start or resuming after finish does nothing.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

/**
 * A count-down timer that can be paused and resumed, ticking on the main thread. start() begins
 * the count (or, when runAtStart is false, arms it paused so that resume() begins it). onTick
 * gets the time left; onFinish runs once when it reaches zero. pause() inside onTick stops the
 * next tick.
 */
public abstract class PausableCountDownTimer {
    private final long millisInFuture;
    private final long countDownInterval;
    private final boolean runAtStart;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long stopTimeInFuture;
    private long pauseTimeRemaining;
    private boolean started;
    private boolean paused;
    private boolean finished;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (paused || finished) {
                return;
            }
            // Based on a deadline rather than a count of ticks, so a late or slow tick never
            // stretches the total time.
            long left = stopTimeInFuture - SystemClock.elapsedRealtime();
            if (left <= 0) {
                // Set before onFinish, so no tick runs after finishing; onFinish is not preceded
                // by a final onTick(0).
                finished = true;
                onFinish();
                return;
            }
            long tickStart = SystemClock.elapsedRealtime();
            onTick(left);
            if (paused || finished) {
                return;
            }
            // The next delay is the interval, cut down to the time left, minus the time onTick
            // took. With an interval of 1000, 2500 ms left and a 30 ms onTick, the delay is 970.
            // With 400 ms left it is 370, which lands on the deadline.
            long delay = Math.min(countDownInterval, left) - (SystemClock.elapsedRealtime() - tickStart);
            handler.postDelayed(this, Math.max(0, delay));
        }
    };

    public PausableCountDownTimer(long millisInFuture, long countDownInterval, boolean runAtStart) {
        this.millisInFuture = millisInFuture;
        this.countDownInterval = countDownInterval;
        this.runAtStart = runAtStart;
        this.pauseTimeRemaining = millisInFuture;
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    public final synchronized void start() {
        // Drops any tick still pending from an earlier run, so a restart never has two ticks in
        // flight.
        handler.removeCallbacks(tick);
        started = true;
        finished = false;
        pauseTimeRemaining = millisInFuture;
        if (runAtStart) {
            paused = false;
            stopTimeInFuture = SystemClock.elapsedRealtime() + millisInFuture;
            handler.post(tick);
        } else {
            paused = true;
        }
    }

    public synchronized void pause() {
        if (started && !paused && !finished) {
            // Must run before paused is set, because timeLeft() reads the live deadline only while
            // the timer is not paused.
            pauseTimeRemaining = timeLeft();
            paused = true;
            handler.removeCallbacks(tick);
        }
    }

    public synchronized void resume() {
        if (started && paused && !finished) {
            paused = false;
            stopTimeInFuture = SystemClock.elapsedRealtime() + pauseTimeRemaining;
            handler.post(tick);
        }
    }

    public boolean isPaused() {
        return paused;
    }

    /** Milliseconds left: the full time before start(), the frozen time while paused. */
    public long timeLeft() {
        if (!started || paused) {
            return pauseTimeRemaining;
        }
        return Math.max(0, stopTimeInFuture - SystemClock.elapsedRealtime());
    }
}
