/*
 * Button that loads its typeface from an asset whose path is given by the customButtonFont XML
 * attribute.
 */
package com.lorrivio.Widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.Button;

import unnamed.R2;

public class OptimiseButton extends Button {
    private String logTag = "OptimiseButton";

    public OptimiseButton(Context context) {
        super(context);
    }

    /**
     * Only the XML constructor applies the custom font; the one-argument constructor keeps the
     * default typeface.
     */
    public OptimiseButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyCustomFont(context, attrs);
    }

    private void applyCustomFont(Context context, AttributeSet attrs) {
        TypedArray attributeArray = context.obtainStyledAttributes(
                attrs,
                R2.styleable.OptimiseButton);

        // The attribute holds an asset path and is null when absent.
        String fontName = attributeArray.getString(R2.styleable.OptimiseButton_customButtonFont);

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
