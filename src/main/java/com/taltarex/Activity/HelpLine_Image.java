/*
 * Screen that loads a help line image from a remote address into a ZoomImageView and lets the user
 * pinch to zoom it. Touches that reach the activity go to a ScaleGestureDetector. Its listener
 * updates currentScale and sets a pure scale matrix on the view.
 */
package com.taltarex.Activity;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import champ.cash.com.R;

import com.taltarex.Helper.ZoomImageView;

import unnamed.ImageLoader;

public class HelpLine_Image extends AppCompatActivity {

    ZoomImageView zoomImage;
    private ScaleGestureDetector scaleDetector;
    Matrix imageMatrix = new Matrix();
    Matrix savedMatrix = new Matrix();
    PointF lastPoint = new PointF();
    PointF startPoint = new PointF();
    /**
     * Running zoom level shared by every scale step; it starts at 1, the unscaled size.
     */
    float currentScale = 1;
    int mode = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.low_payout_imag);
        Toolbar toolbar=(Toolbar)findViewById(R.id.toolbar);
        if(toolbar != null)
        {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(true);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v)
                {
                    onBackPressed();
                }
            });
        }

        zoomImage = (ZoomImageView)findViewById(R.id.img_low_payouts);
        ImageLoader.a(this).a("http://apps.rechargehelp.example/assets/images/apk_images/ic_help_line.jpg").a(zoomImage);
        scaleDetector = new ScaleGestureDetector(this, new ScaleListener());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        // Every touch that no child view handled reaches this method, is passed to the detector,
        // and is reported as consumed.
        scaleDetector.onTouchEvent(ev);
        return true;
    }

    class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener
    {

        private ScaleListener() {
        }

        /**
         * Example: at scale 3.8 a pinch factor of 1.1 gives 4.18, which is clamped to 4. At 0.12 a
         * factor of 0.5 gives 0.06, which is clamped to 0.1.
         */
        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Clamp the scale factor between 0.1 and 4
            currentScale = Math.max(0.1f, Math.min(currentScale * detector.getScaleFactor(), 4.0f));
            float mScaleFactor = currentScale;
            // setScale replaces the whole matrix, so each step sets an absolute scale equal to
            // the running total of all step factors. For example, two steps of 1.1 give 1.21.
            imageMatrix.setScale(mScaleFactor, mScaleFactor);
            // The scale set above pivots at the origin, so the image grows and shrinks from its
            // top-left corner, not from the pinch focus.
            zoomImage.setImageMatrix(imageMatrix);
            // Returning true makes the detector treat this event as handled, so the next factor is
            // relative to this event.
            return true;

        }
    }
}
