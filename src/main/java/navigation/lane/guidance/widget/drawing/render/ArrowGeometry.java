/*
 * Computes the corner points of a lane arrow head in a local frame, with x around zero and y
 * growing downward. The half base width is height × width × 0.5, so height 10 and width 2 give
 * ±10. In curved mode the tip and side points are pulled upward by a radius of height /
 * cos(angle); with angle 60 the cosine is 0.5 and the radius is 20. Straight mode uses height
 * scaled by ratio or slope without any angle.
 */
package navigation.lane.guidance.widget.drawing.render;

import android.graphics.PointF;

public class ArrowGeometry
{

    private final float ratio;
    private final boolean curved;
    private final float angle;

    private final float scale;
    private final float halfBase;
    private final float height;
    private final float slope;

    public ArrowGeometry(final boolean curved, final float angle, final float height, final float width, final float slope, final float ratio)
    {
        this.curved = curved;
        this.angle = angle;
        this.height = height;
        scale = width;
        this.slope = slope;
        this.ratio = ratio;
        halfBase = height * width * 0.5F;
    }


    /**
     * With slope 0.5, height 10 and ratio 0.2, offset 20 gives 5 − 20 + 2 = −13, and offset 0
     * gives the base level 7.
     */
    private float computeOffsetY(final float offsetH)
    {
        return slope * height - offsetH + height * ratio;
    }

    public PointF getBottomPoint()
    {
        if (curved)
        {
            return new PointF(0, height * ratio);
        }
        // When scale is at most 1 the bottom point drops to half the height; wider arrows keep it
        // at y = 0.
        return new PointF(0, scale <= 1 ? (height * 0.5F) : 0);
    }

    public PointF getLeftPoint()
    {
        float offsetY;
        if (curved)
        {
            float radius = (float) (height / Math.cos(Math.toRadians(angle)));
            offsetY = computeOffsetY(radius);
            return new PointF(-halfBase, offsetY);
        }
        return new PointF(-halfBase, height * ratio);
    }

    public PointF getLeftBasePoint()
    {
        float offsetY;
        if (curved)
        {
            offsetY = computeOffsetY(0);
            return new PointF(-halfBase, offsetY);
        }
        // In straight mode the base and side points coincide, so both getters return the same
        // coordinates.
        return getLeftPoint();
    }


    public PointF getRightPoint()
    {
        float offsetY;
        if (curved)
        {
            float radius = (float) (height / Math.cos(Math.toRadians(angle)));
            offsetY = computeOffsetY(radius);
            return new PointF(halfBase, offsetY);
        }
        return new PointF(halfBase, height * ratio);
    }


    public PointF getRightBasePoint()
    {
        float offsetY;
        if (curved)
        {
            offsetY = computeOffsetY(0);
            return new PointF(halfBase, offsetY);
        }
        return getRightPoint();
    }


    public PointF getTopPoint()
    {
        if (curved)
        {
            float radius = (float) (height / Math.cos(Math.toRadians(angle)));
            // Using the example values, the tip lies at −20 + 2 = −18, above the side points at
            // −13.
            return new PointF(0, -radius + height * ratio);
        }
        return new PointF(0, -height * slope);
    }
}
