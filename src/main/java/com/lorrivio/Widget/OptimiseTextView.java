/*
 * TextView that loads its typeface from an asset whose path is given by the customTextFont XML
 * attribute.
 */
package com.lorrivio.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.TextView;

import unnamed.R2;

public class OptimiseTextView extends TextView {
    private String logTag = "OptimiseTextView";

    public OptimiseTextView(Context context) {
        super(context);
    }

    public OptimiseTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Only the XML constructor applies the custom font; the one-argument constructor keeps the
        // default typeface.
        applyCustomFont(context, attrs);
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.obtainStyledAttributes(
                attrs,
                R2.styleable.OptimiseTextView);

        // The attribute holds an asset path and is null when absent.
        String fontName = attributeArray.getString(R2.styleable.OptimiseTextView_customTextFont);

        setCustomTypeface(context, fontName);

        // The TypedArray is recycled after the single read.
        attributeArray.recycle();
    }

    private boolean setCustomTypeface(Context context, String fontName){

        Typeface customFont = null;
        try {
            // A null or unreadable path makes createFromAsset throw. That is logged, false is
            // returned and the current typeface stays.
            customFont = Typeface.createFromAsset(context.getAssets(), fontName);
        }
        catch (Exception e){
            Log.e(logTag, "Could not get typeface: " + e.getMessage());
            return false;
        }

        setTypeface(customFont);
        return true;

    }
}
