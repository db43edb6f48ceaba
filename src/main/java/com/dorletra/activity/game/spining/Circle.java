package com.dorletra.activity.game.spining;

import android.graphics.Matrix;
import android.graphics.Point;

/**
 * Geometry of the largest circle that fits centred in a view of the given size, used to hit-test
 * and rotate points around that centre.
 */
class Circle {
    private float cx;
    private float cy;
    private float radius;

    private Matrix matrix = new Matrix();

    public Circle() {
        super();
    }

    public Circle(float width, float height) {
        this();

        // Find out the distance between the center of the circle and the border
        // of the view.
        cx = width / 2;
        cy = height / 2;
        // The smaller half-dimension keeps the circle inside the view, e.g. 400x600 gives centre
        // (200, 300) and radius 200.
        radius = Math.min(cx, cy);
    }

    public float getCx() {
        return cx;
    }

    public float getCy() {
        return cy;
    }

    public float getRadius() {
        return radius;
    }

    public boolean contains(float x, float y) {
        // Squared distances are compared, so no square root is needed; points exactly on the rim
        // count as inside.
        float distSq = (cx - x) * (cx - x) + (cy - y) * (cy - y);
        return distSq <= radius * radius;
    }

    public Point rotate(float degrees, float px, float py) {
        matrix.setRotate(degrees, cx, cy);
        float p[] = {px, py};
        // Map the point on the circle.
        matrix.mapPoints(p);
        // Coordinates are truncated toward zero, so 10.9 becomes 10.
        return new Point((int) p[0], (int) p[1]);
    }
}
