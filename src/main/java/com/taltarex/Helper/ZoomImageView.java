/*
 * Keeps a running zoom factor, clamps each pinch step so that factor stays in range, and
 * post-multiplies the current image matrix about the gesture's focus point.
 */
package com.taltarex.Helper;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * An ImageView that zooms its picture with a pinch, between 1x and 4x, around the pinch point.
 * It draws through its image matrix, so callers may also set the matrix themselves.
 */
public class ZoomImageView extends ImageView {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 4f;

    private final Matrix zoomMatrix = new Matrix();
    private float currentScale = 1f;
    private ScaleGestureDetector scaleDetector;

    public ZoomImageView(Context context) {
        super(context);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // ImageView applies setImageMatrix only under the MATRIX scale type.
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Example: at 3.5x a pinch factor of 1.5 would give 5.25, which clamps to 4, so
                // the applied factor is 4 / 3.5 ≈ 1.14; at 1x a factor of 0.8 clamps to 1 and
                // applies 1.
                float target = Math.max(MIN_SCALE, Math.min(currentScale * detector.getScaleFactor(), MAX_SCALE));
                float factor = target / currentScale;
                currentScale = target;
                // Starts from the current matrix, so a caller's translation or scale is kept; the
                // 1x–4x range counts pinch steps only.
                zoomMatrix.set(getImageMatrix());
                zoomMatrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomMatrix);
                return true;
            }
        });
    }

    /**
     * Returning true claims every gesture from its down event, so the detector sees it whole;
     * super.onTouchEvent is never called, so click listeners get no taps.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return true;
    }
}
