/*
 * LinearLayout that draws its children scaled uniformly about the layout's centre by a settable
 * factor.
 */
package com.lorrivio.carousel;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class CarouselLinearLayout extends LinearLayout {
	/**
	 * 1 draws the children at their normal size.
	 */
	private float scaleFactor1 = 1;

	public CarouselLinearLayout(Context context) {
		super(context);
		
	}

	public CarouselLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		
	}

	public void setScaleBoth(float scaleFactor) {
		this.scaleFactor1 = scaleFactor;
		
		// The view is invalidated so the new factor takes effect on the next draw.
		invalidate();

	}
   

	@Override
	protected void dispatchDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();

		// The integer halves give the pivot, e.g. a width of 101 gives 50. Only drawing is scaled,
		// not measurement or layout.
		float px = w / 2;
		float py = h / 2;
		canvas.scale(scaleFactor1, scaleFactor1, px, py);
		super.dispatchDraw(canvas);
	}
}
