/*
 * Counts down on one main-looper Handler message that keeps re-posting itself. resume() fixes an
 * end time on elapsedRealtime and posts the message. Each handleMessage recomputes the time left
 * from that end time, calls onTick and posts the next message, so errors in the delays never add
 * up. pause() turns the end time back into a remaining amount. mPaused and mStopped gate every
 * message, so a stale one does nothing.
 */
package com.dorletra.services;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.SystemClock;

/**
 * A countdown that can be paused and resumed. Nothing runs until create(); with runAtStart false
 * it is then created paused and waits for resume(). onTick gets the time left about every
 * countDownInterval ms while running, and onFinish runs once when the time is used up. Callbacks
 * run on the main thread.
 */
public abstract class CountDownTimerWithPause {

    private static final int MSG = 1;

    private final long mMillisInFuture;
    private final long mCountdownInterval;
    private final boolean mRunAtStart;

    /** Elapsed-realtime at which the timer ends, valid while running. */
    private long mStopTimeInFuture;
    /** Time left, valid while paused. */
    private long mPauseTimeRemaining;
    private boolean mPaused;
    /** Set by cancel() and by the end of the countdown; only create() clears it. */
    private boolean mStopped;

    /**
     * @param millisOnTimer     total time, in ms
     * @param countDownInterval ms between onTick calls
     * @param runAtStart        whether create() starts the countdown or leaves it paused
     */
    public CountDownTimerWithPause(long millisOnTimer, long countDownInterval, boolean runAtStart) {
        mMillisInFuture = millisOnTimer;
        mCountdownInterval = countDownInterval;
        mRunAtStart = runAtStart;
        // Starts paused with the full time, so timeLeft() reports the full time before create().
        // Calling resume() first would already start the countdown.
        mPauseTimeRemaining = millisOnTimer;
        mPaused = true;
    }

    /**
     * Stops the countdown for good; onFinish is not called.
     */
    public final void cancel() {
        mStopped = true;
        // Removing queued messages ends further ticks. A handleMessage already inside onTick
        // checks mStopped afterwards and does not re-post.
        mHandler.removeMessages(MSG);
    }

    /**
     * Sets the timer to its full time and, when runAtStart was given, starts it. A timer with no
     * time finishes at once.
     */
    public synchronized final CountDownTimerWithPause create() {
        mStopped = false;
        // Clearing pending messages means create() on a running timer restarts it rather than
        // running two message chains.
        mHandler.removeMessages(MSG);
        if (mMillisInFuture <= 0) {
            // onFinish runs synchronously inside create(), on the caller's thread, before create()
            // returns.
            finish();
            return this;
        }
        mPauseTimeRemaining = mMillisInFuture;
        mPaused = true;
        if (mRunAtStart) {
            resume();
        }
        return this;
    }

    /**
     * Freezes the time left until resume(). Does nothing when already paused.
     */
    public void pause() {
        if (!mPaused) {
            // timeLeft() still reads the running end time here because mPaused is set only
            // afterwards. Swapping the two lines would keep the old remaining time.
            mPauseTimeRemaining = timeLeft();
            mPaused = true;
            mHandler.removeMessages(MSG);
        }
    }

    /**
     * Continues from the time left at pause(). Does nothing when running, cancelled or finished.
     */
    public void resume() {
        if (mPaused && !mStopped) {
            // Example: 30,000 ms left at elapsedRealtime 1,000,000 sets the end at 1,030,000.
            mStopTimeInFuture = SystemClock.elapsedRealtime() + mPauseTimeRemaining;
            mPaused = false;
            // Sent with no delay, so onTick first runs right away with the whole time left.
            mHandler.sendMessage(mHandler.obtainMessage(MSG));
        }
    }

    public boolean isPaused() {
        return mPaused;
    }

    /**
     * Milliseconds left, never negative.
     */
    public long timeLeft() {
        long millisUntilFinished = mPaused
                ? mPauseTimeRemaining
                : mStopTimeInFuture - SystemClock.elapsedRealtime();
        // Clamps the gap when a message is handled after the end time has already passed.
        return Math.max(0, millisUntilFinished);
    }

    private void finish() {
        // mStopped makes resume() and any queued message do nothing afterwards. The end time set
        // to now keeps a later timeLeft() at 0 after clamping.
        mPaused = false;
        mStopped = true;
        mStopTimeInFuture = SystemClock.elapsedRealtime();
        onFinish();
    }

    public abstract void onTick(long millisUntilFinished);

    public abstract void onFinish();

    private final Handler mHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Shares the lock with create(), so a create() from another thread cannot interleave
            // with a tick.
            synchronized (CountDownTimerWithPause.this) {
                if (mPaused || mStopped) {
                    return;
                }
                final long millisLeft = timeLeft();
                if (millisLeft <= 0) {
                    finish();
                } else if (millisLeft < mCountdownInterval) {
                    // No tick for the last stretch: wait for the end.
                    sendMessageDelayed(obtainMessage(MSG), millisLeft);
                } else {
                    long lastTickStart = SystemClock.elapsedRealtime();
                    onTick(millisLeft);
                    if (mPaused || mStopped) {
                        return;
                    }
                    // Take the time onTick used off the next delay.
                    long delay = lastTickStart + mCountdownInterval - SystemClock.elapsedRealtime();
                    // Example: interval 1000, tick started at 0 and onTick took 2,300 ms. The
                    // delay is -1,300, raised to -300 and then 700, so ticks stay on the 1000 ms
                    // grid and the missed ones are skipped.
                    while (delay < 0) {
                        delay += mCountdownInterval;
                    }
                    sendMessageDelayed(obtainMessage(MSG), delay);
                }
            }
        }
    };
}
