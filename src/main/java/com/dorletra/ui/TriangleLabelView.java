/*
 * Draws a filled right triangle over the view's top-left half and writes one or two labels across
 * it, rotated 45 degrees. The setters turn null into "" and call invalidate, so onDraw always has
 * non-null strings and repaints with the new text. The paints get their text sizes once, in the
 * constructor. onMeasure falls back to a 56dp square when the parent leaves the size open.
 */
package com.dorletra.ui;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;

/**
 * Corner ribbon for an offer card: a filled triangle in the view's top-left corner with a primary
 * text and, under it, a smaller secondary text, both running along the diagonal. Place it over the
 * card's top-left corner.
 */
public class TriangleLabelView extends View {

    private static final int TRIANGLE_COLOR = Color.parseColor("#FF5722");
    private static final int TEXT_COLOR = Color.WHITE;

    private final Paint trianglePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint primaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint secondaryPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path trianglePath = new Path();

    private String primaryText = "";
    private String secondaryText = "";

    public TriangleLabelView(Context context) {
        this(context, null);
    }

    public TriangleLabelView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleLabelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // scaledDensity includes the user's font scale, so the 11 and 8 act like sp sizes; at
        // scaledDensity 2 the primary text is 22px.
        float scaled = getResources().getDisplayMetrics().scaledDensity;

        trianglePaint.setStyle(Paint.Style.FILL);
        trianglePaint.setColor(TRIANGLE_COLOR);

        primaryPaint.setColor(TEXT_COLOR);
        primaryPaint.setTextAlign(Paint.Align.CENTER);
        primaryPaint.setTypeface(Typeface.DEFAULT_BOLD);
        primaryPaint.setTextSize(11 * scaled);

        secondaryPaint.setColor(TEXT_COLOR);
        secondaryPaint.setTextAlign(Paint.Align.CENTER);
        secondaryPaint.setTextSize(8 * scaled);
    }

    public void setPrimaryText(String text) {
        primaryText = text == null ? "" : text;
        invalidate();
    }

    public void setSecondaryText(String text) {
        secondaryText = text == null ? "" : text;
        invalidate();
    }

    public String getPrimaryText() {
        return primaryText;
    }

    public String getSecondaryText() {
        return secondaryText;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // resolveSize keeps the fallback under UNSPECIFIED, takes the spec size under EXACTLY and
        // the smaller of the two under AT_MOST; at density 3 the fallback is 168px.
        int fallback = (int) (56 * getResources().getDisplayMetrics().density);
        setMeasuredDimension(resolveSize(fallback, widthMeasureSpec),
                resolveSize(fallback, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float w = getWidth();
        float h = getHeight();

        // The path object is reused on every draw, so it is reset before the triangle (0,0),
        // (w,0), (0,h) is traced.
        trianglePath.reset();
        trianglePath.moveTo(0, 0);
        trianglePath.lineTo(w, 0);
        trianglePath.lineTo(0, h);
        trianglePath.close();
        canvas.drawPath(trianglePath, trianglePaint);

        // The texts run parallel to the hypotenuse, centred on a point of the corner's bisector.
        float cx = w * 0.3f;
        float cy = h * 0.3f;
        canvas.save();
        // A -45 degree turn about (cx, cy) slopes the text up to the right, which matches the
        // hypotenuse when w equals h. save and restore keep the rotation away from later drawing.
        canvas.rotate(-45f, cx, cy);
        boolean hasSecondary = secondaryText.length() > 0;
        // With only a primary text, the baseline moves down by half of ascent plus descent, which
        // centres the glyphs on cy; ascent -20 and descent 5 put the baseline 7.5 below cy. With a
        // secondary text, the primary sits on cy instead.
        float primaryBaseline = hasSecondary ? cy : cy - (primaryPaint.ascent() + primaryPaint.descent()) / 2f;
        canvas.drawText(primaryText, cx, primaryBaseline, primaryPaint);
        if (hasSecondary) {
            // Subtracting the negative ascent puts the top of the secondary text at cy, right
            // under the primary's baseline.
            canvas.drawText(secondaryText, cx, cy - secondaryPaint.ascent(), secondaryPaint);
        }
        canvas.restore();
    }
}
