/*
 * Draws the ring and the label entirely in onDraw from one int, progress. setProgress clamps it
 * and invalidates, so the next frame shows it. onMeasure falls back to 48dp when the layout gives
 * no size, and onDraw fits the ring into the largest centred square inside the view.
 */
package com.dorletra.helper;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Round progress ring for a download: a grey ring, the finished part drawn over it clockwise from
 * the top, and the percentage in the middle. Progress runs from 0 to 100.
 */
public class DonutProgress extends View {

    private static final int MAX = 100;
    private static final int FINISHED_COLOR = Color.rgb(66, 145, 241);
    private static final int UNFINISHED_COLOR = Color.rgb(204, 204, 204);

    private final Paint finishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint unfinishedPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ringBounds = new RectF();
    /**
     * In pixels: 4dp times density, for example 12 px on a density-3 screen.
     */
    private final float strokeWidth;

    private int progress = 0;

    public DonutProgress(Context context) {
        this(context, null);
    }

    public DonutProgress(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DonutProgress(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        strokeWidth = 4 * density;

        finishedPaint.setStyle(Paint.Style.STROKE);
        finishedPaint.setColor(FINISHED_COLOR);
        finishedPaint.setStrokeWidth(strokeWidth);

        unfinishedPaint.setStyle(Paint.Style.STROKE);
        unfinishedPaint.setColor(UNFINISHED_COLOR);
        unfinishedPaint.setStrokeWidth(strokeWidth);

        textPaint.setColor(FINISHED_COLOR);
        textPaint.setTextAlign(Paint.Align.CENTER);
        // scaledDensity makes the label follow the user's font size setting, which the stroke does
        // not.
        textPaint.setTextSize(12 * getResources().getDisplayMetrics().scaledDensity);
    }

    /**
     * Values outside 0..100 are clamped.
     */
    public void setProgress(int progress) {
        this.progress = Math.max(0, Math.min(MAX, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps an exact size and caps the 48dp at an AT_MOST limit, so only
        // UNSPECIFIED gets the full fallback.
        int fallback = (int) (48 * getResources().getDisplayMetrics().density);
        int width = resolveSize(fallback, widthMeasureSpec);
        int height = resolveSize(fallback, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Insets the arc by half the stroke, because a stroke is centred on its path and would
        // otherwise be clipped at the view's edges.
        float half = strokeWidth / 2f;
        // Uses the smaller side so the ring stays round in a non-square view; a 200 x 120 view
        // gives a 120 square starting 40 px from the left.
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        ringBounds.set(left + half, top + half, left + size - half, top + size - half);

        // Degrees of the finished part; 25 gives 90, so grey starts at 0 (three o'clock) for 270
        // degrees and blue starts at -90 (twelve o'clock) for 90.
        float sweep = 360f * progress / MAX;
        // Grey covers only the unfinished span, so the two arcs meet without overlapping.
        canvas.drawArc(ringBounds, -90f + sweep, 360f - sweep, false, unfinishedPaint);
        canvas.drawArc(ringBounds, -90f, sweep, false, finishedPaint);

        String text = progress + "%";
        // ascent is negative, so subtracting half of descent plus ascent moves the baseline down
        // and centres the text vertically.
        float baseline = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(text, getWidth() / 2f, baseline, textPaint);
    }
}
