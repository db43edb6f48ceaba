/*
 * Extends ProgressDialog only to set a default message in the constructor. Showing, dismissing and
 * everything else is the parent's behavior.
 */
package com.dorletra.helper;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The app's wait dialog. It is a plain ProgressDialog with a default message, so callers can still
 * change the message, the style (STYLE_HORIZONTAL for a download bar) and the progress.
 */
public class MyProgressDialog extends ProgressDialog {

    public MyProgressDialog(Context context) {
        super(context);
        setMessage("Please wait...");
    }
}
