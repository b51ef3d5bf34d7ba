/*
 * Holds a 2D vector as its components plus the two points it was built from, and measures its
 * length between those points.
 */
package vwg.vw.prerelease.app4entry.geometry;

import android.graphics.PointF;

/**
 * Vector with X and Y coordinates. Instances are immutable.
 */
public class Vector2 {
    private final float dx;
    private final float dy;

    private final PointF start;
    private final PointF end;

    public Vector2() {
        this(new PointF(), new PointF());
    }

    /**
     * Places start at (dx, dy) and end at the origin, so the length equals the magnitude. For
     * example, (3, 4) gives 5.
     */
    public Vector2(float dx, float dy) {
        this.dx = dx;
        this.dy = dy;

        start = new PointF(dx, dy);
        end = new PointF();
    }

    /**
     * Components are start minus end. For example, start (5, 1) and end (2, 5) give dx 3 and dy
     * -4.
     */
    public Vector2(PointF start, PointF end) {
        this.start = start;
        this.end = end;
        dx = start.x - end.x;
        dy = start.y - end.y;
    }

    public float getDx() {
        return dx;
    }

    public float getDy() {
        return dy;
    }

    public float getLength() {
        return GeometryUtils.distance(start, end);
    }
}
