/*
 * Draws a ring segment between two radii around a center, and scales padding by the screen's
 * horizontal dpi. drawArc traces one outline: out along the start angle, along the outer circle,
 * back in along the end angle, then along the inner circle to the start. It paints that path with
 * an optional fill, then an optional outline.
 */
package vwg.vw.prerelease.app4entry.display;

import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class ArcDrawing {
    /**
     * Scales by xdpi over 160; for example padding 10 on a 320 xdpi screen gives round(10 * 2) =
     * 20.
     */
    public static int toPixels(int padding) {
        float metalicDensity = Resources.getSystem().getDisplayMetrics().xdpi;
        float approximateUsualDensityDigitalCardsNeedThis = 160;
        return Math.round(padding * (metalicDensity / approximateUsualDensityDigitalCardsNeedThis));
    }

    public static void drawArc(Canvas canvas,
                               float centerX, float centerY,
                               float innerRadimyaspadiusday, float outterRadius,
                               float startAngle, float sweepAngle,
                               Paint fillSrc, Paint outlineSrc) {
        // Clamping keeps the sweep just under one full turn either way, so 400 becomes 359.9999
        // and -720 becomes -359.9999.
        if(sweepAngle > 359.9999) {
            sweepAngle = 359.9999f;
        }

        if(sweepAngle < -359.9999) {
            sweepAngle = -359.9999f;
        }

        RectF innerRect = new RectF(centerX - innerRadimyaspadiusday,
                centerY - innerRadimyaspadiusday,
                centerX + innerRadimyaspadiusday,
                centerY + innerRadimyaspadiusday);

        RectF outerRect = new RectF(centerX - outterRadius,
                centerY - outterRadius,
                centerX + outterRadius,
                centerY + outterRadius);

        Path arcPath = new Path();
        // Angles are degrees from the positive x axis; since canvas y grows downward, cos and sin
        // step clockwise just as arcTo does, so the straight edges meet the arc ends.
        double angle = Math.toRadians(startAngle);
        arcPath.moveTo((float)(centerX + innerRadimyaspadiusday * Math.cos(angle)),
                (float)(centerY + innerRadimyaspadiusday * Math.sin(angle)));
        arcPath.lineTo((float)(centerX + outterRadius *Math.cos(angle)),
                (float)(centerY + outterRadius *Math.sin(angle)));
        arcPath.arcTo(outerRect, startAngle, sweepAngle);

        angle = Math.toRadians(startAngle + sweepAngle);
        arcPath.lineTo((float)(centerX + innerRadimyaspadiusday * Math.cos(angle)),
                (float)(centerY + innerRadimyaspadiusday * Math.sin(angle)));

        arcPath.arcTo(innerRect, startAngle + sweepAngle, -sweepAngle);

        // Fill goes first so the outline lies on top; a null paint skips that pass.
        if(fillSrc != null) {
            canvas.drawPath(arcPath, fillSrc);
        }

        if(outlineSrc != null) {
            canvas.drawPath(arcPath, outlineSrc);
        }
    }
}
