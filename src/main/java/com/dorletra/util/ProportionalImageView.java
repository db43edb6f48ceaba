/*
 * Image view that, once its drawable has a known size, takes the width from the parent's measure
 * spec and sets the height to keep the drawable's aspect ratio; otherwise it measures like a plain
 * ImageView.
 */
package com.dorletra.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

public class ProportionalImageView extends ImageView {
    public ProportionalImageView(Context context) {
        super(context);
    }

    public ProportionalImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProportionalImageView(Context context, AttributeSet attrs,
                                  int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Drawable drawable = getDrawable();
        // Drawables with no intrinsic size report a non-positive value; they and a missing
        // drawable fall back to default measuring, which also avoids a division by zero.
        if(drawable == null || drawable.getIntrinsicWidth() <= 0 || drawable.getIntrinsicHeight() <= 0){
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        }else{
            // Take the measured width and scale the height to the image's aspect ratio
            int width = View.MeasureSpec.getSize(widthMeasureSpec);
            // Multiplying before dividing keeps integer precision: a 400x300 drawable at width
            // 1080 gives 300*1080/400 = 810. The spec size is used whatever its mode.
            int height = drawable.getIntrinsicHeight() * width / drawable.getIntrinsicWidth();
            // Set the calculated dimensions
            setMeasuredDimension(width, height);
        }
    }
}
