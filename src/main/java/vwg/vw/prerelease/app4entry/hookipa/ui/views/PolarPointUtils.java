/*
 * Converts a polar position in degrees to x,y around a centre and writes it into the caller's
 * point; with y pointing down, angle 90 and radius 10 give (cx, cy + 10).
 */
package vwg.vw.prerelease.app4entry.hookipa.ui.views;

import android.graphics.PointF;

public class PolarPointUtils {
    public static void computePointOnCircle(PointF centre, float angle, float radius, PointF outPoint) {
        outPoint.x = (float) (((double) centre.x) + Math.cos(Math.toRadians((double) angle)) * ((double) radius));
        outPoint.y = (float) (((double) centre.y) + ((double) radius) * Math.sin(Math.toRadians((double) angle)));
    }
}
