/*
 * Counts down the time left on the stored app offer as mm:ss in an alert dialog and reports the
 * end to the host. onAttach picks the listener. onCreateDialog reads AppPreferance and drives the
 * text through a CountDownTimerWithPause. onDismiss cancels that timer, so no tick or finish
 * callback outlives the dialog.
 */
package com.dorletra.services;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.Gravity;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.dorletra.helper.AppPreferance;

/**
 * Dialog that counts down the time left on the running app offer (the stored app time left) as
 * mm:ss. When the time is up it tells the host, a parent fragment or activity implementing
 * OnTimerInteractionListener, with the offer's package name, and closes.
 */
public class CountDownTimerDailog extends DialogFragment {

    /**
     * Implemented by the screen that shows the dialog.
     */
    public interface OnTimerInteractionListener {
        void onTimerInteraction(String uri);
    }

    private OnTimerInteractionListener mListener;
    private CountDownTimerWithPause timer;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The parent fragment wins over the activity when both implement the listener. If neither
        // does, mListener stays null, and the end is only shown, not reported.
        Fragment parent = getParentFragment();
        if (parent instanceof OnTimerInteractionListener) {
            mListener = (OnTimerInteractionListener) parent;
        } else if (context instanceof OnTimerInteractionListener) {
            mListener = (OnTimerInteractionListener) context;
        }
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final AppPreferance appPref = new AppPreferance(requireContext());
        final TextView tvTimer = new TextView(requireContext());
        tvTimer.setGravity(Gravity.CENTER);
        tvTimer.setTextSize(28);
        tvTimer.setPadding(0, 40, 0, 40);

        long timeLeft = appPref.getApp_time_left();
        tvTimer.setText(format(timeLeft));

        // Ticks every 1000 ms and runs as soon as create() is called. The timer captures tvTimer
        // and appPref, so each created dialog has its own timer.
        timer = new CountDownTimerWithPause(timeLeft, 1000, true) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvTimer.setText(format(millisUntilFinished));
            }

            @Override
            public void onFinish() {
                // The timer skips the tick for a last stretch shorter than the interval, so the
                // text could still read 00:01 here; 00:00 is set explicitly.
                tvTimer.setText(format(0));
                if (mListener != null) {
                    mListener.onTimerInteraction(appPref.getApp_pkg());
                }
                // isAdded keeps a late finish from touching a fragment that is gone.
                // dismissAllowingStateLoss lets the dialog close even after the host has saved its
                // state.
                if (isAdded()) {
                    dismissAllowingStateLoss();
                }
            }
        };

        Dialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle("Time left")
                .setView(tvTimer)
                .setPositiveButton("OK", null)
                .create();
        // With no time stored there is nothing to count: the dialog just shows 00:00.
        if (timeLeft > 0) {
            timer.create();
        }
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        // cancel() marks the timer stopped and drops its queued messages, so onFinish cannot fire
        // for a closed dialog or call a detached listener.
        if (timer != null) {
            timer.cancel();
        }
        super.onDismiss(dialog);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * 95,400 ms gives "01:35".
     */
    private static String format(long millis) {
        // Sub-second remainders are dropped, so 59,999 ms shows "00:59". Minutes are not capped at
        // 59, so 3,600,000 ms shows "60:00".
        int seconds = (int) (millis / 1000);
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
