package com.dorletra.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.os.Handler
import android.view.MotionEvent
import android.view.View
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import com.dorletra.R

/**
 * An example full-screen activity that shows and hides the system UI (i.e.
 * status bar and navigation/system bar) with user interaction.
 */
class ThankYou : AppCompatActivity() {
    /**
     * Whether or not the system UI is currently visible. This is a cached value
     * from calls to [.hide] and [.show].
     */
    private var mVisible = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_thank_you)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        // Starts true because the layout opens with the bars and controls showing, so the first
        // toggle() hides them.
        mVisible = true

        // Set up the user interaction to manually show or hide the system UI.
        findViewById<TextView>(R.id.fullscreen_content).setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                toggle()
            }
        })

        // Upon interacting with UI controls, delay any scheduled hide()
        // operations to prevent the jarring behavior of controls going away
        // while interacting with the UI.
        findViewById<Button>(R.id.dummy_button).setOnTouchListener(mDelayHideTouchListener)
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        // Trigger the initial hide() shortly after the activity has been
        // created, to briefly hint to the user that UI controls
        // are available.
        delayedHide(100)
    }

    private fun toggle() {
        if (mVisible) {
            hide()
        } else {
            show()
        }
    }

    private fun hide() {
        // Hide UI first
        val actionBar = supportActionBar
        actionBar?.hide()
        findViewById<LinearLayout>(R.id.fullscreen_content_controls).visibility = View.GONE
        mVisible = false

        // Schedule a runnable to remove the status and navigation bar after a delay
        mHideHandler.removeCallbacks(mShowPart2Runnable)
        // Dropping a pending show first stops a toggle made within the last 300 ms from bringing
        // the bar and controls back after this hide.
        mHideHandler.postDelayed(mHidePart2Runnable, UI_ANIMATION_DELAY.toLong())
    }

    /**
     * Only the layout flags remain, which clears FULLSCREEN and HIDE_NAVIGATION, so the bars
     * return while the content keeps its full-screen layout.
     */
    @SuppressLint("InlinedApi")
    private fun show() {
        // Show the system bar
        findViewById<TextView>(R.id.fullscreen_content).systemUiVisibility =
            View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
        mVisible = true

        // Schedule a runnable to display UI elements after a delay
        mHideHandler.removeCallbacks(mHidePart2Runnable)
        // Cancelling a pending hide keeps the bars from vanishing again 300 ms after they were
        // shown.
        mHideHandler.postDelayed(mShowPart2Runnable, UI_ANIMATION_DELAY.toLong())
    }

    /**
     * Runnable that hides the system bar.
     */
    private val mHidePart2Runnable: Runnable = object : Runnable {

        @SuppressLint("InlinedApi")
        override fun run() {
            // Delayed removal of status and navigation bar
            findViewById<TextView>(R.id.fullscreen_content).systemUiVisibility =
                View.SYSTEM_UI_FLAG_LOW_PROFILE or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_LAYOUT_STABLE or
                        View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        // With IMMERSIVE_STICKY a swipe shows the bars only for a moment, so
                        // mVisible stays false and no show() is needed.
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
        }
    }
    /**
     * Runnable that displays the system bar.
     */
    private val mShowPart2Runnable: Runnable = object : Runnable {

        override fun run() {
            // Delayed display of UI elements
            val actionBar = supportActionBar
            actionBar?.show()
            findViewById<LinearLayout>(R.id.fullscreen_content_controls).visibility = View.VISIBLE
        }
    }
    /**
     * Handler used to execute delayed runnable operations.
     */
    private val mHideHandler = Handler()

    /**
     * Runnable used to hide the system bar.
     */
    private val mHideRunnable: Runnable = object : Runnable {

        override fun run() {
            hide()
        }
    }

    /**
     * Touch listener to use for in-layout UI controls to delay hiding the
     * system UI.
     */
    private val mDelayHideTouchListener: View.OnTouchListener = object : View.OnTouchListener {
        override fun onTouch(view: View?, event: MotionEvent?): Boolean {
            // Every touch event, moves included, restarts the 3000 ms countdown.
            if (AUTO_HIDE) {
                delayedHide(AUTO_HIDE_DELAY_MILLIS)
            }
            // Returning false leaves the event unconsumed, so the button still gets its normal
            // click handling.
            return false
        }
    }

    /**
     * Schedules a call to hide() in [delayMillis] milliseconds, canceling any
     * previously scheduled calls.
     */
    private fun delayedHide(delayMillis: Int) {
        // At most one hide is ever pending, and the latest call sets the delay. The 100 ms start
        // hide, followed by a touch, becomes a hide 3000 ms after that touch.
        mHideHandler.removeCallbacks(mHideRunnable)
        mHideHandler.postDelayed(mHideRunnable, delayMillis.toLong())
    }


    companion object {
        /**
         * Whether or not the system UI should be auto-hidden after
         * [.AUTO_HIDE_DELAY_MILLIS] milliseconds.
         */
        private const val AUTO_HIDE = true

        /**
         * If [.AUTO_HIDE] is set, the number of milliseconds to wait after user interaction before hiding the system UI.
         */
        private const val AUTO_HIDE_DELAY_MILLIS = 3000

        /**
         * Delay between UI widget updates and a change of the status and navigation bar.
         */
        private const val UI_ANIMATION_DELAY = 300
    }
}
