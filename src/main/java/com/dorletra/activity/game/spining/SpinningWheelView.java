/*
 * Draws a wheel of equal sectors, one per label, with a fixed pointer at the top, and spins it.
 * setItems loads the labels. rotate starts a CountDownTimer whose ticks add a shrinking step to
 * the shared angle and request a redraw. onDraw paints every sector offset by that angle, and when
 * the timer finishes, getItemUnderPointer maps the angle back to a label for the listener. The
 * rotating flag and spinTimer are shared with onDetachedFromWindow, which stops a spin if the view
 * leaves the window.
 */
package com.dorletra.activity.game.spining;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.CountDownTimer;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

/**
 * A wheel of labelled sectors with a fixed pointer at the top. rotate() turns it in steps that
 * slow down to a stop; the listener hears each step and, at the end, the label under the pointer.
 */
public class SpinningWheelView extends View {

    /**
     * onRotation is called on every step of a spin, onStopRotation once with the item the
     * pointer stopped on.
     */
    public interface OnRotationListener<T> {
        /**
         * Called from the spin timer after each tick has changed the angle and requested a redraw,
         * so many times per spin.
         */
        void onRotation();

        /**
         * Receives an empty string when no labels are set.
         */
        void onStopRotation(T item);
    }

    /**
     * Sector i takes entry i modulo six, so colours repeat around the wheel every six sectors.
     */
    private static final int[] SECTOR_COLORS = {
            0xFFE53935, 0xFF1E88E5, 0xFF43A047, 0xFFFB8C00, 0xFF8E24AA, 0xFF00897B
    };

    private final Paint sectorPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint borderPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint pointerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private final Path pointer = new Path();
    /**
     * Varies the first step of each spin so repeated spins land on different sectors.
     */
    private final Random random = new Random();

    private List<String> items = new ArrayList<>();
    /** How far the wheel has turned, clockwise, in degrees (0..360). */
    private float angle = 0f;
    /**
     * True for the whole spin; rotate ignores calls while it is set, and only onFinish or
     * detaching clears it.
     */
    private boolean rotating = false;
    /**
     * Kept so onDetachedFromWindow can cancel a running spin; null when idle.
     */
    private CountDownTimer spinTimer;
    private OnRotationListener<String> onRotationListener;

    public SpinningWheelView(Context context) {
        super(context);
        init();
    }

    public SpinningWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SpinningWheelView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        sectorPaint.setStyle(Paint.Style.FILL);
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setFakeBoldText(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setColor(Color.WHITE);
        pointerPaint.setStyle(Paint.Style.FILL);
        pointerPaint.setColor(Color.DKGRAY);
    }

    /**
     * Takes the sector labels from a string-array resource, e.g. R.array.month_name.
     */
    public void setItems(int itemsArrayResId) {
        String[] labels = getResources().getStringArray(itemsArrayResId);
        // A new list replaces the old one, and the pick at the end of a spin uses whatever labels
        // are set at that moment.
        items = new ArrayList<>(Arrays.asList(labels));
        invalidate();
    }

    public void setOnRotationListener(OnRotationListener<String> onRotationListener) {
        this.onRotationListener = onRotationListener;
    }

    /**
     * Spins the wheel for duration ms, one step every interval ms. The first step turns it by
     * about maxAngle degrees (a little more or less each spin, so the result varies); each later
     * step is smaller, down to nothing at the end. A call while a spin is running is ignored.
     * With (50, 3200, 50) the wheel makes roughly four and a half turns.
     */
    public void rotate(int maxAngle, int duration, int interval) {
        if (rotating || maxAngle <= 0 || duration <= 0 || interval <= 0) {
            return;
        }
        rotating = true;
        // Scales maxAngle by a random factor in [0.75, 1.25): with maxAngle 50 the first step is
        // between 37.5 and 62.5 degrees.
        final float firstStep = maxAngle * (0.75f + random.nextFloat() * 0.5f);
        final long total = duration;
        spinTimer = new CountDownTimer(duration, interval) {
            @Override
            public void onTick(long millisUntilFinished) {
                // The step falls linearly with the remaining time: with total 3200 and firstStep
                // 50, a tick with 1600 ms left adds 25 degrees, and the last tick adds almost
                // nothing. Over 64 ticks of 50 ms this sums to about 50 × 32 = 1600 degrees.
                float step = firstStep * millisUntilFinished / total;
                // The remainder keeps angle in [0, 360) however many turns are added.
                angle = (angle + step) % 360f;
                invalidate();
                if (onRotationListener != null) {
                    onRotationListener.onRotation();
                }
            }

            @Override
            public void onFinish() {
                // Cleared before the listener runs, so onStopRotation may start another spin.
                rotating = false;
                spinTimer = null;
                invalidate();
                if (onRotationListener != null) {
                    onRotationListener.onStopRotation(getItemUnderPointer());
                }
            }
        }.start();
    }

    /**
     * Sector i covers the canvas angles [angle + i*sweep, angle + (i+1)*sweep), measured clockwise
     * from three o'clock. The pointer sits at the top, canvas angle 270.
     */
    private String getItemUnderPointer() {
        if (items.isEmpty()) {
            return "";
        }
        float sweep = 360f / items.size();
        // Java's % keeps the sign of the left side, so 360 is added and the remainder taken again.
        // With angle 300: 270 − 300 = −30, −30 % 360 = −30, plus 360 gives 330; with 12 items
        // (sweep 30) that is index 11. With angle 100 it is 170, index 5.
        float atPointer = ((270f - angle) % 360f + 360f) % 360f;
        int index = (int) (atPointer / sweep);
        // Guards against float rounding making atPointer / sweep reach the item count.
        if (index >= items.size()) {
            index = items.size() - 1;
        }
        return items.get(index);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Forces a square; if one side measured 0 the other side is used, so the view does not
        // collapse to nothing.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        if (size == 0) {
            size = Math.max(getMeasuredWidth(), getMeasuredHeight());
        }
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth() - getPaddingLeft() - getPaddingRight();
        int height = getHeight() - getPaddingTop() - getPaddingBottom();
        float diameter = Math.min(width, height);
        if (diameter <= 0) {
            return;
        }
        float cx = getPaddingLeft() + width / 2f;
        float cy = getPaddingTop() + height / 2f;
        float pointerSize = diameter * 0.08f;
        // The radius leaves room for half the pointer above the rim. Diameter 500 gives
        // pointerSize 40 and radius 230, so the pointer's top edge lands exactly on the content's
        // top edge.
        float radius = diameter / 2f - pointerSize / 2f;
        oval.set(cx - radius, cy - radius, cx + radius, cy + radius);
        borderPaint.setStrokeWidth(Math.max(2f, diameter * 0.01f));

        int count = items.size();
        if (count == 0) {
            sectorPaint.setColor(SECTOR_COLORS[0]);
            canvas.drawCircle(cx, cy, radius, sectorPaint);
        } else {
            float sweep = 360f / count;
            // Text shrinks as sectors get narrower but never below 10 or above 12% of the radius.
            // Radius 230 with 12 items gives min(27.6, 42.2) = 27.6.
            textPaint.setTextSize(Math.max(10f, Math.min(radius * 0.12f, radius * 2.2f / count)));
            for (int i = 0; i < count; i++) {
                float start = angle + i * sweep;
                // With 7 labels, sector 6 would take entry 0 like its neighbour sector 0; the
                // check below gives it entry 1.
                int color = SECTOR_COLORS[i % SECTOR_COLORS.length];
                // With an odd count the last sector would match the first; take the next colour.
                if (i == count - 1 && count > 1 && color == SECTOR_COLORS[0]) {
                    color = SECTOR_COLORS[1];
                }
                sectorPaint.setColor(color);
                canvas.drawArc(oval, start, sweep, true, sectorPaint);
                canvas.drawArc(oval, start, sweep, true, borderPaint);

                canvas.save();
                // Turning the canvas to the sector's middle angle lets the label be drawn along
                // the horizontal axis at 60% of the radius. The third of the text size lowers the
                // baseline to centre the text, and restore undoes the turn before the next sector.
                canvas.rotate(start + sweep / 2f, cx, cy);
                canvas.drawText(items.get(i), cx + radius * 0.6f, cy + textPaint.getTextSize() / 3f, textPaint);
                canvas.restore();
            }
        }
        // Drawn after the sectors so the rim and hub sit on top of them.
        canvas.drawCircle(cx, cy, radius, borderPaint);
        canvas.drawCircle(cx, cy, radius * 0.08f, pointerPaint);

        // Pointer at the top, pointing down into the wheel.
        float top = cy - radius - pointerSize / 2f;
        pointer.reset();
        pointer.moveTo(cx - pointerSize / 2f, top);
        pointer.lineTo(cx + pointerSize / 2f, top);
        pointer.lineTo(cx, top + pointerSize * 1.2f);
        pointer.close();
        canvas.drawPath(pointer, pointerPaint);
    }

    @Override
    protected void onDetachedFromWindow() {
        // Cancelling stops ticks on a detached view. The listener then gets no onStopRotation, and
        // rotating is reset so a later rotate is not ignored.
        if (spinTimer != null) {
            spinTimer.cancel();
            spinTimer = null;
            rotating = false;
        }
        super.onDetachedFromWindow();
    }
}
