/*
 * Draws one road lane as a view with a fixed width and height. First it draws every direction of
 * the lane in the base layer's colour. Then it draws the first matching active direction again on
 * top, in the active layer's style, and finally it may draw the lane marking along the right edge.
 * Each direction is made of a vertical stem from center, an arc that bends left for positive
 * angles and right for negative ones, a straight shaft and an arrowhead. All of this geometry
 * lives in shared fields that resolveLaneAngle and applyConfiguration recompute for each
 * direction, and the draw helpers read only those fields.
 */
package vwag.vw.prerelease.app4entry.laneview.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.view.View;
import android.view.ViewGroup;

import vwag.vw.prerelease.app4entry.laneview.model.Lane;
import vwag.vw.prerelease.app4entry.laneview.model.LayerConfiguration;

@SuppressLint("ViewConstructor")
public class LaneView extends View {
    private LayerConfiguration baseConfig;
    private LayerConfiguration activeConfig;

    private Paint paint;
    /**
     * Holds the direction bits the secondary pass still has to draw; each call to
     * applyConfiguration subtracts laneMask from it.
     */
    private int remainingCount;
    private int width;
    private int height;
    private Lane lane;
    private Lane secondaryLane;
    private Lane tertiaryLane;
    private PointF center;
    /**
     * Heading of the direction being drawn, in degrees: positive turns left, negative turns right,
     * and 0 is straight.
     */
    private float angle;
    private float arcDiameter;
    private float arcRadius;
    private float arcLength;
    private float arcOffset;
    private boolean showStroke = false;
    private boolean hasSecondaryHead = false;
    private PointF arcAnchor;
    private PointF shootOverTarget;
    private PointF shootOverAnchor;
    private PointF arrowBase;
    private PointF arrowAnchor;
    private float arcStart;
    private float arcEnd;
    private float arcSweep;
    private PointF arrowLeft;
    private PointF arrowRight;
    private PointF arrowTip;
    private PointF arrowLeftTip;
    private PointF arrowRightTip;
    private int laneMask;

    public LaneView(Context context, Lane lane, LayerConfiguration baseLayerConfiguration, LayerConfiguration activeLayerConfiguration) {
        super(context);
        baseConfig = baseLayerConfiguration;
        activeConfig = activeLayerConfiguration;
        // The marking width is added to the base width, and the marking strokes are drawn against
        // the right edge of this total width.
        width = baseLayerConfiguration.getBaseWidth() + baseLayerConfiguration.getMarkingWidth(lane.getMarkingType());
        height = baseLayerConfiguration.getHeight();
        setLayoutParams(new ViewGroup.LayoutParams(width, height));
        center = baseLayerConfiguration.getCenter();
        setLane(lane);
    }

    /**
     * The local arcOffset shadows the field. Net effect: the arcOffset and arcRadius fields each
     * change by computeArcOffset() minus the absolute chord for turnRadius, and arcLength becomes
     * angle in radians times turnRadius. Example: angle 90, turnRadius 20 and a configured
     * arcLength of 31.4 give an offset of (31.4/(π/2))·sin 45° ≈ 14.14 and a chord of 20·sin 45° ≈
     * 14.14. So offset and radius are unchanged, and arcLength becomes 31.42. At angle 0 the
     * offset grows by half the configured arcLength, and arcLength becomes 0.
     */
    private void adjustArc(float turnRadius) {
        float arcOffset = computeArcOffset();
        float chord = computeChord(turnRadius);
        this.arcOffset += arcOffset;
        arcRadius += arcOffset;
        arcOffset = Math.abs(chord);
        arcLength = (float) Math.abs(Math.toRadians(angle) * (double) turnRadius);
        this.arcOffset -= arcOffset;
        arcRadius -= arcOffset;
    }

    /**
     * A right turn ends at 180°, and a left turn ends at angle. Example: -90 gives a start of 90
     * and an end of 180, so arcSweep is -90; angle 40 gives 0 and 40, so the sweep is -40.
     */
    private float computeArcEnd() {
        return angle < 0 ? 180 : angle;
    }

    private float computeArcStart() {
        return angle < 0 ? 180 + angle : 0;
    }

    /**
     * Returns the radius of the circle on which arcLength spans |angle| degrees: arcLength 31.42
     * at 90° gives 20, so arcDiameter is 40. A straight lane gets 0, so its arc has no size.
     */
    private float computeArcLength() {
        if (angle != 0)
            return (float) (arcLength / ((Math.abs(angle) / 180) * Math.PI));
        else {
            return 0;
        }
    }

    /**
     * For a right turn, the negative arc radius and the negative sine cancel each other, so the
     * result is positive for both turn directions.
     */
    private float computeArcOffset() {
        if (angle == 0) {
            return arcLength * 0.5f;
        } else
            return computeChord((float) (arcLength / Math.toRadians(angle)));
    }

    private float computeChord(float radius) {
        return (float) (radius * Math.sin(Math.toRadians(angle) * 0.5));
    }

    /**
     * Only one direction is drawn here: the first that resolveLaneAngle finds among the active
     * directions.
     */
    private void drawTertiaryLane(Canvas canvas) {
        if (!lane.hasActiveDirections())
            return;
        paint.setColor(activeConfig.getColor());
        angle = resolveLaneAngle(tertiaryLane);
        drawLaneLayer(canvas, activeConfig);
    }

    /**
     * Gives the top-left corner of the arc's bounding square. It is placed so that the square's 0°
     * point (left turn) or 180° point (right turn) sits at the top of the stem, at center.y -
     * arcOffset. Example: angle 90 with diameter 40 gives (center.x - 40, center.y - arcOffset -
     * 20).
     */
    private PointF getArcAnchor() {
        float tY;
        float tX;
        tX = center.x - (angle > 0 ? arcDiameter : 0);
        tY = center.y - arcOffset - (angle != 0 ? arcDiameter / 2 : arcLength);
        return new PointF(tX, tY);
    }

    private PointF getArrowAnchor() {
        float tX = shootOverAnchor.x + shootOverTarget.x;
        float tY = shootOverAnchor.y + shootOverTarget.y;
        return new PointF(tX, tY);
    }

    /**
     * Gives the end point of the arc. Example, continuing with angle 90 and diameter 40: cX is -1,
     * so x = anchor.x + 20 and y = anchor.y, which is the top of the circle. At angle 0 the
     * diameter is 0, so this point equals arcAnchor.
     */
    private PointF getShootOverAnchor() {
        double cX = (float) (-1 + Math.cos(angle * Math.PI / 180));
        double cY;
        if (angle > 0)
            cX = (float) (-1 - Math.cos(angle * Math.PI / 180));
        float tX = arcAnchor.x - 0.5f * arcDiameter * (float) cX;
        double tmp_angle = angle;
        if (tmp_angle < 0)
            tmp_angle = -tmp_angle;
        cY = arcDiameter * 0.5 * (1 - Math.sin(tmp_angle * Math.PI / 180));
        float tY = (float) (arcAnchor.y + cY);
        return new PointF(tX, tY);
    }

    /**
     * Returns a vector of length arcRadius along the heading: (0, -R) straight up at 0°, and (-R,
     * 0) to the left at 90°.
     */
    private PointF getShootOverTarget() {
        float tX = (float) (-arcRadius * Math.sin(angle * Math.PI / 180));
        float tY = (float) (-arcRadius * Math.cos(angle * Math.PI / 180));
        return new PointF(tX, tY);
    }

    private void drawArc(Canvas canvas) {
        Path arcPath = new Path();
        final RectF arcRect = new RectF(arcAnchor.x, arcAnchor.y, arcAnchor.x + arcDiameter, arcAnchor.y + arcDiameter);
        // Android measures arc angles clockwise from 3 o'clock, so the negative sweep of a left
        // turn bends counter-clockwise. A right turn starts at 180° and sweeps clockwise. A
        // straight lane adds no arc.
        if (angle > 0)
            arcPath.arcTo(arcRect, arcStart, arcSweep);
        else if (angle < 0)
            arcPath.arcTo(arcRect, arcEnd, -arcSweep);
        canvas.drawPath(arcPath, paint);
    }

    /**
     * The arrow points from the config are drawn in a frame that is moved to the shaft tip and
     * rotated by -angle, so at angle 90 the frame turns 90° counter-clockwise.
     */
    private void drawArrow(Canvas canvas) {
        canvas.save();
        canvas.translate(arrowAnchor.x, arrowAnchor.y);
        canvas.rotate(-angle);
        Path path = new Path();
        path.moveTo(arrowBase.x, arrowBase.y);
        if (hasSecondaryHead)
            path.lineTo(arrowLeftTip.x, arrowLeftTip.y);
        path.lineTo(arrowLeft.x, arrowLeft.y);
        path.lineTo(arrowTip.x, arrowTip.y);
        path.lineTo(arrowRight.x, arrowRight.y);
        if (hasSecondaryHead)
            path.lineTo(arrowRightTip.x, arrowRightTip.y);
        path.lineTo(arrowBase.x, arrowBase.y);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    /**
     * showStroke comes from whichever config was applied last, which is the active config whenever
     * an active direction was drawn.
     */
    private void drawStroke(Canvas canvas) {
        if (!showStroke)
            return;
        if (lane.isMarkingHidden())
            return;
        if (lane.getMarkingType() == 0)
            return;
        float strokeWidth = baseConfig.getMarkingStrokeWidth();
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(strokeWidth);
        paint.setColor(baseConfig.getColor());
        if (lane.getMarkingType() == 3 || lane.getMarkingType() == 4)
            drawDoubleLine(canvas, strokeWidth);
        else {
            drawDashes(canvas, strokeWidth);
        }
    }

    /**
     * Because this is a do-while loop, it draws at least once, even when the lane has no
     * directions.
     */
    private void drawSecondaryLane(Canvas canvas) {
        remainingCount = lane.getDirections();
        secondaryLane.setDirections(remainingCount);
        paint.setColor(baseConfig.getColor());
        // each pass draws one direction and removes its bit from remainingCount
        do {
            angle = resolveLaneAngle(secondaryLane);
            drawLaneLayer(canvas, baseConfig);
        } while (remainingCount > 0);
    }

    private void drawDashes(Canvas canvas, float strokeWidth) {
        int dashCount = 6;
        if (lane.getMarkingType() == 2)
            dashCount = 8;
        else if (lane.getMarkingType() == 1)
            dashCount = 5;
        // This is integer division. Example: height 100 with 6 dashes gives 16, so each dash is 8
        // long, dashes start at 4, 20 and so on up to 84, and the last one ends at 92.
        float segmentLength = height / dashCount;
        // Moves in by half the stroke width so that the line's outer edge lines up with the view's
        // right edge.
        float x = width - (strokeWidth / 2);
        float dashLength = 0.5f * segmentLength;
        float gap = segmentLength - dashLength;
        for (int i = 0; i < dashCount; i++) {
            float y = gap / 2 + i * segmentLength;
            canvas.drawLine(x, y, x, y + dashLength, paint);
        }
    }

    /**
     * drawArrow leaves the paint set to FILL, so each layer sets STROKE again before drawing its
     * lines.
     */
    private void drawLaneLayer(Canvas canvas, LayerConfiguration config) {
        applyConfiguration(config);
        paint.setStyle(Paint.Style.STROKE);
        drawCenterLine(canvas);
        drawArc(canvas);
        drawArrowShaft(canvas);
        drawArrow(canvas);
    }

    private void drawCenterLine(Canvas canvas) {
        canvas.save();
        canvas.translate(center.x, center.y);
        float arcLengthOffset = angle == 0 ? -arcLength : 0;
        float yOffset = -arcOffset + arcLengthOffset;
        Path path = new Path();
        path.moveTo(0, yOffset);
        path.lineTo(0, 0);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    private void drawArrowShaft(Canvas canvas) {
        canvas.save();
        canvas.translate(shootOverAnchor.x, shootOverAnchor.y);
        Path path = new Path();
        path.moveTo(shootOverTarget.x, shootOverTarget.y);
        path.lineTo(0, 0);
        canvas.drawPath(path, paint);
        canvas.restore();
    }

    private void drawDoubleLine(Canvas canvas, float strokeWidth) {
        float x = width - (strokeWidth / 2);
        canvas.drawLine(x, strokeWidth, x, height - strokeWidth, paint);
        if (lane.getMarkingType() == 4)
            canvas.drawLine(width - (2.5f * strokeWidth), strokeWidth, width - (2.5f * strokeWidth), height - strokeWidth, paint);
    }

    /**
     * Checks the left directions from U-turn down to slight, then the right directions, then
     * straight, and returns the first match along with its mask. When nothing matches it returns 0
     * and leaves laneMask unchanged.
     */
    private float resolveLaneAngle(Lane lane) {
        if (lane.isUTurnLeft()) {
            laneMask = 256;
            return 180;
        }
        if (lane.isSharpLeft()) {
            laneMask = 128;
            return 140;
        }
        if (lane.isLeft()) {
            laneMask = 64;
            return 90;
        }
        if (lane.isSlightLeft()) {
            laneMask = 32;
            return 40;
        }
        if (lane.isUTurnRight()) {
            laneMask = 16;
            return -180;
        }
        if (lane.isSharpRight()) {
            laneMask = 8;
            return -140;
        }
        if (lane.isRight()) {
            laneMask = 4;
            return -90;
        }
        if (lane.isSlightRight()) {
            laneMask = 2;
            return -40;
        }
        if (lane.isStraight())
            laneMask = 1;
        return 0;
    }

    /**
     * The order of these steps matters. angle must be set first; adjustArc needs the configured
     * arc values; the diameter needs the adjusted arcLength; the anchors need the diameter and
     * offset; and arrowAnchor needs both shoot-over points.
     */
    private void applyConfiguration(LayerConfiguration config) {
        hasSecondaryHead = config.hasSecondaryHead();
        showStroke = config.showStroke();
        paint.setStrokeWidth(config.getStrokeWidth());
        arcRadius = config.getArcRadius();
        arcLength = config.getArcLength();
        arcOffset = config.getArcOffset();
        adjustArc(config.getTurnRadius());
        // This also runs on the active pass, so there it further lowers remainingCount and
        // rewrites secondaryLane's directions.
        remainingCount -= laneMask;
        secondaryLane.setDirections(remainingCount);
        arcDiameter = computeArcLength() * 2;
        arcEnd = computeArcEnd();
        arcStart = computeArcStart();
        arcSweep = arcStart - arcEnd;
        arcAnchor = getArcAnchor();
        shootOverAnchor = getShootOverAnchor();
        shootOverTarget = getShootOverTarget();
        arrowBase = config.getArrowBase();
        arrowLeft = config.getArrowLeft();
        arrowRight = config.getArrowRight();
        arrowTip = config.getArrowTip();
        arrowAnchor = getArrowAnchor();
        if (config.hasSecondaryHead()) {
            arrowRightTip = config.getArrowRightTip();
            arrowLeftTip = config.getArrowLeftTip();
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Base directions are drawn first so that the active layer and the marking are painted
        // over them.
        drawSecondaryLane(canvas);
        drawTertiaryLane(canvas);
        drawStroke(canvas);
    }

    /**
     * Builds fresh Lane objects from the direction values, because the secondary pass rewrites
     * them while drawing. It also creates a new paint.
     */
    public void setLane(Lane lane) {
        this.lane = lane;
        secondaryLane = new Lane(lane.getDirections());
        tertiaryLane = new Lane(lane.getActiveDirections());
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
    }
}
